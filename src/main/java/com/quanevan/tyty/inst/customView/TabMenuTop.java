/*
 * Builds a centered row of equal-width text tabs inside a FlexboxLayout, which is created on the
 * first addTab, and highlights one selected tab. measureAndAddTabs first measures every title to
 * find a shared width and then calls addTab once per title. addTab stores each tab in viewTextMap
 * (keyed by the flex child), tabHolders and tabTitles, all in the same order, so one index names
 * the same tab everywhere. selectTab recolors every child and records selectIndex, and onLayout
 * reapplies it after each layout pass. Click and touch listeners attach only to tabs that exist
 * when the setter runs, so titles must be set first.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//顶部多标签切换界面
public class TabMenuTop extends FrameLayout {

    /**
     * Set by each measureAndAddTabs call. initFlexLayout reads it only once, when the flex layout
     * is created, to decide whether to use the compact padding.
     */
    private int tabCount; // 标签个数, 用于判断是否多于两个
    private FlexboxLayout flexLayout; // 包含标签的布局
    private TextView indicatorText; // 顶部控件,
    /**
     * Inflated from the same tab layout but never attached (attachToRoot is false). It is used
     * only to measure titles with the text settings that layout declares.
     */
    private TextView measureTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_text, this, false).findViewById(R.id.header_indicator_tv);
    /**
     * Lets selectTab get from flexLayout.getChildAt(i), which is the inflated root, to that tab's
     * title TextView.
     */
    private Map<View, TextView> viewTextMap = new ArrayMap<>();

    private List<TabHolder> tabHolders = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Only ever grows, because it keeps the maximum across every call. Tabs added earlier keep the
     * width they were given when added.
     */
    private int tabWidth = 0; // 计算出标签的统一宽度
    private int selectIndex = 0;

    private static final int defaultPadding = com.zhy.autolayout.c.b_2.a(62);
    private static final int fixedPadding = com.zhy.autolayout.c.b_2.a(42);
    private static final int compactPadding = com.zhy.autolayout.c.b_2.a(52);
    /**
     * Read by initFlexLayout, which runs once, and by measureAndAddTabs. Set it before adding any
     * tab or the padding and widths will not match.
     */
    private boolean fixRightBtn = false; // 是否是固定右边按钮模式, 若用则使用较小的左右间距

    private static final int titleColorSelectedRes = R.color.tab_top_title_color_selected;
    private static final int selectedTextColorRes = R.color.white;

    //所有tab点击的回调
    public interface OnTabClickListener {
        public void onClick(View view, int index);
    }

    // 一个tab的点击 回调
    public interface OnTabSwitchListener {
        public void onSwitch(View view, int index);
    }

    public TabMenuTop(Context context) {
        this(context, null);
    }

    public TabMenuTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenuTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 固定右边按钮时, 左右的padding都使用较小的值
    public void setFixRightBtn(boolean fix) {
        this.fixRightBtn = fix;
    }


    // 设置所有的按钮
    public void setTitles(String... String) {
        // Appends after any existing tabs. The first tab ever added is selected automatically by
        // addTab.
        measureAndAddTabs(String);
    }

    public void setTitlesWithIndex(int index, String... titles) {
        measureAndAddTabs(titles);
        // Runs after the tabs exist, so any index inside the new count works. An out-of-range
        // index is ignored and tab 0 stays selected.
        selectTab(index);
    }

    private void ensureFlexLayout() {
        if (flexLayout == null) {
            initFlexLayout();
        }
    }

    private void addIndicatorView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.tab_text, this, false);
        indicatorText = (TextView) view.findViewById(R.id.header_indicator_tv);
        addView(indicatorText);
    }

    private void setText(String text) {
        if (indicatorText == null) {
            addIndicatorView();
        }
        indicatorText.setText(text);
    }

    private void initFlexLayout() {
        flexLayout = new FlexboxLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                com.zhy.autolayout.c.b_2.d(100), Gravity.CENTER_HORIZONTAL);
        flexLayout.setLayoutParams(layoutParams);
        // The per-layer size and inset setters of LayerDrawable used below need API 23, which is
        // why the check is strictly greater than LOLLIPOP_MR1. Older devices get a different
        // background resource.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Requires the view's context to be an Activity; any other context throws
            // ClassCastException here and again below.
            Activity activity = (Activity) getContext();
            Drawable backDrawable = solid.ren.skinlibrary.b.g.b(R.drawable.bg_tab_switch);
            if (ViewUtils.isCompactScreen(activity) && backDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) backDrawable;
                // On compact screens only layers 2 and up are shrunk, in width, height and top
                // inset. Layer 2 also has its left inset scaled and layer 3 its right inset.
                // Layers 0 and 1 keep their sizes.
                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    if (i > 1) {
                        layerDrawable.setLayerWidth(i, scaleDimension(layerDrawable.getLayerWidth(i)));
                        layerDrawable.setLayerHeight(i, scaleDimension(layerDrawable.getLayerHeight(i)));
                        layerDrawable.setLayerInsetTop(i, scaleDimension(layerDrawable.getLayerInsetTop(i)));
                        if (i == 2) {
                            layerDrawable.setLayerInsetLeft(i, scaleDimension(layerDrawable.getLayerInsetLeft(i)));
                        } else if (i == 3) {
                            layerDrawable.setLayerInsetRight(i, scaleDimension(layerDrawable.getLayerInsetRight(i)));
                        }
                    }
                }
            }
            flexLayout.setBackground(backDrawable);
        } else {
            solid.ren.skinlibrary.b.g.a(flexLayout, R.drawable.btn_tab_nine);
        }
        // Padding is decided once, at creation. A compact screen with more than two tabs wins;
        // otherwise fixRightBtn picks fixedPadding or defaultPadding. Because tabCount is 0 until
        // measureAndAddTabs runs, a direct addTab before that never gets compact padding.
        if (ViewUtils.isCompactScreen((Activity) getContext()) && tabCount > 2) {
            flexLayout.setPadding(compactPadding, 0, compactPadding, 0);
        } else {
            if (fixRightBtn) {
                flexLayout.setPadding(fixedPadding, 0, fixedPadding, 0);
            } else {
                flexLayout.setPadding(defaultPadding, 0, defaultPadding, 0);
            }
        }
        flexLayout.setFlexDirection(FlexDirection.ROW); // 方向为 row
        flexLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        addView(flexLayout);
    }

    /**
     * Takes 80% of the value from b_2.b and truncates it toward zero. If that call gives 45, the
     * result is (int) 36.0 = 36.
     */
    private int scaleDimension(int dim) {
        return (int) (0.8f * com.zhy.autolayout.c.b_2.b(dim));
    }

    /**
     * Works in two passes so that every tab added by this call shares the widest width. Each
     * candidate is the measured text plus the side padding on both sides: a 120-px title with a
     * padding of 40 gives 200. A null array throws; an empty one sets tabCount to 0 and adds
     * nothing.
     */
    public void measureAndAddTabs(String... titles) {
        tabCount = titles.length;
        for (String title : titles) {
            measureTextView.setText(title);
            tabWidth = Math.max((int) measureTextView.getPaint().measureText(measureTextView.getText().toString())
                    + (fixRightBtn ? fixedPadding : defaultPadding) * 2, tabWidth);
        }
        for (String title : titles) {
            addTab(title);
        }
    }

    /**
     * Only valid after the first tab exists, because flexLayout is still null before that.
     */
    public int getCount() {
        return flexLayout.getChildCount();
    }

    /**
     * Returns the title TextView, not the inflated root. The tab uses whatever tabWidth holds now,
     * which is 0 if no titles were ever measured.
     */
    public View addTab(String title) {
        ensureFlexLayout();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflatedView = inflater.inflate(R.layout.tab_text, this, false);
        TextView textView = (TextView) inflatedView.findViewById(R.id.header_indicator_tv);
        TextView redDot = (TextView) inflatedView.findViewById(R.id.header_indicator_tv_red_dot);
        // 未选中的文字颜色
        textView.setTextColor(getTitleColor());
        textView.setText(title);
        // 所有标签使用统一的宽度
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(tabWidth, FlexboxLayout.LayoutParams.MATCH_PARENT);
        flexLayout.addView(inflatedView, params);
        // The map entry must exist before selectTab(0) runs, because selectTab looks up the text
        // through viewTextMap. tabHolders and tabTitles are filled later, and selectTab does not
        // read them.
        viewTextMap.put(inflatedView, textView);     //选择第一个
        if (flexLayout.getChildCount() == 1) {
            selectTab(0);
        }

        TabHolder tabHolder = new TabHolder();
        tabHolder.titleView = textView;
        tabHolder.redDotView = redDot;
        tabHolders.add(tabHolder);
        tabTitles.add(title);
        return textView;
    }

    /**
     * Color for unselected tabs; selectTab uses the same resource for them.
     */
    private int getTitleColor() {
        return solid.ren.skinlibrary.b.g.a(titleColorSelectedRes);
    }

    //白色
    private int getTitleSelectedColor() {
        return solid.ren.skinlibrary.b.g.a(selectedTextColorRes);
    }

    /**
     * Indexes at or past the tab count (or before the first tab exists) are ignored. A negative index leaves every tab unselected
     * and selectIndex unchanged.
     */
    public void selectTab(int index) {
        if (flexLayout != null && flexLayout.getChildCount() > index) {
            // Visits every child, not just the old and new tab. Each unselected tab is reset to
            // its normal color and a background of 0 (transparent), so only the selected tab keeps
            // its highlight. Inside a BaseActivity the resource id is handed to setSkinTextColor
            // instead of a resolved color.
            for (int i = 0; i < flexLayout.getChildCount(); i++) {
                View child = flexLayout.getChildAt(i);
                TextView textView = viewTextMap.get(child);
                if (i != index) {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).setSkinTextColor(textView, titleColorSelectedRes);
                    } else {
                        textView.setTextColor(getTitleColor());
                    }
                    textView.setBackgroundColor(0);
                } else {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).setSkinTextColor(textView, selectedTextColorRes);
                    } else {
                        textView.setTextColor(getTitleSelectedColor());
                    }
                    solid.ren.skinlibrary.b.g.c((View) textView, AppInitializer.appRuntime.densityUtil.scaleRadius(26));
                    selectIndex = index;
                }
            }
        }
    }

    /**
     * Same two-way color choice as selectTab, but with a caller-given resource. It also clears the
     * view's background.
     */
    public void setTextColor(TextView textView, int colorResId) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).setSkinTextColor(textView, colorResId);
        } else {
            textView.setTextColor(solid.ren.skinlibrary.b.g.a(colorResId));
        }
        textView.setBackgroundColor(0);
    }

    // 一个tab的点击 回调 所有
    public void setOnItemClickListener(final OnTabClickListener listener) {
        // Binds to the tabs present now; tabs added later get no click handler. If listener is
        // null, a click does nothing at all, not even selectTab or the switch callback.
        for (int i = 0; i < tabTitles.size(); i++) {
            final int index = i;
            TextView textView = tabHolders.get(i).titleView;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        selectTab(index);
                        listener.onClick(v, index);

                        // Read at click time, so setSwitchOnClickListener may be called before or
                        // after this setter.
                        if (switchClickListener != null) {
                            switchClickListener.onSwitch(tabHolders.get(index).titleView, index);
                        }
                    }
                }
            });
        }
    }

    private OnTabSwitchListener switchClickListener;

    public interface OnItemTouchClickListener {
        void onItemTouch(View view, MotionEvent event, int position);
    }

    /**
     * Reports every touch on a tab's title (the tabs present now); consume is what the touch
     * handler returns.
     */
    public void setOnItemTouchClickLisetner(final OnItemTouchClickListener listener, final boolean consume) {
        // listener is not null-checked. When consume is true, the touch handler takes every event,
        // so a click listener on the same title view will not fire.
        for (int i = 0; i < tabHolders.size(); i++) {
            final int index = i;
            tabHolders.get(i).titleView.setOnTouchListener((v, event) -> {
                listener.onItemTouch(v, event, index);
                return consume;
            });
        }
    }


    //点击一个tab的时候回调
    public void setSwitchOnClickListener(OnTabSwitchListener onClickListener) {
        switchClickListener = onClickListener;
    }

    // 选中默认的按钮
    public void setDefaultSelectIndex(int defaultSelectIndex) {
        selectTab(defaultSelectIndex);
    }

    public String getShowingTitle() {
        // With no tabs this throws IndexOutOfBoundsException, since selectIndex starts at 0.
        return tabTitles.get(getmSelectIndex());
    }

    public int getmSelectIndex() {
        return selectIndex;
    }

    /**
     * One entry per tab in add order, so its index matches the flex child index.
     */
    private class TabHolder {
        TextView titleView;
        TextView redDotView;
    }

    public View getTabView(int index) {
        // Throws for an index outside 0..tab count-1.
        return tabHolders.get(index).titleView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the highlight after every layout pass. selectTab skips the call while no tab
        // exists.
        selectTab(getmSelectIndex());
    }
}
