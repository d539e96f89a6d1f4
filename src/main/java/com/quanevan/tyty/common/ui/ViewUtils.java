package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * View helpers of the UI: finding views, dimensions, text sizes, enabled looks, screen kinds.
 */
public class ViewUtils {

    /** The app's text typeface. */
    public static Typeface typeface = Typeface.DEFAULT;

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }

    /**
     * A dimension resource in pixels.
     */
    public static float getDimension(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimensionPx(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * A text size in design pixels scaled to this screen.
     */
    public static float scaleTextSize(int sizePx) {
        return com.zhy.autolayout.c.b_2.d(sizePx);
    }

    /**
     * Scales the text of the text views among the views to this screen.
     */
    public static void scaleViews(Context context, View[] views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize((int) text.getTextSize()));
            }
        }
    }

    public static void applyTypeface(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The look of a tab's title.
     */
    public static void applyTabStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(typeface, Typeface.BOLD);
            textView.setMaxLines(1);
        }
    }

    /**
     * Enables or disables the view, dimming it while disabled.
     */
    public static void setButtonEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A dialog of the app: a transparent window background around its own.
     */
    public static void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A screen of at least 600dp on its short side.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Tablets run the app in landscape.
     */
    public static boolean shouldUseLandscape(Context context) {
        return isTablet(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A screen narrower than 360dp.
     */
    public static boolean isCompactScreen(Activity activity) {
        return activity.getResources().getConfiguration().screenWidthDp < 360;
    }
}
