/*
 * Loads a course lesson from the course service, downloads every resource it references, and
 * assembles the result into a LessonEvent handed back through a callback. Each public load method
 * asks for storage permission, sets a busy flag, shows a progress dialog, then fetches the lesson.
 * processLessonResponse validates and prunes the lesson and registers each distinct source once,
 * parking repeats by source id in waitingHelpers; downloadAllPages then starts one load per
 * distinct source, joined by a FinishAggregator. Each finished load puts a ProcedureItem into
 * sourceMap for its helper and for any parked repeats, and buildCourseContent flattens steps and
 * procedures into a numbered list of CourseSteps with page counters. One shared instance holds the
 * state of the load in progress in its fields, so a load requested while another is running is
 * dropped.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.b.a.i;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.downloader.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.social.model.offlineCourse.CourseLesson;
import com.quanevan.service.social.model.offlineCourse.CourseLesson.Step;
import com.quanevan.service.social.model.offlineCourse.CourseLesson.Step.Procedure;
import com.quanevan.service.social.model.offlineCourse.CourseLessonResponse;
import com.quanevan.service.social.model.offlineCourse.QuestionUrlResponse;
import com.quanevan.service.social.model.offlineCourse.SourceHelper;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.ProgressDialog;
import com.quanevan.tyty.common.customView.LoadingDialog.ProgressView;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.inst.Utils.SingletonLock;
import com.quanevan.tyty.inst.ui.opw.beans.ContentProcedureItem;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.LectureProcedureItem;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.beans.ProcedureItem;
import com.quanevan.tyty.inst.ui.opw.beans.StepCounter;
import com.quanevan.tyty.inst.ui.opw.beans.StepPosition;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

public class LessonItemLoader {
    /**
     * Created lazily by getInstance; per-load state lives in fields, so every caller shares one
     * set of maps and flags.
     */
    private static LessonItemLoader instance = null;

    /**
     * Context of the load in progress. It is set when a load begins, used for the progress dialog,
     * response checks and failure toasts, and set to null when the load's completion callback
     * runs.
     */
    Context context;
    /**
     * Lesson from the most recent response that passed validation, already pruned of invalid
     * procedures and empty steps.
     */
    CourseLesson lesson;
    /**
     * LessonEvent created by the most recent buildCourseContent; replaced on each build and
     * returned by getContentById only when its lessonId matches.
     */
    LessonEvent courseContent;
    /**
     * Downloaded items keyed by the helper that asked for them. It is cleared before each batch of
     * downloads and filled by the load callbacks, including entries for parked duplicate helpers.
     */
    Map<SourceHelper, ProcedureItem> sourceMap = new HashMap<>();
    /**
     * Helpers whose source id repeats an earlier registered non-word-game helper, keyed by that
     * source id. They are not downloaded themselves; they receive their own item when the first
     * helper's download succeeds.
     */
    Map<String, List<SourceHelper>> waitingHelpers = new HashMap<>();
    /**
     * Helpers to download, one per distinct source id, except that word-game helpers never count
     * as a match; cleared at the start of each response.
     */
    private final List<SourceHelper> uniqueHelpers = new ArrayList<>();
    /**
     * Helper for the lesson's word gate, derived from the lesson's own helper. It is rebuilt only
     * for lessons that have a word gate, and buildCourseContent reads it only when the lesson's
     * word-gate flag is set.
     */
    private SourceHelper wordGateHelper;
    /**
     * Busy flag. It is set true just before the progress dialog is shown and reset to false in
     * each load's completion callback; while it is true, new load requests return without doing
     * anything.
     */
    boolean loading = false;
    /**
     * Chosen per load. It is passed to the lesson and content downloads and decides which
     * ContentProcedureItem constructor createLessonItem uses.
     */
    boolean onlineMode = true;
    /**
     * Results of loadCourseByType keyed by the content id, an underscore and the type's string
     * form. Entries are added on success and never removed in this class.
     */
    Map<String, LessonEvent> contentCache = new HashMap<>();

    /**
     * Double-checked creation. The unlocked null check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static LessonItemLoader getInstance() {
        if (instance == null) {
            synchronized (SingletonLock.class) {
                if (instance == null) {
                    instance = new LessonItemLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the last built content only when courseId is non-null and equals its lessonId. Any
     * other id, or no build yet, gives null.
     */
    public LessonEvent getContentById(String courseId) {
        return courseContent != null && courseId != null && courseId.equals(courseContent.lessonId) ? courseContent : null;
    }

    /**
     * Looks up a result cached by loadCourseByType. An empty id or a null type returns null
     * without touching the cache.
     */
    public LessonEvent getCachedContent(String contentId, eContentType contentType) {
        if (TextUtils.isEmpty(contentId) || contentType == null)
            return null;
        String key = String.format("%s_%s", contentId, contentType.toString());
        return contentCache.get(key);
    }

    /**
     * Loads a lesson by id. context must be a BaseActivity, because it is cast for the permission
     * request. If permission is denied, a toast is shown and callback is never invoked.
     */
    public void loadCourseById(Context context, final String lessonId, boolean onlineMode, final com.quanevan.common.cominterface.FinishCallback2<LessonEvent> callback) {
        // A call made while a load is running returns at once, and callback is never invoked. Here
        // the check comes before the permission prompt and again after it.
        if (loading)
            return;
        PermissionUtils.instance.requestStoragePermissions((BaseActivity) context,
                permissionResult -> {
                    if (!permissionResult) {
                        ToastUtils.makeToast(context, g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (loading)
                        return;
                    // State for this load is written only after the second busy check, so a call
                    // dropped there leaves the running load's context and mode untouched.
                    LessonItemLoader.this.context = context;
                    LessonItemLoader.this.onlineMode = onlineMode; loading = true;
                    // Set on every load and not reset anywhere in this class.
                    AppInitializer.isRestrictedDevice = true;
                    final ProgressDialog dialog = new ProgressDialog(LessonItemLoader.this.context);
                    dialog.show();
                    // Fetches the lesson record; processLessonResponse then downloads its
                    // resources and calls back with the built content or null.
                    ServiceLocator.CourseApi.getCourseLesson(lessonId, new ServiceCallback<CourseLessonResponse>() {
                        @Override
                        public void onFinish(CourseLessonResponse response, Exception e) {
                            processLessonResponse(dialog, response, e, new com.quanevan.common.cominterface.FinishCallback2<LessonEvent>() {
                                @Override
                                public void onFinish(LessonEvent courseContent) {
                                    // The dialog is dismissed and the busy flag cleared before the
                                    // result branch, so the caller's callback runs with the loader
                                    // already free for another load.
                                    dialog.dismiss();
                                    loading = false;
                                    if (courseContent != null) {
                                        // The requested id is stamped on the result so
                                        // getContentById can match it later.
                                        courseContent.lessonId = lessonId;
                                        // context is cleared on both paths. The failure branch
                                        // below clears it after the toast.
                                        LessonItemLoader.this.context = null;
                                        callback.onFinish(courseContent);
                                    } else {
                                        ToastUtils.showToastShort(LessonItemLoader.this.context, g.c(com.quanevan.tyty.inst.R.string.message_unable_to_open_temporarily));
                                        LessonItemLoader.this.context = null;
                                        callback.onFinish(null);
                                    }
                                }
                            });
                        }
                    });
                });
    }

    /**
     * Loads a lesson through a specific source. With an empty sourceId it delegates to
     * loadCourseById in online mode, which requests storage permission a second time. As with the
     * other loaders, context must be a BaseActivity, and a denied permission ends with a toast and
     * no callback.
     */
    public void loadCourse(Context context, final String lessonId, final String sourceId, final com.quanevan.common.cominterface.FinishCallback2<LessonEvent> callback) {
        PermissionUtils.instance.requestStoragePermissions((BaseActivity) context,
                permissionResult -> {
                    if (!permissionResult) {
                        ToastUtils.makeToast(context, g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(sourceId)) {
                        loadCourseById(context, lessonId, true, callback);
                        return;
                    }
                    // Here the busy check comes after the permission prompt and before onlineMode
                    // is set.
                    if (loading)
                        return;
                    // This path always loads online, unlike loadCourseById and loadCourseByType,
                    // which take the mode from the caller.
                    LessonItemLoader.this.onlineMode = true;
                    LessonItemLoader.this.context = context;
                    loading = true;
                    AppInitializer.isRestrictedDevice = true;
                    final ProgressDialog dialog = new ProgressDialog(LessonItemLoader.this.context);
                    dialog.show();
                    ServiceLocator.CourseApi.getCourseLessonBySource(lessonId, sourceId,
                            new ServiceCallback<CourseLessonResponse>() {
                                @Override
                                public void onFinish(CourseLessonResponse response, Exception e) {
                                    processLessonResponse(dialog, response, e, new com.quanevan.common.cominterface.FinishCallback2<LessonEvent>() {
                                        @Override
                                        public void onFinish(LessonEvent courseContent) {
                                            // Unlike loadCourseById, loading is cleared before the
                                            // dialog is dismissed. Success and failure reach the
                                            // same callback call, with courseContent null on
                                            // failure.
                                            loading = false;
                                            if (courseContent != null) {
                                                courseContent.lessonId = lessonId;
                                                // Both ids are stamped on success so the result
                                                // records which lesson and source it came from.
                                                courseContent.sourceId = sourceId;
                                            } else {
                                                ToastUtils.showToastShort(LessonItemLoader.this.context, g.c(com.quanevan.tyty.inst.R.string.message_unable_to_open_temporarily));
                                            }
                                            dialog.dismiss();
                                            // Cleared only after the failure toast above has used
                                            // it.
                                            LessonItemLoader.this.context = null;
                                            callback.onFinish(courseContent);
                                        }
                                    });
                                }
                            });
                });
    }

    /**
     * Loads the lesson that belongs to a content id and type, and caches the result for
     * getCachedContent. context must be a BaseActivity, and a denied permission ends with a toast
     * and no callback.
     */
    public void loadCourseByType(Context context, final String contentId, final eContentType contentType, boolean onlineMode, final com.quanevan.common.cominterface.FinishCallback2<LessonEvent> callback) {
        PermissionUtils.instance.requestStoragePermissions((BaseActivity) context,
                permissionResult -> {
                    if (!permissionResult) {
                        ToastUtils.makeToast(context, g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (loading)
                        return;
                    LessonItemLoader.this.context = context;
                    loading = true;
                    LessonItemLoader.this.onlineMode = onlineMode;
                    AppInitializer.isRestrictedDevice = true;
                    final ProgressDialog dialog = new ProgressDialog(LessonItemLoader.this.context);
                    dialog.show();
                    ServiceLocator.CourseApi.getCourseLessonByContent(contentId, contentType,
                            new ServiceCallback<CourseLessonResponse>() {
                                @Override
                                public void onFinish(CourseLessonResponse response, Exception e) {
                                    processLessonResponse(dialog, response, e, new com.quanevan.common.cominterface.FinishCallback2<LessonEvent>() {
                                        @Override
                                        public void onFinish(LessonEvent courseContent) {
                                            dialog.dismiss();
                                            loading = false;
                                            if (courseContent == null) {
                                                ToastUtils.showToastShort(LessonItemLoader.this.context, g.c(com.quanevan.tyty.inst.R.string.message_unable_to_open_temporarily));
                                                LessonItemLoader.this.context = null;
                                            } else {
                                                LessonItemLoader.this.context = null;
                                                // Uses the same key format as getCachedContent, so a
                                                // later lookup with the same id and type finds this
                                                // entry.
                                                String key = String.format("%s_%s", contentId, contentType.toString());
                                                // Caches the field. processLessonResponse passed
                                                // that same field as courseContent on success, so
                                                // the cache holds the object the callback receives.
                                                contentCache.put(key, LessonItemLoader.this.courseContent);
                                            }
                                            callback.onFinish(courseContent);
                                        }
                                    });
                                }
                            });
                });
    }

    /**
     * Turns a service response into built content. A response that fails ResponseChecker or
     * validateResponse ends with callback(null) at once. Otherwise it registers the lesson's
     * sources, downloads them and builds the content; a failed download or a missing item also
     * ends with null.
     */
    private void processLessonResponse(final ProgressDialog dialog, CourseLessonResponse response, Exception e, final com.quanevan.common.cominterface.FinishCallback2<LessonEvent> callback) {
        // validateResponse runs only after checkResponse passes. It prunes the response's lists in
        // place, so the lesson read below already lacks invalid procedures and empty steps.
        if (ResponseChecker.checkResponse(context, response, e, "", false, false) && validateResponse(response)) {
            lesson = response.getCourseLesson();
            // The dedupe lists belong to one response; clearing them keeps helpers from an earlier
            // lesson out of this batch.
            uniqueHelpers.clear();
            waitingHelpers.clear();
            List<Step> stepList = lesson.getStepList();
            SourceHelper sourceHelper = lesson.getSourceHelper();
            // The word-gate helper copies the lesson helper's content id, type and snapshot url
            // but opens as a word game. It is registered first, and because registerSource never
            // treats a word-game entry as a match, the lesson helper is still downloaded on its
            // own.
            if (lesson.isHasWordGate()) {
                wordGateHelper = new SourceHelper();
                wordGateHelper.setContentId(sourceHelper.getContentId());
                wordGateHelper.setContentType(sourceHelper.getContentType());
                wordGateHelper.setOpenType(eCourseOpenType.wordGame);
                wordGateHelper.setSnapshotUrl(sourceHelper.getSnapshotUrl());
                registerSource(wordGateHelper);
            }
            // Lesson, step and procedure helpers are registered in that order, so the first helper
            // with a given source id is the one downloaded and later ones wait on it.
            registerSource(lesson.getSourceHelper());
            for (int i = 0; i < stepList.size(); ++i) {
                List<Procedure> procedureList = stepList.get(i).getProcedureList();
                // A step without a procedure list is skipped entirely, including its own helper.
                if (procedureList == null)
                    continue;
                registerSource(stepList.get(i).getSourceHelper());
                for (int j = 0; j < procedureList.size(); ++j) {
                    // A procedure without a helper is taken out of the list, so
                    // buildCourseContent, which looks up each remaining procedure's helper, does
                    // not reach it.
                    if (procedureList.get(j).getSourceHelper() == null)
                        procedureList.remove(j);
                    else
                        registerSource(procedureList.get(j).getSourceHelper());
                }
            }
            // Cleared before downloads start, because the load callbacks write into this field and
            // downloadAllPages reports the field, not a fresh map.
            sourceMap.clear();
            downloadAllPages(uniqueHelpers, dialog, new FinishCallback<Map<SourceHelper, ProcedureItem>>() {
                @Override
                public void onFinish(boolean success, Map<SourceHelper, ProcedureItem> sourceMap) {
                    i.a("downloadAllPage 资源数：%d,下载结果  " + success, sourceMap != null ? sourceMap.size() : 0);
                    // Building is synchronous, so its callback decides at once between the built
                    // content and null.
                    if (!success) {
                        callback.onFinish(null);
                        LSLogUtils.smartClassroom( "资源下载失败");
                    } else {
                        buildCourseContent(lesson, sourceMap, new com.quanevan.common.cominterface.FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    callback.onFinish(courseContent);
                                } else {
                                    callback.onFinish(null);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            callback.onFinish(null);
        }
    }

    /**
     * Adds a valid helper to uniqueHelpers, or to the waiting list under its source id when an
     * earlier non-word-game helper has the same id. Example: a lesson helper with source id A,
     * then a step helper with id A. The first is downloaded; the second waits and gets its own
     * item when A's lesson, lecture or content download succeeds. isValidSource logs invalid
     * helpers, which are then dropped.
     */
    private void registerSource(SourceHelper helper) {
        if (isValidSource(helper)) {
            boolean exsit = false;
            for (SourceHelper itor : uniqueHelpers) {
                // A word-game helper in the list is never treated as a match, so a second helper
                // sharing its source id is downloaded separately.
                if (itor.getSourceId().equals(helper.getSourceId()) && !isWordGame(itor)) {
                    exsit = true;
                    break;
                }
            }
            if (exsit) {
                if (waitingHelpers.containsKey(helper.getSourceId())) {
                    waitingHelpers.get(helper.getSourceId()).add(helper);
                } else {
                    List<SourceHelper> sourceHelpers = new ArrayList<>();
                    sourceHelpers.add(helper);
                    waitingHelpers.put(helper.getSourceId(), sourceHelpers);
                }
            } else {
                uniqueHelpers.add(helper);
            }
        }
    }

    /**
     * Checks the lesson's structure and prunes it in place. Procedures that fail isValidProcedure
     * are removed, then steps left with no procedures are removed. A null lesson, an empty step
     * list, or a step that arrives with no procedures rejects the whole response. Example: three
     * steps where every procedure of the second is invalid leave two steps and return true.
     */
    private boolean validateResponse(CourseLessonResponse response) {
        //校验解析参数完整
        CourseLesson courseLesson = response.getCourseLesson();
        if (courseLesson == null) {
            LSLogUtils.smartClassroom("服务器数据异常： courseLesson ==null ");
            return false;
        }

        List<Step> stepList = courseLesson.getStepList();
        if (stepList == null || stepList.size() == 0) {
            LSLogUtils.smartClassroom("服务器数据异常： stepList 为空 ");
            return false;
        }

        // s counts surviving steps and k counts surviving procedures across all steps; both are
        // used only in the log line below.
        int s, k = 0;
        s = 0;

        SparseIntArray sparseIntArray = new SparseIntArray();

        // Iterators let entries be removed during the walk without disturbing the traversal.
        Iterator<Step> stepIterator = response.getCourseLesson().getStepList().iterator();
        while (stepIterator.hasNext()) {
            Step next = stepIterator.next();

            // This check comes before pruning. A step that arrives empty rejects the response,
            // while a step whose procedures are all invalid is only removed.
            if (next.getProcedureList() == null || next.getProcedureList().size() == 0) {
                LSLogUtils.smartClassroom("服务器数据异常： procedureList 为空 ");
                return false;
            }

            int p = 0;
            Iterator<Procedure> procedureIterator = next.getProcedureList().iterator();
            while (procedureIterator.hasNext()) {

                if (!isValidProcedure(procedureIterator.next())) {
                    procedureIterator.remove();
                } else {
                    p++;
                    k++;
                }
            }
            if (next.getProcedureList().size() == 0) {
                LSLogUtils.smartClassroom("步骤中内容为空");
                stepIterator.remove();
            } else {
                s++;
            }

            // Records the procedure count under the number of surviving steps so far; used only
            // for logging.
            sparseIntArray.put(s, p);
        }

        // Only the pruned step list decides the result: true when at least one step survived.
        if (courseLesson.getStepList().size() > 0) {
            LSLogUtils.d("总步骤数：%d, 总的小步骤: %d\n%s", s, k, sparseIntArray.toString());
            return true;
        }

        LSLogUtils.smartClassroom("服务器数据异常： 无有效数据");
        return false;
    }

    /**
     * A helper is usable only with a content type, an open type and a non-empty content id. For a
     * rejected helper, the log lists each missing field.
     */
    private boolean isValidSource(SourceHelper helper) {
        if (helper == null || helper.getContentType() == null || helper.getOpenType() == null || TextUtils.isEmpty(helper.getContentId())) {
            StringBuilder sb = new StringBuilder();
            sb.append("服务器数据异常： SourceHelper数据不合法:");
            if (helper == null) {
                sb.append("sourceHelper==null\n");
            } else {
                if (helper.getContentType() == null) {
                    sb.append("getContentType==null\n");
                }
                if (helper.getOpenType() == null) {
                    sb.append("getOpenType==null\n");
                }
                if (TextUtils.isEmpty(helper.getContentId())) {
                    sb.append("getContentId==null");
                } else {
                    sb.append("getContentId==").append(helper.getContentId());
                }
            }
            LSLogUtils.smartClassroom(sb.toString());
            return false;
        }
        return true;
    }

    /**
     * Applies the same field checks as isValidSource to a procedure's helper, with a shorter log
     * line.
     */
    private boolean isValidProcedure(Procedure procedure) {
        if (procedure == null || procedure.getSourceHelper() == null || TextUtils.isEmpty(procedure.getSourceHelper().getContentId()) || procedure.getSourceHelper().getContentType() == null || procedure.getSourceHelper().getOpenType() == null) {
            LSLogUtils.smartClassroom("服务器数据异常：  无效");
            return false;
        }
        return true;
    }

    /**
     * Starts one load per helper and reports once all have finished. Every waiter is created
     * before any load starts, one per helper in the same order, so waiter i goes to the load for
     * helpers.get(i). On success the reported map is the shared sourceMap field that the load
     * callbacks filled.
     */
    public void downloadAllPages(List<SourceHelper> helpers, final ProgressDialog progressDailog, final FinishCallback<Map<SourceHelper, ProcedureItem>> callback) {
        List<com.quanevan.common.cominterface.FinishCallback> chilren = new ArrayList<>();
        FinishAggregator aggregator = new FinishAggregator("downloadAllPage");
        for (int i = 0; i < helpers.size(); i++) {
            chilren.add(aggregator.createWaiter("downloadPage"));
        }
        for (int i = 0; i < chilren.size(); i++) {
            loadSource(helpers.get(i), progressDailog, chilren.get(i));
        }
        // The aggregate result becomes false with a null map, or true with sourceMap.
        aggregator.setCallback(new com.quanevan.common.cominterface.FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    callback.onFinish(false, null);
                } else {
                    callback.onFinish(true, sourceMap);
                }
            }
        });
    }

    /**
     * Builds the LessonEvent synchronously from the pruned lesson and the downloaded items.
     * CourseSteps from every procedure are appended to one flat list in step, then procedure,
     * order. Each step group records where its run begins, and each CourseStep later gets a page
     * counter for its step. If any procedure's helper has no item, the build reports false and
     * stops, leaving courseContent partly built.
     */
    private void buildCourseContent(CourseLesson lesson, final Map<SourceHelper, ProcedureItem> sourceMap, final com.quanevan.common.cominterface.FinishCallback callback) {
        courseContent = new LessonEvent(lesson);

        if (lesson.getSourceHelper() != null) {
            // A lesson helper whose load put nothing into sourceMap gives a null lesson item.
            courseContent.setLessonItem(sourceMap.get(lesson.getSourceHelper()));
        }
        if (wordGateHelper != null && lesson.isHasWordGate()) {
            courseContent.setWordGameItem(sourceMap.get(wordGateHelper));
        }

        ProcedureItem mainProcedureItem = createEmptyItem();
        courseContent.setDefaultItem(mainProcedureItem);

        for (int i = 0; i < lesson.getStepList().size(); ++i) {
            // The flat list's current size is the index of this step's first CourseStep. For
            // example, if steps 0 and 1 produced 4 and 3 CourseSteps, step 2 begins at 7.
            int currentStepBeginIndex = courseContent.getCourseSteps().size();
            courseContent.getStepGroups().get(i).setBeginIndex(currentStepBeginIndex);

            // step
            SourceHelper stepHelper = lesson.getStepList().get(i).getSourceHelper();
            if (stepHelper != null) {
                // 记录stepimage
                courseContent.getStepImages().add(sourceMap.get(stepHelper));
            } else {
                // A null entry keeps stepImages aligned with the step index when a step has no
                // helper.
                courseContent.getStepImages().add(null);
            }

            // items
            for (int j = 0; j < lesson.getStepList().get(i).getProcedureList().size(); ++j) {
                ProcedureItem rawItem = sourceMap.get(lesson.getStepList().get(i).getProcedureList().get(j).getSourceHelper());

                // The stamping below is applied to the result of copy(), not to the entry stored
                // in sourceMap.
                ProcedureItem procedureItem = rawItem != null ? rawItem.copy() : null;

                if (procedureItem != null) {
                    procedureItem.setProcedureId(lesson.getStepList().get(i).getProcedureList().get(j).getProcedureId());
                    // The index is the item's position in the flat CourseStep list at this point;
                    // its CourseSteps take the same value as their item index below.
                    procedureItem.setIndex(courseContent.getCourseSteps().size());
                    // Attaches the item to procedure j of step group i, which assumes the groups
                    // of the LessonEvent follow the pruned lesson's steps and procedures.
                    courseContent.getStepGroups().get(i).getProcedures().get(j).setItem(procedureItem);

                    // 图文点录音
                    if (procedureItem.getOpenType() == eCourseOpenType.photosAndRadio) {
                        // Photo-and-audio items are collected separately and never set the page
                        // flag; ppt and live-lecture items mark the content as paged.
                        courseContent.getPhotoRadioItems().add(procedureItem);
                    } else {
                        // 是否有页码
                        if (procedureItem.getOpenType() == eCourseOpenType.ppt || procedureItem.getOpenType() == eCourseOpenType.lectureLiveContent) {
                            courseContent.setHasPages(true);
                        }
                    }


                } else {
                    // A missing item ends the whole build; CourseSteps already appended stay in
                    // courseContent.
                    LSLogUtils.smartClassroom("sourceMap 找不到对应资源"
                    + "  Step:%d  Procedure:%d", i, j);
                    callback.onFinish(false);
                    return;
                }

                // procedure
                for (int k = 0; k < procedureItem.getSteps().size(); ++k) {
                    // Each CourseStep returned by copy() is stamped with the procedure's position
                    // within its step, the procedure id and the item index before it joins the
                    // flat list.
                    CourseStep step = procedureItem.getSteps().get(k).copy();
                    StepPosition stepPos = step.getPosition();
                    stepPos.setProcedurePosition(j);
                    stepPos.setProcedureId(procedureItem.getProcedureId());
                    stepPos.setItemIndex(procedureItem.getIndex());
                    courseContent.getCourseSteps().add(step);
                }
            }

            // stepCount is how many CourseSteps this step appended. procedureCount holds this
            // step's page total, where a ppt counts its pages and anything else counts one.
            int stepCount = courseContent.getCourseSteps().size() - currentStepBeginIndex;
            int procedureCount = countStepItems(courseContent.getCourseSteps(), i);
            if (procedureCount >= 0)
                courseContent.getStepGroups().get(i).setPageCount(procedureCount);
            for (int k = 0; k < stepCount; ++k) {

                // Each new CourseStep gets a counter holding the step's page total, its page
                // offset within the step, and the step index. k indexes the list that filterByStep
                // returns for step i.
                courseContent.getCourseSteps().get(currentStepBeginIndex + k).setCounter(new StepCounter(procedureCount, getPageOffset(courseContent.getCourseSteps(), i, k), i));
            }
        }

        callback.onFinish(true);
    }

    /**
     * Sums the page span of the CourseSteps that filterByStep keeps for a step: a ppt adds its
     * transcode page count and anything else adds one. Example: a ppt of 5 pages, a video and a
     * ppt of 3 pages give 9.
     */
    private int countStepItems(List<CourseStep> steps, int stepPosition) {
        List<CourseStep> stepItems = filterByStep(steps, stepPosition);

        int count = 0;
        for (int i = 0; i < stepItems.size(); ++i) {
            // ppt count pages.
            if (stepItems.get(i).getOpenType() == eCourseOpenType.ppt) {
                count += stepItems.get(i).getTranscodeResult().pages;
            } else {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts the pages before itemPosition in the step's filtered list, and stops at the first ppt
     * whose url equals this item's url. CourseSteps from one ppt therefore share the offset where
     * that ppt first appears. Example: a video, ppt A of 10 pages, then ppt A again; both ppt
     * entries get offset 1.
     */
    private int getPageOffset(List<CourseStep> steps, int stepPosition, int itemPosition) {
        List<CourseStep> stepItems = filterByStep(steps, stepPosition);
        // A missing transcode result is compared as an empty url.
        String itemUrl = stepItems.get(itemPosition).getTranscodeResult() == null ? "" : stepItems.get(itemPosition).getTranscodeResult().url;
        int count = 0;
        for (int i = 0; i < itemPosition; ++i) {
            // ppt count pages.
            if (stepItems.get(i).getOpenType() == eCourseOpenType.ppt) {
                if (TextUtils.equals(stepItems.get(i).getTranscodeResult().url, itemUrl)) {
                    break;
                } else {
                    count += stepItems.get(i).getTranscodeResult().pages;
                }
            } else {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns a new list without the CourseSteps tagged with a different step index. Entries with
     * no step info are kept in every step's result, and the input list is not changed.
     */
    public List<CourseStep> filterByStep(List<CourseStep> steps, int stepPosition) {
        List<CourseStep> output = new ArrayList<>(steps);
        // Walking backwards keeps the indices of unvisited entries valid as entries are removed.
        for (int i = output.size() - 1; i >= 0; --i) {
            if(output.get(i).getStepInfo() != null){
                if (output.get(i).getStepInfo().getStepIndex() != stepPosition) {
                    output.remove(i);
                }
            }
        }
        return output;
    }

    /**
     * Loads one helper's resource, puts the resulting item into sourceMap, and then reports to the
     * helper's waiter. The content type picks the path: EduLesson, live lecture, and Agc or
     * AgcShow each use their own download, and word-game helpers fetch a question url instead.
     */
    private void loadSource(final SourceHelper sourceHelper, final ProgressView progressDailog, final com.quanevan.common.cominterface.FinishCallback callback) {

        if (sourceHelper.getContentType() == eContentType.EduLesson) {
            if (isWordGame(sourceHelper)) {
                // A word-game lesson fetches a question url instead of downloading the lesson.
                fetchQuestionUrl(sourceHelper, (response, e) -> onQuestionUrlLoaded(sourceHelper, callback, response, e));
                return;
            }

            // The download reports progress through the dialog's progress listener.
            AppInitializer.dataSyncManager.downloadLesson(sourceHelper.getContentId(), 0, onlineMode, null, progressDailog.getProgressListener(),
                    new FinishCallback<Lesson>() {
                        @Override
                        public void onFinish(boolean success, Lesson lecture) {
                            if (success) {
                                i.a("lesson 下载成功  id：%s", sourceHelper.getContentId());
                                // A lesson that carries a lecture becomes a ContentProcedureItem
                                // built with the lecture's transcode result as well; any other
                                // lesson becomes a plain lesson item.
                                if (lecture.hasLecture()) {
                                    sourceMap.put(sourceHelper, createLectureLessonItem(toTranscodeResult(lecture.getLectureLiveContent()), lecture, sourceHelper));
                                } else {
                                    sourceMap.put(sourceHelper, createLessonItem(lecture, sourceHelper));
                                }
                                // Each duplicate that registerSource parked under this source id
                                // gets its own item built from the same downloaded lesson, then
                                // the entry is dropped.
                                if (waitingHelpers.containsKey(sourceHelper.getSourceId())) {
                                    List<SourceHelper> temp = waitingHelpers.get(sourceHelper.getSourceId());
                                    if (temp != null && temp.size() > 0) {
                                        for (SourceHelper sh : temp) {
                                            if (lecture.hasLecture()) {
                                                sourceMap.put(sh, createLectureLessonItem(toTranscodeResult(lecture.getLectureLiveContent()), lecture, sh));
                                            } else {
                                                sourceMap.put(sh, createLessonItem(lecture, sh));
                                            }
                                        }
                                        waitingHelpers.remove(sourceHelper.getSourceId());
                                    }
                                }
                                callback.onFinish(true);
                            } else {
                                i.a("lesson 下载失败  id：%s", sourceHelper.getContentId());
                                callback.onFinish(false);
                            }
                        }
                    });
        } else if (sourceHelper.getContentType() == eContentType.LectureLiveContent || (sourceHelper.getContentType() == eContentType.Agc && sourceHelper.getOpenType() == eCourseOpenType.lectureLiveContent)) {
            // Agc content opened as a live lecture takes this branch, which is tested before the
            // general Agc branch, and loads as a lecture.
            AppInitializer.dataSyncManager.loadLectureLiveContent(sourceHelper.getContentId(), sourceHelper.getContentType(), progressDailog,
                    (lecture, exception) -> onLectureLoaded(callback, sourceHelper, lecture, exception));
        } else if (sourceHelper.getContentType() == eContentType.Agc || sourceHelper.getContentType() == eContentType.AgcShow) {
            if (isWordGame(sourceHelper)) {
                fetchQuestionUrl(sourceHelper, (response, e) -> onUrlFetched(sourceHelper, callback, response, e));
            } else {
                // agc
                AppInitializer.dataSyncManager.downloadContent(sourceHelper.getContentId(), sourceHelper.getContentType(),
                        onlineMode, null, progressDailog.getProgressListener(),
                        (success, lesson) -> onAgcLoaded(sourceHelper, callback, success, lesson));
            }
        } else {
            // An unknown type is logged but reported as success, with nothing put into sourceMap,
            // so the batch still succeeds. A procedure using such a helper later fails
            // buildCourseContent, while a lesson or step helper just gets a null item.
            LSLogUtils.smartClassroom("服务器数据异常：未知数据类型  id：%s  type:%s", sourceHelper.getContentId(), sourceHelper.getContentType());
            callback.onFinish(true);
        }
    }

    /**
     * Stores a content item for the helper and for each parked duplicate, then reports success. A
     * failed download reports false and stores nothing.
     */
    private void onAgcLoaded(SourceHelper sourceHelper, com.quanevan.common.cominterface.FinishCallback callback, boolean success, Lesson wordLective) {
        if (success) {
            i.a("agc 下载成功  id：%s", sourceHelper.getContentId());
            ProcedureItem item = createLessonItem(wordLective, sourceHelper);
            sourceMap.put(sourceHelper, item);
            if (waitingHelpers.containsKey(sourceHelper.getSourceId())) {
                List<SourceHelper> temp = waitingHelpers.get(sourceHelper.getSourceId());
                if (temp != null && temp.size() > 0) {
                    for (SourceHelper sh : temp) {
                        sourceMap.put(sh, createLessonItem(wordLective, sh));
                    }
                    waitingHelpers.remove(sourceHelper.getSourceId());
                }
            }
            callback.onFinish(true);
        } else {
            i.a("agc 下载失败  id：%s", sourceHelper.getContentId());
            callback.onFinish(false);
        }
    }

    /**
     * Builds a url item from a question url response that passes ResponseChecker with the loader's
     * context. Parked duplicates are not handled on this path.
     */
    private void onQuestionUrlLoaded(SourceHelper sourceHelper, com.quanevan.common.cominterface.FinishCallback callback, QuestionUrlResponse response, Exception e) {
        if (ResponseChecker.checkResponse(context, response, e, g.c(com.quanevan.tyty.inst.R.string.message_tst_get_course), false, false)) {
            i.a("getUrl 成功  id：%s", sourceHelper.getContentId());
            sourceMap.put(sourceHelper, createUrlItem(response, sourceHelper));
            callback.onFinish(true);
        } else {
            callback.onFinish(false);
        }
    }

    /**
     * A null lecture counts as failure whatever the exception. Otherwise the helper and each
     * parked duplicate get their own LectureProcedureItem with a fresh transcode result.
     */
    private void onLectureLoaded(com.quanevan.common.cominterface.FinishCallback callback, SourceHelper sourceHelper, LectureLiveContent lecture, Exception exception) {
        if (lecture == null) {
            callback.onFinish(false);
        } else {
            i.a("LectureLiveContent 下载成功  id: %s", sourceHelper.getContentId());
            sourceMap.put(sourceHelper, createLectureItem(toTranscodeResult(lecture), sourceHelper));
            if (waitingHelpers.containsKey(sourceHelper.getSourceId())) {
                List<SourceHelper> temp = waitingHelpers.get(sourceHelper.getSourceId());
                if (temp != null && temp.size() > 0) {
                    for (SourceHelper sh : temp) {
                        sourceMap.put(sh, createLectureItem(toTranscodeResult(lecture), sh));
                    }
                    waitingHelpers.remove(sourceHelper.getSourceId());
                }
            }
            callback.onFinish(true);
        }
    }

    /**
     * Same as onQuestionUrlLoaded, used for Agc word games, with an extra log line on failure.
     */
    private void onUrlFetched(SourceHelper sourceHelper, com.quanevan.common.cominterface.FinishCallback callback, QuestionUrlResponse response, Exception e) {
        if (ResponseChecker.checkResponse(context, response, e, g.c(com.quanevan.tyty.inst.R.string.message_tst_get_course), false, false)) {
            i.a("getUrl 成功  id：%s", sourceHelper.getContentId());
            sourceMap.put(sourceHelper, createUrlItem(response, sourceHelper));
            callback.onFinish(true);
        } else {
            i.a("getUrl 下载失败  id：%s", sourceHelper.getContentId());
            callback.onFinish(false);
        }
    }

    /**
     * Requests the question url from the media voice service using the helper's content id and
     * open type.
     */
    private void fetchQuestionUrl(SourceHelper sourceHelper, ServiceCallback<QuestionUrlResponse> callback) {
        ServiceLocator.mediaVoiceService.getQuestionUrl(sourceHelper.getContentId(), sourceHelper.getOpenType(), callback);
    }

    /**
     * Both wordGame and wordPass open types count as word games, both for routing in loadSource
     * and for dedupe in registerSource.
     */
    private boolean isWordGame(SourceHelper sourceHelper) {
        return sourceHelper.getOpenType() == eCourseOpenType.wordGame || sourceHelper.getOpenType() == eCourseOpenType.wordPass;
    }

    /**
     * Copies the page count, transcoded url, title and resolution from the lecture into a new
     * result object on each call.
     */
    private TEduBoardController.TEduBoardTranscodeFileResult toTranscodeResult(LectureLiveContent lecture) {
        TEduBoardController.TEduBoardTranscodeFileResult result = new TEduBoardController.TEduBoardTranscodeFileResult();
        result.pages = lecture.pages;
        result.url = lecture.txTranscodeUrl;
        result.title = lecture.title;
        result.resolution = lecture.resolution;
        return result;
    }

    /**
     * Offline mode uses the three-argument constructor with true; online mode uses the
     * two-argument one.
     */
    private ProcedureItem createLessonItem(Lesson lesson, SourceHelper sourceHelper) {
        return onlineMode ? new ContentProcedureItem(lesson, sourceHelper) : new ContentProcedureItem(lesson, sourceHelper, true);
    }

    private ProcedureItem createUrlItem(QuestionUrlResponse response, SourceHelper sourceHelper) {
        return new ContentProcedureItem(response, sourceHelper);
    }

    private ProcedureItem createEmptyItem() {
        return new ContentProcedureItem();
    }

    private ProcedureItem createLectureItem(TEduBoardController.TEduBoardTranscodeFileResult result, SourceHelper sourceHelper) {
        return new LectureProcedureItem(result, sourceHelper);
    }

    /**
     * Used for EduLesson downloads whose lesson has a lecture; the item receives both the
     * transcode result and the lesson.
     */
    private ProcedureItem createLectureLessonItem(TEduBoardController.TEduBoardTranscodeFileResult result, Lesson lesson, SourceHelper sourceHelper) {
        return new ContentProcedureItem(result, lesson, sourceHelper);
    }
}
