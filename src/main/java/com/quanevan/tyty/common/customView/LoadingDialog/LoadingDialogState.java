package com.quanevan.tyty.common.customView.LoadingDialog;

/**
 * The app-wide loading state that AppInitializer keeps in its globals: how many loading dialogs
 * are up.
 */
public class LoadingDialogState {
    public int showingCount;

    public boolean isShowing() {
        return showingCount > 0;
    }

    /** One more loading dialog is up. */
    public synchronized void increase() {
        showingCount++;
    }

    /** One loading dialog went away (never below zero). */
    public synchronized void decrease() {
        if (showingCount > 0) {
            showingCount--;
        }
    }
}
