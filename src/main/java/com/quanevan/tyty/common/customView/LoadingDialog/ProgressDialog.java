package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The progress view as the dialog the lesson loader shows while it downloads.
 */
public class ProgressDialog extends ProgressView {

    public ProgressDialog(Context context) {
        super(context);
    }
}
