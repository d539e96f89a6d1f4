package com.quanevan.tyty.inst.ui.homework.workcell;

import com.quanevan.common.UI.activity.BaseActivity;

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
            saveListener.onSaveAndFinish(getEditedTitle());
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
