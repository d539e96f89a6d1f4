/*
 * Lays out a horizontal header row whose columns are added in call order from left to right. Each
 * add method appends a child with a weight, so the columns share the row's width in proportion to
 * those weights. addTextView and addPullDownButton set width 0 and build their own views. The icon
 * and clickable items inflate a shared item layout and override only its weight and, for clickable
 * text, its margins. Margins given to the add methods are scaled through densityUtil. The margins
 * and height given to setHeaderMarginAndHeight are used as they are. Text is set in black at the
 * list header font size.
 */
package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.g;

public class BaseHeaderView extends AutoLinearLayout {
    /**
     * Chooses which parent's LayoutParams class setContainerLayoutStyle builds for this view.
     */
    public enum kLayoutParamsStyle {
        kLinearLayout,
        kRelativeLayout,
        kFrameLayout
    }

    /**
     * Written only by setContainerLayoutStyle and read nowhere else here. It defaults to the
     * linear style.
     */
    kLayoutParamsStyle layoutStyle = kLayoutParamsStyle.kLinearLayout;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so every instance starts with horizontal
     * orientation.
     */
    public BaseHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(AutoLinearLayout.HORIZONTAL);
    }

    /**
     * The header needs params of its parent's type. The relative and frame styles build those
     * parents' params, and any other style falls back to LinearLayout params. All three fill the
     * parent in both directions.
     */
    private void setContainerLayoutStyle(kLayoutParamsStyle paramsStyle){
        layoutStyle = paramsStyle;
        if (layoutStyle == kLayoutParamsStyle.kRelativeLayout) {
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }else if (layoutStyle == kLayoutParamsStyle.kFrameLayout){
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }else{
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }


    public void setHeaderBackground(int resId){
        setBackground(g.b(resId));
    }


    /**
     * Margins and height are applied without density scaling, unlike the add methods. These params
     * replace any params set earlier.
     */
    public void setHeaderMarginAndHeight(int leftMargin, int rightMargin, int height){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);


        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;

        setLayoutParams(layoutParams);
    }

    public TextView addTextView(String text, float percentage, int leftMargin, int rightMargin){
        // A width of 0 plus a weight lets the row split its free width. For example, weights 1 and
        // 3 give a quarter and three quarters of the width left after margins.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = percentage;
        // Callers pass unscaled units, and densityUtil converts them to the values the margins
        // use.
        layoutParams.leftMargin = AppInitializer.appRuntime.densityUtil.scale(leftMargin);
        layoutParams.rightMargin = AppInitializer.appRuntime.densityUtil.scale(rightMargin);

        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(g.a(R.color.ls_color_black));
        tv.setLayoutParams(layoutParams);
        // Long text wraps to at most two lines and then ends with an ellipsis.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(2);
        tv.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX takes the dimension as raw pixels, so the resource value is not scaled a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), R.dimen.text_list_header_font));
        tv.setTypeface(ViewUtils.typeface);
        this.addView(tv);
        return tv;
    }

    /**
     * Uses the same weighting and scaled margins as addTextView, but with a pull-down button. The
     * button is returned so the caller can configure it further.
     */
    public CustomPullDownButton addPullDownButton(String text, float percentage, int leftMargin, int rightMargin){
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = percentage;
        layoutParams.leftMargin = AppInitializer.appRuntime.densityUtil.scale(leftMargin);
        layoutParams.rightMargin = AppInitializer.appRuntime.densityUtil.scale(rightMargin);

        CustomPullDownButton pullBtn = new CustomPullDownButton(getContext());
        pullBtn.setButtonText(text);
        pullBtn.setButtonTextColor(g.a(R.color.ls_color_black));
        pullBtn.setLayoutParams(layoutParams);
        pullBtn.setGravity(Gravity.CENTER);
        pullBtn.setButtonTextSize(ViewUtils.getDimension(getContext(), R.dimen.text_list_header_font));
        this.addView(pullBtn);
        return pullBtn;
    }

    public void addIconItem(String text, int imageResId, float percentage,  View.OnClickListener clickListener){
        // Inflating with this view as parent but without attaching it gives LinearLayout params,
        // which is what makes the cast work. The layout's own width and margins are kept, and only
        // the weight is overridden.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_header_clickable_item, this, false);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        layoutParams.weight = percentage;
        view.setLayoutParams(layoutParams);

        // The item layout must contain both the text id and the image id, since both are used
        // without a null check.
        TextView tv = (TextView)view.findViewById(R.id.list_header_clickable_item_tv);
        ImageView iconView = (ImageView)view.findViewById(R.id.list_header_clickable_item_img);
        tv.setText(text);
        tv.setTextColor(g.a(R.color.ls_color_black));
        iconView.setImageResource(imageResId);
        view.setOnClickListener(clickListener);

        this.addView(view);

    }
    /**
     * Does the same as addIconItem but returns the icon view, so the caller can change the image
     * later.
     */
    public ImageView addIconItemWithImage(String text, int imageResId, float percentage,  View.OnClickListener clickListener){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_header_clickable_item, this, false);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        layoutParams.weight = percentage;
        view.setLayoutParams(layoutParams);

        TextView tv = (TextView)view.findViewById(R.id.list_header_clickable_item_tv);
        ImageView iconView = (ImageView)view.findViewById(R.id.list_header_clickable_item_img);
        tv.setText(text);
        tv.setTextColor(g.a(R.color.ls_color_black));
        iconView.setImageResource(imageResId);
        view.setOnClickListener(clickListener);

        this.addView(view);
        return iconView;

    }
    /**
     * Only the text is filled in and the margins are scaled. The icon view in the inflated layout
     * is left as the layout defines it.
     */
    public void addClickableTextItem(String text, float percentage, int leftMargin, int rightMargin,  View.OnClickListener clickListener){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_header_clickable_item, this, false);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        layoutParams.weight = percentage;
        layoutParams.leftMargin = AppInitializer.appRuntime.densityUtil.scale(leftMargin);
        layoutParams.rightMargin = AppInitializer.appRuntime.densityUtil.scale(rightMargin);
        view.setLayoutParams(layoutParams);

        TextView tv = (TextView)view.findViewById(R.id.list_header_clickable_item_tv);
        tv.setText(text);
        tv.setTextColor(g.a(R.color.ls_color_black));

        view.setOnClickListener(clickListener);

        this.addView(view);

    }



}
