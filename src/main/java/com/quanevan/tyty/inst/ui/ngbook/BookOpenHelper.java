/*
 * Routes requests to open a book, lesson, share, paper or task to one of three screens: the book
 * main screen, the single-lesson screen or the exchange-code screen. Each public method chooses
 * from lock flags, content type and caller flags whether a confirmation dialog comes first, then
 * hands a click listener to showExchangeDialog. That method either shows the dialog with the
 * listener on its positive button, or runs the listener at once with a null view, so no listener
 * here uses its view.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.ConfirmDialog.DialogClickListener;
import com.quanevan.tyty.common.model.bookview.LessonItem;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class BookOpenHelper {

    /**
     * Book-type shares (EduBookURL or EduBook) skip any dialog and open the main screen with the
     * share's own content type and no lesson. Other shares ask first only when both isLock and
     * useCache are true; with isLock true and useCache false, the main screen opens at the lesson
     * without asking.
     */
    public static void openShare(BaseActivity activity, SShare share, eActiveOrigin eActiveOrigin, boolean useCache, String sectionId, FinishCallback finishCallback) {
        if (share.contentType == eContentType.EduBookURL || share.contentType == eContentType.EduBook) {
            NGMainActivity.start(activity, share.mediaId, share.contentType, null, eActiveOrigin, sectionId, finishCallback);
        } else {
            showExchangeDialog(activity, share.isLock && useCache, view -> openShareLesson(share, activity, eActiveOrigin, sectionId, finishCallback, view));
        }
    }

    /**
     * Locked shares open the main screen at the lesson with the type forced to EduBook. Unlocked
     * shares open the lesson screen with the share's own content type.
     */
    private static void openShareLesson(SShare share, BaseActivity activity, eActiveOrigin eActiveOrigin, String sectionId, FinishCallback finishCallback, View v) {
        if (share.isLock) {
            NGMainActivity.start(activity, share.mediaId, eContentType.EduBook, share.lessonId, eActiveOrigin, sectionId, finishCallback);
        } else {
            NGLessonActivity.start(activity, share.mediaId, share.contentType, share.lessonId);
        }
    }

    /**
     * Asks first only when useCache is set and either isRelatedLock or isLock is true. Either way
     * the exchange-code screen opens, fed a paper built from the lesson with type EduBook and open
     * type open_2.
     */
    public static void openSimpleLesson(BaseActivity activity, SSimpleLesson sSimpleLesson, eActiveOrigin eActiveOrigin, boolean useCache, FinishCallback finishCallback) {
        showExchangeDialog(activity, useCache && (sSimpleLesson.isRelatedLock || sSimpleLesson.isLock), new DialogClickListener() {
            @Override
            public void onClick(View v) {
                Paper paper = sSimpleLesson.toSimplePaper();
                paper.contentType = eContentType.EduBook;
                paper.openType = eOpenType.open_2;
                ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin, finishCallback);
            }
        });
    }

    /**
     * Same lock routing as openShareLesson, except that the lesson screen always gets EduBook as
     * the type.
     */
    public static void openPaper(BaseActivity activity, Paper paper, eActiveOrigin eActiveOrigin, boolean useCache, String sectionId, FinishCallback finishCallback) {
        showExchangeDialog(activity, paper.isLock && useCache, new DialogClickListener() {
            @Override
            public void onClick(View v) {
                if (paper.isLock) {
                    NGMainActivity.start(activity, paper.mediaId, eContentType.EduBook, paper.lessonId, eActiveOrigin, sectionId, finishCallback);
                } else {
                    NGLessonActivity.start(activity, paper.mediaId, eContentType.EduBook, paper.lessonId);
                }
            }
        });
    }

    /**
     * Mirrors openPaper using the task's lesson id, so taskElement.task must be non-null when the
     * listener runs.
     */
    public static void openTask(BaseActivity activity, TaskElement taskElement, eActiveOrigin eActiveOrigin, boolean useCache, String sectionId, FinishCallback finishCallback) {
        showExchangeDialog(activity, taskElement.isLock && useCache, new DialogClickListener() {

            @Override
            public void onClick(View v) {
                if (taskElement.isLock) {
                    NGMainActivity.start(activity, taskElement.mediaId, eContentType.EduBook, taskElement.task.lessonId, eActiveOrigin, sectionId, finishCallback);
                } else {
                    NGLessonActivity.start(activity, taskElement.mediaId, eContentType.EduBook, taskElement.task.lessonId);
                }
            }
        });
    }


    /**
     * Unlike openShare, book-type shares are always passed as EduBook. The dialog is gated by
     * isDirectLesson rather than useCache, and unlocked shares open the lesson screen with no
     * dialog at all.
     */
    public static void openShareWithFlag(BaseActivity activity, SShare share, boolean isDirectLesson, eActiveOrigin eActiveOrigin, String sectionId, FinishCallback finishCallback) {
        if (share.contentType == eContentType.EduBookURL || share.contentType == eContentType.EduBook) {
            NGMainActivity.start(activity, share.mediaId, eContentType.EduBook, null, eActiveOrigin, sectionId, finishCallback);
        } else if (share.isLock) {
            showExchangeDialog(activity, isDirectLesson, view -> startShareBook(activity, share, eActiveOrigin, sectionId, finishCallback, view));
        } else {
            NGLessonActivity.start(activity, share.mediaId, share.contentType, share.lessonId);
        }
    }

    private static void startShareBook(BaseActivity activity, SShare share, eActiveOrigin eActiveOrigin, String sectionId, FinishCallback finishCallback, View v) {
        NGMainActivity.start(activity, share.mediaId, eContentType.EduBook, share.lessonId, eActiveOrigin, sectionId, finishCallback);
    }

    private static void startBookView(BaseActivity activity, LessonItem lessonItem, eActiveOrigin eActiveOrigin, String sectionId, FinishCallback finishCallback, View v) {
        NGMainActivity.start(activity, lessonItem.getMediaId(), eContentType.EduBook, lessonItem.getLessonId(), eActiveOrigin, sectionId, finishCallback);
    }

    /**
     * Always ends on the main screen at this lesson item; isDirectLesson only decides whether the
     * dialog comes first.
     */
    public static void openBook(BaseActivity activity, LessonItem lessonItem, boolean isDirectLesson, eActiveOrigin eActiveOrigin, String sectionId, FinishCallback finishCallback) {
        showExchangeDialog(activity, isDirectLesson, view -> startBookView(activity, lessonItem, eActiveOrigin, sectionId, finishCallback, view));
    }

    /**
     * isExchange leads to the exchange-code screen, after the dialog when isDirectLesson is true;
     * otherwise this falls back to openBook.
     */
    public static void openBookWithMode(BaseActivity activity, LessonItem lessonItem, boolean isDirectLesson, eActiveOrigin eActiveOrigin, boolean isExchange, String sectionId, FinishCallback finishCallback) {
        if (isExchange) {
            showExchangeDialog(activity, isDirectLesson, view -> exchangeBookCode(lessonItem, activity, eActiveOrigin, finishCallback, view));
        } else {
            openBook(activity, lessonItem, isDirectLesson, eActiveOrigin, sectionId, finishCallback);

        }
    }

    /**
     * The new paper carries only the item's media id as content id, so no lesson id or section id
     * reaches the exchange screen.
     */
    private static void exchangeBookCode(LessonItem lessonItem, BaseActivity activity, eActiveOrigin eActiveOrigin, FinishCallback finishCallback, View v) {
        Paper paper = new Paper();
        paper.contentId = lessonItem.getMediaId();
        paper.contentType = eContentType.EduBook;
        paper.openType = eOpenType.open_2;
        ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin, finishCallback);
    }


    /**
     * With showDialog true the dialog is forced on whatever the lock state.
     */
    public static void exchangePaper(BaseActivity activity, Paper paper, eActiveOrigin eActiveOrigin, boolean showDialog, FinishCallback finishCallback) {
        if (showDialog) {
            showExchangeDialog(activity, true, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin, finishCallback);
                }
            });
        } else {
            ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin, finishCallback);
        }
    }

    /**
     * Only the positive button is given clickListener. When show is false, the listener runs
     * synchronously with a null view.
     */
    public static void showExchangeDialog(BaseActivity activity, boolean show, DialogClickListener clickListener) {
        if (show) {
            new ConfirmDialog(activity)
                    .setTitleText(g.c(R.string.title_dig_exchange_code_tip))
                    .setMessageText(g.c(R.string.message_dig_exchange_context))
                    .setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.message_dig_exchange_code, clickListener)
                    .show();
        } else {
            clickListener.onClick(null);
        }
    }

}
