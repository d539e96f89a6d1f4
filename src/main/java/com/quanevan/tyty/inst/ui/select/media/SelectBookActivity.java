/*
 * Builds a tabbed screen for choosing content. Its entries come from three sources: the
 * Serializable Parameter in the intent, the subject and session settings in AppInitializer, and
 * several server replies. initContent reads the extras and adds the recent-history, lecture-book
 * and live-content entries at once, then requests the user's groups. Only when that reply arrives
 * are the group entries added and addBookCategories run, followed by the courseware store,
 * favorites, custom module and Chinese/math/English entries. Some entries are filled, or even
 * added, later still, when their own category requests reply. The SubviewHolder and arrow fields
 * are shared by these builders, those reply handlers and the tab listener that swaps arrow images.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.SubviewHolder;
import com.quanevan.common.UI.TabView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.TabItem;
import com.quanevan.tyty.common.model.user.UserCustomConfig;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookCategorySubview;
import com.quanevan.tyty.inst.ui.books.BookListSubview;
import com.quanevan.tyty.inst.ui.books.CoursewareStoreSubview;
import com.quanevan.tyty.inst.ui.books.ModuleBookSubview;
import com.quanevan.tyty.inst.ui.books.NoDataSubview;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.GroupPickerView;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.RecordListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.AmuseLearnSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.BigCatSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.CategoryListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.ChineseCategorySubview;
import com.quanevan.tyty.inst.ui.select.media.subview.CoursewareCreateSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.CoursewareFallbackSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.DubbingSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.EnglishCategorySubview;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupBookSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupCoursewareSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureBookSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureCategorySubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.MyMediaSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.PaperCategorySubview;
import com.quanevan.tyty.inst.ui.select.media.subview.PaperDataFactory;
import com.quanevan.tyty.inst.ui.select.media.subview.RecordProductSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareEntry;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareFolderSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.TeacherFavoriteSubview;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectBookActivity extends SelectContentActivity implements SubviewCloseListener {

    /**
     * Only startWithOrigin puts the ActiveOriginKey extra, so after the other start methods this
     * stays null. initContent turns a listenTrain value into showParameter.fromListen, and the
     * value is also handed to each GroupCoursewareSubview built for class lessons.
     */
    private eActiveOrigin activeOrigin;
    /**
     * Read from the showKey extra at the top of initContent and consulted by every builder
     * afterwards, including reply handlers that run later. It must be non-null, because
     * initContent sets and reads its fields without a check.
     */
    private Parameter showParameter;
    /**
     * Assigned only in the read-content branch of addBookCategories, just before
     * loadReadCategories is sent, so that reply handler finds it set. It stays null on every other
     * path, which is why showNoDataA tests it.
     */
    private SubviewHolder readCategoryPanel;
    /**
     * Set by addSmartClassEntry before loadSmartClassCategories runs. That reply puts either a
     * LectureCategorySubview or the no-data view into it.
     */
    private SubviewHolder smartClassPanel;
    /**
     * Set by addChineseAndEnglishEntries right before loadChineseCategories, whose reply fills it
     * with a ChineseCategorySubview or the no-data view. The English panel below follows the same
     * order with loadEnglishCategories.
     */
    private SubviewHolder chineseCategoryPanel;
    private SubviewHolder englishCategoryPanel;
    /**
     * Holds a BookListSubview in two cases: on the sheet-music path, where every music tab shares
     * it, and in the school-content branch for admins or directors. The BookListSubview also
     * receives this holder, and closeSubview closes it.
     */
    private SubviewHolder schoolMaterialPanel;
    /**
     * Built on every path of addBookCategories except the sheet-music one, but registered as a tab
     * only when the my-content condition there holds. Its PaperCategorySubview closes this same
     * holder when asked.
     */
    private SubviewHolder myContentPanel;
    /**
     * Assigned only by addCoursewareStore, when the subject has school courseware and
     * hasAgcTypeTab is set. The CoursewareStoreSubview inside it receives the holder too.
     */
    private SubviewHolder schoolCoursewarePanel;

    /**
     * Non-null only when initContent built the recent-history entry. It is still passed to the NG
     * book, AI read, BigCat, HaiMa and math subviews, which therefore receive null when that entry
     * is absent.
     */
    private SubviewHolder recentHistoryPanel;
    /**
     * Also stored as the public-content button's tag. The tab listener reaches the arrow through
     * that tag, not through this field.
     */
    private ImageView publicContentArrow;
    /**
     * Read directly by the tab listener for the button_sppy title. Its highlight therefore follows
     * selection only when the read-content branch installed that listener.
     */
    private ImageView dubbingArrow;
    /**
     * Overwritten by each addModuleEntry call, so after several modules it refers to the last one.
     * The listener uses each button's tag instead, which keeps that module's own arrow.
     */
    private ImageView moduleArrow;

    /**
     * Comes from the isOnlySearchBook extra and is false when the extra is absent; startWithOrigin
     * always writes false. Passed unchanged to the book-list, category and my-content subviews.
     */
    private boolean isOnlySearchBook;

    /**
     * Set true in the loadGroupsThenFinish reply before its callback runs. loadGroups returns
     * without sending a request while it is true.
     */
    private boolean groupsLoaded;

    /**
     * Holds the CoursewareCreateSubview when addFavoriteEntries builds the courseware-creation tab
     * for a subject with school courseware. That subview receives the holder as well.
     */
    private SubviewHolder courseGroupPanel;

    /**
     * 关闭子界面
     */
    @Override
    public void closeSubview() {
        // Null unless the school-material or music tabs were built, so closing is a no-op otherwise.
        if (this.schoolMaterialPanel != null) {
            this.schoolMaterialPanel.close();
        }

    }


    /**
     * Serializable so it can travel as the showKey intent extra. Fields with an initializer
     * default to true and the rest to false. Each constructor overrides only the flags it takes,
     * so any flag it leaves out keeps that default.
     */
    public static class Parameter implements Serializable {
        public boolean justCategories;
        public boolean hasClassLesson;
        public boolean removeSchoolBookItem;
        public boolean hasRecordShow;
        public boolean hasSelfmade;
        public boolean isDubbingTask;
        public boolean hasDubbing;
        public boolean hasPublicMetrial;
        public boolean hasRecordProduct;
        public boolean hasSelfDubbing;
        /**
         * Besides the caller, initContent sets it for a listenTrain origin. While it is true, the
         * Hulala and Champion entries are skipped.
         */
        public boolean fromListen;//是否来自听力
        /**
         * showSchoolMateral gates the school-content tab and showBookArea gates the read-content
         * tab. Both also need the subject and role checks in addBookCategories.
         */
        public boolean showSchoolMateral = true;
        public boolean showBookArea = true;
        public boolean hasAgcTypeTab = true;
        public boolean hasNGbook = true;
        public boolean hasBigCat = true;
        public boolean hasAiReadTogether = true;
        /**
         * These two are the caller's switches for the Champion and Hulala tabs. The subject
         * configuration must also allow each tab, and fromListen must be false.
         */
        public boolean isShowChimpionWithTaskType = true;
        public boolean isShowHashulalaWithTaskType = true;

        /**
         * The lecture-book tab needs both hasLectureBook and a non-null lectureId, plus no
         * self-study mode. Setting only one of the two has no effect.
         */
        public boolean hasLectureBook;
        public String lectureId;
        public boolean hasChinese = true;
        public boolean hasEnglish = true;

        /**
         * True by default, but both factory methods below turn it off. It gates the math tab in
         * addChineseAndEnglishEntries.
         */
        public boolean hasMathematical = true;
        public boolean hasMusic;
        public boolean hasMusicTeach;
        public boolean hasAmuseLearnBook = true;
        /**
         * Read only inside the read-content branch of addBookCategories. It has no effect for
         * dubbing tasks or whenever that branch is skipped.
         */
        public boolean hasSmartClassBook = false;

        public boolean hasLiveContent;
        public boolean hasHMBook;
        public boolean hasLoveWithWord = true;
        public boolean hasAttainment = true;
        /**
         * Besides gating the exam paper tab, it sets setExamVisible on each GroupCoursewareSubview
         * built for groups.
         */
        public boolean hasExaminationPaper = false;
        /**
         * initContent also needs hasStudyByMyself to be false before it builds the recent-history
         * tab.
         */
        public boolean hasRecentHistory;

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public void setHasLectureBook(boolean hasLectureBook) {
            this.hasLectureBook = hasLectureBook;
        }

        public void setHasLiveContent(boolean hasLiveContent) {
            this.hasLiveContent = hasLiveContent;
        }

        public void setHasSmartClassBook(boolean hasSmartClassBook) {
            this.hasSmartClassBook = hasSmartClassBook;
        }


        public void setHasExaminationPaper(boolean hasExaminationPaper) {
            this.hasExaminationPaper = hasExaminationPaper;
        }


        /**
         * Leaves every flag at its field default, for example showBookArea true and hasDubbing
         * false.
         */
        public Parameter() {
        }

        /**
         * Delegates with justCategories false, hasDubbing false, hasPublicMetrial true and
         * hasRecordProduct true. So Parameter(true, true, false, true, false) yields
         * hasClassLesson true, removeSchoolBookItem true, hasRecordShow false, hasSelfmade true
         * and isDubbingTask false.
         */
        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask) {
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true);
        }

        /**
         * Uses the same fixed values as the five-argument form, plus an explicit hasAgcTypeTab.
         */
        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasAgcTypeTab) {
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true, hasAgcTypeTab);
        }

        /**
         * Uses the same fixed values again, plus hasAgcTypeTab and hasRecentHistory.
         */
        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow,
                         boolean hasSelfmade, boolean isDubbingTask, boolean hasAgcTypeTab, boolean hasRecentHistory) {
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true, hasAgcTypeTab, hasRecentHistory);
        }

        /**
         * Assigning showSchoolMateral and showBookArea repeats their initializers. hasAgcTypeTab,
         * hasRecentHistory and the subject flags keep their defaults.
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow,
                         boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial,
                         boolean hasRecordProduct) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;
            this.showSchoolMateral = true;
            this.showBookArea = true;
        }

        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow,
                         boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial,
                         boolean hasRecordProduct, boolean hasAgcTypeTab) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;
            this.hasAgcTypeTab = hasAgcTypeTab;
            this.showSchoolMateral = true;
            this.showBookArea = true;
        }

        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow,
                         boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial,
                         boolean hasRecordProduct, boolean hasAgcTypeTab, boolean hasRecentHistory) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;
            this.hasAgcTypeTab = hasAgcTypeTab;
            this.showSchoolMateral = true;
            this.showBookArea = true;
            this.hasRecentHistory = hasRecentHistory;
        }


        /**
         * The only constructor that sets hasMusic and hasMusicTeach; hasRecentHistory stays false
         * here.
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow,
                         boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial,
                         boolean hasRecordProduct, boolean hasAgcTypeTab, boolean hasMusic, boolean hasMusicTeach) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;
            this.hasAgcTypeTab = hasAgcTypeTab;
            this.showSchoolMateral = true;
            this.showBookArea = true;
            this.hasMusic = hasMusic;
            this.hasMusicTeach = hasMusicTeach;
        }
    }

    /**
     * Traced: justCategories is false, and hasClassLesson, removeSchoolBookItem, hasRecordShow and
     * hasSelfmade are true. isDubbingTask and hasDubbing are false, and hasPublicMetrial and
     * hasRecordProduct come from the subject configuration. Then hasRecentHistory is turned on and
     * hasMathematical off.
     */
    public static Parameter createDefaultParameter() {
        Parameter contentParameter = new Parameter(false, true, true,
                true, true, false, false, AppInitializer.subjectModelConfig.hasPublicContent(), AppInitializer.subjectModelConfig.hasRecordingWork);
        contentParameter.hasRecentHistory = true;
        contentParameter.hasMathematical = false;
        return contentParameter;
    }

    /**
     * Differs from createDefaultParameter only in justCategories true and hasSelfmade false.
     * hasRecentHistory is still set true here.
     */
    public static Parameter createNoHistoryParameter() {
        Parameter contentParameter = new Parameter(true, true, true,
                true, false, false, false, AppInitializer.subjectModelConfig.hasPublicContent(), AppInitializer.subjectModelConfig.hasRecordingWork);
        contentParameter.hasRecentHistory = true;
        contentParameter.hasMathematical = false;
        return contentParameter;
    }


    /**
     * Same as startWithOptions with hasVocabulary and isOnlySearchBook both false.
     */
    public static void start(BaseActivity activity, iActivityListenerCreator creator, Parameter parameter, ActivityResultHost.ActivityResultCallback callback) {
        SelectBookActivity.startWithOptions(activity, creator, parameter, false, false, callback);
    }

    /**
     * The only start path that writes ActiveOriginKey. It writes no MultiSelectKey and always
     * sends isOnlySearchBook false. As in startWithOptions, the creator extra is added only when
     * the creator is non-null.
     */
    public static void startWithOrigin(BaseActivity activity, iActivityListenerCreator creator, Parameter parameter, eActiveOrigin activeOrigin, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectBookActivity.class);

        if (creator != null) {
            intent.putExtra("kActivityLisstenerCreator", creator);
        }

        intent.putExtra("showKey", parameter);
        intent.putExtra("ActiveOriginKey", activeOrigin);
        intent.putExtra("isOnlySearchBook", false);

        activity.startWithCallback(intent, callback);
    }

    /**
     * Same as startWithOptions with hasVocabulary false and the caller's isOnlySearchBook.
     */
    public static void startMultiSelect(BaseActivity activity, boolean isOnlySearchBook, iActivityListenerCreator creator, Parameter parameter, ActivityResultHost.ActivityResultCallback callback) {
        SelectBookActivity.startWithOptions(activity, creator, parameter, false, isOnlySearchBook, callback);
    }

    /**
     * The hasVocabulary value is stored under the MultiSelectKey extra. The creator extra is
     * written only for a non-null creator, so the readers of kActivityLisstenerCreator can get
     * null.
     */
    public static void startWithOptions(BaseActivity activity, iActivityListenerCreator creator, Parameter parameter, boolean hasVocabulary, boolean isOnlySearchBook, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectBookActivity.class);

        if (creator != null) {
            intent.putExtra("kActivityLisstenerCreator", creator);
        }

        intent.putExtra("showKey", parameter);
        intent.putExtra("MultiSelectKey", hasVocabulary);
        intent.putExtra("isOnlySearchBook", isOnlySearchBook);

        activity.startWithCallback(intent, callback);
    }

    /**
     * Adds the entries that need no group data straight away, then defers everything else to the
     * group reply. The callback of loadGroupsThenFinish runs refreshCategories, which runs
     * addBookCategories. The extras must be read first, because every builder after them uses
     * showParameter and isOnlySearchBook.
     */
    @Override
    public void initContent() {
        showParameter = (Parameter) getIntent().getSerializableExtra("showKey");
        isOnlySearchBook = getIntent().getBooleanExtra("isOnlySearchBook", false);
        // ActiveOriginKey is present only after startWithOrigin. Otherwise this is null and the
        // fromListen step is skipped.
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");
        if (activeOrigin != null) {
            if (activeOrigin == eActiveOrigin.listenTrain) {
                showParameter.fromListen = true;
            }
        }

        BaseSubview homePage = new BaseSubview(getActivity());
        homePage.attachTo(this);


        // The holder is created before its subview because the PaperCategorySubview receives it
        // and the close listener closes it.
        if (showParameter.hasRecentHistory && !AppInitializer.hasStudyByMyself()) {
            recentHistoryPanel = new SubviewHolder(this);
            eUseType useType = eUseType.workcell;
            // Expects the creator extra to be present, since its create result is used without a
            // null check. A SelectContent listener switches the use type to course; any other
            // listener keeps workcell.
            if (((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(listenerHost) instanceof SelectContent) {
                useType = eUseType.course;
            }

            PaperCategorySubview pcs = new PaperCategorySubview(this, useType, this, this, recentHistoryPanel, new SubviewCloseListener() {
                @Override
                public void closeSubview() {
                    recentHistoryPanel.close();
                }
            });

            recentHistoryPanel.setSubview(pcs);
            // The same string serves as the button label and the entry title, as with every
            // createCategoryButton entry.
            this.addEntry(createCategoryButton(g.c(R.string.button_zjsy)), g.c(R.string.button_zjsy), recentHistoryPanel);
        }

        if (showParameter.hasLectureBook && showParameter.lectureId != null && !AppInitializer.hasStudyByMyself()) {
            LectureBookSubview lectureBookSubview = new LectureBookSubview(
                    this, showParameter.lectureId, this);
            this.addEntry(createCategoryButton(g.c(R.string.title_show_lecturebooks_skjc)), g.c(R.string.title_show_lecturebooks_skjc), lectureBookSubview);
        }

        // 去上直播课
        if (showParameter.hasLiveContent && !AppInitializer.hasStudyByMyself()) {
            LiveContentSubview liveContentSubview = new LiveContentSubview(
                    this, this);

            this.addEntry(createCategoryButton(g.c(R.string.title_living_zbkj)), g.c(R.string.title_living_zbkj), liveContentSubview);
        }

        // hasClassLesson decides which group panels showGroupEntries builds. All remaining entries
        // are added in the reply handler, so they appear only after the request finishes, whether
        // it succeeds or fails.
        this.loadGroupsThenFinish(showParameter.hasClassLesson, new FinishCallback() {
            @Override
            public void onFinish(boolean resultData) {
                refreshCategories(resultData);
            }
        });
    }

    private void refreshCategories(boolean isClassLesson) {

        addBookCategories();
    }

    /**
     * Has three paths. Sheet-music subjects get only the music tabs and return early. Otherwise,
     * unless this is a dubbing task, the read, NG book, AI read, BigCat, HaiMa, school, public,
     * amuse-learn, love-with-word and attainment entries are considered. Every non-music path then
     * considers the exam paper, my-content, dubbing, Hulala and Champion entries and finally
     * selects the first tab.
     */
    private void addBookCategories() {
        if (AppInitializer.subjectModelConfig.hasSheetMusicContent) {
            // The music tabs all show the school's own content, in the one schoolMaterialPanel.
            schoolMaterialPanel = new SubviewHolder(this.getActivity());
            schoolMaterialPanel.setSubview(new BookListSubview(this.getActivity(), "0", g.c(R.string.title_qbnr), true,
                    isOnlySearchBook, this, schoolMaterialPanel, this));
            // The school-music and my-music tabs both show schoolMaterialPanel, so they open the
            // same BookListSubview.
            if (showParameter.hasMusic) {
                TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_school_muisc));
                addEntry(readCategoryButton, g.c(R.string.button_school_muisc), schoolMaterialPanel);
                // loadGroups sends no request once the first group request has replied, because
                // that reply already adds the group, courseware store and favorite entries.
                loadGroups();

                readCategoryButton = createCategoryButton(g.c(R.string.button_my_muisc));
                addEntry(readCategoryButton, g.c(R.string.button_my_muisc), schoolMaterialPanel);
            }

            // The course tabs reuse that same panel, so with both flags set four entries share it.
            if (showParameter.hasMusicTeach) {
                TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_school_course));
                addEntry(readCategoryButton, g.c(R.string.button_school_course), schoolMaterialPanel);
                loadGroups();

                readCategoryButton = createCategoryButton(g.c(R.string.button_my_course));
                addEntry(readCategoryButton, g.c(R.string.button_my_course), schoolMaterialPanel);
            }
            // Returning here skips myContentPanel, the dubbing, Hulala and Champion entries and
            // the closing selectTab(0).
            return;
        } else {
            // Everything in this block is skipped for dubbing tasks, which leaves them only the
            // exam paper, my-content, dubbing, Hulala and Champion entries that follow.
            if (!showParameter.isDubbingTask) {
                if (showParameter.showBookArea && AppInitializer.subjectModelConfig.hasReadContent && !AppInitializer.hasStudyByMyself()) {
                    // The smart class entry is added before readCategoryPanel is created below.
                    addSmartClassEntry();
                    // Every arrowed entry repeats this layout choice: container_category_manage
                    // when kidsSetting.language is eLan.ch, otherwise
                    // container_category_manage_small. The arrow is then looked up by the id
                    // category_manage_arrow.
                    int resId;
                    if (AppInitializer.kidsSetting.language == eLan.ch) {
                        resId = R.layout.container_category_manage;
                    } else {
                        resId = R.layout.container_category_manage_small;
                    }
                    View container = LectureBookSubview.inflateLayout(this, resId);
                    final ImageView arrow = container.findViewById(R.id.category_manage_arrow);
                    if (arrow != null) {
                        arrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
                    }
                    final ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
                    ViewUtils.applyTabStyle(readCategoryButton.button);
                    // Keeping the arrow as the button's tag lets the tab listener find it from the
                    // view alone.
                    readCategoryButton.button.setTag(arrow);

                    // Created empty and registered before the request, so the reply handler has a
                    // panel to fill.
                    readCategoryPanel = new SubviewHolder(this);
                    addEntry(readCategoryButton, g.c(R.string.button_ydq), readCategoryPanel);

                    loadReadCategories(readCategoryButton);

                    // Installed only on this path, so arrow highlighting for every tab depends on
                    // the read-content branch running.
                    getTabView().setOnTabListener(new TabView.ItemTouchListener() {
                        @Override
                        public void onItemSelected(View item, PageItem ti) {
                            // Only Button items are checked, and the match is on the button's
                            // text. For example, selecting the tab whose text equals button_sppy
                            // swaps dubbingArrow to the white arrow, and deselecting it swaps it
                            // back. ModuleBookSubview pages are matched by page type instead,
                            // since their titles come from module names.
                            if (item instanceof Button) {
                                String title = ((Button) item).getText().toString();
                                // The public content, Hulala and Champion titles each toggle the
                                // arrow stored as their own button's tag.
                                if (g.c(R.string.button_gljc).equals(title) || g.c(R.string.button_hulala_content).equals(title) ||
                                        g.c(R.string.button_champion_book).equals(title)) {
                                    setArrowHighlight((ImageView) item.getTag(), true);
                                } else if (g.c(R.string.button_ydq).equals(title)) {
                                    setArrowHighlight(arrow, true);
                                } else if (g.c(R.string.button_sppy).equals(title)) {
                                    setArrowHighlight(dubbingArrow, true);
                                } else if (ti instanceof ModuleBookSubview) {
                                    setArrowHighlight((ImageView) item.getTag(), true);
                                }
                            }
                        }

                        // Mirrors onItemSelected with highlight false, so each branch here must
                        // stay in step with the one above.
                        @Override
                        public void onItemDeselected(View item, PageItem ti) {
                            if (item instanceof Button) {
                                String title = ((Button) item).getText().toString();
                                if (g.c(R.string.button_gljc).equals(title) || g.c(R.string.button_hulala_content).equals(title)  ||
                                        g.c(R.string.button_champion_book).equals(title)) {
                                    setArrowHighlight((ImageView) item.getTag(), false);
                                } else if (g.c(R.string.button_ydq).equals(title)) {
                                    setArrowHighlight(arrow, false);
                                } else if (g.c(R.string.button_sppy).equals(title)) {
                                    setArrowHighlight(dubbingArrow, false);
                                } else if (ti instanceof ModuleBookSubview) {
                                    setArrowHighlight((ImageView) item.getTag(), false);
                                }
                            }
                        }
                    });
                }

                // Each PaperCategorySubview entry gets its own SubviewHolder, and its close
                // listener closes exactly that holder. The NG book does this through closeHolder,
                // AI read through a method reference and HaiMa through an anonymous class, all
                // with the same effect.
                if (AppInitializer.subjectModelConfig.hasNGBook() && showParameter.hasNGbook) {
                    final SubviewHolder ngbookSubviewHolder = new SubviewHolder(this);

                    // contentParam comes from the parent activity, and the NG book data is derived
                    // from it through PaperDataFactory.ngBookData.
                    PaperCategorySubview pcs = new PaperCategorySubview(this, g.c(R.string.button_gjdlfj), PaperDataFactory.ngBookData(contentParam), this, this,
                            recentHistoryPanel, () -> closeHolder(ngbookSubviewHolder));
                    ngbookSubviewHolder.setSubview(pcs);

                    TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_gjdlfj));
                    addEntry(readCategoryButton, g.c(R.string.button_gjdlfj), ngbookSubviewHolder);
                }

                if (AppInitializer.subjectModelConfig.hasAiReadTogether() && showParameter.hasAiReadTogether) {
                    final SubviewHolder aiReadSubviewHolder = new SubviewHolder(this);
                    aiReadSubviewHolder.setSubview(new PaperCategorySubview(this, g.c(R.string.button_ai_read_together), PaperDataFactory.aiReadData(contentParam),
                            this, this, recentHistoryPanel, aiReadSubviewHolder::close));
                    addEntry(createCategoryButton(g.c(R.string.button_ai_read_together)), g.c(R.string.button_ai_read_together), aiReadSubviewHolder);
                }

                // BigCatSubview is added directly, without a holder.
                if (AppInitializer.subjectModelConfig.hasBigCat() && showParameter.hasBigCat) {
                    BigCatSubview bigCatSubview = new BigCatSubview(this, this, this, recentHistoryPanel);
                    addEntry(createCategoryButton(g.c(R.string.title_big_cat)), g.c(R.string.title_big_cat), bigCatSubview);
                }


                if (showParameter.hasHMBook && AppInitializer.subjectModelConfig.hasHaiMa() && !AppInitializer.hasStudyByMyself()) {
                    final SubviewHolder haiMaSubviewHolder = new SubviewHolder(this);
                    PaperCategorySubview pcs = new PaperCategorySubview(this, g.c(R.string.button_hmkt), PaperDataFactory.haiMaData(contentParam), this, this, recentHistoryPanel, new SubviewCloseListener() {
                        @Override
                        public void closeSubview() {
                            haiMaSubviewHolder.close();
                        }
                    });
                    haiMaSubviewHolder.setSubview(pcs);

                    TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_hmkt));
                    addEntry(readCategoryButton, g.c(R.string.button_hmkt), haiMaSubviewHolder);
                }

                //校本内容
                if ((AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isDirector()) && showParameter.showSchoolMateral && !AppInitializer.isPhaseEleven()
                        && AppInitializer.subjectModelConfig.hasSchoolContent && !AppInitializer.hasStudyByMyself()) {
                    // Admins and directors only, outside phase eleven. On the non-music path this
                    // is the only assignment of schoolMaterialPanel, so for other users
                    // closeSubview does nothing.
                    schoolMaterialPanel = new SubviewHolder(this.getActivity());
                    schoolMaterialPanel.setSubview(new BookListSubview(this.getActivity(), "0", g.c(R.string.title_qbnr), true,
                            isOnlySearchBook, this, schoolMaterialPanel, this));

                    TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_qbnr));
                    addEntry(readCategoryButton, g.c(R.string.button_qbnr), schoolMaterialPanel);
                }


                if (showParameter.hasPublicMetrial && AppInitializer.subjectModelConfig.hasPublicContent() && !AppInitializer.hasStudyByMyself()) {
                    int resId;
                    if (AppInitializer.kidsSetting.language == eLan.ch) {
                        resId = R.layout.container_category_manage;
                    } else {
                        resId = R.layout.container_category_manage_small;
                    }
                    View container = LectureBookSubview.inflateLayout(this, resId);

                    // Two empty strings and a null sixth argument. The Hulala and Champion
                    // instances below pass Hulala_Book and Champion_Book in that position.
                    BookCategorySubview bcs = new BookCategorySubview(getActivity(), "", "", true,
                            isOnlySearchBook, null, this);

                    ScrollButtonItem publicContent = new ScrollButtonItem(container);
                    publicContentArrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
                    ViewUtils.applyTabStyle(publicContent.button);
                    publicContent.button.setTag(publicContentArrow);
                    addEntry(publicContent, g.c(R.string.button_gljc), bcs);
                    // The button's touches go to the subview's own touch listener, the same
                    // pattern used for the dubbing, Hulala, Champion, module and category entries.
                    publicContent.button.setOnTouchListener(bcs.getTouchListener());
                }

                //趣味乐学
                if (showParameter.hasAmuseLearnBook && AppInitializer.subjectModelConfig.hasAmuseLearn() && !AppInitializer.hasStudyByMyself() && !(getIntent().getSerializableExtra("kActivityLisstenerCreator") instanceof SelectLessonsAddToPlayerlist.Parameter)) {
                    // Skipped when the creator extra is a SelectLessonsAddToPlayerlist.Parameter;
                    // instanceof is false for an absent extra, so a missing creator does not block
                    // it. addActionEntry only prepares the button, and the tab is added when the
                    // category reply arrives.
                    addActionEntry(eMainItemActionType.amuseLearn);
                }

                //爱词学习
                if (showParameter.hasLoveWithWord && AppInitializer.subjectModelConfig.hasLoveWithWord() && !AppInitializer.hasStudyByMyself()) {
                    // Like amuse-learn, this entry is added only by the loadActionEntries reply
                    // handler.
                    addActionEntry(eMainItemActionType.loveWithWord);
                }

                // 录音或考试作业不显示此入口
                boolean isHwkCreate = true;
                // isHwkCreate defaults to true and becomes false only when the creator extra is a
                // SelectBookCreateHomework.Parameter whose taskType is record or exam. For
                // example, a homework parameter with taskType exam hides the attainment entry even
                // when every other flag allows it.
                if (getIntent().getSerializableExtra("kActivityLisstenerCreator") instanceof SelectBookCreateHomework.Parameter) {
                    SelectBookCreateHomework.Parameter p = (SelectBookCreateHomework.Parameter) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                    if (null != p && (eTaskType.record == p.taskType || eTaskType.exam == p.taskType)) {
                        isHwkCreate = false;
                    }
                }
                if (showParameter.hasAttainment && AppInitializer.subjectModelConfig.hasAttainment() && isHwkCreate) {
                    addActionEntry(eMainItemActionType.attainment);
                }
            }

            // Sits outside the isDubbingTask check, so dubbing tasks can still get the exam paper
            // entry.
            if (AppInitializer.subjectModelConfig.hasExaminationPaper() && showParameter.hasExaminationPaper && !AppInitializer.hasStudyByMyself()) {
                addExaminationPaperEntry();
            }
        }

        //自己录音
        int type = 1;
        // The type sent to the my-content subview is 2 for a dubbing task, 0 for self dubbing and
        // 1 otherwise; both non-default values need subject dubbing support. With isDubbingTask
        // and hasSelfDubbing both true, the first branch wins and type is 2. Without subject
        // dubbing support it stays 1.
        if (showParameter.isDubbingTask && AppInitializer.subjectModelConfig.hasDubbing()) {
            type = 2;
        } else if (showParameter.hasSelfDubbing && AppInitializer.subjectModelConfig.hasDubbing()) {
            type = 0;
        }

        // Built even when the my-content entry below ends up not being added.
        myContentPanel = new SubviewHolder(this);
        myContentPanel.setSubview(new PaperCategorySubview(this, eMyMediaQueryType.ugc, true,
                type, this, this, myContentPanel, isOnlySearchBook, new SubviewCloseListener() {
            @Override
            public void closeSubview() {
                myContentPanel.close();
            }
        }));

        // The dubbing tab appears for dubbing tasks or when hasDubbing is set, provided the
        // subject supports dubbing and self-study mode is off.
        if (AppInitializer.subjectModelConfig.hasDubbing() && (showParameter.isDubbingTask || showParameter.hasDubbing) && !AppInitializer.hasStudyByMyself()) {
            DubbingSubview dubbingSubview = new DubbingSubview(this, this);

            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);

            ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            dubbingArrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            if (dubbingArrow != null) {
                // Starts white when hasDubbing is set, which is the same image setArrowHighlight
                // uses for a selected tab; otherwise it starts plain.
                dubbingArrow.setImageDrawable(g.b(showParameter.hasDubbing ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_arrows));
            }

            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(dubbingArrow);
            addEntry(readCategoryButton, g.c(R.string.button_sppy), dubbingSubview);
            readCategoryButton.button.setOnTouchListener(dubbingSubview.getTouchListener());
        }
        // When the subject has its own hasMyContent flag, the session flag is ignored and only the
        // hasSelfmade clause can show the my-content entry. Otherwise the session flag alone can
        // show it.
        boolean sessionEnabled;

        if (AppInitializer.subjectModelConfig.hasMyContent) {
            sessionEnabled = false;
        } else {
            sessionEnabled = AppInitializer.userSession.sessionFlags.enabled;
        }

        // This local value is true only for a dubbing task on a campus without dubbing, and in
        // that case the my-content entry is hidden. A dubbing task on a campus with dubbing keeps
        // the entry.
        boolean isDubbingTask = false;
        if (showParameter.isDubbingTask && !AppInitializer.userSession.campusInfo.hasDubbing) {
            isDubbingTask = true;
        }

        //我的内容
        if ((sessionEnabled
                || (showParameter.hasSelfmade && !AppInitializer.isPhaseEleven() && AppInitializer.subjectModelConfig.hasMyContent)) && !isDubbingTask && !AppInitializer.hasStudyByMyself()) {
            // Example: hasMyContent true, hasSelfmade true, not phase eleven, not the local
            // dubbing case and not self-study. sessionEnabled is false, but the hasSelfmade clause
            // is true, so this entry is added.
            addEntry(createCategoryButton(g.c(R.string.button_htzzjc)), g.c(R.string.button_htzzjc), myContentPanel);
        }

        // Hidden when fromListen is set, including when initContent set it for a listenTrain
        // origin.
        if (!showParameter.fromListen && AppInitializer.subjectModelConfig.isHasHulala() && showParameter.isShowHashulalaWithTaskType && !AppInitializer.hasStudyByMyself()) {
            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);
            // Hulala_Book goes in the sixth argument, where the public-content instance passes
            // null.
            BookCategorySubview hulalaBookSubview = new BookCategorySubview(getActivity(), "", "", true, isOnlySearchBook, "Hulala_Book", this);

            ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            if (arrow != null) {
                arrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
            }

            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(arrow);
            addEntry(readCategoryButton, g.c(R.string.button_hulala_content), hulalaBookSubview);
            readCategoryButton.button.setOnTouchListener(hulalaBookSubview.getTouchListener());
        }

        // Same construction as the Hulala block, with Champion_Book, gated by hasChampionBook and
        // isShowChimpionWithTaskType.
        if (!showParameter.fromListen && AppInitializer.subjectModelConfig.hasChampionBook() && showParameter.isShowChimpionWithTaskType && !AppInitializer.hasStudyByMyself()) {
            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);
            BookCategorySubview championBookSubview = new BookCategorySubview(getActivity(), "", "", true, isOnlySearchBook, "Champion_Book", this);

            ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            if (arrow != null) {
                arrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
            }

            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(arrow);
            addEntry(readCategoryButton, g.c(R.string.button_champion_book), championBookSubview);
            readCategoryButton.button.setOnTouchListener(championBookSubview.getTouchListener());
        }

        // Runs at the end of the non-music path. loadActionEntries calls selectTab(0) again
        // whenever it adds an entry later.
        selectTab(0);
    }


    /**
     * Lets the NG book close listener be written as a lambda that captures only its holder.
     */
    private static void closeHolder(SubviewHolder holder) {
        holder.close();
    }


    /**
     * Unlike the other arrowed entries, no arrow is looked up or tagged here, so the tab
     * listener's title checks never affect this button; it gets the large style instead.
     */
    private void addExaminationPaperEntry() {
        int resId;
        if (AppInitializer.kidsSetting.language == eLan.ch) {
            resId = R.layout.container_category_manage;
        } else {
            resId = R.layout.container_category_manage_small;
        }
        View container = LectureBookSubview.inflateLayout(this, resId);

        final ScrollButtonItem examinationPaperButton = new ScrollButtonItem(container);
        examinationPaperButton.setLargeStyle(true);

        final ExamPaperSubview examPaperSubview = new ExamPaperSubview(this, this);

        addEntry(examinationPaperButton, g.c(R.string.description_exampaper_library), examPaperSubview);
        // Only ACTION_UP is forwarded to examPaperSubview.onTouchUp. Returning false leaves the
        // event unconsumed, so the button still handles the touch itself.
        examinationPaperButton.button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    examPaperSubview.onTouchUp(v);
                }
                return false;
            }
        });
    }


    /**
     * Builds the button and tags its arrow without adding any entry. Adding is left to the reply
     * handler of loadActionEntries, so the entry exists only if that reply brings categories.
     */
    private void addActionEntry(final eMainItemActionType actionType) {
        int resId;
        if (AppInitializer.kidsSetting.language == eLan.ch) {
            resId = R.layout.container_category_manage;
        } else {
            resId = R.layout.container_category_manage_small;
        }
        View container = LectureBookSubview.inflateLayout(this, resId);
        final ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
        ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
        ViewUtils.applyTabStyle(readCategoryButton.button);
        readCategoryButton.button.setTag(arrow);
        loadActionEntries(readCategoryButton, arrow, actionType);
    }

    /**
     * Called first in the read-content branch, so the smart class entry is added before the read
     * entry. It needs both hasSmartClassBook and subject support for series courses, and its title
     * comes from MainPageConfigHelper.
     */
    private void addSmartClassEntry() {
        if (showParameter.hasSmartClassBook && AppInitializer.subjectModelConfig.hasSeriesCourses()) {
            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);
            final ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(arrow);
            smartClassPanel = new SubviewHolder(this);
            addEntry(readCategoryButton, MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses), smartClassPanel);
            loadSmartClassCategories(readCategoryButton);
        }
    }

    /**
     * Collects custom modules from one of two sources and adds a tab for each one that suits the
     * user's role. The exclusive-design UI takes the subassemblies of the matching areas from
     * customNoveltyConfig. Otherwise the modules come from userCustomConfig or, when that is null,
     * from the JSON that JsonUtils.readAsset returns for custom/main/<subjectModel>.json.
     */
    private void addModuleEntries() {
        List<CustomConfigResponse.ModulesBean> modules = new ArrayList<>();

        CustomNoveltyConfigResponse data = AppInitializer.appRuntime.customNoveltyConfig;

        if (AppInitializer.isExclusiveDesignUI()) {
            // A missing level anywhere in the novelty config ends the method with no module tabs.
            if (data == null || data.template == null || data.template.areas == null) {
                return;
            }
            List<SubassemblyBean> subassembly = new ArrayList<>();

            for (int i = 0; i < data.template.areas.size(); i++) {
                AreasModel areas = data.template.areas.get(i);
                // Only MyMaterial and schoolMaterial areas count, taken in list order. Their
                // subassemblies are then converted with the range type teach.
                if (areas.areaType == eAreaType.MyMaterial || areas.areaType == eAreaType.schoolMaterial) {
                    subassembly.addAll(areas.subassemblys);
                }
            }

            for (int i = 0; i < subassembly.size(); i++) {
                CustomConfigResponse.ModulesBean modulesBean = CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(subassembly.get(i), eMainModuleRangeType.teach);
                modules.add(modulesBean);
            }

        } else {
            UserCustomConfig config = null;
            if (AppInitializer.appRuntime.userCustomConfig != null) {
                config = AppInitializer.appRuntime.userCustomConfig;
            } else {
                String json = JsonUtils.readAsset(getActivity(), String.format("custom/main/%s.json", AppInitializer.subjectModelConfig.subjectModel), true);
                CustomConfigResponse configResponse = JsonUtils.parseJson(json, CustomConfigResponse.class);
                config = new UserCustomConfig(configResponse);
            }

            modules.addAll(config.modules);
        }
        // A module qualifies when the user's role matches its moduleType: admins, directors and
        // campus managers take manage modules, and teacher-role users take teacher modules. It
        // must also be custom-sourced and teaching-applied. Example: for a teacher-only user, a
        // custom teaching module with moduleType manage leaves canLoad false and is skipped.
        for (CustomConfigResponse.ModulesBean module : modules) {
            boolean canLoad = false;
            if (AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isDirector() || AppInitializer.userSession.isCampusManager()) {
                if (module.moduleType == eMainModuleRoleType.manage) {
                    canLoad = true;
                }
            }
            if (AppInitializer.userSession.isTeacherRole()) {
                if (module.moduleType == eMainModuleRoleType.teacher) {
                    canLoad = true;
                }
            }

            if (module.sourceType == eSourceType.custom) {
                if (module.moduleApplyType == eApplyType.teaching) {
                    if (canLoad) {
                        addModuleEntry(module);
                    }
                }
            }
        }
    }

    /**
     * Adds one arrowed tab per module, titled with moduleName and backed by a ModuleBookSubview
     * for moduleId built from contentParam.
     */
    private void addModuleEntry(CustomConfigResponse.ModulesBean module) {
        int resId;
        if (AppInitializer.kidsSetting.language == eLan.ch) {
            resId = R.layout.container_category_manage;
        } else {
            resId = R.layout.container_category_manage_small;
        }

        View container = LectureBookSubview.inflateLayout(this, resId);
        final ModuleBookSubview moduleBook = new ModuleBookSubview(contentParam, this, true, module.moduleId);
        ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
        moduleArrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
        if (moduleArrow != null) {
            moduleArrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
        }

        ViewUtils.applyTabStyle(readCategoryButton.button);
        readCategoryButton.button.setTag(moduleArrow);
        addEntry(readCategoryButton, module.moduleName, moduleBook);
        readCategoryButton.button.setOnTouchListener(moduleBook.getTouchListener());
    }

    /**
     * Requests the full category list. Only a passing reply with at least one category puts a
     * CategoryListSubview into readCategoryPanel and hands the tab's touches to it. A failed
     * check, a null or empty list, or a null contentParam shows the no-data view there instead.
     */
    private void loadReadCategories(final TabItem tabItem) {
        // Each showLoading in these loaders is matched by a hideLoading at the start of its reply
        // handler, whatever the outcome.
        this.showLoading();
        ServiceLocator.shareService.listCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                onReadCategoriesResult(resp, e);
            }

            public void onReadCategoriesResult(CategoriesResponse resp, Exception e) {

                hideLoading();
                // ResponseChecker.check is passed the message_tst_hqfl string. The extra
                // contentParam test means a null contentParam is treated like a failed reply.
                if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqfl)) && contentParam != null) {
                    if (resp.categories != null && resp.categories.size() != 0) {
                        // 参数都从父activity里面来
                        CategoryListSubview readCategorySubview = new CategoryListSubview(
                                getActivity(), SelectBookActivity.this, isOnlySearchBook);
                        readCategoryPanel.setSubview(readCategorySubview);

                        tabItem.button.setOnTouchListener(
                                readCategorySubview.getTouchListener());
                    } else {
                        showNoDataA();
                    }
                } else {
                    showNoDataA();
                }
            }

        });
    }

    /**
     * Fills smartClassPanel with a LectureCategorySubview only when the reply has at least one
     * category. Failures and empty lists show the no-data view in smartClassPanel.
     */
    private void loadSmartClassCategories(final ScrollButtonItem readCategoryButton) {
        // Sends the same listCategories request as loadReadCategories; only the target panel, the
        // subview type and the no-data method differ.
        this.showLoading();
        ServiceLocator.shareService.listCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                onLoadResult(resp, e);
            }

            public void onLoadResult(CategoriesResponse resp, Exception e) {

                hideLoading();
                if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqfl)) && contentParam != null) {
                    if (resp.categories != null && resp.categories.size() != 0) {
                        // 参数都从父activity里面来
                        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                        // The creator extra is passed to the subview unchanged.
                        LectureCategorySubview subview = new LectureCategorySubview(
                                getActivity(), "", "", true,
                                null, SelectBookActivity.this, creator);
                        smartClassPanel.setSubview(subview);

                        readCategoryButton.button.setOnTouchListener(
                                subview.getTouchListener());
                    } else {
                        showNoDataSmartClass();
                    }
                } else {
                    showNoDataSmartClass();
                }
            }

        });
    }


    /**
     * The tab is added only inside the reply handler, and only when the reply passes the check and
     * holds at least one category. On failure or an empty list, no tab is added for this action
     * type, and showNoDataA overwrites readCategoryPanel instead when that tab was built.
     */
    private void loadActionEntries(final ScrollButtonItem readCategoryButton, final ImageView arrow, final eMainItemActionType actionType) {
        this.showLoading();
        ServiceLocator.shareService.listActionCategories(actionType, new ServiceCallback<AmuseLearnCategoriesResponse>() {
            @Override
            public void onFinish(AmuseLearnCategoriesResponse resp, Exception e) {
                onActionCategoriesResult(resp, e);
            }

            public void onActionCategoriesResult(AmuseLearnCategoriesResponse resp, Exception e) {

                hideLoading();
                if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqfl)) && contentParam != null) {
                    if (resp.categories != null && resp.categories.size() != 0) {
                        // hasmore decides only whether the tab's arrow is shown: a reply with
                        // categories but hasmore false hides the arrow.
                        if (resp.hasmore) {
                            arrow.setVisibility(View.VISIBLE);
                        } else {
                            arrow.setVisibility(View.GONE);
                        }
                        // 参数都从父activity里面来
                        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                        AmuseLearnSubview subview = new AmuseLearnSubview(
                                getActivity(), actionType, "", "", true,
                                null, SelectBookActivity.this, creator);
                        // Only the three action types used in addBookCategories get a title here.
                        // Any other type builds the subview but adds no entry.
                        switch (actionType) {
                            case amuseLearn:
                                addEntry(readCategoryButton, g.c(R.string.title_amuse_learn), subview);
                                break;
                            case loveWithWord:
                                addEntry(readCategoryButton, g.c(R.string.btn_love_with_word), subview);
                                break;
                            case attainment:
                                addEntry(readCategoryButton, g.c(R.string.title_attainment_book), subview);
                                break;
                            default:
                                break;
                        }

                        // Called after each late addition, just as addBookCategories calls it at
                        // its end.
                        selectTab(0);

                        readCategoryButton.button.setOnTouchListener(
                                subview.getTouchListener());
                    } else {
                        showNoDataA();
                    }
                } else {
                    showNoDataA();
                }
            }

        });
    }

    /**
     * Same flow as loadReadCategories, but filtered by the Child_Chinese tag. It fills
     * chineseCategoryPanel, and failures and empty lists go to showNoDataC.
     */
    private void loadChineseCategories(final TabItem tabItem) {
        this.showLoading();
        ServiceLocator.shareService.listCategoriesByTag(0, 0, "Child_Chinese", new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                onChineseCategoriesResult(resp, e);
            }

            public void onChineseCategoriesResult(CategoriesResponse resp, Exception e) {

                hideLoading();
                if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqfl)) && contentParam != null) {
                    if (resp.categories != null && resp.categories.size() != 0) {
                        // 参数都从父activity里面来
                        ChineseCategorySubview chineseCategorySubview = new ChineseCategorySubview(
                                getActivity(), SelectBookActivity.this, isOnlySearchBook);
                        chineseCategoryPanel.setSubview(chineseCategorySubview);

                        tabItem.button.setOnTouchListener(
                                chineseCategorySubview.getTouchListener());
                        hideLoading();
                    } else {
                        showNoDataC();
                    }
                } else {
                    showNoDataC();
                }
            }

        });
    }

    /**
     * The English counterpart of loadChineseCategories, using the Child_English tag,
     * englishCategoryPanel and showNoDataD.
     */
    private void loadEnglishCategories(final TabItem tabItem) {
        this.showLoading();
        ServiceLocator.shareService.listCategoriesByTag(0, 0, "Child_English", new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                onEnglishCategoriesResult(resp, e);
            }

            public void onEnglishCategoriesResult(CategoriesResponse resp, Exception e) {

                hideLoading();
                if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqfl)) && contentParam != null) {
                    if (resp.categories != null && resp.categories.size() != 0) {
                        // 参数都从父activity里面来
                        EnglishCategorySubview englishCategorySubview = new EnglishCategorySubview(
                                getActivity(), SelectBookActivity.this, isOnlySearchBook);
                        englishCategoryPanel.setSubview(englishCategorySubview);

                        tabItem.button.setOnTouchListener(
                                englishCategorySubview.getTouchListener());
                        hideLoading();
                    } else {
                        showNoDataD();
                    }
                } else {
                    showNoDataD();
                }
            }

        });
    }

    /**
     * All the no-data views use the same title and message. Only the target panel differs.
     */
    private void showNoDataA() {
        NoDataSubview nodataSubview = new NoDataSubview(getActivity(), g.c(R.string.button_ydq), g.c(R.string.nodata_message_header_no_content_teacher_share));
        // Unlike the other no-data methods, this one checks for null. loadActionEntries can call
        // it on paths where the read-content tab was never built, and then nothing is shown.
        if (readCategoryPanel != null) {
            readCategoryPanel.setSubview(nodataSubview);
        }
    }

    private void showNoDataC() {
        NoDataSubview nodataSubview = new NoDataSubview(getActivity(), g.c(R.string.button_ydq), g.c(R.string.nodata_message_header_no_content_teacher_share));
        // chineseCategoryPanel is assigned before loadChineseCategories is sent, so this reply
        // path finds it set; the same holds for the English and smart class panels.
        chineseCategoryPanel.setSubview(nodataSubview);
    }

    private void showNoDataD() {
        NoDataSubview nodataSubview = new NoDataSubview(getActivity(), g.c(R.string.button_ydq), g.c(R.string.nodata_message_header_no_content_teacher_share));
        englishCategoryPanel.setSubview(nodataSubview);
    }

    private void showNoDataSmartClass() {
        NoDataSubview nodataSubview = new NoDataSubview(getActivity(), g.c(R.string.button_ydq), g.c(R.string.nodata_message_header_no_content_teacher_share));
        smartClassPanel.setSubview(nodataSubview);
    }

    /**
     * Called from both group reply paths; loadGroups sends no request once the first group
     * request has replied, so it runs once per screen.
     */
    private void addCoursewareStore() {
        if (AppInitializer.subjectModelConfig.hasSchoolCourseWare && this.showParameter.hasAgcTypeTab) {
            this.schoolCoursewarePanel = new SubviewHolder(getActivity());

            CoursewareStoreSubview coursewareStore = new CoursewareStoreSubview(getActivity(), this, schoolCoursewarePanel, this);
            schoolCoursewarePanel.setSubview(coursewareStore);

            addEntry(createCategoryButton(g.c(R.string.title_school_courseware_store)), g.c(R.string.title_school_courseware_store), schoolCoursewarePanel);
        }
    }

    /**
     * For eLan.ch the tab is created without its name, and its text auto-sizes between 10 px and
     * ViewUtils.getMaxTextSize. For other languages the name is passed to createTab. In both cases
     * the caller passes the title to addEntry separately.
     */
    private TabItem createCategoryButton(String buttonName) {
        TabItem readCategoryButton;

        if (AppInitializer.kidsSetting.language == eLan.ch) {
            readCategoryButton = LectureBookSubview.createTab(this);

            // 设置限制的最大字体
            readCategoryButton.button.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getMaxTextSize(this));
            readCategoryButton.button.setSizeToFit(true);
            readCategoryButton.button.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, 10);

        } else {
            readCategoryButton = LectureBookSubview.createTab(this, buttonName);
        }

        return readCategoryButton;
    }

    /**
     * Null arrows are ignored. true shows the white arrow, and false shows the plain one.
     */
    private void setArrowHighlight(final ImageView arrow, boolean highlight) {
        if (arrow != null) {
            arrow.setImageDrawable(g.b(highlight ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_arrows));
        }
    }

    /**
     * No request in self-study mode or once the first group request has replied, so no courseware
     * store or favorite entries are added twice through this path.
     */
    private void loadGroups() {
        if (AppInitializer.hasStudyByMyself() || groupsLoaded) {
            return;
        }

        this.showLoading();
        requestGroups(false, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse resp, Exception e) {
                // This path never sets groupsLoaded. It uses handleGroupsResponse, which has no
                // class-lesson branch, before hiding the loader and adding the courseware store
                // and favorites.
                handleGroupsResponse(resp, e);
                hideLoading();
                addCoursewareStore();
                addFavoriteEntries();
            }
        });
    }

    /**
     * A failed check still adds the student group picker. A reply with one group gets a
     * single-group book panel for that group's id, several groups get the picker, and a null or
     * empty list adds nothing.
     */
    private void handleGroupsResponse(GroupsResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqbjsj)) == false) {
            this.addStudentGroupPanel();
            return;
        }

        // 如果加入多个班级，显示班级选择页
        if (resp.groups != null && resp.groups.size() > 0) {
            if (resp.groups.size() == 1) {
                this.addGroupPanelByName(resp.groups.get(0).id);
            } else {
                this.addStudentGroupPanel();
            }
        }
    }


    /**
     * The order in the reply handler matters. groupsLoaded is set before callback.onFinish, so
     * loadGroups calls made from addBookCategories send no second request. The callback always
     * receives true. Except in self-study mode, the courseware store, favorites, module and
     * Chinese/English entries are added after addBookCategories.
     */
    private void loadGroupsThenFinish(final boolean isClassLesson, final FinishCallback callback) {
        this.showLoading();
        requestGroups(isClassLesson, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse resp, Exception e) {
                showGroupEntries(isClassLesson, resp, e);
                groupsLoaded = true;
                hideLoading();
                callback.onFinish(true);

                if (!AppInitializer.hasStudyByMyself()) {
                    addCoursewareStore();
                    addFavoriteEntries();
                    addModuleEntries();
                    addChineseAndEnglishEntries();
                }
            }
        });
    }

    /**
     * Adds up to four entries in this order: teacher share, favorites, record products and one
     * kind of courseware-creation tab.
     */
    private void addFavoriteEntries() {
        BaseSubview favoritesSubview;
        // Users who can share get a TeacherFavoriteSubview, and others get a MyMediaSubview over
        // favorites. It is built even when hasFavContent is false, and then it is not added.
        if (AppInitializer.userSession.canShare()) {
            favoritesSubview = new TeacherFavoriteSubview(getActivity(), this, this);
        } else {
            favoritesSubview = new MyMediaSubview(SelectBookActivity.this, eMyMediaQueryType.favorites, true, 0, this, this);
        }
        if (AppInitializer.userSession.isSimpleUser() && AppInitializer.subjectModelConfig.hasShareToOther) {
            TeacherShareSubview teacherShareSubview = new TeacherShareSubview(getActivity(), this);
            addEntry(createCategoryButton(g.c(R.string.title_teacher_share)), g.c(R.string.title_teacher_share), teacherShareSubview);
        }
        if (AppInitializer.subjectModelConfig.hasFavContent) {
            if (showParameter.hasRecordShow) {
                // Here the creator extra is used without a null check, so hasRecordShow needs it
                // present. The created listener may implement RecordListener, ContentListener,
                // both or neither. Whichever it does not implement is passed as null to
                // RecordProductSubview.
                iActivityListenerCreator itemCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                Object listener = itemCreator.create(this.listenerHost);

                RecordListener recordListener = null;
                ContentListener contentListener = null;
                if (listener instanceof RecordListener)
                    recordListener = (RecordListener) listener;

                if (listener instanceof ContentListener)
                    contentListener = (ContentListener) listener;

                TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_scnr_shou));
                addEntry(readCategoryButton, g.c(R.string.button_scnr_shou), favoritesSubview);

                // Record products appear only next to favorites, and only when both hasRecordShow
                // and hasRecordProduct are set.
                if (showParameter.hasRecordProduct) {
                    readCategoryButton = createCategoryButton(g.c(R.string.button_lyzp));
                    addEntry(readCategoryButton, g.c(R.string.button_lyzp), new RecordProductSubview(SelectBookActivity.this.getActivity(), recordListener, contentListener));
                }
            } else {
                TabItem readCategoryButton = createCategoryButton(g.c(R.string.button_scnr_shou));
                addEntry(readCategoryButton, g.c(R.string.button_scnr_shou), favoritesSubview);
            }

        }


        // The courseware-creation tab is for simple users with hasAgcTypeTab, outside dubbing
        // tasks. A missing creator is tolerated here and leaves both listeners null.
        if (showParameter.hasAgcTypeTab && !showParameter.isDubbingTask && AppInitializer.userSession.isSimpleUser()) {
            iActivityListenerCreator itemCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");

            ContentListener contentListener = null;
            ShareListener shareListener = null;
            if (itemCreator != null) {
                Object listener = itemCreator.create(this.listenerHost);
                if (listener instanceof ContentListener) {
                    contentListener = (ContentListener) listener;
                }
                if (listener instanceof ShareListener) {
                    shareListener = (ShareListener) listener;
                }
            }
            // School-courseware subjects get a CoursewareCreateSubview inside courseGroupPanel.
            // Other subjects get a CoursewareFallbackSubview, added directly under the same title.
            if (AppInitializer.subjectModelConfig.hasSchoolCourseWare) {
                courseGroupPanel = new SubviewHolder(getActivity());
                CoursewareCreateSubview coursewareCreateSubview = new CoursewareCreateSubview(getActivity(), false, false, shareListener, contentListener, courseGroupPanel);
                courseGroupPanel.setSubview(coursewareCreateSubview);

                addEntry(createCategoryButton(g.c(R.string.description_creation_courseware)), g.c(R.string.description_creation_courseware), courseGroupPanel);
            } else {
                CoursewareFallbackSubview fallbackSubview = new CoursewareFallbackSubview(getActivity(), shareListener, contentListener);
                addEntry(createCategoryButton(g.c(R.string.description_creation_courseware)), g.c(R.string.description_creation_courseware), fallbackSubview);
            }

        }
    }

    /**
     * Adds the Chinese, math and English entries in that order, each needing its Parameter flag
     * and subject support. The Chinese and English tabs start with empty panels that their
     * tag-filtered category requests fill later.
     */
    private void addChineseAndEnglishEntries() {
        if (showParameter.hasChinese && AppInitializer.subjectModelConfig.hasChinese()) {
            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);

            ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            if (arrow != null) {
                arrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
            }

            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(arrow);
            chineseCategoryPanel = new SubviewHolder(this);
            addEntry(readCategoryButton, g.c(R.string.title_chinese), chineseCategoryPanel);
            loadChineseCategories(readCategoryButton);
        }

        if (showParameter.hasMathematical && AppInitializer.subjectModelConfig.hasMathematical()) {
            final SubviewHolder mathematicalSubview = new SubviewHolder(this);
            // Built like the NG book entry, with math data derived from contentParam.
            // recentHistoryPanel may be null here.
            PaperCategorySubview pcs = new PaperCategorySubview(this, g.c(R.string.title_mathematical), PaperDataFactory.mathData(contentParam), this, this,
                    recentHistoryPanel, new SubviewCloseListener() {
                @Override
                public void closeSubview() {
                    mathematicalSubview.close();
                }
            });

            mathematicalSubview.setSubview(pcs);
            addEntry(createCategoryButton(g.c(R.string.title_mathematical)), g.c(R.string.title_mathematical), mathematicalSubview);
        }

        if (showParameter.hasEnglish && AppInitializer.subjectModelConfig.hasEnglish()) {
            int resId;
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                resId = R.layout.container_category_manage;
            } else {
                resId = R.layout.container_category_manage_small;
            }
            View container = LectureBookSubview.inflateLayout(this, resId);

            ScrollButtonItem readCategoryButton = new ScrollButtonItem(container);
            ImageView arrow = (ImageView) container.findViewById(R.id.category_manage_arrow);
            if (arrow != null) {
                arrow.setImageDrawable(g.b(R.drawable.ls_sort_right_arrows));
            }

            ViewUtils.applyTabStyle(readCategoryButton.button);
            readCategoryButton.button.setTag(arrow);
            englishCategoryPanel = new SubviewHolder(SelectBookActivity.this);
            addEntry(readCategoryButton, g.c(R.string.title_english), englishCategoryPanel);
            loadEnglishCategories(readCategoryButton);
        }

    }

    /**
     * Users who are neither admin nor director use listGroups; admins and directors use
     * searchGroups with an empty string and null. Both calls pass the same two numeric arguments.
     */
    private void requestGroups(final boolean isClassLesson, ServiceCallback<GroupsResponse> r) {
        if (!AppInitializer.userSession.isAdmin() && !AppInitializer.userSession.isDirector()) {
            ServiceLocator.groupService.listGroups(0, 19, r);
        } else {
            ServiceLocator.groupService.searchGroups(0, 19, "", null, r);
        }
    }

    /**
     * Does nothing in self-study mode. A failed check falls back to the multi-group entries, a
     * single group gets a panel for that group directly, several groups get the picker, and a null
     * or empty list adds no group entry.
     */
    private void showGroupEntries(boolean isClassLesson, GroupsResponse resp, Exception e) {
        if (AppInitializer.hasStudyByMyself()) {
            return;
        }

        if (ResponseChecker.check(getActivity(), resp, e, g.c(R.string.message_tst_hqbjsj)) == false) {
            this.addGroupEntries(isClassLesson);
            return;
        }

        // 如果加入多个班级，显示班级选择页
        if (resp.groups != null && resp.groups.size() > 0) {
            // Example: with isClassLesson true and one group, addGroupPanelById builds a
            // GroupCoursewareSubview for that id. With isClassLesson false, the same reply goes to
            // addGroupPanelByName, which also receives the id.
            if (resp.groups.size() == 1) {
                if (isClassLesson) {
                    addGroupPanelById(resp.groups.get(0).id);
                } else {
                    addGroupPanelByName(resp.groups.get(0).id);
                }
            } else if (resp.groups.size() > 1) {
                this.addGroupEntries(isClassLesson);
            }
        }
    }

    /**
     * Chooses the class-lesson picker or the student picker; both use the button_bjnr title.
     */
    private void addGroupEntries(boolean isClassLesson) {
        if (isClassLesson) {
            this.addClassGroupPanel();
        } else {
            this.addStudentGroupPanel();
        }
    }

    /**
     * Three views share one tab. The GroupPickerView is the entry; picking a group switches to a
     * GroupCoursewareSubview for that group, and picking a folder or courseware group there
     * switches to a ShareListSubview. Each back listener undoes one step by swapping visibility.
     */
    private void addClassGroupPanel() {
        final GroupPickerView groupPickerView = new GroupPickerView(this);
        final GroupCoursewareSubview groupCoursewareSubview = new GroupCoursewareSubview(SelectBookActivity.this, this, false, activeOrigin);
        groupCoursewareSubview.setExamVisible(showParameter.hasExaminationPaper);
        final ShareListSubview shareListSubview = new ShareListSubview(SelectBookActivity.this, this);

        groupPickerView.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                SelectBookActivity.this.showSubview(groupCoursewareSubview);

                groupPickerView.getView().setVisibility(View.GONE);
                groupCoursewareSubview.setVisibility(View.VISIBLE);

                // The chosen group's id is passed as the folder id of the courseware list.
                groupCoursewareSubview.setFolderId(groupInfo.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {

            }
        });

        groupCoursewareSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPickerView.getView().setVisibility(View.VISIBLE);
                groupCoursewareSubview.setVisibility(View.GONE);
            }
        });

        // A folder sets a folder id and a courseware group sets a courseware group id. Any other
        // share still switches to the list without an id.
        groupCoursewareSubview.setShareListener(new ShareSelectListener() {
            @Override
            public boolean onShareSelected(SShare share, ShareEntry sugg, FinishCallback callbacks) {

                SelectBookActivity.this.showSubview(shareListSubview);

                groupCoursewareSubview.getView().setVisibility(View.GONE);
                shareListSubview.setVisibility(View.VISIBLE);
                shareListSubview.setDisplayAsFolder(true);
                shareListSubview.setShareEntry(sugg);

                if (share.isFolder()) {
                    shareListSubview.setFolderId(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareListSubview.setCoursewareGroupId(share.mediaId);
                }

                return false;
            }
        });

        shareListSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListSubview.getView().setVisibility(View.GONE);
                groupCoursewareSubview.setVisibility(View.VISIBLE);
            }
        });

        TabItem readCategoryButton = this.createCategoryButton(g.c(R.string.button_bjnr));

        // Both inner subviews are bound to the same button as the picker entry.
        bindSubview(readCategoryButton.button, groupCoursewareSubview);
        bindSubview(readCategoryButton.button, shareListSubview);
        addEntry(readCategoryButton, g.c(R.string.button_bjnr), groupPickerView);
    }

    /**
     * The student counterpart of addClassGroupPanel. The picker leads to a GroupBookSubview that
     * selects the group by id, then to a ShareFolderSubview for a chosen folder or courseware
     * group, and each back listener steps back one level.
     */
    private void addStudentGroupPanel() {
        final GroupPickerView groupPickerView = new GroupPickerView(this);

        // Reads the creator extra again and hands it to GroupBookSubview.
        final GroupBookSubview groupBookSubview = new GroupBookSubview(SelectBookActivity.this, this, false, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        final ShareFolderSubview shareFolderSubview = new ShareFolderSubview(SelectBookActivity.this, this, false);

        groupBookSubview.setShareListener(new ShareSelectListener() {
            @Override
            public boolean onShareSelected(SShare share, ShareEntry sugg, FinishCallback callbacks) {

                SelectBookActivity.this.showSubview(shareFolderSubview);

                groupBookSubview.getView().setVisibility(View.GONE);
                shareFolderSubview.setVisibility(View.VISIBLE);

                if (share.isFolder()) {
                    shareFolderSubview.setFolderId(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareFolderSubview.setCoursewareGroupId(share.mediaId);
                }

                return false;
            }
        });

        groupPickerView.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                SelectBookActivity.this.showSubview(groupBookSubview);

                groupPickerView.getView().setVisibility(View.GONE);
                groupBookSubview.setVisibility(View.VISIBLE);

                groupBookSubview.selectGroup(groupInfo.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {

            }
        });

        shareFolderSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBookSubview.getView().setVisibility(View.VISIBLE);
                shareFolderSubview.setVisibility(View.GONE);
            }
        });

        groupBookSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPickerView.getView().setVisibility(View.VISIBLE);
                groupBookSubview.setVisibility(View.GONE);
            }
        });

        // Only the ColorFiltButton is taken from the created tab and passed to bindSubview and
        // addEntry, whereas addClassGroupPanel passes the whole TabItem to addEntry.
        ColorFiltButton readCategoryButton = this.createCategoryButton(g.c(R.string.button_bjnr)).button;

        bindSubview(readCategoryButton, shareFolderSubview);
        bindSubview(readCategoryButton, groupBookSubview);
        addEntry(readCategoryButton, g.c(R.string.button_bjnr), groupPickerView);
    }

    /**
     * The single-group class-lesson panel has no picker, so the GroupCoursewareSubview is the
     * entry itself. It is built with true as its third argument and gets groupId assigned
     * directly. Shares open the ShareListSubview, and its back listener returns to the courseware
     * list.
     */
    private void addGroupPanelById(String groupId) {
        final GroupCoursewareSubview groupCoursewareSubview = new GroupCoursewareSubview(SelectBookActivity.this, this, true, activeOrigin);
        groupCoursewareSubview.groupId = groupId;
        groupCoursewareSubview.setExamVisible(showParameter.hasExaminationPaper);
        final ShareListSubview shareListSubview = new ShareListSubview(SelectBookActivity.this, this);

        groupCoursewareSubview.setShareListener(new ShareSelectListener() {

            @Override
            public boolean onShareSelected(SShare share, ShareEntry sugg, FinishCallback callbacks) {

                SelectBookActivity.this.showSubview(shareListSubview);

                shareListSubview.setShareEntry(sugg);

                if (share.isFolder()) {
                    shareListSubview.setFolderId(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareListSubview.setCoursewareGroupId(share.mediaId);
                }

                shareListSubview.setDisplayAsFolder(true);
                shareListSubview.setVisibility(View.VISIBLE);
                groupCoursewareSubview.getView().setVisibility(View.GONE);

                return false;
            }
        });

        shareListSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupCoursewareSubview.setVisibility(View.VISIBLE);
                shareListSubview.getView().setVisibility(View.GONE);
            }
        });

        ColorFiltButton readCategoryButton = this.createCategoryButton(g.c(R.string.button_bjnr)).button;

        bindSubview(readCategoryButton, shareListSubview);
        addEntry(readCategoryButton, g.c(R.string.button_bjnr), groupCoursewareSubview);
    }

    /**
     * The single-group student panel, counterpart of addGroupPanelById. The GroupBookSubview is
     * the entry and gets the value through setGroupId; both callers pass a group id here.
     */
    private void addGroupPanelByName(String groupName) {
        final GroupBookSubview groupBookSubview = new GroupBookSubview(SelectBookActivity.this, this, true, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        groupBookSubview.setGroupId(groupName);
        final ShareFolderSubview shareFolderSubview = new ShareFolderSubview(SelectBookActivity.this, this, false);

        groupBookSubview.setShareListener(new ShareSelectListener() {
            @Override
            public boolean onShareSelected(SShare share, ShareEntry sugg, FinishCallback callbacks) {

                SelectBookActivity.this.showSubview(shareFolderSubview);

                groupBookSubview.getView().setVisibility(View.GONE);
                shareFolderSubview.setVisibility(View.VISIBLE);

                if (share.isFolder()) {
                    shareFolderSubview.setFolderId(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareFolderSubview.setCoursewareGroupId(share.mediaId);
                }

                return false;
            }
        });

        shareFolderSubview.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBookSubview.getView().setVisibility(View.VISIBLE);
                shareFolderSubview.setVisibility(View.GONE);
            }
        });

        ColorFiltButton readCategoryButton = this.createCategoryButton(g.c(R.string.button_bjnr)).button;

        bindSubview(readCategoryButton, shareFolderSubview);
        addEntry(readCategoryButton, g.c(R.string.button_bjnr), groupBookSubview);
    }

    /**
     * Returns false and leaves v untouched unless selectType is eExam. In that case v becomes
     * INVISIBLE, which keeps its layout space, and true is returned, so v must be non-null then.
     */
    public static boolean hideForExam(eShowSelectType selectType, View v) {
        if (selectType == null || selectType != eShowSelectType.eExam) {
            return false;
        }

        v.setVisibility(View.INVISIBLE);
        return true;
    }


}
