package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The loading dialog under the name the pages use while a request or a transfer runs.
 */
public class LoadingProgressDialog extends LoadingDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
    }
}
