/*
 * Turns the unlocked lessons of a BookSection into playlist items. When the player asks for the
 * current item, it downloads that lesson's story and fills in the item's audio source and
 * duration. loadLessons builds the list. loadItem resolves the current item back to its lesson,
 * takes the lesson lock, requests storage permission and downloads, skipping forward past lessons
 * without audio. In the personal version each item also gets a saved task-story row with its end
 * date, and expired rows are pruned.
 */
package com.quanevan.tyty.common.model.audioplayer.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.IndexCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.LessonItem;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.task.TaskLessonItem;
import com.quanevan.tyty.common.provider.table.TaskStory;
import com.quanevan.tyty.common.provider.table.TaskStoryRow;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.DateChecker;

import java.util.List;

/**
 * 管理多个课程
 */
public class BookPlaylistPlayer extends ActivityPlayer {

    /**
     * Optional; given the current item's originIndex each time an item with audio is delivered.
     */
    private final IndexCallback indexCallback;
    /**
     * Section the items were built from; each item's itemId or originIndex is resolved against it.
     */
    private BookSection lessonList;

    public BookPlaylistPlayer(BaseActivity activity, IndexCallback indexCallback) {
        super(activity);
        this.indexCallback = indexCallback;
    }

    /**
     * Rebuilds the playlist from scratch: clearItems runs even when lessonList is null, so a null
     * section leaves an empty list. Locked lessons are skipped but still counted, so with only
     * lessons 0 and 2 unlocked the items get numbers 1 and 3 and originIndex 0 and 2.
     */
    public void loadLessons(BookSection lessonList) {
        this.lessonList = lessonList;

        clearItems();

        if (this.lessonList != null) {
            for (int i = 0; i < lessonList.getLessonCount(); i++) {
                LessonItem lesson = lessonList.getLesson(i);
                if (!lesson.isLocked()) {
                    addLessonItem(lesson, i + 1, i);
                }
            }

            //清除过期
            if (AppInitializer.userSession.isPersonalVersion()) {
                removeExpiredStories();
            }

            refreshLessons();

            LessonTracker.refresh();
        }
    }

    /**
     * 获取音频总时长
     */
    private String computeTotalDuration(List<AgcAudioItem> agcAudioItems) {

        // Sums the durations of parts that have an audio URL, converting seconds to milliseconds,
        // and returns the Double as text: parts of 12.5 s and 30 s give "42500.0", and a part with
        // an empty URL adds nothing. An empty list gives "0.0". Unlike the single-audio path in
        // loadItem, the value is not passed through DateChecker.formatTime.
        Double totalDuration = 0.0;
        for (AgcAudioItem audioItem : agcAudioItems) {
            if (!TextUtils.isEmpty(audioItem.audioUrl)) {
                double itemDuration = Double.valueOf(audioItem.duration) * 1000; //时长单位是秒
                totalDuration = totalDuration + itemDuration;
            }
        }
        return String.valueOf(totalDuration);
    }

    /**
     * Agc lessons carry a list of audio parts instead of one path, so audioPath stays null and the
     * duration is computed now. Other lessons get only their single path here, and loadItem fills
     * in their duration later.
     */
    private void addLessonItem(LessonItem lesson, int number, int originIndex) {
        PlaylistItem item = new PlaylistItem();
        if (lesson.getLessonContentType() != null && lesson.getLessonContentType() == eContentType.Agc) {
            item.audioPath = null;
            item.setDuration(computeTotalDuration(lesson.getAgcAudioItems()));
            item.audioPathList = lesson.getAgcAudioItems();
        } else {
            item.audioPath = lesson.getAudio();
        }
        item.itemId = lesson.getID();
        // For task lessons the book title comes from the attached element when there is one,
        // otherwise from the lesson; an Agc lesson then has it replaced below.
        if (lesson instanceof TaskLessonItem) {
            TaskLessonItem tli = (TaskLessonItem) lesson;

            if (tli.getElement() != null)
                item.bookTitle = tli.getElement().title;
            else
                item.bookTitle = lesson.getTitle();

        } else {
            item.bookTitle = lesson.getTitle();
        }

        if(lesson.getLessonContentType()!=null && lesson.getLessonContentType() == eContentType.Agc) {
            item.bookTitle = solid.ren.skinlibrary.b.g.c(R.string.description_creation_courseware);
        }

        item.lessonTitle = lesson.getTitle();
        item.cycle = lesson.getCycle();
        item.number = number;
        item.originIndex = originIndex;
        // index is drawn from getNextIndex, while number and originIndex come from the lesson's
        // position in the section.
        item.index = getNextIndex();
        item.lessonId = lesson.getLessonId();

        addItem(item);

        // A row with the task's end date is saved once per itemId, and an existing row is left as
        // it is, so reloading does not duplicate it. This path casts the lesson to TaskLessonItem
        // and reads its element's task, so in the personal version lessons must be task lessons
        // with an element.
        if (AppInitializer.userSession.isPersonalVersion()) {
            if (!TaskStoryRow.exist(item.itemId)) {

                TaskLessonItem tli = (TaskLessonItem) lesson;

                TaskStory storyBean = new TaskStory(item.itemId, tli.getElement().task.endDate, 0);
                TaskStoryRow storyRow = new TaskStoryRow(storyBean);
                storyRow.save();
            }
        }
    }

    /**
     * Scans every saved task-story row and deletes the first whose end date has passed; rows
     * without an end date are never removed.
     */
    private void removeExpiredStories() {

        List<TaskStory> taskStories = TaskStoryRow.queryAllTaskStories();
        for (TaskStory storyBean : taskStories) {
            if (storyBean.endDate != null)
                if (DateUtils.instance.isExpired(storyBean.endDate)) {
                    TaskStoryRow.deleteRow(storyBean.elmTaskId);
                    // remove only one expired story per call
                    break;
                }
        }
    }

    @Override
    public String getDescription() {
        return solid.ren.skinlibrary.b.g.c(R.string.description_dqmymedzy);
    }

    /**
     * Delivers the prepared current item through callback, or null when there is no lesson,
     * permission is refused or the download fails. If the lesson lock cannot be taken, the method
     * returns at once and callback is never called.
     */
    @Override
    public void loadItem(final FinishCallback2<PlaylistItem> callback) {
        final LessonItem lesson = getNewTypeCurrentLesson();
        if (lesson != null) {
            if (!AppInitializer.commonAppConfig.lessonLock.tryLock(lesson))
                return;

            PermissionUtils.instance.requestStoragePermissions(getActivity(), (requestOK) -> {
                if (requestOK) {
                    final LoadingDialog progressWindow = new LoadingDialog(getActivity());
                    progressWindow.show();
                    // The dialog is dismissed and the lock released before any branch, so the lock
                    // taken above is freed on every download outcome.
                    lesson.downloadStroy(false, eLoadStoryType.noRecord, progressWindow.getListener(), (ok, item) -> {
                        progressWindow.dismiss();
                        AppInitializer.commonAppConfig.lessonLock.unlock(lesson);
                        if (ok) {
                            if (item.hasAudio()) {

                                // getCurrentItem() is read when the download finishes, so it is
                                // whichever item is current at that moment.
                                if(lesson.getLessonContentType()!=null && lesson.getLessonContentType() == eContentType.Agc) {
                                    getCurrentItem().audioPath = null;
                                    getCurrentItem().setDuration(computeTotalDuration(lesson.getAgcAudioItems()));
                                    getCurrentItem().audioPathList = lesson.getAgcAudioItems();
                                }
                                else {

                                    getCurrentItem().audioPath = lesson.getAudio();
                                    // Single-audio lessons take their duration from the audio
                                    // file, formatted by DateChecker.formatTime, unlike the raw
                                    // millisecond text used for Agc lessons.
                                    int duration = IntentExtras.getAudioDuration(lesson.getAudio());

                                    getCurrentItem().setDuration(DateChecker.formatTime(duration));
                                }
                                notifyFinished(callback);
                            } else {
                                // A lesson without audio is skipped: moveToNext(true) advances and
                                // loadItem recurses, so consecutive lessons without audio are
                                // passed one by one until one has audio or the list ends, where
                                // callback gets null.
                                if (moveToNext(true)) {
                                    loadItem(callback);
                                } else {
                                    callback.onFinish(null);
                                }
                            }
                        } else {
                            callback.onFinish(null);
                        }
                    });
                } else {
                    // The lock is released here because the download callback that would release
                    // it never runs.
                    AppInitializer.commonAppConfig.lessonLock.unlock(lesson);
                    callback.onFinish(null);
                    ToastUtils.makeToast(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            callback.onFinish(null);
        }
    }

    /**
     * Reports the item first, then the lesson's position in the section (originIndex) rather than
     * its playlist index.
     */
    private void notifyFinished(FinishCallback2<PlaylistItem> callback) {
        callback.onFinish(getCurrentItem());

        if (indexCallback != null) {
            int index = getCurrentItem().originIndex;
            indexCallback.onFinish(index);
        }
    }

    /**
     * Does nothing when the current item cannot be resolved to a lesson.
     */
    @Override
    public void markListened() {
        LessonItem lesson = getNewTypeCurrentLesson();
        if (lesson != null) {
            lesson.setListened(getActivity());
        }
    }

    /**
     * refreshLessons runs before every lookup. Returns null when there is no current item or no
     * section.
     */
    private LessonItem getNewTypeCurrentLesson() {
        if (getCurrentItem() == null) return null;

        refreshLessons();
        if (lessonList != null) {

            // Items without an itemId are looked up by the lesson's position instead of by ID.
            if (getCurrentItem().itemId == null) { //老数据兼容
                return lessonList.getLesson(getCurrentItem().originIndex);
            } else {
                return lessonList.getLessonById(getCurrentItem().itemId);

            }

        }
        return null;
    }

    /**
     * This playlist offers no sharing: the share methods do nothing and isShareable reports false.
     */
    @Override
    public void share(Context context, SShare share, FinishCallback callback) {

    }

    @Override
    public void shareAll(Context context, List<SShare> allShares) {

    }

    @Override
    public void shareLessons(List<SSimpleLesson> simpleLessons, String creator, String senderName, Context context, boolean isDub) {

    }

    @Override
    public boolean isShareable() {
        return false;
    }
}
