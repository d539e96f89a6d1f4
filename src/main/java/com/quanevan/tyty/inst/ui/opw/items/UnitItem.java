/*
 * Group row for one course unit in the course outline tree. When the tree splits a unit,
 * splitChildren casts its data to Units and ItemFactory builds one LessonItem per lesson, with
 * this item as their parent. Binding colors the title and the arrow with the unit's target color.
 * The arrow's rotation follows the expanded state and is set again on every bind and refresh.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.treerecyclerview.base.ViewHolder;
import com.quanevan.treerecyclerview.factory.ItemFactory;
import com.quanevan.treerecyclerview.item.TreeItem;
import com.quanevan.treerecyclerview.item.TreeItemGroup;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class UnitItem extends TreeItemGroup {

    @Override
    protected List splitChildren(Object o) {
        CourseBookListResponse.Units units = (CourseBookListResponse.Units) o;
        return getChildItems(units);
    }

    @Override
    public void bindView(ViewHolder viewHolder) {
        TextView tvUnitTitle = viewHolder.getView(R.id.tv_unit_title);
        tvUnitTitle.setTextColor(((CourseBookListResponse.Units) data).getTargetColor());
        tvUnitTitle.setText(((CourseBookListResponse.Units) data).getTitle());

        ImageView ivArrowSwitch = viewHolder.getView(R.id.iv_arrow_switch);
        ivArrowSwitch.setBackgroundColor(((CourseBookListResponse.Units) data).getTargetColor());
        rotateArrow(ivArrowSwitch, isExpand());
    }

    @Override
    public void refreshView(ViewHolder viewHolder) {
        super.refreshView(viewHolder);
        rotateArrow(viewHolder.getView(R.id.iv_arrow_switch),isExpand());
    }

    private void rotateArrow(ImageView ivArrow, boolean isExpanded) {
        // 0 degrees when expanded and 180 when collapsed.
        ivArrow.setRotation(isExpanded ? 0f : 180f);
    }

    protected List<TreeItem> getChildItems(CourseBookListResponse.Units units) {
        return ItemFactory.createItems(units.getCourseLessons(), LessonItem.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_outline_unit_layout ;
    }
}
