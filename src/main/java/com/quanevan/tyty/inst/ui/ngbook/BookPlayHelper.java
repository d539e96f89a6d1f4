/*
 * Loads book data, lays it out as list rows and runs the chain that plays a lesson.
 * playBookWithCheck takes the shared lesson lock and asks for storage permission. It then shows a
 * loading dialog while downloadStory fetches the story and, in Play mode, the show data. Next it
 * releases the lock and opens a player chosen by book type and content. The constructor's activity
 * is used for dialogs, toasts and starting screens, and its liveness is checked after the
 * asynchronous download. reportPaper submits a record and posts an event on success.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.ValueHolder;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.ResultCallback;
import com.quanevan.common.loading.LoadingProgress;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.LessonItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.book.BookTree;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.model.bookopen.PlayOptionPolicy;
import com.quanevan.tyty.inst.ui.books.dub.DubingActivity;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingActivity;
import com.quanevan.tyty.inst.ui.ngbook.model.BookListItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 书籍播放相关工具 - 作为BaseActivity的工具类实例使用
 */
public class BookPlayHelper {
    private BaseActivity activity;
    /**
     * Lessons per row in buildBookItems; a section with 6 lessons yields one row of 4 and one of
     * 2.
     */
    private final int itemsPerRow = 4;
    
    
    
    
 // 构造函数
    public BookPlayHelper(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 加载书籍数据
     */
    public void loadBook(Paper paper, final ResultCallback<BookData> finishCallback) {
        if (paper == null) {
            LSLogUtils.d("书籍为空");
            activity.finish();
            return;
        }
        
        ResultCallback<BookData> loadCallback = new ResultCallback<BookData>() {
            @Override
            public void onFinish(boolean success, BookData result) {
                onBookReady(success, result);
            }

            private void onBookReady(boolean success, BookData result) {
                finishCallback.onFinish(success, result);
            }
        };

        BookData bookData = AppInitializer.bookManager.getBook(paper.mediaId);

        if (bookData == null) {
            BookRow bookRow = new BookRow();
            bookRow.userId = AppInitializer.userSession.account.userId;
            bookRow.mediaId = paper.mediaId;

            bookData = new BookData(bookRow, paper.mediaId);
        }

        AppInitializer.bookManager.loadBook(bookData, paper.useCache, activity, loadCallback);
    }
    /**
     * 创建书籍项目列表
     */
    public List<BookListItem> buildBookItems(BookData bookData) {
        if (bookData == null) {
            return null;
        }
        
        List<BookListItem> newBookItems = new ArrayList<>();
        BookTree bookTree = new BookTree(bookData);
        
        int index = 0;
        for (int iSection = 0; iSection < bookTree.getSectionCount(); iSection++) {
            BookSection bookSection = bookTree.getSection(iSection);
            if (bookSection != null) {
                BookListItem sectionItem = new BookListItem();
                sectionItem.index = index;
                index++;
                sectionItem.type = 0;
                sectionItem.title = bookSection.getTitle();
                newBookItems.add(sectionItem);
                
                // Reset per section so a row never mixes lessons from two sections.
                BookListItem rowItem = null;
                for (int iRow = 0; iRow < bookSection.getLessonCount(); iRow++) {
                    LessonItem bookLesson = bookSection.getLesson(iRow);
                    if (bookLesson != null) {
                        // A new row starts when there is no current row or the current row already
                        // holds itemsPerRow lessons.
                        if (rowItem == null || rowItem.lessons.size() >= itemsPerRow) {
                            rowItem = new BookListItem();
                            rowItem.index = index;
                            index++;
                            rowItem.type = 1;
                            newBookItems.add(rowItem);
                        }
                        rowItem.lessons.add(bookLesson);
                    }
                }
            }
        }
        
        return newBookItems;
    }

    /**
     * Without checkExchange the lesson opens at once, with no lock, permission or download step
     * and with null show types. So the dubbing_video case opens nothing, and voiceAssessType is
     * dropped.
     */
    public void playBook(LessonItem lesson, eBookType bookType, eVoiceAssessType voiceAssessType, eBVShowType showType, boolean checkExchange) {
        if (checkExchange) {
            playBookWithCheck(lesson, bookType, voiceAssessType, showType, null);
        } else {
            openBookByType(lesson, bookType, null, null, null, null);
        }
    }

    
    public void playBookWithCheck(final LessonItem lesson, final eBookType bookType, final eVoiceAssessType voiceAssessType, final eBVShowType showType, final FinishCallback finishCallback) {
        // If the lock is already held for this lesson, this returns silently and finishCallback is
        // never called.
        if (!AppInitializer.commonAppConfig.lessonLock.tryLock(lesson)) {
            return;
        }

        // A null showType falls back to the lesson's default for the download and the picture
        // player. The original showType, possibly null, still selects the dubbing screen.
        final eBVShowType finalShowType = (showType == null) ? lesson.defaultShowType() : showType;

        PermissionUtils.instance.requestStoragePermissions(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                onStoragePermission(lesson, finishCallback, bookType, finalShowType, showType, voiceAssessType, success);
            }
        });
    }

    /**
     * On denial the lock is released before failure is reported, so a later tryLock for this
     * lesson can succeed.
     */
    private void onStoragePermission(LessonItem lesson, FinishCallback finishCallback, eBookType bookType, eBVShowType finalShowType, eBVShowType showType, eVoiceAssessType voiceAssessType, boolean success) {
        if (!success) {
            AppInitializer.commonAppConfig.lessonLock.unlock(lesson);
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }

            ToastUtils.makeToast(activity, g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();

            return;
        }

        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showLoading();
        downloadStory(lesson, bookType, finalShowType, dialog.getLoadingProgress(), new ResultCallback<SShow>() {
            @Override
            public void onFinish(boolean success, SShow results) {
                onLoadingDone(lesson, dialog, finishCallback, bookType, showType, finalShowType, voiceAssessType, success, results);
            }
        });
    }

    /**
     * Reached on the main handler through downloadStory. It unlocks, hides the dialog and reports
     * success, then opens the player even when success is false, stopping only if the activity is
     * no longer alive.
     */
    private void onLoadingDone(LessonItem lesson, LoadingDialog dialog, FinishCallback finishCallback, eBookType bookType, eBVShowType showType, eBVShowType finalShowType, eVoiceAssessType voiceAssessType, boolean success, SShow results) {
        AppInitializer.commonAppConfig.lessonLock.unlock(lesson);
        dialog.hideLoading();

        if (finishCallback != null) {
            finishCallback.onFinish(success);
        }

        if (!activity.isAlive()) {
            return;
        }

        openBookByType(lesson, bookType, showType, finalShowType, results, voiceAssessType);
    }

    /**
     * Only BookItem lessons open anything. bookType must be non-null, since switching on a null
     * enum throws NullPointerException. The default branch prefers pictures, then video, then
     * audio, and opens nothing if the lesson has none of them.
     */
    private void openBookByType(LessonItem lesson, eBookType bookType, eBVShowType showType, eBVShowType finalShowType, SShow results, eVoiceAssessType voiceAssessType) {
        if (lesson instanceof BookItem) {
            BookItem bookItem = (BookItem) lesson;
            switch (bookType) {
                case dubbing_video: {
                    if (showType == eBVShowType.Play) {
                        DubingActivity.start(activity, bookItem.asParameter());
                    } else if (showType == eBVShowType.VideoDubbing) {
                        VideoDubbingActivity.start(activity, bookItem.asParameter());
                    }
                }
                break;
                case audio:
                    AudioPlayingActivity.start(activity, bookItem, true);
                    break;
                case video:
                    lesson.playVideo(activity, null);
                    break;
                default:
                    // 根据内容类型决定播放方式
                    if (lesson.hasPictures()) {
                        PlayOptionPolicy.play(activity, bookItem, finalShowType, results, false, false, false, voiceAssessType, true);
                    } else if (lesson.hasVideo()) {
                        lesson.playVideo(activity, null);
                    } else if (lesson.hasAudio()) {
                        AudioPlayingActivity.start(activity, bookItem, true);
                    }
                    break;
            }
        }
    }

    
    /**
     * 下载故事内容
     */
    public void downloadStory(LessonItem lesson, eBookType bookType, eBVShowType showType, LoadingProgress loadingProgress, final ResultCallback<SShow> finishCallback) {
        final FinishAggregator finishAggregator = new FinishAggregator("downloadStory");
        
        final ValueHolder<SShow> showContainer = new ValueHolder<>();
        
        if ((lesson instanceof BookItem) && (showType == eBVShowType.Play)) {
            if (AppInitializer.commonAppConfig.isOnline()) {
                // This waiter is always completed with true, so a failed show load never fails the
                // download; the callback just gets whatever show results came back.
                final FinishCallback showFinish = finishAggregator.createWaiter("waitShow");
                AppInitializer.resourceManager.loadShow(lesson.getLessonId(), ((BookItem) lesson).getContentType(), loadingProgress, (success, results) -> {
                    showContainer.set(results);
                    showFinish.onFinish(true);
                });
            } else {
                LessonAudioRow localShow = AppInitializer.resourceManager.getLessonAudio(eLessonAudioType.EduShow, ((BookItem) lesson).getExplainationId());
                if (localShow != null) {
                    showContainer.set(localShow.toShow());
                }
            }
        }
        
        // Only the story download's success flag is passed through. Its first argument is true
        // only for dubbing_video.
        final FinishCallback storyFinish = finishAggregator.createWaiter("waitStory");
        lesson.downloadStroy((bookType == eBookType.dubbing_video), eLoadStoryType.lessonRecord, loadingProgress, (success, results) -> storyFinish.onFinish(success));
        
        // The result is reposted to the main handler so onLoadingDone can hide the dialog and
        // start activities on the UI thread.
        finishAggregator.setCallback(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                AppInitializer.appRuntime.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishCallback.onFinish(success, showContainer.value);
                    }
                });
            }
        });
    }
    
    /**
     * A null or empty submitId skips the request. When ResponseChecker accepts the response, event
     * 25 is posted on the app event bus with no payload.
     */
    public void reportPaper(String submitId) {
        if (!TextUtils.isEmpty(submitId)) {
            ServiceLocator.socialService.submitRecord(submitId, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    handleResult((ServiceResult) o, e);
                }

                public void handleResult(ServiceResult result, Exception error) {
                    if (ResponseChecker.check(activity, result, error, g.c(com.quanevan.tyty.inst.R.string.description_scydjl), false, false)) {
                        AppInitializer.appRuntime.eventBus.post(25, null);
                    }
                }
            });
        }
    }

}
