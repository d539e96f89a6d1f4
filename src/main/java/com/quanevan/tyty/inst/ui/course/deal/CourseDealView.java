/*
 * Callbacks a course-dealing screen offers its controlling code: enabled and loading state, period
 * display, item selection and display, and per-group check marks.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import com.quanevan.service.social.model.StuPeriodResponse;

public interface CourseDealView<T, V> {

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void showPeriod(StuPeriodResponse response);

    void onItemSelected(T item);

    void showItem(V item);

    void setCourseChecked(String groupId, boolean checked);

    void setGroupChecked(String groupId, boolean checked);

}
