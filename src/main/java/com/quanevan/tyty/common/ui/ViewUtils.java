package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AfterTextWatcher;
import com.quanevan.tyty.common.tools.IntentExtras;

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
     * Binds the target's views; its views are found with findViewById, so nothing is left to do.
     */
    public static void injectViews(Object target) {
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

    /**
     * A delete-mode toggle: each tap switches the mode and the button's text ("delete" / "done"),
     * and tells the callback whether delete mode is now on.
     */
    public static void setupDeleteButton(com.quanevan.tyty.common.customView.ColorFiltButton button,
                                         com.quanevan.common.cominterface.FinishCallback callback) {
        button.setText(solid.ren.skinlibrary.b.g.c(com.quanevan.tyty.inst.R.string.button_s_chu));
        button.setOnClickListener(v -> {
            boolean deleting = !v.isSelected();
            v.setSelected(deleting);
            button.setText(solid.ren.skinlibrary.b.g.c(deleting ? com.quanevan.tyty.inst.R.string.button_w_cheng
                    : com.quanevan.tyty.inst.R.string.button_s_chu));
            if (callback != null) {
                callback.onFinish(deleting);
            }
        });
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

    /**
     * Prepares a pull list a page inflated itself: no selector colour, no scroll bar.
     */
    public static void createContentView(Activity activity, PullToRefreshListView listView) {
        prepareList(listView);
    }

    /**
     * Prepares a pull grid a screen inflated itself (as createContentView does for lists).
     */
    public static void prepareRefreshView(Activity activity, PullToRefreshGridView gridView) {
        prepareList(gridView);
    }

    /**
     * The same as prepareRefreshView (the grid of a user picker).
     */
    public static void setupGrid(Activity activity, PullToRefreshGridView gridView) {
        prepareList(gridView);
    }

    private static void prepareList(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
        if (view == null) {
            return;
        }
        AbsListView list = view.getRefreshableView();
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setVerticalScrollBarEnabled(false);
    }

    /**
     * Makes a text smaller to fit when the app's language is English (its texts are longer).
     */
    public static void fitEnglishText(TextView textView) {
        if (textView == null || AppInitializer.kidsSetting == null || !AppInitializer.kidsSetting.isEn()) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.85f);
    }

    /**
     * The app's typeface on every text of a panel.
     */
    public static void applyTheme(Activity activity, ViewGroup panel) {
        if (panel == null) {
            return;
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextView) {
                applyTypeface(activity, (TextView) child);
            } else if (child instanceof ViewGroup) {
                applyTheme(activity, (ViewGroup) child);
            }
        }
    }

    /**
     * The text size of a normal button, in px (the largest a shrinking label may use).
     */
    public static float getMaxTextSize(Activity activity) {
        return getDimension(activity, com.quanevan.tyty.inst.R.dimen.text_button_normal_font);
    }

    /**
     * The app's typeface on a screen's title.
     */
    public static void prepareViews(Activity activity, TextView titleView) {
        applyTypeface(activity, titleView);
    }

    /**
     * The app's typeface on every text of a screen.
     */
    public static void bindViews(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            applyTheme(activity, (ViewGroup) content);
        }
    }

    /**
     * The views look pressed (dimmed) while a finger is on them.
     */
    public static void addPressAnimation(Activity activity, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            });
        }
    }

    /**
     * The inputs of a phone-and-code form: the code button can be pressed only while the phone
     * field holds a phone number.
     */
    public static void setupInputs(Activity activity, EditText newPassword, TextView codeButton, EditText phone, EditText code) {
        codeButton.setEnabled(IntentExtras.isPhoneNumber(phone.getText().toString()));
        phone.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                codeButton.setEnabled(IntentExtras.isPhoneNumber(s.toString()));
            }
        });
    }

    // The names the screens call for the members above.

    /** The same as typeface. */
    public static Typeface defaultTypeface = typeface;

    public static boolean isLandscapeDevice(Context context) {
        return isLandscape(context);
    }

    public static float getDimen(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float dimenSize(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float getTextSize(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float getDimenTextSize(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float getDimensionTextSize(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float getScaledTextSize(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static float getTextDimension(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    /**
     * The dimension in px as a float (the callers hand it to setTextSize and the like).
     */
    public static float getDimenPx(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    public static int getTextSizePx(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimenSize(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimensionSize(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimenWidth(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimenHeight(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimensionWidth(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getDimensionHeight(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getScaledWidth(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static int getScaledHeight(Context context, int dimenResId) {
        return getDimensionPx(context, dimenResId);
    }

    public static float scaleSize(int sizePx) {
        return scaleTextSize(sizePx);
    }

    public static float scaledPx(int sizePx) {
        return scaleTextSize(sizePx);
    }

    public static void adjustLayout(Context context, View view) {
        scaleViews(context, new View[]{view});
    }

    public static void scaleLayout(Context context, View view) {
        scaleViews(context, new View[]{view});
    }

    public static void adjustViews(Context context, View... views) {
        scaleViews(context, views);
    }

    public static void adjustDialog(Dialog dialog) {
        setupDialog(dialog);
    }

    public static void applyDialogStyle(Dialog dialog) {
        setupDialog(dialog);
    }

    public static void setEnabledStyle(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setEnabledState(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setButtonClickable(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setClickEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void adjustForEnglish(TextView textView) {
        fitEnglishText(textView);
    }

    /**
     * The same for the text of a tab's button.
     */
    public static void adjustForEnglish(com.quanevan.tyty.common.customView.ScrollButtonItem item) {
        fitEnglishText(item.button);
    }

    public static void applyTextStyle(Context context, TextView textView) {
        applyTypeface(context, textView);
    }

    public static void setupListView(Activity activity, PullToRefreshListView listView) {
        createContentView(activity, listView);
    }

    /**
     * The app's typeface on each of the views (and on the texts inside a panel among them).
     */
    public static void applyThemeToViews(Activity activity, View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                applyTypeface(activity, (TextView) view);
            } else if (view instanceof ViewGroup) {
                applyTheme(activity, (ViewGroup) view);
            }
        }
    }

    /**
     * The screen's width and height in px.
     */
    public static int[] getScreenSize(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getColor(Context context, int colorResId) {
        return androidx.core.content.ContextCompat.getColor(context, colorResId);
    }
}
