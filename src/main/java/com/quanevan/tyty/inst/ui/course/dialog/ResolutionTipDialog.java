package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;
import android.widget.CompoundButton;

import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The tip about high definition live video. As help (helpOnly) it has one button; as the prompt
 * after choosing HD it has "do not show again", cancel and confirm, reported to the ResultListener.
 */
public class ResolutionTipDialog extends MessageDialog {

    public interface ResultListener {
        void onConfirm();

        void onCancel();
    }

    private final boolean helpOnly;
    private ResultListener resultListener;

    public ResolutionTipDialog(Context context, boolean helpOnly) {
        super(context);
        this.helpOnly = helpOnly;
        if (helpOnly) {
            setConfirmButton(g.c(R.string.button_q_ding), null);
            setSingleButton();
        } else {
            setCheckBoxVisible(true);
            setCheckBoxText(g.c(R.string.description_bzts));
            setNegativeButton(g.c(R.string.button_q_xiao), v -> {
                if (resultListener != null) resultListener.onCancel();
            });
            setConfirmButton(g.c(R.string.button_q_ding), v -> {
                if (resultListener != null) resultListener.onConfirm();
            });
        }
    }

    public boolean isHelpOnly() {
        return helpOnly;
    }

    public void setNotShowAgain(boolean checked) {
        setCheckBoxChecked(checked);
    }

    public void setOnNotShowAgainChanged(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }
}
