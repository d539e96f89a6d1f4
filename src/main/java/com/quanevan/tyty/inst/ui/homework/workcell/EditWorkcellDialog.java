package com.quanevan.tyty.inst.ui.homework.workcell;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The workcell dialog of the homework editor. The positive button saves and goes on to
 * publishing (onConfirm); in finish mode the negative button saves and closes the editor
 * (onSaveAndFinish).
 */
public class EditWorkcellDialog extends WorkcellDialog {

    public interface SaveListener {
        void onConfirm(String title);

        void onSaveAndFinish(String title);
    }

    private final boolean saveOnNegative;
    private SaveListener saveListener;

    public EditWorkcellDialog(BaseActivity activity, boolean saveOnNegative) {
        super(activity);
        this.saveOnNegative = saveOnNegative;
        setTitleEditable(true);
    }

    public void setOnSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }

    @Override
    protected void onNegative() {
        if (saveOnNegative && negativeText != null && saveListener != null) {
            String title = getEditedTitle();
            if (TextUtils.isEmpty(title)) {
                getActivity().showToast(g.c(R.string.description_input_title));
                return;
            }
            saveListener.onSaveAndFinish(title);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onPositive(String title) {
        if (saveListener != null) {
            saveListener.onConfirm(title);
        }
    }
}
