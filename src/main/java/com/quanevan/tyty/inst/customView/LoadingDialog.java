package com.quanevan.tyty.inst.customView;

import android.content.Context;

/**
 * The waiting dialog of a list page, shown while a request runs.
 */
public class LoadingDialog extends com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** The page is done with the dialog: it is closed. */
    public void release() {
        dismiss();
    }
}
