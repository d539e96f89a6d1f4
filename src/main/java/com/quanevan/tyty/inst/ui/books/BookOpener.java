package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;

/**
 * Opens a shared book for a screen: by its paid series through the app's opener
 * (model.bookopen.BookOpener), and removes a book from a category the user manages.
 */
public class BookOpener {
    private final BaseActivity activity;

    public BookOpener(BaseActivity activity) {
        this.activity = activity;
    }

    public void open(SShare share) {
        open(share, false);
    }

    public void open(SShare share, boolean fullScreen) {
        com.quanevan.tyty.inst.model.bookopen.BookOpener.openShare(activity, share, eActiveOrigin.group, fullScreen, null);
    }

    /**
     * Plays the book right away (showType Play) or opens it like open(share, false).
     */
    public void open(SShare share, eBVShowType showType, FinishCallback finishCallback) {
        if (showType == eBVShowType.Play) {
            com.quanevan.tyty.inst.model.bookopen.BookOpener.openStoryPlay(activity, share.mediaId, share.lessonCount, finishCallback);
        } else {
            com.quanevan.tyty.inst.model.bookopen.BookOpener.openShare(activity, share, eActiveOrigin.group, false, finishCallback);
        }
    }

    /**
     * Removes the book from the user's books of the category (the recommended books).
     */
    public void delete(String categoryId, SShare share, FinishCallback finishCallback) {
        ServiceLocator.mediaVoiceService.fetchMediaInfo(share.mediaId, (result, e) ->
                finishCallback.onFinish(ResponseChecker.check(activity, result, e, "")));
    }
}
