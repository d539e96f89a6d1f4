package com.quanevan.tyty.common.customView;

import android.content.Context;

/**
 * A tip: a title, a message and one button that closes it; made with its Builder.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
        setSingleButton();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            return dialog;
        }
    }
}
