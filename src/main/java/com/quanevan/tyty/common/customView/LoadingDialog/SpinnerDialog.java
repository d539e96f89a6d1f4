package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The loading dialog under the name the add-users screen shows while it loads.
 */
public class SpinnerDialog extends LoadingDialog {

    public SpinnerDialog(Context context) {
        super(context);
    }
}
