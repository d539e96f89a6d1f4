package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The loading dialog under the name the manage lists show while they load.
 */
public class CustomLoadingDialog extends LoadingDialog {

    public CustomLoadingDialog(Context context) {
        super(context);
    }
}
