package com.quanevan.tyty.common.model.photoshow;

/**
 * Told as a photo-page player starts, advances and finishes its pages.
 */
public interface PhotoPageListener {
    void onPageStarted(int pageIndex);

    void onPageProgress(int pageIndex);

    void onPageFinished(int pageIndex);

    void onAllPagesFinished();

    void onPlayFinished();
}
