/*
 * Builds and fills one dialog list row that shows a course's type tag and name. The adapter gets
 * rows through the shared factory. createView inflates the row layout, stores a new holder as the
 * view's tag, and onBind passes each item to bindData. SCourseArgu and SRefundCourse items are
 * shown the same way; items of any other type leave the row unchanged.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SRefundCourse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.cell.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.cell.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

public class CourseDialogItemHolder implements AdapterCallback {
    public TextView tagView;
    public TextView nameView;

    /**
     * Shared by every list that renders rows with this holder, such as GenericListDialog.
     */
    private static HolderFactory<CourseDialogItemHolder> FACTORY = new HolderFactoryImpl<>(CourseDialogItemHolder.class);

    public static HolderFactory<CourseDialogItemHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Returns null if inflation throws, after printing the stack trace.
     */
    public static View createItemView(LayoutInflater inflater, ViewGroup parent) {
        View convertView;

        try {
            convertView = inflater.inflate(R.layout.item_course_dialog_list, parent, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        CourseDialogItemHolder holder = new CourseDialogItemHolder();
        holder.tagView = (TextView) convertView.findViewById(R.id.tv_course_tag);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
        // Sets the name size in raw pixels from the scaled font dimension, and then scales only
        // the name view.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getScaledTextSize(parent.getContext(), R.dimen.font_text_t4));
        ViewUtils.scaleViews(parent.getContext(), new View[]{holder.nameView});
        // Lets the adapter find this holder again from a recycled row view.
        convertView.setTag(holder);

        return convertView;
    }

    public void bindData(Object data) {
        if (data instanceof SCourseArgu) {
            SCourseArgu course = (SCourseArgu) data;
            nameView.setText(course.title);
            tagView.setText(typeLabel(course.openType, course.lectureType));
        } else if (data instanceof SRefundCourse) {
            SRefundCourse course = (SRefundCourse) data;
            nameView.setText(course.title);
            tagView.setText(typeLabel(course.openType, course.lectureType));
        }
    }

    /**
     * A series course takes its label from the main-page item title. Any other course takes the
     * lecture type's name, or an empty string when the type is null.
     */
    private String typeLabel(eCourseOpenType openType, eLectureType lectureType) {
        if (eCourseOpenType.seriesCourses.equals(openType)) {
            return MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses);
        } else {
            return lectureType == null ? "" : LectureTypeNames.getName(lectureType);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createItemView(layoutInflater, viewGroup);
    }

    @Override
    public void onBind(int index, Object data, boolean isAdmin) {
        bindData(data);
    }

    @Override
    public void onStateChanged(boolean isAdmin) {

    }
}
