/*
 * Lists courses from SRemarkTemplate by courseTitle, with a checkbox image that reflects each
 * item's select flag. The adapter never changes select itself; it only redraws the flag when rows
 * are bound.
 */
package com.quanevan.tyty.inst.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SetDefaultCourseTemplateCourseAdapter extends BaseQuickAdapter<SRemarkTemplate.CoursesBean, BaseViewHolder> {

    public SetDefaultCourseTemplateCourseAdapter(List<SRemarkTemplate.CoursesBean> data) {
        super(R.layout.item_rv_default_course_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SRemarkTemplate.CoursesBean item) {

        helper.setText(R.id.item_default_course_name, item.courseTitle);
        // select picks between the selected and unselected square drawables, so the image follows
        // the flag on every rebind.
        Drawable drawable = item.select ? g.b(R.drawable.icon_square_select) : g.b(R.drawable.icon_square_unselect);
        helper.setImageDrawable(R.id.item_checkBox, drawable);
    }

}
