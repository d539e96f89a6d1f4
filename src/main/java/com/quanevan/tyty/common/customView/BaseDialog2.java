package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A framed dialog (R.layout.dialog_base2): a title, a close button, the content that the
 * subclass puts in with setContentLayout (or names in getLayoutId) and a bar of two buttons.
 * A subclass may instead replace the whole frame with setContentView.
 */
public class BaseDialog2 extends BaseDialog {

    private TextView titleView;
    private View closeButton;
    private FrameLayout contentContainer;
    private View buttonBar;
    private Button leftButton;
    private Button rightButton;
    private boolean wideLayout;
    private boolean adjustForInput;

    public BaseDialog2(BaseActivity activity) {
        super(activity);
    }

    public BaseDialog2(BaseActivity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * The content layout put in on create; 0 for none.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base2);
        titleView = findViewById(R.id.dialog_base2_title);
        closeButton = findViewById(R.id.dialog_base2_close);
        contentContainer = findViewById(R.id.dialog_base2_content);
        buttonBar = findViewById(R.id.dialog_base2_buttons);
        leftButton = findViewById(R.id.dialog_base2_left);
        rightButton = findViewById(R.id.dialog_base2_right);
        closeButton.setOnClickListener(v -> dismiss());
        if (adjustForInput && getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (getLayoutId() != 0) {
            setContentLayout(getLayoutId());
        }
    }

    /**
     * Inflates the layout into the content area and returns it.
     */
    public View setContentLayout(int layoutId) {
        if (contentContainer == null) {
            create();
        }
        contentContainer.removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
    }

    public void setDialogTitle(String title) {
        if (titleView == null) {
            create();
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showCloseButton(boolean show) {
        if (closeButton == null) {
            create();
        }
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showButtonBar(boolean show) {
        if (buttonBar == null) {
            create();
        }
        buttonBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(true, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(false, text, listener);
    }

    private void setButton(boolean left, String text, View.OnClickListener listener) {
        if (buttonBar == null) {
            create();
        }
        Button button = left ? leftButton : rightButton;
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
        buttonBar.setVisibility(View.VISIBLE);
    }

    /**
     * A wide dialog takes the full width; call before the dialog is created.
     */
    public void setWideLayout(boolean wide) {
        this.wideLayout = wide;
        setFullWidth(wide);
    }

    public boolean isWideLayout() {
        return wideLayout;
    }

    /**
     * Resizes the dialog when the soft keyboard shows; call before the dialog is created.
     */
    public void setAdjustForInput(boolean adjust) {
        this.adjustForInput = adjust;
        if (getWindow() != null) {
            getWindow().setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        }
    }

    /**
     * Whether the back key closes the dialog.
     */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Whether a touch outside closes the dialog.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    protected ViewGroup getContentContainer() {
        return contentContainer;
    }

    // The names the dialogs call for the members above.

    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    public void setCloseVisible(boolean show) {
        showCloseButton(show);
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton(show);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /**
     * The right button with an icon before its text.
     */
    public void setIconButton(String text, int iconResId, View.OnClickListener listener) {
        setRightButton(text, listener);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    public View setLayout(int layoutId) {
        return setContentLayout(layoutId);
    }
}
