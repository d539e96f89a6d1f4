package com.quanevan.tyty.common.activity;

/**
 * The start screen of a flavour that opens its own first screen: runs the start-up checks of
 * SplashActivityBase, then tells onInitFinished whether they passed (true: the next screen is to
 * be opened).
 */
public abstract class InitActivity extends SplashActivityBase {

    public InitActivity(int layoutResId, int splashImageResId, int loadingImageResId) {
        super(layoutResId, splashImageResId, loadingImageResId);
    }

    @Override
    protected void goToNextActivity(boolean isNecessary) {
        onInitFinished(isNecessary);
    }

    protected abstract void onInitFinished(boolean success);
}
