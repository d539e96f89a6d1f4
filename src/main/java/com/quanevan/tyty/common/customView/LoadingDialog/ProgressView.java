package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The loading dialog under the name the lesson loader reports a download's progress to.
 */
public class ProgressView extends LoadingDialog {

    public ProgressView(Context context) {
        super(context);
    }
}
