/*
 * Shows a dialog with a message, a check box and a single close button. Callers set the message
 * text, the close-button text and the confirm listener before the dialog is created, because
 * onCreate reads them into the views. The check box exists only after onCreate, so
 * isOnlyOneChecked and setCheckBoxVisible must be called once the dialog has been shown.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

public class ShowOnlyOneDialog extends BaseDialog2 {
    private CheckBox showOnlyOneCheckBox;
    private OnConfirmListener confirmListener;
    /**
     * Held until onCreate copies it into the text view; setting it afterwards does not change a
     * created dialog.
     */
    private String message;
    private String closeButtonText;

    public ShowOnlyOneDialog(BaseActivity act) {
        super(act);
    }

    public boolean isOnlyOneChecked() {
        return showOnlyOneCheckBox.isChecked();
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setCloseText(String msg) {
        closeButtonText = msg;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_show_only_one);
        TextView messageTextView = (TextView) findView(R.id.dialog_message_tv);
        messageTextView.setText(message);
        showOnlyOneCheckBox = (CheckBox) findView(R.id.dialog_show_only_one_cb);
        Button closeButton = (Button) findView(R.id.dialog_close_btn);
        closeButton.setText(closeButtonText);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener, if set, runs before the dismiss, so it can still read the check
                // box through isOnlyOneChecked.
                if(confirmListener != null) {
                    confirmListener.onConfirm();
                }
                ShowOnlyOneDialog.this.dismiss();
            }
        });
    }

    public void setCheckBoxVisible(boolean isVisible) {
        showOnlyOneCheckBox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }
}
