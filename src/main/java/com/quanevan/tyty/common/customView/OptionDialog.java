package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.TypedValue;

/**
 * Offers two actions: a first and a second button (the dialog's confirm and cancel buttons).
 */
public class OptionDialog extends ConfirmDialog {

    public OptionDialog(Context context) {
        super(context);
    }

    public void setFirstButton(String text, DialogClickListener listener) {
        setConfirmButton(text, listener);
    }

    public void setSecondButton(String text, DialogClickListener listener) {
        setNegativeButton(text, listener);
    }

    /**
     * Whether the dialog can be closed without choosing (back key, a touch outside).
     */
    public void setCloseButtonVisible(boolean visible) {
        setCancelable(visible);
        setCanceledOnTouchOutside(visible);
    }

    public void setOptionTextSize(float sizePx) {
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    // The names the screens call for the members above.

    public void setFirstOptionRes(int textResId) {
        setConfirmText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    public void setSecondOptionRes(int textResId) {
        setCancelText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    public void setFirstOptionListener(DialogClickListener listener) {
        setConfirmListener(listener);
    }

    public void setSecondOptionListener(DialogClickListener listener) {
        setCancelListener(listener);
    }
}
