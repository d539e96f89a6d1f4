/*
 * A BaseDialog2 that shows a class's registration code. The left button copies the code to the
 * clipboard and leaves the dialog open. The right button closes the dialog and hands the listener
 * a share message, made of the class title followed by the code.
 */
package com.quanevan.tyty.common.customView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;

/**
 * Shows a class's registration code (students join the class with it): the code can be copied or
 * shared. The listener hears which was done.
 */
public class ClassCodeDialog extends BaseDialog2 {

    /**
     * Only onCopied and onShare are called from this dialog.
     */
    public interface ClassCodeListener {
        void onCopied();

        void onCodeReset();

        void onShare(String msg);
    }

    private final SGroupInfo groupInfo;
    private ClassCodeListener listener;

    public ClassCodeDialog(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    public void setListener(ClassCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate inflates the frame first, so the title view, content area and
        // buttons exist before the lines below use them.
        super.onCreate(savedInstanceState);
        // A missing code is shown and copied as an empty string.
        final String code = groupInfo.classRegCode == null ? "" : groupInfo.classRegCode;
        setDialogTitle(solid.ren.skinlibrary.b.g.c(R.string.button_class_code));
        TextView codeView = new TextView(getContext());
        codeView.setText(code);
        codeView.setTextSize(28);
        codeView.setTextColor(0xFF333333);
        codeView.setGravity(Gravity.CENTER);
        getContentContainer().addView(codeView);
        // For a title of "Math" and a code of "X7", the message is "Math X7".
        final String message = groupInfo.title + " " + code;
        setLeftButton(solid.ren.skinlibrary.b.g.c(R.string.button_copy_code), v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The clipboard entry is labelled "classRegCode" and holds only the code, not the
                // title.
                clipboard.setPrimaryClip(ClipData.newPlainText("classRegCode", code));
            }
            if (listener != null) {
                listener.onCopied();
            }
        });
        setRightButton(solid.ren.skinlibrary.b.g.c(R.string.button_share_code), v -> {
            // The dialog is dismissed before the listener runs, so anything the listener opens
            // appears once the dialog is already closing.
            dismiss();
            if (listener != null) {
                listener.onShare(message);
            }
        });
    }
}
