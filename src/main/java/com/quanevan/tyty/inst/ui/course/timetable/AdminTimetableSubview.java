/*
 * Admin timetable entry page: a recycler list of two fixed tiles, the first opening
 * TeacherTimeableActivity and the second MyTimetableActivity. The subview is both the data
 * requester and the cell adapter of a PagedRecyclerAdapter. onRequesterData hands it the two
 * drawables, and bindCell sets each tile's image and label by position. A tap on a tile's image
 * and the adapter's item click both route by position to the same two activities. The second tile
 * also gets a red-dot badge bound to a runtime counter.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class AdminTimetableSubview extends BaseSubview implements DataRequester<Drawable>, CellAdapter<Drawable, AdminTimetableSubview.ClickableCell> {
    public AdminTimetableSubview(BaseActivity aty) {
        super(aty);
    }

    @Override
    protected void initView() {
        super.initView();
        addActionBarItem(new ActionBarItem(R.string.button_kcb));

        ViewGroup contentLayout = getContentLayout();
        clearContent(contentLayout);
        // Inflation with attach set to true must come before findView, which looks R.id.rc up
        // inside this content layout.
        getInflater().inflate(R.layout.recyclerview_layout, contentLayout, true);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.rc);
        timetableCells = new PagedRecyclerAdapter<Drawable, ClickableCell>(getActivity(), recyclerView, null, 1, 1);
        timetableCells.setup(this, this, -1);
        timetableCells.refresh();

        timetableCells.setOnItemClickListener((cell, position, drawable) -> onCellItemSelected(cell, position, drawable));
    }

    private PagedRecyclerAdapter<Drawable, ClickableCell> timetableCells;

    @Override
    public void onRequesterData(int index, int limit, final ArrayReceiver<Drawable> receiver) {
        // index and limit are not read: each request delivers the same two drawables, and their
        // order fixes positions 0 and 1 used in bindCell and the click handlers.
        List<Drawable> lists = new ArrayList<>();

        lists.add(g.b(R.drawable.btn_class_schedule));
        lists.add(g.b(R.drawable.btn_my_schedule));
        receiver.receiveArray(lists, null);
    }

    /**
     * Position 0 opens TeacherTimeableActivity and position 1 opens MyTimetableActivity; any other
     * position does nothing.
     */
    private void onCellItemSelected(ClickableCell clickableCell, int position, Drawable drawable) {
        switch (position) {
            case 0:
                TeacherTimeableActivity.start(getActivity());
                break;
            case 1:
                MyTimetableActivity.start(getActivity());
                break;
        }
    }

    @Override
    public ClickableCell createCell(ViewGroup parent, int cellType) {
        return new ClickableCell(parent, cellType);
    }

    @Override
    public void bindCell(final ClickableCell cell, final int position, Drawable drawable) {
        // The image is taken from the adapter by position rather than from the drawable argument.
        cell.imageView.setImageDrawable(timetableCells.getItem(position));
        switch (position) {
            case 0:
                cell.nameView.setText(g.c(R.string.button_jgkb));
                break;
            case 1:
                cell.nameView.setText(g.c(R.string.button_wdkb));
                break;
        }

        // A tap on the image opens the same screen as a tap on the item, through openTimetable.
        cell.imageView.setOnClickListener(v -> openTimetable(position, v));

        // Only the second tile carries a badge; its red-dot view is bound to the
        // kUnFinishCourseNumber counter of lectureDots.
        if (position == 1) {
            AppInitializer.appRuntime.redDots.lectureDots.bind("kUnFinishCourseNumber", cell.redDotView);
        }
    }

    private void openTimetable(int position, View v) {
        switch (position) {
            case 0:
                TeacherTimeableActivity.start(getActivity());
                break;
            case 1:
                MyTimetableActivity.start(getActivity());
                break;
        }
    }

    /// cells

    public static final class ClickableCell extends ViewHolderBase {
        /**
         * Image, label and badge views of one tile, looked up once here and filled in by bindCell.
         */
        public ColorFiltImageView imageView;
        public TextView nameView;
        public TextView redDotView;

        public ClickableCell(ViewGroup viewGroup, int cellType) {
            super(R.layout.subview_content_clickable_item, viewGroup, cellType);

            imageView = (ColorFiltImageView) findView(R.id.subview_content_item);
            nameView = (TextView) findView(R.id.subview_content_name_tv);
            redDotView = (TextView) findView(R.id.subview_content_item_red_dot);
        }
    }
}
