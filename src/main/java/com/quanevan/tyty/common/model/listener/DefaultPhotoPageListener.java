package com.quanevan.tyty.common.model.listener;

import com.quanevan.tyty.common.model.photoshow.PhotoPageListener;

/**
 * A page listener that ignores every page event (the player's default).
 */
public class DefaultPhotoPageListener implements PhotoPageListener {
    @Override
    public void onPageStarted(int pageIndex) {
    }

    @Override
    public void onPageProgress(int pageIndex) {
    }

    @Override
    public void onPageFinished(int pageIndex) {
    }

    @Override
    public void onAllPagesFinished() {
    }

    @Override
    public void onPlayFinished() {
    }
}
