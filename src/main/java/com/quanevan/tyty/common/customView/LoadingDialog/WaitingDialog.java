package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/**
 * The loading dialog under the name the home uses while it waits (for a relaunch).
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
