/*
 * The setters store values and, once the views exist, also write them into the fields. The
 * editable and visible flags are read only in onCreate, so they must be set before the dialog is
 * shown. onCreate wires the buttons to onNegative and onPositive, which a subclass such as
 * EditWorkcellDialog can override. The confirm button passes only a non-empty trimmed title. The
 * getters answer the stored values before creation and the trimmed field text after it.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Edits a workcell's title, description and remark; confirm hands the title (not empty) to the
 * action listener, which reads the rest with getDesc and getRemark.
 */
public class WorkcellDialog extends BaseDialog2 {

    public interface ActionListener {
        void onConfirm(String title);

        void onCancel();
    }

    /**
     * Protected so that subclasses can read the fields and the button texts.
     */
    protected EditText titleEdit, descEdit, remarkEdit;
    protected String negativeText, positiveText;
    private String title, desc, remark;
    /**
     * By default the title is editable, and the description and remark are visible but not
     * editable.
     */
    private boolean titleEditable = true, descEditable, remarkEditable, descVisible = true, remarkVisible = true;
    private ActionListener actionListener;
    private View content;

    public WorkcellDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * Works before or after creation; before, onCreate copies the stored value into the field.
     */
    public void setWorkcellTitle(String title) {
        this.title = title;
        if (titleEdit != null) {
            titleEdit.setText(title);
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
        if (descEdit != null) {
            descEdit.setText(desc);
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
        if (remarkEdit != null) {
            remarkEdit.setText(remark);
        }
    }

    public void setTitleEditable(boolean editable) {
        titleEditable = editable;
    }

    public void setDescEditable(boolean editable) {
        descEditable = editable;
    }

    public void setRemarkEditable(boolean editable) {
        remarkEditable = editable;
    }

    /**
     * Showing also makes the field editable, while hiding leaves editability as it was.
     * setDescVisible(true) followed by setDescEditable(false) ends up not editable, so call order
     * matters.
     */
    public void setDescVisible(boolean visible) {
        descVisible = visible;
        descEditable |= visible;
    }

    public void setRemarkVisible(boolean visible) {
        remarkVisible = visible;
        remarkEditable |= visible;
    }

    public void setNegativeButtonText(String text) {
        negativeText = text;
    }

    public void setPositiveButtonText(String text) {
        positiveText = text;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public String getDesc() {
        // Before creation this returns the stored value untrimmed; after, the trimmed text.
        return descEdit == null ? desc : descEdit.getText().toString().trim();
    }

    public String getRemark() {
        return remarkEdit == null ? remark : remarkEdit.getText().toString().trim();
    }

    public String getEditedTitle() {
        // Needs onCreate to have run, since titleEdit is only assigned there.
        return titleEdit.getText().toString().trim();
    }

    /**
     * The dialog's content, to anchor what opens from it.
     */
    public View getAnchorView() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_edit_workcell));
        // Kept for getAnchorView, which answers null until this runs.
        content = setContentLayout(R.layout.dialog_workcell);
        titleEdit = (EditText) content.findViewById(R.id.et_workcell_title);
        descEdit = (EditText) content.findViewById(R.id.et_workcell_desc);
        remarkEdit = (EditText) content.findViewById(R.id.et_workcell_remark);
        titleEdit.setHint(g.c(R.string.description_input_title));
        descEdit.setHint(g.c(R.string.description_input_content));
        remarkEdit.setHint(g.c(R.string.description_b_zhu));
        // Copies in the values given before creation.
        titleEdit.setText(title);
        descEdit.setText(desc);
        remarkEdit.setText(remark);
        titleEdit.setEnabled(titleEditable);
        descEdit.setEnabled(descEditable);
        remarkEdit.setEnabled(remarkEditable);
        descEdit.setVisibility(descVisible ? View.VISIBLE : View.GONE);
        remarkEdit.setVisibility(remarkVisible ? View.VISIBLE : View.GONE);
        // A null button text falls back to the default label.
        setLeftButton(negativeText != null ? negativeText : g.c(R.string.button_q_xiao), v -> onNegative());
        setRightButton(positiveText != null ? positiveText : g.c(R.string.button_q_ding), v -> {
            String edited = getEditedTitle();
            // A title of only spaces is empty after trimming, so a toast shows and the dialog
            // stays open.
            if (TextUtils.isEmpty(edited)) {
                getActivity().showToast(g.c(R.string.description_input_title));
                return;
            }
            // The dialog is not closed here; closing is left to onPositive or its listener.
            onPositive(edited);
        });
    }

    protected void onNegative() {
        // With an action listener, cancel does not close the dialog itself; the listener must do
        // it.
        if (actionListener != null) {
            actionListener.onCancel();
        } else {
            dismiss();
        }
    }

    protected void onPositive(String title) {
        if (actionListener != null) {
            actionListener.onConfirm(title);
        }
    }
}
