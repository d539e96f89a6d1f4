/*
 * Forwards each open request to BookOpenHelper, adding the item's own paidBookType as the series
 * argument for shares, tasks and papers, while the exchange dialog and the simple lesson go
 * through with only what they were given. The class keeps no state, so its static methods can be
 * called in any order and each call stands alone.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * Opens paid content of a series that has no opener of its own: the way BookOpenHelper opens it,
 * with the item's own paid book type as the series.
 */
public class PaidBookHelper {

    public static void showOpenDialog(BaseActivity activity, boolean show, ConfirmDialog.DialogClickListener clickListener) {
        // The show flag and listener are handed to BookOpenHelper.showExchangeDialog unchanged.
        BookOpenHelper.showExchangeDialog(activity, show, clickListener);
    }

    public static void openShare(BaseActivity activity, SShare share, eActiveOrigin origin, boolean useCache, FinishCallback finishCallback) {
        // share.paidBookType is read here, before delegating, so a null share fails with a
        // NullPointerException in this class rather than inside BookOpenHelper.
        BookOpenHelper.openShare(activity, share, origin, useCache, share.paidBookType, finishCallback);
    }

    public static void openSimpleLesson(BaseActivity activity, SSimpleLesson lesson, eActiveOrigin origin, boolean useCache, FinishCallback finishCallback) {
        // No paid book type is passed for a simple lesson; BookOpenHelper gets only the lesson,
        // origin, cache flag and callback.
        BookOpenHelper.openSimpleLesson(activity, lesson, origin, useCache, finishCallback);
    }

    public static void openTask(BaseActivity activity, TaskElement taskElement, eActiveOrigin origin, boolean useCache, FinishCallback finishCallback) {
        // The series comes from the task's own paidBookType, read before the call, so taskElement
        // must not be null.
        BookOpenHelper.openTask(activity, taskElement, origin, useCache, taskElement.paidBookType, finishCallback);
    }

    public static void openPaper(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean useCache, FinishCallback finishCallback) {
        BookOpenHelper.openPaper(activity, paper, origin, useCache, paper.paidBookType, finishCallback);
    }

    public static void openShareWithFlag(BaseActivity activity, SShare share, boolean isDirectLesson, eActiveOrigin origin, FinishCallback finishCallback) {
        // isDirectLesson is passed on untouched; the only value this method adds is the series
        // read from the share.
        BookOpenHelper.openShareWithFlag(activity, share, isDirectLesson, origin, share.paidBookType, finishCallback);
    }
}
