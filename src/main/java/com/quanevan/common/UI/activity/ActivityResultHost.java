package com.quanevan.common.UI.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities for a result and hands the result to a callback instead of onActivityResult.
 * BaseActivity is the host; screens and helpers reach it through getResultHost().
 */
public interface ActivityResultHost {

    /**
     * Receives the result of an activity started through startForResult.
     */
    interface ActivityResultCallback {
        void onActivityForResult(int resultCode, Intent data);
    }

    /**
     * Starts the intent; the callback gets the started activity's result code and data once it
     * finishes. A null callback starts it without waiting for a result.
     */
    void startForResult(Intent intent, ActivityResultCallback callback);

    BaseActivity getActivity();

    Context getContext();

    // The names the screens call for the members above.

    default BaseActivity getHostActivity() {
        return getActivity();
    }

    default Context getHostContext() {
        return getContext();
    }

    default void launchForResult(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    default void launch(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    default void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }
}
