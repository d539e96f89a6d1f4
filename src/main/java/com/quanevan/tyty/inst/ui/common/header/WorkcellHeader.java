/*
 * Builds a screen's header from R.layout.header_workcell, with a back button, a title or a tab
 * container in the middle, and a row of views at the right end. The title and the back button's
 * visibility are kept in fields, so they can be set before the view exists; onViewCreated looks up
 * the views and applies them. The setters that touch backButton, titleView or rightArea directly
 * (the back icon, the title color and drawables, every right-end button, removeButton,
 * showRightArea) need the view to have been made first. Most right-end views go through addRight,
 * which gives each one an 8dp left margin and shows the area.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.LayoutListener;

/**
 * A screen's header (R.layout.header_workcell): a back button, a title and buttons on the right.
 * Back calls the OnHeaderBackListener if one is set, else the activity's handleBack.
 */
public class WorkcellHeader extends CommonHeader {

    /**
     * Kept as a plain String, so onViewCreated shows any title that was set before the view
     * existed, without its spans.
     */
    private String title;
    /**
     * True by default, so the back button shows unless showBack(false) is called; it is applied
     * when the view is made.
     */
    private boolean backVisible = true;
    private OnHeaderBackListener backListener;
    protected ColorFiltImageView backButton;
    protected TextView titleView;
    /**
     * Filled and shown only by the tab headers: TopMenuHeader adds its tab row here, and
     * MultiTabHeader swaps it with the title.
     */
    protected ViewGroup tabContainer;
    protected LinearLayout rightArea;

    public WorkcellHeader(String title) {
        super(R.layout.header_workcell);
        this.title = title;
    }

    public WorkcellHeader(int titleResId) {
        this(solid.ren.skinlibrary.b.g.c(titleResId));
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        backButton = findView(R.id.header_back);
        titleView = findView(R.id.header_title);
        tabContainer = findView(R.id.header_tab_container);
        rightArea = findView(R.id.header_right_area);
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the button's space, so the title does not move when
        // back is hidden.
        backButton.setVisibility(backVisible ? View.VISIBLE : View.INVISIBLE);
        backButton.setOnClickListener(v -> onBackClick());
    }

    private void onBackClick() {
        // A set listener replaces the default back action entirely; the return skips the activity
        // calls.
        if (backListener != null) {
            backListener.onBack();
            return;
        }
        Context context = getContext();
        // BaseActivity is tested first, so its handleBack is used instead of the plain
        // onBackPressed; a context that is no activity does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).handleBack();
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Works before or after the view is made, because the flag is stored and onViewCreated applies
     * it too.
     */
    public void showBack(boolean visible) {
        backVisible = visible;
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setOnBackListener(OnHeaderBackListener listener) {
        this.backListener = listener;
    }

    public void setBackIcon(int drawableResId) {
        backButton.setImageResource(drawableResId);
    }

    public void setTitleText(CharSequence text) {
        // The stored copy drops any spans, but a live view gets the text as it was given.
        title = text == null ? null : text.toString();
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The drawables are relative, so start and end follow the layout direction; a 0 id means no
     * drawable on that side. It returns the title view so a caller can keep adjusting it.
     */
    public TextView setTitleCompoundDrawables(int start, int top, int end, int bottom) {
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        return titleView;
    }

    /**
     * Adds a text button at the right end.
     */
    public ColorFiltButton addRightButton(String text) {
        ColorFiltButton button = new ColorFiltButton(getContext());
        button.setText(text);
        button.setBackgroundResource(R.drawable.bg_btn_header);
        button.setTextColor(0xFFFFFFFF);
        addRight(button);
        return button;
    }

    public ColorFiltButton addRightButton(int textResId) {
        return addRightButton(solid.ren.skinlibrary.b.g.c(textResId));
    }

    /**
     * A text button at the right end, widthDimenRes wide.
     */
    public ColorFiltButton addRightButton(String text, int widthDimenRes) {
        // The width is set in pixels from the dimen resource, and the height stays wrap content.
        // Only the width of the params that addRight gave is changed, so the 8dp left margin is
        // kept.
        ColorFiltButton button = addRightButton(text);
        android.view.ViewGroup.LayoutParams params = button.getLayoutParams();
        int width = getContext().getResources().getDimensionPixelSize(widthDimenRes);
        if (params == null) {
            button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            params.width = width;
            button.setLayoutParams(params);
        }
        return button;
    }

    public ColorFiltButton addRightButton(int textResId, int widthDimenRes) {
        return addRightButton(solid.ren.skinlibrary.b.g.c(textResId), widthDimenRes);
    }

    /**
     * Adds a drop-down text button (its text and an arrow) at the right end; arrowUp is the
     * arrow's first direction.
     */
    public SheetMenuControllerView addTextButton(boolean arrowUp) {
        SheetMenuControllerView button = new SheetMenuControllerView(getContext());
        button.setArrowUp(arrowUp);
        addRight(button);
        return button;
    }

    /**
     * Adds an image button at the right end, sizeResId wide and high.
     */
    public ColorFiltImageView addRightImageButton(String description, int sizeResId, int drawableResId) {
        ColorFiltImageView button = new ColorFiltImageView(getContext());
        button.setImageResource(drawableResId);
        button.setContentDescription(description);
        // A sizeResId of 0 means wrap content both ways. Unlike addRight, no left margin is added.
        int size = sizeResId == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : getContext().getResources().getDimensionPixelSize(sizeResId);
        rightArea.addView(button, new LinearLayout.LayoutParams(size, size));
        showRightArea();
        return button;
    }

    /**
     * Adds a wide button with a red dot (R.layout.header_big_button_item: R.id.longer_btn,
     * R.id.big_item_rdt) at the right end.
     */
    public View addBigButtonItem(String text) {
        // Inflated against rightArea without attaching it; addRight then attaches it with its own
        // wrap-content params and margin.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.header_big_button_item, rightArea, false);
        ((TextView) item.findViewById(R.id.longer_btn)).setText(text);
        addRight(item);
        return item;
    }

    public void removeButton(View button) {
        rightArea.removeView(button);
    }

    public void showRightArea() {
        rightArea.setVisibility(View.VISIBLE);
    }

    // The names the screens call for the members above.

    /**
     * A text button at the right end, as wide as the lists' buttons.
     */
    public ColorFiltButton addLongerBtn(int textResId) {
        // The width comes from R.dimen.list_rect_button_w, the width used for the lists'
        // rectangular buttons.
        return addRightButton(textResId, R.dimen.list_rect_button_w);
    }

    public ColorFiltButton addButton(int textResId) {
        return addRightButton(textResId);
    }

    public ColorFiltButton addButton(String text, int widthDimenRes) {
        return addRightButton(text, widthDimenRes);
    }

    public ColorFiltButton addMenuButton(int textResId) {
        return addRightButton(textResId);
    }

    public ColorFiltButton addRightTextButton(int textResId) {
        return addRightButton(textResId);
    }

    public ColorFiltButton addTextButton(int textResId) {
        return addRightButton(textResId);
    }

    public ColorFiltButton addTextButton(String text, int widthDimenRes) {
        return addRightButton(text, widthDimenRes);
    }

    /**
     * A drop-down text button, widthDimenRes wide; arrowUp is the arrow's first direction.
     */
    public SheetMenuControllerView addSpinner(boolean arrowUp, int widthDimenRes) {
        SheetMenuControllerView button = addTextButton(arrowUp);
        // New params replace the ones from addRight, so a spinner loses the 8dp left margin that
        // other right-end buttons get.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                getContext().getResources().getDimensionPixelSize(widthDimenRes), LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public ColorFiltImageView addImageButton(String description, int sizeResId, int drawableResId) {
        return addRightImageButton(description, sizeResId, drawableResId);
    }

    public void setBackButton(int drawableResId) {
        setBackIcon(drawableResId);
    }

    public void setLeftButton(int drawableResId) {
        setBackIcon(drawableResId);
    }

    public void setLeftButtonImage(int drawableResId) {
        setBackIcon(drawableResId);
    }

    public void setBackVisible(boolean visible) {
        showBack(visible);
    }

    /**
     * Used by every right-end add except addRightImageButton, and each call appends after the
     * earlier views.
     */
    protected void addRight(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is 8dp turned into pixels and truncated: a density of 2.0 gives 16px, and a
        // density of 1.5 gives 12px.
        params.leftMargin = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        rightArea.addView(view, params);
        // Makes the area visible as soon as it holds a view.
        showRightArea();
    }
}
