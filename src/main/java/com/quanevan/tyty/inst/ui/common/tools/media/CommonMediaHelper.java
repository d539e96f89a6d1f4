package com.quanevan.tyty.inst.ui.common.tools.media;

import android.content.Context;

/**
 * The app's shared media state, made once at start (InstApp.mediaHelperHolder): the application
 * context that the media players and recorders of the screens use.
 */
public class CommonMediaHelper {

    private final Context context;

    public CommonMediaHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
