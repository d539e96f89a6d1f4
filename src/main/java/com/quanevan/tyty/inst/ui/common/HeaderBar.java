/*
 * Builds a header bar from a layout and fills its button container with styled views: text views,
 * image buttons, skinned text and icon buttons, a pull-down button and sheet menus. Every add
 * method makes a new view and gives it layout params derived from dimension resources. It then
 * attaches the view to the container at once or, while onViewCreated has not yet found the
 * container, queues it in pendingViews. onViewCreated later attaches that queue in add order. The
 * container field also decides which context new views are built with, and subclasses put their
 * own header layout into the base ViewStub through inflateHeader.
 */
package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import java.util.ArrayList;
import java.util.List;

public class HeaderBar extends LayoutListener {
    /**
     * Null until onViewCreated finds it; every add method and context() branch on this null check.
     */
    private LinearLayout container;
    // views added before the container is found; attached once it exists
    private List<View> pendingViews = new ArrayList<>();


    /**
     * Uses header_bar_base, whose ids onViewCreated and inflateHeader look up: the button
     * container and the header ViewStub.
     */
    public HeaderBar() {
        super(R.layout.header_bar_base);
    }

    /**
     * A header bar of its own layout (ActionBarItem).
     */
    protected HeaderBar(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        // From here on, add methods attach directly and context() returns this container's context
        // instead of the app's.
        container = (LinearLayout) findView(R.id.header_bar_base_btn_container);
        // Drains the queue front to back so queued views keep their add order. remove(queued) drops
        // the first match, which is index 0, so the list shrinks by one each pass. An empty queue
        // skips the loop.
        while (pendingViews.size() > 0) {
            View queued = pendingViews.get(0);
            container.addView(queued);
            pendingViews.remove(queued);
        }
    }

    /**
     * Sets layoutId as the stub's layout and inflates it in place. A ViewStub can inflate only
     * once, so each bar takes a single header layout; HeaderMenu and HeaderTitle call this from
     * onViewCreated after the base version has run.
     */
    public void inflateHeader(int layoutId){
        ViewStub stub = (ViewStub) findView(R.id.header_bar_base_header_container);
        stub.setLayoutResource(layoutId);
        stub.inflate();
    }

    /**
     * Adds a text view whose height comes from button_circular_big_h, the same value
     * addImageButton uses, so text lines up with the round image buttons. The view sits at the
     * bottom of its slot and its text at the bottom edge. Text size comes from font_text_t3
     * through ViewUtils.scaleTextSize and is set in raw pixels (COMPLEX_UNIT_PX), so the system
     * applies no further sp scaling.
     */
    public TextView addTextView() {
        int h = getDimensionOffset(R.dimen.button_circular_big_h);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Both MATCH_PARENT values from the constructor are overwritten here and on the next line.
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = com.zhy.autolayout.c.b_2.d(h);
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        int left_m = getDimensionOffset(R.dimen.button_circle_padding);
        // Left margin from button_circle_padding and top margin from button_top_margin_top, both
        // passed through scaleWidth; right and bottom margins are 0.
        layoutParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(left_m),
                AppInitializer.appRuntime.densityUtil.scaleWidth(getDimensionOffset(R.dimen.button_top_margin_top)), 0, 0);
        TextView titleTv = new TextView(context());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleTextSize(getDimensionOffset(R.dimen.font_text_t3)));
        titleTv.setGravity(Gravity.BOTTOM);
        solid.ren.skinlibrary.b.g.b(titleTv, R.color.ls_color_white);
        titleTv.setLayoutParams(layoutParams);
        // Attach-or-queue step shared by every add method. With the container found, the view
        // joins it now, after any earlier views; otherwise it goes to the end of pendingViews,
        // which onViewCreated drains in order. Either way the final order in the bar is the call
        // order, and the view is returned so the caller can set it up.
        if (container != null) {
            container.addView(titleTv);
            pendingViews.remove(titleTv);
        } else {
            pendingViews.add(titleTv);

        }
        return titleTv;
    }

    /**
     * Like addTextView, but the view sits at the top of its slot, centres its text and shows up to
     * four compound drawables around it. Start and end are relative, so they swap sides in
     * right-to-left layouts, and each drawable is drawn at its intrinsic size.
     */
    public TextView addTextViewWithDrawables(int rdResStart,
                                             int rdResTop,
                                             int rdResEnd,
                                             int rdResBottom) {
        int h = getDimensionOffset(R.dimen.button_circular_big_h);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = com.zhy.autolayout.c.b_2.d(h);
        layoutParams.gravity = Gravity.TOP;
        int left_m = getDimensionOffset(R.dimen.button_circle_padding);
        layoutParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(left_m),
                AppInitializer.appRuntime.densityUtil.scaleWidth(getDimensionOffset(R.dimen.button_top_margin_top)), 0, 0);
        TextView titleTv = new TextView(context());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleTextSize(getDimensionOffset(R.dimen.font_text_t3)));
        titleTv.setGravity(Gravity.CENTER);
        solid.ren.skinlibrary.b.g.b(titleTv, R.color.ls_color_white);
        titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                solid.ren.skinlibrary.b.g.b(rdResStart),
                solid.ren.skinlibrary.b.g.b(rdResTop),
                solid.ren.skinlibrary.b.g.b(rdResEnd),
                solid.ren.skinlibrary.b.g.b(rdResBottom)
        );
        // Gap between each drawable and the text: 10 passed through scaleWidth.
        titleTv.setCompoundDrawablePadding(AppInitializer.appRuntime.densityUtil.scaleWidth(10));
        titleTv.setLayoutParams(layoutParams);
        if (container != null) {
            container.addView(titleTv);
            pendingViews.remove(titleTv);
        } else {
            pendingViews.add(titleTv);

        }
        return titleTv;
    }

    /**
     * Adds an image button in a fixed box from button_circular_big_w and button_circular_big_h,
     * centred horizontally at the top of its slot. The margins set first survive the later width
     * and height assignments, since they are separate fields of the same params.
     */
    public ColorFiltImageView addImageButton(int resId) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int left_m = getDimensionOffset(R.dimen.button_circle_padding);
        layoutParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(left_m),
                AppInitializer.appRuntime.densityUtil.scaleWidth(getDimensionOffset(R.dimen.button_top_margin_top)), 0, 0);
        int w = getDimensionOffset(R.dimen.button_circular_big_w);
        int h = getDimensionOffset(R.dimen.button_circular_big_h);
        layoutParams.width = com.zhy.autolayout.c.b_2.a(w);
        layoutParams.height = com.zhy.autolayout.c.b_2.d(h);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ColorFiltImageView btn = new ColorFiltImageView(context());
        btn.setImageResource(resId);
        solid.ren.skinlibrary.b.g.a(btn, resId);
        btn.setLayoutParams(layoutParams);
        if (container != null) {
            container.addView(btn);
            pendingViews.remove(btn);
        } else {
            pendingViews.add(btn);
        }
        return btn;
    }

    /**
     * Same box and gravity as addImageButton, but the left margin is the caller's leftmargin,
     * passed through scaleWidth like the resource margins.
     */
    public ColorFiltImageView addCircleImage(int resId, int leftmargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(leftmargin),
                AppInitializer.appRuntime.densityUtil.scaleWidth(getDimensionOffset(R.dimen.button_top_margin_top)), 0, 0);
        int w = getDimensionOffset(R.dimen.button_circular_big_w);
        int h = getDimensionOffset(R.dimen.button_circular_big_h);
        layoutParams.width = com.zhy.autolayout.c.b_2.a(w);
        layoutParams.height = com.zhy.autolayout.c.b_2.d(h);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ColorFiltImageView btn = new ColorFiltImageView(context());
        solid.ren.skinlibrary.b.g.a(btn, resId);
        btn.setLayoutParams(layoutParams);
        if (container != null) {
            container.addView(btn);
            pendingViews.remove(btn);
        } else {
            pendingViews.add(btn);
        }
        return btn;
    }


    /**
     * Builds fresh params for the text-style buttons and sheet menus; each call returns a new
     * object, so changing one view's params never moves another. The left margin is 10 when
     * b_2.a() returns true and 20 otherwise, both through scaleWidth. The top margin uses
     * scaleHeight, unlike the image-button methods, which pass it through scaleWidth. Width wraps
     * the content and height comes from button_top_rect_h.
     */
    private LinearLayout.LayoutParams buttonLayoutParams() {
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (com.zhy.autolayout.c.b_2.a()) {
            buttonParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(10), AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.button_top_margin_top)), AppInitializer.appRuntime.densityUtil.scaleWidth(0), 0);
        } else {
            buttonParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(20), AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.button_top_margin_top)), AppInitializer.appRuntime.densityUtil.scaleWidth(0), 0);
        }
        buttonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonParams.height = com.zhy.autolayout.c.b_2.d(getDimensionOffset(R.dimen.button_top_rect_h));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return buttonParams;
    }

    /**
     * Params for the icon-only skin button: a square whose sides both come from button_top_rect_h,
     * so it matches the height of buttons placed with buttonLayoutParams. The left margin follows
     * the same 10-or-20 rule, and the top margin is the caller's value through scaleHeight; for
     * example, addSkinButton(skin, resId) passes 10.
     */
    private LinearLayout.LayoutParams circleLayoutParams(int topmargin) {
        int wh = getDimensionOffset(R.dimen.button_top_rect_h);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(com.zhy.autolayout.c.b_2.d(wh), com.zhy.autolayout.c.b_2.d(wh));
        if (com.zhy.autolayout.c.b_2.a()) {
            buttonParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(10), AppInitializer.appRuntime.densityUtil.scaleHeight(topmargin), 0, 0);
        } else {
            buttonParams.setMargins(AppInitializer.appRuntime.densityUtil.scaleWidth(20), AppInitializer.appRuntime.densityUtil.scaleHeight(topmargin), 0, 0);
        }
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return buttonParams;
    }

    /**
     * Adds a one-line label styled as a button: centred text coloured from ls_color_white, 20 of
     * horizontal padding per side through scaleWidth, the common button background, the shared
     * typeface and a size from text_button_radio. That size goes through scaleHeight rather than
     * ViewUtils.scaleTextSize as in addTextView, so labels and text views may scale differently.
     */
    public TextView addTextLabel(String text) {
        TextView button = new TextView(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        solid.ren.skinlibrary.b.g.a(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;

    }

    /**
     * Builds the same label as addTextLabel(String), placed with buttonLayoutParams.
     */
    public TextView addTextLabel(String text, int topmargin) {
        TextView button = new TextView(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        solid.ren.skinlibrary.b.g.a(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;

    }


    /**
     * Same styling as addTextLabel, but as a ColorFiltButton, the type that TabPage binds to
     * pages.
     */
    public ColorFiltButton addButton(String text, int topmargin) {
        ColorFiltButton button = new ColorFiltButton(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        solid.ren.skinlibrary.b.g.a(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Single-argument form; addSkinButton(skin, text) falls back to it when skin is null, and
     * HeaderMenu.addTextButton uses it.
     */
    public ColorFiltButton addButton(String text) {
        ColorFiltButton button = new ColorFiltButton(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        solid.ren.skinlibrary.b.g.a(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Builds the same text button as addButton, except that the background resource goes to the
     * given skin's b method instead of g.a. A null skin falls back to addButton with the same
     * arguments, so callers may pass null.
     */
    public ColorFiltButton addSkinButton(final solid.ren.skinlibrary.base.a_2 skin, String text, int topmargin) {

        if (skin == null) {
            return addButton(text, topmargin);
        }

        ColorFiltButton button = new ColorFiltButton(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        skin.b(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Two-argument form of the above; a null skin falls back to addButton(text).
     */
    public ColorFiltButton addSkinButton(final solid.ren.skinlibrary.base.a_2 skin, String text) {

        if (skin == null) {
            return addButton(text);
        }

        ColorFiltButton button = new ColorFiltButton(context());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);
        button.setPadding(AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0, AppInitializer.appRuntime.densityUtil.scaleWidth(20), 0);
        skin.b(button, R.drawable.bg_button_common);
        button.setTypeface(ViewUtils.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scaleHeight(getDimensionOffset(R.dimen.text_button_radio)));
        button.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Icon-only form with a fixed top margin of 10, which circleLayoutParams passes through
     * scaleHeight.
     */
    public ColorFiltButton addSkinButton(final solid.ren.skinlibrary.base.a_2 skin, int resId) {
        return addSkinIconButton(skin, resId, 10);
    }

    /**
     * Adds a button with no text: resId is handed to skin.b and circleLayoutParams makes the
     * button square. There is no null fallback here, so skin must be non-null.
     */
    public ColorFiltButton addSkinIconButton(final solid.ren.skinlibrary.base.a_2 skin, int resId, int topMargin) {
        ColorFiltButton button = new ColorFiltButton(context());
        skin.b(button, resId);
        button.setLayoutParams(circleLayoutParams(topMargin));
        if (container != null) {
            container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Adds a pull-down button with text, an arrow drawable and a text colour from white. No layout
     * params are set here, so placement comes from CustomPullDownButton itself or the container's
     * defaults.
     */
    public CustomPullDownButton addPullDownButton(final solid.ren.skinlibrary.base.a_2 skin, String text) {
        CustomPullDownButton pullDownButton = new CustomPullDownButton(context());
        pullDownButton.setButtonText(text);
        pullDownButton.setButtonStyle();
        pullDownButton.setButtonEnabled(true);
        pullDownButton.setRightArrow(solid.ren.skinlibrary.b.g.b(R.drawable.ls_calendar_arrow_left), 270);
        pullDownButton.setButtonTextColor(solid.ren.skinlibrary.b.g.a(R.color.white));
        if (container != null) {
            container.addView(pullDownButton);
            pendingViews.remove(pullDownButton);
        } else {
            pendingViews.add(pullDownButton);
        }
        return pullDownButton;
    }

    public SheetMenuControllerView addSheetMenu() {
        SheetMenuControllerView imageTextLayout = new SheetMenuControllerView(context());

        solid.ren.skinlibrary.b.g.a(imageTextLayout, R.drawable.bg_button_common);
        imageTextLayout.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(imageTextLayout);
            pendingViews.remove(imageTextLayout);
        } else {
            pendingViews.add(imageTextLayout);
        }
        return imageTextLayout;
    }

    public SheetMenuControllerView addSheetMenu(int topmargin) {
        SheetMenuControllerView imageTextLayout = new SheetMenuControllerView(context());

        solid.ren.skinlibrary.b.g.a(imageTextLayout, R.drawable.bg_button_common);
        imageTextLayout.setLayoutParams(buttonLayoutParams());
        if (container != null) {
            container.addView(imageTextLayout);
            pendingViews.remove(imageTextLayout);
        } else {
            pendingViews.add(imageTextLayout);
        }
        return imageTextLayout;
    }

    /**
     * Same as the other sheet menus, plus a spinner icon from iconRid; TabPage.createSheetMenu
     * reaches the header through this form with topmargin 0.
     */
    public SheetMenuControllerView addSheetMenu(int topmargin, int iconRid) {
        SheetMenuControllerView imageTextLayout = new SheetMenuControllerView(context());

        solid.ren.skinlibrary.b.g.a(imageTextLayout, R.drawable.bg_button_common);
        imageTextLayout.setLayoutParams(buttonLayoutParams());
        imageTextLayout.setspinnerIcon(iconRid);
        if (container != null) {
            container.addView(imageTextLayout);
            pendingViews.remove(imageTextLayout);
        } else {
            pendingViews.add(imageTextLayout);
        }
        return imageTextLayout;
    }


    /**
     * getDimensionPixelOffset truncates to whole pixels, e.g. 12.7px becomes 12. It reads through
     * context(), so it works before container is set too.
     */
    public int getDimensionOffset(int resId) {
        return context().getResources().getDimensionPixelOffset(resId);
    }

    // The container's context, or the app's while the container is not found yet (views then wait in pendingViews)
    private Context context() {
        return container != null ? container.getContext() : AppInitializer.appContext;
    }

}
