/*
 * Row holder for the course list: it keeps the row's icon view and loads an image URL into it
 * through the app-wide image loader, passing img_opw_book_error along with the URL.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class CourseListViewHolder extends ViewHolderBase {

    private final ImageView iconView;

    public CourseListViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_course_list_layout, parent, viewType);
        iconView = findView(R.id.iv_course_list_icon);
    }

    public void loadIcon(String url) {
        AppInitializer.imageLoader
                .displayImage(url, iconView, R.drawable.img_opw_book_error);
    }

}
