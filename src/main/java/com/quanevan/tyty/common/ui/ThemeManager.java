package com.quanevan.tyty.common.ui;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Applies the theme (skin) pack of the current subject. The app's skin comes with it, so there is
 * nothing to download: apply reports success at once.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private boolean showDialog = true;
    private boolean forceUpdate;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a progress dialog shows while a pack is applied.
     */
    public ThemeManager setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /**
     * Whether the pack is applied again even when it is the current one.
     */
    public ThemeManager setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public static boolean isApplying() {
        return false;
    }

    public void apply(Context context, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
