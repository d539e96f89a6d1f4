/*
 * Row holder for a course series strip. It loads each series photo into its icon and toggles three
 * spacer views around it to mark the selected item, with an extra spacer shown only when the first
 * item is the selected one.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class CourseSeriesViewHolder extends ViewHolderBase {

    private final ImageView iconView;
    private final View emptyZoneView;
    private final View emptyRightView;
    private final View emptyLeftView;

    public CourseSeriesViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_course_series_layout, parent, viewType);
        iconView = findView(R.id.iv_course_series_icon);
        emptyZoneView = findView(R.id.view_empty_zone);
        emptyRightView = findView(R.id.view_empty_right);
        emptyLeftView = findView(R.id.view_empty_left);
    }

    public void loadIcon(String url) {
        AppInitializer.imageLoader
                .displayImage(url, iconView, R.drawable.btn_opw_entrance_default);
    }

    /**
     * Spacer rule: the left and right spacers show for any selected item, and the zone spacer also
     * needs position 0. Selected at 0 shows all three, selected at 2 shows left and right only,
     * and an unselected item shows none.
     */
    public void bindSeries(int position, SeriesResponse.Series seriesItem, boolean selected) {
        emptyZoneView.setVisibility(position == 0 && selected ? View.VISIBLE : View.GONE);
        emptyRightView.setVisibility(selected ? View.VISIBLE : View.GONE);
        emptyLeftView.setVisibility(selected ? View.VISIBLE : View.GONE);

        String icon = seriesItem.getSeriesPhotoUrl();
        loadIcon(icon);
    }

    /**
     * Replaces the icon's layout params with fresh AutoLinearLayout params of w by h, so any
     * margins or weight set earlier are dropped.
     */
    public void setIconSize(int w,int h){
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(w,h);
        iconView.setLayoutParams(params);
    }
}
