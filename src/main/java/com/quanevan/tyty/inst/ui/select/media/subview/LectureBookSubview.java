package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.LayoutInflater;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.TabItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The books of a lecture to pick from (the lecture's id as their category); also makes the
 * picker's tab buttons (createTab) and their containers (inflateLayout).
 */
public class LectureBookSubview extends ContentPickSubview {

    public LectureBookSubview(BaseActivity activity, String lectureId, SelectContentActivity picker) {
        super(activity, (page, rows) -> loadCategoryBooks(page, lectureId, rows));
    }

    /** The layout, not yet in a parent (a tab's container). */
    public static View inflateLayout(BaseActivity activity, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /** A tab button in the picker's tab column (its title is set when the tab is added). */
    public static TabItem createTab(SelectContentActivity picker) {
        return new TabItem((android.view.ViewGroup) picker.findViewById(R.id.select_content_tabs));
    }

    public static TabItem createTab(SelectContentActivity picker, String title) {
        TabItem item = createTab(picker);
        item.setText(title);
        return item;
    }
}
