/*
 * Lists lecture types with names from LectureTypeNames. Two separate states are tracked: the
 * highlighted row (selectedPosition, shown by text colour) and each item's isSelected flag (shown
 * by the checkbox image). A tap on a name reports flag false. A tap on the checkbox reports flag
 * true with the inverse of the item's current state. Both taps then move the highlight to the
 * tapped row and redraw the whole list. isSelected is only read here.
 */
package com.quanevan.tyty.inst.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.course.LectureTypeItem;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SetDefaultCourseTemplateTypeAdapter extends BaseQuickAdapter<LectureTypeItem, BaseViewHolder> {

    private OnTypeSelectListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;


    public SetDefaultCourseTemplateTypeAdapter(List<LectureTypeItem> data) {
        super(R.layout.item_rv_default_course_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LectureTypeItem item) {

        ColorFiltImageView checkBox = helper.getView(R.id.item_checkBox);
        TextView typeName = helper.getView(R.id.item_default_course_name);
        typeName.setText(LectureTypeNames.getName(item.getType()));

        // The theme colour marks the highlighted row; every other row is reset to black so
        // recycled rows lose an old highlight.
        if (selectedPosition == helper.getLayoutPosition()){
            typeName.setTextColor(g.a(R.color.ls_color_theme));
        }else {
            typeName.setTextColor(g.a(R.color.ls_color_black));
        }

        typeName.setOnClickListener(v -> onNameClick(item, helper, v));

        Drawable drawable = item.isSelected() ? g.b(R.drawable.icon_square_select) : g.b(R.drawable.icon_square_unselect);
        checkBox.setImageDrawable(drawable);
        checkBox.setOnClickListener(v -> onCheckClick(item, helper, v));
    }

    /**
     * 选择默认
     */
    private void onNameClick(LectureTypeItem type, BaseViewHolder holder, View v){
        if (listener != null){
            // flag false marks a name tap; the isSelected argument is always false on this path.
            listener.onSelectChanged(type.getType(), false, false);
        }
        setSelectedPosition(holder.getLayoutPosition());
    }

    /**
     * 改变选中状态
     */
    private void onCheckClick(LectureTypeItem type, BaseViewHolder holder, View v){
        // Passes the requested new state: an item whose isSelected is true is reported with false,
        // and vice versa. listener is not null-checked here, so setListener must be called before
        // a checkbox can be tapped.
        listener.onSelectChanged(type.getType(), true, !type.isSelected());
        setSelectedPosition(holder.getLayoutPosition());
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    private void setSelectedPosition(int position){
        if (selectedPosition != position){
            selectedPosition = position;
        }
        // The list is refreshed even when the position is unchanged, so a checkbox state changed
        // by the listener is redrawn.
        notifyDataSetChanged();
    }

    public interface OnTypeSelectListener{
        void onSelectChanged(eLectureType type, boolean flag, boolean isSelected);
    }

}
