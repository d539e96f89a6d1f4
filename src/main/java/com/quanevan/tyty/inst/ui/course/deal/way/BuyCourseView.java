/*
 * Narrows the course-dealing view to buying, with SCourseArgu as the selectable item and
 * BuyCourseItem as the shown item. It adds group course lists, an empty state, bulk check marks, a
 * list refresh, a price picker window and a processing flag.
 */
package com.quanevan.tyty.inst.ui.course.deal.way;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.ui.course.deal.CourseDealView;
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem;
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow;

import java.util.List;

public interface BuyCourseView extends CourseDealView<SCourseArgu, BuyCourseItem> {

    void showGroupCourses(SGroupInfo group, List<? extends SCourseArgu> courses);

    void showNoData();

    void showGroupCoursesChecked(SGroupInfo group, List<? extends SCourseArgu> courses, boolean checked);

    void refreshCourses();

    void showPricesWindow(String subModuleDescription, List<? extends CoursePrice> prices, CoursePricesWindow.PriceListener dealPriceView);

    void setProcessing(boolean processing);
}
