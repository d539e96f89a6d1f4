package com.quanevan.tyty.inst.customView;

import android.content.Context;

/**
 * Edits a follow-up trace from the trace list: the same form as EditTraceDialog.
 */
public class TraceEditDialog extends EditTraceDialog {
    public TraceEditDialog(Context context, String planTime, String content, OnSaveListener listener) {
        super(context, planTime, content, listener);
    }
}
