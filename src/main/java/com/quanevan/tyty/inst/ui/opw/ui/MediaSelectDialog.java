/*
 * Offers a list of teaching sources and turns the chosen one into a SelectResult for the caller's
 * callback; Cancel reports null. Lesson, picture and exam choices open the book picker activity,
 * whose result is read back as a SelectBookToOPW.Parameter. Slide choices read the lecture's
 * content list and show a second dialog. Lesson pictures and shared creations are then filled in
 * from media or social service calls, and those results are passed on through runOnUiThread. The
 * blank board, exam and slide results are passed straight from the dialog or picker callback.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.course.SLiveContent;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.StepPosition;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import solid.ren.skinlibrary.b.g;

/**
 * Picks extra material to show while teaching (a blank board, a book's lesson, its pictures with
 * audio or a creation's, the lecture's slides, an exam paper); the result carries the pages to
 * show it in and, for pictures with audio, the pictures and their audio.
 */
public class MediaSelectDialog {

    /**
     * Pictures with their audio (one file with page times, or one piece a picture).
     */
    public static class SelectedMedia {
        /**
         * The lesson path fills pictures, audio and times from its SLesson and leaves both item
         * lists null. The creation path fills pictures and agcAudioItems and leaves audio and
         * times null.
         */
        private final List<String> pictures;
        private final String audio;
        /**
         * Page times parsed from the lesson's config string by IntentExtras.parseIntArray, used
         * with the single audio file.
         */
        private final int[] times;
        private final List<?> agcAudioItems;
        private final List<?> pagePointReads;

        public SelectedMedia(List<String> pictures, String audio, int[] times, List<?> agcAudioItems, List<?> pagePointReads) {
            this.pictures = pictures;
            this.audio = audio;
            this.times = times;
            this.agcAudioItems = agcAudioItems;
            this.pagePointReads = pagePointReads;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public String getAudio() {
            return audio;
        }

        public int[] getTimes() {
            return times;
        }

        public List<?> getAgcAudioItems() {
            return agcAudioItems;
        }

        public List<?> getPagePointReads() {
            return pagePointReads;
        }
    }

    /**
     * steps holds CourseStep objects. selectType stays Def unless a lesson pick carries a non-null
     * type or the exam path sets Exam. media is set only by selectPictures and selectAgc.
     */
    public static class SelectResult {
        public List steps;
        public SelectType selectType = SelectType.Def;
        public SelectedMedia media;
    }

    /**
     * Host for the dialogs, the picker, toasts and runOnUiThread; pickSlides also reads its intent
     * for the lecture id.
     */
    private final BaseActivity activity;

    public MediaSelectDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The sources: a blank board, a book's lesson, its pictures with audio (a creation's pictures
     * with the audio of each), the lecture's slides and, where the subject has exam papers, a paper.
     */
    public void show(FinishCallback2<SelectResult> callback) {
        // The order of these additions fixes the indices the click handler tests: 0 blank board, 1
        // book, 2 pictures, 3 slides, 4 exam. The exam entry is added only when the subject config
        // has exam papers, so the final else is reached only for it.
        List<String> choices = new ArrayList<>();
        choices.add(g.c(R.string.opw_media_blank_board));
        choices.add(g.c(R.string.opw_media_book));
        choices.add(g.c(R.string.opw_media_pictures));
        choices.add(g.c(R.string.opw_media_slides));
        if (AppInitializer.subjectModelConfig.hasExaminationPaper()) {
            choices.add(g.c(R.string.opw_media_exam));
        }
        new AlertDialog.Builder(activity)
                .setTitle(g.c(R.string.opw_media_title))
                .setItems(choices.toArray(new String[0]), (dialog, which) -> {
                    // Book (1) and pictures (2) both open the picker, and a picked creation goes
                    // to selectAgc in both. A picked lesson becomes a plain lesson page for 1, and
                    // a lesson page with its pictures and audio for 2.
                    if (which == 0) callback.onFinish(blankBoard());
                    else if (which == 1) pickLesson(SelectBookActivity.createDefaultParameter(), (lesson, type) -> callback.onFinish(lessonPage(lesson, type)), share -> selectAgc(share, callback));
                    else if (which == 2) pickLesson(SelectBookActivity.createDefaultParameter(), (lesson, type) -> selectPictures(lesson, type, callback), share -> selectAgc(share, callback));
                    else if (which == 3) pickSlides(callback);
                    else pickExam(callback);
                })
                .setNegativeButton(g.c(R.string.button_q_xiao), (dialog, which) -> callback.onFinish(null))
                .show();
    }

    /**
     * A lesson picked in the book picker (a picked book gives its first lesson, a picked creation
     * goes to agcPicked).
     */
    private void pickLesson(SelectBookActivity.Parameter parameter, java.util.function.BiConsumer<SSimpleLesson, SelectType> picked, Consumer<SShare> agcPicked) {
        SelectBookActivity.start(activity, SelectBookToOPW.createListenerCreator(), parameter, (resultCode, data) -> {
            // Only RESULT_OK with a parsed parameter counts. Anything else reaches neither
            // consumer, so the caller's callback is not called.
            SelectBookToOPW.Parameter choice = resultCode == Activity.RESULT_OK ? IntentExtras.get(data, SelectBookToOPW.Parameter.class) : null;
            // The cases are tested in order. A picked lesson is passed on with its selectType, a
            // shared creation (contentType Agc) goes to agcPicked, and any other share is resolved
            // to its first lesson.
            if (choice != null && choice.lesson != null) {
                picked.accept(choice.lesson, choice.selectType);
            } else if (choice != null && choice.share != null && choice.share.contentType == eContentType.Agc) {
                agcPicked.accept(choice.share);
            } else if (choice != null && choice.share != null) {
                // Loads up to 100 chapters from index 0 and takes the first one, then up to 100 of
                // its lessons, and passes on the first. A failed check or an empty chapter or
                // lesson list ends the chain with no callback.
                ServiceLocator.mediaService.getChapters(choice.share.mediaId, 0, 100, (chapters, e) -> {
                    if (!ResponseChecker.check(activity, chapters, e, g.c(R.string.message_tst_hqnrzjlb)) || chapters.chapters == null || chapters.chapters.isEmpty()) return;
                    ServiceLocator.mediaService.getSimpleLessons(chapters.chapters.get(0).chapterId, null, 0, 100, (lessons, e1) -> {
                        if (ResponseChecker.check(activity, lessons, e1, g.c(R.string.message_tst_get_content)) && !lessons.simpleLessons.isEmpty()) {
                            // The service answers in its own callback, so the consumer, and
                            // through it the caller's callback, is moved to the UI thread.
                            activity.runOnUiThread(() -> picked.accept(lessons.simpleLessons.get(0), choice.selectType));
                        }
                    });
                });
            }
        });
    }

    /**
     * The lesson's pictures with its audio (one file, with the page times of its config).
     */
    private void selectPictures(SSimpleLesson lesson, SelectType selectType, FinishCallback2<SelectResult> callback) {
        // Fetches the full lesson for its photos, audio and config. Only the first returned lesson
        // is used, and a failed check or an empty list ends without calling back.
        ServiceLocator.mediaSpeechService.getLesson(lesson.lessonId, null, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_hqkwxx)) || response.lessons == null || response.lessons.isEmpty()) return;
            SLesson data = response.lessons.get(0);
            // The step comes from lessonPage, so it is the same photosAndRadio step a plain lesson
            // pick gives, with the media added.
            SelectResult result = lessonPage(lesson, selectType);
            result.media = new SelectedMedia(data.photoUrls, data.audioUrl, IntentExtras.parseIntArray(data.config), null, null);
            activity.runOnUiThread(() -> callback.onFinish(result));
        });
    }

    /**
     * A creation's pictures with the audio of each page (one step that shows its pages).
     */
    private void selectAgc(SShare share, FinishCallback2<SelectResult> callback) {
        ServiceLocator.socialCollectService.getAgcContent(share.contentType, share.mediaId, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_get_content)) || response.content == null || response.content.pages == null) return;
            List<String> pictures = new ArrayList<>();
            List<AgcAudioItem> audios = new ArrayList<>();
            // Each page gives one picture and one AgcAudioItem at the same index, so picture i
            // goes with audio i. For example, three pages give three pictures and three audio
            // items in page order.
            for (SContentPage page : response.content.pages) {
                pictures.add(page.contentUrl);
                AgcAudioItem audio = new AgcAudioItem();
                audio.id = page.id;
                audio.audioUrl = page.audioUrl;
                audio.duration = page.duration;
                audios.add(audio);
            }
            // The content id is the creation's mediaId. The first StepPosition argument is 1 here,
            // where slides passes its page count.
            CourseStep step = new CourseStep(eCourseOpenType.photoAndPageAudio, new StepPosition(1, 0));
            step.setContentId(share.mediaId);
            SelectResult result = withStep(step);
            result.media = new SelectedMedia(pictures, null, null, audios, null);
            activity.runOnUiThread(() -> callback.onFinish(result));
        });
    }

    /**
     * A paper picked in the book picker's exam papers, shown as its web page.
     */
    private void pickExam(FinishCallback2<SelectResult> callback) {
        SelectBookActivity.Parameter parameter = SelectBookActivity.createDefaultParameter();
        // Opens the picker in exam-paper mode. A cancelled pick, a missing share or an empty exam
        // URL ends with no callback.
        parameter.setHasExaminationPaper(true);
        SelectBookActivity.start(activity, SelectBookToOPW.createListenerCreator(), parameter, (resultCode, data) -> {
            SelectBookToOPW.Parameter choice = resultCode == Activity.RESULT_OK ? IntentExtras.get(data, SelectBookToOPW.Parameter.class) : null;
            if (choice == null || choice.share == null || TextUtils.isEmpty(choice.share.examUrl)) return;
            CourseStep step = new CourseStep(eCourseOpenType.exam, new StepPosition(1, 0));
            step.setContentId(choice.share.mediaId);
            // The exam URL becomes the step's page URL, which StepFactory.createPage turns into a
            // WebPage.
            step.setPageUrl(choice.share.examUrl);
            SelectResult result = withStep(step);
            // Exam marks the result for the caller; the other paths leave Def or the picker's
            // type.
            result.selectType = SelectType.Exam;
            callback.onFinish(result);
        });
    }

    /**
     * Builds one photosAndRadio step keyed by the lesson id. A null selectType keeps the Def
     * default instead of overwriting it.
     */
    private static SelectResult lessonPage(SSimpleLesson lesson, SelectType selectType) {
        CourseStep step = new CourseStep(eCourseOpenType.photosAndRadio, new StepPosition(1, 0));
        step.setContentId(lesson.lessonId);
        SelectResult result = withStep(step);
        if (selectType != null) result.selectType = selectType;
        return result;
    }

    /**
     * Slides from the files of the lecture the flow teaches (its transcoded file, one step).
     */
    private void pickSlides(FinishCallback2<SelectResult> callback) {
        // The lecture comes from the hosting activity's lecture_id extra. Without it a toast is
        // shown and the callback is never called.
        String lectureId = activity.getIntent().getStringExtra("lecture_id");
        if (TextUtils.isEmpty(lectureId)) {
            activity.showToast(g.c(R.string.opw_lecture_none));
            return;
        }
        // All response handling is posted to the UI thread because it shows toasts and a dialog.
        ServiceLocator.socialPraiseService.loadLiveContent(lectureId, null, 0, 50, 0, null, (response, e) -> activity.runOnUiThread(() -> {
            if (!ResponseChecker.check(activity, response, e, g.c(R.string.opw_media_slides))) return;
            // Null contents count as an empty list, so both cases give the same toast.
            List<SLiveContent> files = response.contents != null ? response.contents : new ArrayList<>();
            if (files.isEmpty()) {
                activity.showToast(g.c(R.string.opw_lecture_none));
                return;
            }
            String[] titles = new String[files.size()];
            for (int i = 0; i < titles.length; i++) titles[i] = files.get(i).title;
            new AlertDialog.Builder(activity)
                    .setTitle(g.c(R.string.opw_media_slides))
                    .setItems(titles, (dialog, which) -> {
                        // The clicked index maps straight to files because titles was filled in
                        // the same order; selectType stays Def.
                        SelectResult result = new SelectResult();
                        result.steps = slides(files.get(which));
                        callback.onFinish(result);
                    })
                    .show();
        }));
    }

    /**
     * A file of a lecture as slides: its transcoded file, shown on the flow's board.
     */
    static List<CourseStep> slides(SLiveContent file) {
        // Copies the file's transcode URL, title and resolution into the board's transcode result.
        // pages is the page list's size, or 1 when the list is null; for example, a 12-page file
        // gives pages 12 and StepPosition(12, 0).
        TEduBoardController.TEduBoardTranscodeFileResult pptFile = new TEduBoardController.TEduBoardTranscodeFileResult();
        pptFile.url = file.txTranscodeUrl;
        pptFile.title = file.title;
        pptFile.resolution = file.resolution;
        pptFile.pages = file.pages != null ? file.pages.size() : 1;
        CourseStep step = new CourseStep(eCourseOpenType.ppt, new StepPosition(pptFile.pages, 0));
        step.setContentId(file.contentId);
        // StepFactory's SlidesPage later hands this transcode result to the teaching board.
        step.setTranscodeResult(pptFile);
        List<CourseStep> steps = new ArrayList<>();
        steps.add(step);
        return steps;
    }

    /**
     * Builds a single whiteBoard step, which StepFactory turns into a PaintStep.
     */
    private static SelectResult blankBoard() {
        return withStep(new CourseStep(eCourseOpenType.whiteBoard, new StepPosition(1, 0)));
    }

    /**
     * A result that shows the one step.
     */
    private static SelectResult withStep(CourseStep step) {
        SelectResult result = new SelectResult();
        List<CourseStep> steps = new ArrayList<>();
        steps.add(step);
        result.steps = steps;
        return result;
    }
}
