package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Applies the background-music pack at start. No pack is downloaded here, so apply reports
 * success and BgmPlayer plays what BgmLocalVar names, if anything.
 */
public class BgmManager {

    private static final BgmManager INSTANCE = new BgmManager();

    public static BgmManager getInstance() {
        return INSTANCE;
    }

    public void apply(Context context, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
