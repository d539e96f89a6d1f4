package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The loading dialog with a tip (the login and password screens): with a layout of its own it
 * shows that layout, and the tip goes to the layout's first text.
 */
public class TipDialog extends LoadingDialog {

    private TextView tipView;

    public TipDialog(Context context, int layoutRes) {
        super(context);
        if (layoutRes != 0) {
            setContentView(layoutRes);
            tipView = findText(getWindow() == null ? null : getWindow().getDecorView());
        }
    }

    public void setTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        } else {
            setMessage(tip);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
