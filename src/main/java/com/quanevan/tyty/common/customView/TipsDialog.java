package com.quanevan.tyty.common.customView;

import android.content.Context;

/**
 * A tip with a button and its action (and a cancel button when asked for); made with its Builder.
 */
public class TipsDialog extends ConfirmDialog {

    public TipsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogClickListener listener;
        private String cancelText;
        private DialogClickListener cancelListener;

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

        public Builder setPositiveButton(String text, DialogClickListener listener) {
            this.buttonText = text;
            this.listener = listener;
            return this;
        }

        /**
         * A cancel button too, with its action.
         */
        public Builder setNegativeButton(String text, DialogClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public TipsDialog build() {
            TipsDialog dialog = new TipsDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setConfirmButton(buttonText, listener);
            if (cancelText != null) {
                dialog.setNegativeButton(cancelText, cancelListener);
            }
            return dialog;
        }
    }
}
