/*
 * Binds the views of the class management header once its layout is created. onViewCreated finds
 * the title, photo, buttons, divider and code text, sets their labels, and creates two TabButtons
 * on the tab container. The fields stay null until onViewCreated runs, so callers must wait for
 * it. TabButton keeps a minimum and maximum text size in pixels and turns uniform auto-size
 * between them on or off.
 */
package com.quanevan.tyty.inst.ui.group;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.LayoutListener;

import solid.ren.skinlibrary.b.g;

/**
 * The header of a class's management: its photo and name, the member and teacher tab buttons,
 * rename and delete buttons and the invite-code link.
 */
public class GroupManageHeader extends LayoutListener {

    /**
     * A tab button whose text can shrink to fit (long labels in English).
     */
    public static class TabButton extends ScrollButtonItem {
        /**
         * The minimum starts at 10 px and the maximum at the button's text size when it was built.
         */
        private int minSizePx = 10;
        private int maxSizePx;

        public TabButton(ViewGroup container) {
            super(container);
            maxSizePx = (int) button.getTextSize();
        }

        public void setSizeToFit(boolean fit) {
            if (fit) {
                // Only these two preset sizes are given, so the text shows at the max or the min
                // size and nothing in between; Math.max keeps the presets in order when max was
                // set below min, as min 10 and max 8 gives {10, 10}.
                TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(button, new int[]{minSizePx, Math.max(minSizePx, maxSizePx)}, TypedValue.COMPLEX_UNIT_PX);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(button, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            }
        }

        /**
         * A new size applies only at the next setSizeToFit(true); applyDimension converts from the
         * unit, so 12 dp at density 2 gives 24 px.
         */
        public void setMaxTextSize(int unit, float size) {
            maxSizePx = (int) TypedValue.applyDimension(unit, size, button.getResources().getDisplayMetrics());
        }

        public void setMinTextSize(int unit, float size) {
            minSizePx = (int) TypedValue.applyDimension(unit, size, button.getResources().getDisplayMetrics());
        }
    }

    public TextView titleText;
    public ImageView photoView;
    public TabButton memberButton;
    public TabButton adminButton;
    public Button editNameButton;
    public Button deleteClassButton;
    public View divider;
    public TextView codeText;

    public GroupManageHeader(BaseActivity activity) {
        super(R.layout.header_group_manage);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        titleText = findView(R.id.group_manage_title);
        photoView = findView(R.id.group_manage_photo);
        ViewGroup tabs = findView(R.id.group_manage_tabs);
        memberButton = new TabButton(tabs);
        adminButton = new TabButton(tabs);
        editNameButton = findView(R.id.group_manage_edit_name);
        deleteClassButton = findView(R.id.group_manage_delete);
        divider = findView(R.id.group_manage_divider);
        codeText = findView(R.id.group_manage_code);
        editNameButton.setText(g.c(R.string.button_xgmc));
        deleteClassButton.setText(g.c(R.string.button_scbj));
        codeText.setText(g.c(R.string.button_class_code));
    }

    public void release() {
        photoView = null;
    }
}
