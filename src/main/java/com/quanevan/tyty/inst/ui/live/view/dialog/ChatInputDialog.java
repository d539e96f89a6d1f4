/*
 * Shows the input layout with the configured button text and hint. On send, it passes the trimmed
 * text to the listener and closes. The button text and hint are applied only in onCreate, which
 * runs when the dialog is first shown, so setting them later does not change an already-created
 * dialog.
 */
package com.quanevan.tyty.inst.ui.live.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.inst.R;

/**
 * A one-line input in the live room: a chat message, or a page number for the board.
 */
public class ChatInputDialog extends BaseDialog {

    /**
     * What was typed, as sent.
     */
    public static class ChatInputContent {
        public final String text;

        public ChatInputContent(String text) {
            this.text = text;
        }
    }

    public interface ChatInputListener {
        void onClickSend(String sendContent, ChatInputContent chatInputContent);
    }

    private final eClassColorType colorType;
    /**
     * Both setters write this one field, so the later call replaces the earlier listener.
     */
    private ChatInputListener listener;
    private String confirmText;
    private String message;
    private EditText inputView;

    public ChatInputDialog(BaseActivity activity, eClassColorType colorType) {
        super(activity);
        this.colorType = colorType;
    }

    public void setChatInputListener(ChatInputListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(ChatInputListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_chat_input);
        inputView = findViewById(R.id.chat_input_edit);
        TextView sendView = findViewById(R.id.chat_input_send);
        // When no text or hint was set, the layout's own label and hint are kept.
        if (confirmText != null) {
            sendView.setText(confirmText);
        }
        if (message != null) {
            inputView.setHint(message);
        }
        sendView.setOnClickListener(v -> send());
    }

    /**
     * An empty input is not sent and keeps the dialog open.
     */
    private void send() {
        // Trimming makes an input of only spaces count as empty, and "  hi " is sent as "hi".
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (listener != null) {
            // The same trimmed text goes out both as the string and inside ChatInputContent. The
            // dialog closes even when no listener is set, dropping the text.
            listener.onClickSend(text, new ChatInputContent(text));
        }
        dismiss();
    }
}
