/*
 * Shows a horizontal strip of TextViewWithLine tabs in which only the selected tab is drawn with
 * an underline and theme-blue text, while the rest use black text. addTab styles the first tab
 * ever added as selected, to match the initial selectedIndex of 0. It gives each tab a click
 * handler bound to the index that tab had when added. selectTab restyles only the old and new tab,
 * stores the index and then notifies the listener.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下划线的tab组件
 */

public class TabMenuTopWithUnLine extends AutoLinearLayout {

    /**
     * Tabs in add order; positions here are the tab indexes used by selectTab and the listener.
     */
    List<TextViewWithLine> lines = new ArrayList<>();
    /**
     * Starts at 0 to match the underline style addTab gives the first tab.
     */
    int selectedIndex = 0;
    private OnSelectListener selectListener;

    public TabMenuTopWithUnLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenuTopWithUnLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabMenuTopWithUnLine(Context context) {
        this(context, null);
    }

    public void addTab(String title) {
        TextViewWithLine textViewWithLine = new TextViewWithLine(getContext());
        TextViewWithLine.UnderLineConfig config = new TextViewWithLine.UnderLineConfig();
        textViewWithLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleTextSize((int) textViewWithLine.getResources().getDimension(R.dimen.text_button_normal_font)));
        // Both branches set the same line color, height and padding; only the mode and text color
        // differ. setConfig applies them further down.
        if (lines.size() == 0) {
            config.mode = TextViewWithLine.eMode.UnderLine;
            config.color = solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme_light_1);
            config.height = com.zhy.autolayout.c.b_2.d(14);
            config.padding = com.zhy.autolayout.c.b_2.d(10);
            solid.ren.skinlibrary.b.g.b(textViewWithLine, R.color.ls_color_theme_blue);
        } else {
            config.mode = TextViewWithLine.eMode.Narmol;
            config.color = solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme_light_1);
            config.height = com.zhy.autolayout.c.b_2.d(14);
            config.padding = com.zhy.autolayout.c.b_2.d(10);
            solid.ren.skinlibrary.b.g.b(textViewWithLine, R.color.ls_color_black);
        }
        textViewWithLine.setText(title);
        // Taken before the add, so the first tab is 0, the second 1, and so on.
        final int index = lines.size();
        lines.add(textViewWithLine);
        addView(textViewWithLine);
        // 设置右边预留间隔
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textViewWithLine.getLayoutParams();
        layoutParams.rightMargin = com.zhy.autolayout.c.b_2.a(68);
        // Replaces the line settings that the TextViewWithLine constructor read from attributes.
        textViewWithLine.setConfig(config);
        textViewWithLine.setLayoutParams(layoutParams);

        textViewWithLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(index);
            }
        });
    }

    private TextViewWithLine getSelectItem() {
        return getLine(selectedIndex);
    }

    /**
     * Returns null for any index outside the list.
     */
    private TextViewWithLine getLine(int index) {
        if (index >= lines.size() || index < 0) {
            return null;
        }
        return lines.get(index);
    }

    /**
     * A repeat of the current index returns early, so tapping the selected tab again does not
     * notify the listener. Programmatic calls that change the selection do notify it.
     */
    public void selectTab(int index) {
        if (index >= lines.size() || index < 0) {
            return;
        }
        if (index == selectedIndex) {
            return;
        }
        // 更换样式
        TextViewWithLine last = getSelectItem();
        solid.ren.skinlibrary.b.g.b(last, R.color.ls_color_black);
        last.setMode(TextViewWithLine.eMode.Narmol);

        TextViewWithLine cur = getLine(index);
        solid.ren.skinlibrary.b.g.b(cur, R.color.ls_color_theme_blue);
        cur.setMode(TextViewWithLine.eMode.UnderLine);

        selectedIndex = index;

        //回调出去
        if (selectListener != null) {
            selectListener.onSelect(selectedIndex);
        }
    }

    public void addTabs(List<String> titles) {
        // A null list is ignored; an empty one adds nothing.
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            addTab(title);
        }
    }

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
