/*
 * Sends a request to open a share, simple lesson, task element or paper to the opener that fits
 * it. Each public method first checks whether openType is open_2. If it is, paidBookType is
 * compared with fixed strings in order, and matches go to BookOpenHelper (with a type name), to
 * PartnerBookOpener or, in openPaper, to story playback; other types go to PaidBookHelper or an
 * exchange-code dialog. Items that are not open_2 mostly go to openStoryPlay, which hands off to
 * PlayOptionPolicy. No state is kept, and the FinishCallback is forwarded untouched to whichever
 * path handles the item.
 */
package com.quanevan.tyty.inst.model.bookopen;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.ui.books.PartnerBookOpener;
import com.quanevan.tyty.inst.ui.ngbook.BookOpenHelper;
import com.quanevan.tyty.inst.ui.ngbook.PaidBookHelper;

    /**
     * All members are static dispatch methods, so the class is used without an instance.
     */
    public class BookOpener {

    /**
     * Paid-type branches call equals on the string constant, so a null paidBookType matches none
     * of them and falls through to the exchange-code dialog.
     */
    public static void openShare(final BaseActivity activity, final SShare share, final eActiveOrigin origin, final boolean fullScreen, FinishCallback finishCallback) {
        if (share.openType == eOpenType.open_2) {
            // Both type strings in this test are forwarded under the first name, so BookOpenHelper
            // receives the same name for either of them.
            if ("NationalGeographic".equals(share.paidBookType)|| "ClownReadingHouse".equals(share.paidBookType)) {
                BookOpenHelper.openShare(activity, share, origin, fullScreen,"NationalGeographic", finishCallback);
            }
            else if("Big_Cat_Grading".equals(share.paidBookType))
            {
                BookOpenHelper.openShare(activity, share, origin, fullScreen,"Big_Cat_Grading", finishCallback);
            }
            else if("Big_Cat_Spelling".equals(share.paidBookType))
            {
                BookOpenHelper.openShare(activity, share, origin, fullScreen,"Big_Cat_Spelling", finishCallback);
            }
            else if("Hmketang_Book".equals(share.paidBookType))
            {
                PartnerBookOpener.openShare(activity, share, origin, fullScreen, finishCallback);
            }
            else{
               // For unmatched paid types the user is asked first. Only on confirm is a Paper
               // built from the share's mediaId as an EduBook and the exchange-code screen
               // started, and it always uses origin group rather than the origin argument.
               PaidBookHelper.showOpenDialog(activity, true, new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View triggerView) {
                        Paper paper = new Paper();
                        paper.contentId = share.mediaId;
                        paper.contentType = eContentType.EduBook;
                        paper.openType = share.openType;
                        ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin.group, finishCallback);
                    }
                });
            }
        } else {
            // Items that are not open_2 skip every type check and play directly, using the share's
            // own lesson count.
            openStoryPlay(activity, share.mediaId, share.lessonCount, finishCallback);
        }
    }

    /**
     * Routes differently from its siblings: open_2 has only two named routes and passes no type
     * name, unmatched paid types go straight to PaidBookHelper, and the non-open_2 case is the one
     * that shows the exchange-code dialog.
     */
    public static void openSimpleLesson(final BaseActivity activity, final SSimpleLesson lesson, final eActiveOrigin origin, final boolean fullScreen, FinishCallback finishCallback) {
        if (lesson.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(lesson.paidBookType)|| "ClownReadingHouse".equals(lesson.paidBookType)) {
                BookOpenHelper.openSimpleLesson(activity, lesson, origin, fullScreen, finishCallback);
            }
            else if("Hmketang_Book".equals(lesson.paidBookType))
            {
                PartnerBookOpener.openSimpleLesson(activity, lesson, origin, fullScreen, finishCallback);
            }
            else{
                PaidBookHelper.openSimpleLesson(activity, lesson, origin, fullScreen, finishCallback);
            }
        } else {


               PaidBookHelper.showOpenDialog(activity, true, new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View triggerView) {
                        // The paper comes from the lesson itself, and its content type is then set
                        // to EduBook. Unlike openShare, this path passes the caller's origin
                        // through.
                        Paper paper = lesson.toSimplePaper();
                        paper.contentType = eContentType.EduBook;
                        ExchangeCodeActivity_V2.start(activity, paper,  origin, finishCallback);
                    }
                });
        }
    }

    /**
     * Follows openShare's branch order, but unmatched paid types go to PaidBookHelper.openTask
     * instead of a dialog.
     */
    public static void openTaskElement(final BaseActivity activity, final TaskElement taskElement, final eActiveOrigin origin, final boolean fullScreen, FinishCallback finishCallback) {
        if (taskElement.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(taskElement.paidBookType)|| "ClownReadingHouse".equals(taskElement.paidBookType)) {
                BookOpenHelper.openTask(activity, taskElement, origin, fullScreen,"NationalGeographic", finishCallback);
            }else if("Big_Cat_Grading".equals(taskElement.paidBookType))
            {
                BookOpenHelper.openTask(activity, taskElement, origin, fullScreen,"Big_Cat_Grading", finishCallback);
            }
            else if("Big_Cat_Spelling".equals(taskElement.paidBookType))
            {
                BookOpenHelper.openTask(activity, taskElement, origin, fullScreen,"Big_Cat_Spelling", finishCallback);
            }
            else if("Hmketang_Book".equals(taskElement.paidBookType))
            {
                PartnerBookOpener.openTask(activity, taskElement, origin, fullScreen, finishCallback);
            }
            else{
                PaidBookHelper.openTask(activity, taskElement, origin, fullScreen, finishCallback);
            }
        } else {
            // A lesson count of 0 is passed here; the task element's own count is not read.
            openStoryPlay(activity, taskElement.mediaId, 0, finishCallback);
        }
    }

    /**
     * Adds two PaidBookTypeConstant checks before the fallback. Because they come after the string
     * tests, a type that also equals one of those strings takes the earlier route.
     */
    public static void openPaper(final BaseActivity activity, final Paper paper, final eActiveOrigin origin, final boolean fullScreen, FinishCallback finishCallback) {
        if (paper.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(paper.paidBookType)|| "ClownReadingHouse".equals(paper.paidBookType)) {
                BookOpenHelper.openPaper(activity, paper, origin, fullScreen, "NationalGeographic", finishCallback);
            }
            else if("Big_Cat_Grading".equals(paper.paidBookType))
            {
                BookOpenHelper.openPaper(activity, paper, origin, fullScreen, "Big_Cat_Grading", finishCallback);
            }
            else if("Big_Cat_Spelling".equals(paper.paidBookType))
            {
                BookOpenHelper.openPaper(activity, paper, origin, fullScreen, "Big_Cat_Spelling", finishCallback);
            }
            else if("Hmketang_Book".equals(paper.paidBookType))
            {
                PartnerBookOpener.openPaper(activity, paper, origin, fullScreen, finishCallback);
            }
            else if (PaidBookTypeConstant.isAmuseLearn(paper.paidBookType)){
                // Types in these two groups are played as stories even though they are open_2,
                // using the same call as the non-open_2 branch.
                openStoryPlay(activity, paper.mediaId, paper.lessonCount, finishCallback);
            }else if (PaidBookTypeConstant.isLoveWithWordbook(paper.paidBookType)){
                openStoryPlay(activity, paper.mediaId, paper.lessonCount, finishCallback);
        }
            else{
                PaidBookHelper.openPaper(activity, paper, origin, fullScreen, finishCallback);
            }

        } else {
            openStoryPlay(activity, paper.mediaId, paper.lessonCount, finishCallback);
        }
    }

    /**
     * Works like openShare but with fixed arguments: a true flag and origin group instead of
     * caller values, and no fullScreen. Unmatched paid types go to
     * PaidBookHelper.openShareWithFlag rather than to a dialog.
     */
    public static void openShareDefault(BaseActivity activity, SShare share, FinishCallback finishCallback) {
        if (share.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(share.paidBookType)|| "ClownReadingHouse".equals(share.paidBookType)) {
                BookOpenHelper.openShareWithFlag(activity, share, true, eActiveOrigin.group,"NationalGeographic", finishCallback);
            }
            else if("Big_Cat_Grading".equals(share.paidBookType))
            {
                BookOpenHelper.openShareWithFlag(activity, share, true, eActiveOrigin.group,"Big_Cat_Grading", finishCallback);
            }
            else if("Big_Cat_Spelling".equals(share.paidBookType))
            {
                BookOpenHelper.openShareWithFlag(activity, share, true, eActiveOrigin.group,"Big_Cat_Spelling", finishCallback);
            }
            else if("Hmketang_Book".equals(share.paidBookType))
            {
                PartnerBookOpener.openShareWithFlag(activity, share, true, eActiveOrigin.group, finishCallback);
            }
            else{
                PaidBookHelper.openShareWithFlag(activity, share, true, eActiveOrigin.group, finishCallback);
            }

        } else {
            openStoryPlay(activity, share.mediaId, share.lessonCount, finishCallback);
        }
    }

    /**
     * Every story playback here uses load type storyRecord, show type Play and open type play, so
     * callers choose only the media id and the lesson count.
     */
    public static void openStoryPlay(BaseActivity activity, String mediaId, int lessonCount, FinishCallback finishCallback){
        // The open type is written with its full package name because the simple name eOpenType
        // already refers to the social model enum imported above.
        PlayOptionPolicy.openBook(activity, mediaId, lessonCount, eLoadStoryType.storyRecord, eBVShowType.Play,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, finishCallback);
    }
}
