/*
 * Stand-in for Tencent X5 browser core set-up (com.tencent.smtt.sdk.QbSdk): there is no X5 core here, so
 * init reports that the core is ready and that the X5 view is not in use (the system WebView is).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) return;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
