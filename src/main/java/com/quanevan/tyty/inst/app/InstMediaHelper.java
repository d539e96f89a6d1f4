/*
 * Wraps a MediaHelper, which only initMediaHelper creates, and a MusicRecorder built with the
 * object; attach, init and register do nothing but pass the context and the useMic flag to the
 * shared mediaModeManager through setMediaHelperMode.
 */
package com.quanevan.tyty.inst.app;

import android.content.Context;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.select.media.MediaHelper;

public class InstMediaHelper {

    public MediaHelper mediaHelper;
    public final MusicRecorder musicRecorder = new MusicRecorder();

    public void initMediaHelper(Context context) {
        mediaHelper = new MediaHelper();
    }

    public void setMediaHelperMode(Context context, boolean useMic){
        AppInitializer.appRuntime.mediaModeManager.setMode(context, useMic);
    }

    public void attach(Context context, boolean useMic) {
        setMediaHelperMode(context, useMic);
    }

    public void init(Context context, boolean useMic) {
        setMediaHelperMode(context, useMic);
    }

    public void register(Context context, boolean useMic) {
        setMediaHelperMode(context, useMic);
    }
}
