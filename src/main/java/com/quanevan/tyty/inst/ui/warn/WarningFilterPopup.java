/*
 * A popup that edits an SWarningFilter: an exceeded flag, a remind state, and course, teacher,
 * class and tracer choices. mode 0 shows the overload and course sections; other modes hide them
 * and may also hide the class section. updateFilter supplies the picker lists and can adopt an
 * existing filter, marking the views to match it. Taps edit the filter object in place: the
 * toggles flip flags, the pickers open a SelectListPopup and write back an id and label, Reset
 * clears the filter, and Filter passes that same object to OnFilterListener and dismisses the
 * popup.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class WarningFilterPopup extends PopupWindow {

    private View anchorView;

    private TextView overloadView;
    private TextView uninformedView;
    private TextView informedView;

    private TextView selectCourseView;
    private TextView selectTeacherView;
    private TextView selectClassView;
    private TextView selectTracerView;

    private View overloadLayout;
    private View selectCourseLayout;

    private TextView resetView;
    private TextView filterView;
    private LinearLayout warningClassLayout;
    private Activity activity;

    /**
     * These are the backing lists for the four pickers. They are final and are only appended to by
     * updateFilter, so calling it twice adds every entry again.
     */
    private final ArrayList<SCourseArgu> courseArgus = new ArrayList<>();
    private final ArrayList<SUser> users = new ArrayList<>();
    private final ArrayList<SGroupInfo> groups = new ArrayList<>();
    private final List<SIntendTracers.SIntendTracer> tracers = new ArrayList<>();
    /**
     * This starts as a fresh SWarningFilter. updateFilter can replace it with the caller's
     * reference, and later taps then change that object directly.
     */
    private SWarningFilter filter;
    /**
     * mode is read only in initViews: 0 shows the overload and course sections.
     */
    private int mode;

    public WarningFilterPopup(View view, int width, int height, boolean b, int mode) {

        // initViews and setupEvents run from here, before the four-argument constructor sets
        // activity, anchorView and filterListener, so neither method may read those fields.
        super(view, width, height, b);

        this.filter = new SWarningFilter();
        this.mode = mode;

        initViews(view);
        setupEvents();
    }

    public WarningFilterPopup(Activity activity, View anchorView, int mode, OnFilterListener filterListener) {
        // The layout is inflated with a null parent, sized wrap-content wide and match-parent
        // high, and the popup is made focusable.
        this(activity.getLayoutInflater().inflate(R.layout.pop_filter_warning, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true, mode);

        this.activity = activity;
        this.anchorView = anchorView;
        this.filterListener = filterListener;

    }

    private void initViews(View view) {
        warningClassLayout = (LinearLayout) view.findViewById(R.id.ll_warning_class);

        overloadLayout = view.findViewById(R.id.overload_layout);
        overloadView = (TextView) view.findViewById(R.id.tv_overload);

        uninformedView = (TextView) view.findViewById(R.id.tv_uninformed);
        informedView = (TextView) view.findViewById(R.id.tv_informed);

        selectCourseLayout = view.findViewById(R.id.select_course_layout);

        selectCourseView = (TextView) view.findViewById(R.id.tv_select_course);
        selectTeacherView = (TextView) view.findViewById(R.id.tv_select_teacher);
        selectClassView = (TextView) view.findViewById(R.id.tv_select_class);
        selectTracerView = (TextView) view.findViewById(R.id.tv_select_tracer);

        resetView = (TextView) view.findViewById(R.id.tv_reset);
        filterView = (TextView) view.findViewById(R.id.tv_filter);

        if (mode == 0) {
            overloadLayout.setVisibility(View.VISIBLE);
            selectCourseLayout.setVisibility(View.VISIBLE);
        } else {
            overloadLayout.setVisibility(View.GONE);
            selectCourseLayout.setVisibility(View.GONE);
            // In any mode other than 0, the class section is also hidden when
            // WarningListActivity.isClassFilterHidden() returns true; nothing here shows it again.
            if (WarningListActivity.isClassFilterHidden()) {
                warningClassLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateFilter(ArrayList<SCourseArgu> courseArgus, ArrayList<SUser> users, ArrayList<SGroupInfo> groups, List<SIntendTracers.SIntendTracer> tracers, SWarningFilter filter) {

        // A null filter keeps the current filter and views as they are, but the lists below are
        // still appended.
        if (filter != null) {
            this.filter = filter;

            //update views
            setFilterStyle(overloadView,"true".equals(this.filter.exceeded));
            setFilterStyle(informedView,eWarningReminder.INFORMED.value.equals(this.filter.remind));
            setFilterStyle(uninformedView,eWarningReminder.UNINFORMED.value.equals(this.filter.remind));
            
            // Only non-empty names are written. An empty name leaves whatever the view already
            // shows; it does not restore the hint.
            if (!TextUtils.isEmpty(this.filter.courseName)) {
                selectCourseView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                selectCourseView.setText(this.filter.courseName);
            }

            if (!TextUtils.isEmpty(this.filter.teacherName)) {
                selectTeacherView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                selectTeacherView.setText(this.filter.teacherName);
            }

            if (!TextUtils.isEmpty(this.filter.className)) {
                selectClassView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                selectClassView.setText(this.filter.className);
            }

            if (!TextUtils.isEmpty(this.filter.tracerName)) {
                selectTracerView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                selectTracerView.setText(this.filter.tracerName);
            }

        }

        // ArrayList.addAll throws on a null argument, so callers must pass lists, even empty ones.
        this.courseArgus.addAll(courseArgus);
        this.users.addAll(users);
        this.groups.addAll(groups);
        this.tracers.addAll(tracers);
    }

    private void setupEvents() {

        overloadView.setOnClickListener(this::onOverloadClick);
        uninformedView.setOnClickListener(this::onUninformedClick);
        informedView.setOnClickListener(this::onInformedClick);

        selectCourseView.setOnClickListener(this::onSelectCourseClick);
        selectTeacherView.setOnClickListener(this::onSelectTeacherClick);
        selectClassView.setOnClickListener(this::onSelectClassClick);
        selectTracerView.setOnClickListener(this::onSelectTracerClick);

        resetView.setOnClickListener(this::onResetClick);
        filterView.setOnClickListener(this::onFilterClick);
    }
    
    private void onOverloadClick(View v) {
        toggleOverload("true");
    }

    private void onUninformedClick(View v){
        toggleRemind(eWarningReminder.UNINFORMED);
    }

    private void onInformedClick(View v){
        toggleRemind(eWarningReminder.INFORMED);
    }

    private void onSelectCourseClick(View v) {

        showCoursePicker();
    }

    private void onSelectTeacherClick(View v) {

        showTeacherPicker();
    }

    private void onSelectClassClick(View v) {

        showClassPicker();
    }

    private void onSelectTracerClick(View v) {

        showTracerPicker();
    }

    private void onResetClick(View v) {
        // resetFilter runs on the object this popup holds, which may be the caller's own filter;
        // the views are then restored separately.
        filter.resetFilter();
        // reset view
        resetFilterViews();

    }

    private void onFilterClick(View v) {

        // The listener receives the live filter object. With no listener set, the popup still
        // dismisses.
        if (filterListener != null) {
            filterListener.onFilter(filter);
        }

        dismiss();
    }

    private void toggleOverload(String overLoad) {

        // If exceeded equals the argument it becomes "false"; any other value, including null,
        // becomes "true". For example, null goes to "true", then "false", then "true".
        if (overLoad.equals(filter.exceeded)) {
            filter.exceeded = "false";
            setFilterStyle(overloadView, false);
        } else {
            filter.exceeded = "true";
            setFilterStyle(overloadView, true);
        }
    }
    
    private void toggleRemind(eWarningReminder value){
        // Informed and uninformed form a pair where at most one is styled as selected. Tapping the
        // active one sets ALL and clears both; tapping the other sets it and selects only that
        // one. For example, ALL, tap UNINFORMED gives UNINFORMED, tap INFORMED gives INFORMED, and
        // tap INFORMED again gives ALL.
        if(value.value.equals(filter.remind)){
            filter.remind = eWarningReminder.ALL.value;
            setFilterStyle(informedView,false);
            setFilterStyle(uninformedView,false);
        }else {
            filter.remind = value.value;
            setFilterStyle(informedView,value == eWarningReminder.INFORMED);
            setFilterStyle(uninformedView,value == eWarningReminder.UNINFORMED);
        }
    }

    private void setFilterStyle(TextView textView, boolean selected) {
        // selected passes the theme background drawable and the white color resource; unselected
        // passes the edit-text background and the filter color resource.
        if (selected) {
            solid.ren.skinlibrary.b.g.a(textView, R.drawable.bg_s_theme_color_c_25);
            solid.ren.skinlibrary.b.g.b(textView,R.color.ls_color_white);
        } else {
            solid.ren.skinlibrary.b.g.a(textView, R.drawable.bg_edit_text_sex_land);
            solid.ren.skinlibrary.b.g.b(textView,R.color.ls_warning_fliter_color);
        }

    }

    /**
     * This restores the four picker labels to their hint strings in the light color. The filter
     * itself is not touched here.
     */
    private void resetFilterViews() {
        setFilterStyle(overloadView, false);
        setFilterStyle(uninformedView,false);
        setFilterStyle(informedView,false);

        selectCourseView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
        selectCourseView.setText(solid.ren.skinlibrary.b.g.c(R.string.title_financial_qxzkc));

        selectTeacherView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
        selectTeacherView.setText(solid.ren.skinlibrary.b.g.c(R.string.button_qxzls));

        selectClassView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
        selectClassView.setText(solid.ren.skinlibrary.b.g.c(R.string.message_tst_pls_select_class));

        selectTracerView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
        selectTracerView.setText(solid.ren.skinlibrary.b.g.c(R.string.button_qxzgjr));
    }

    private void showCoursePicker() {
        // Items are (id, title) pairs. The type argument is 1 here, and the teacher, class and
        // tracer pickers pass 2, 3 and 4.
        List<SelectListPopup.SelectItem> list = new ArrayList<>();
        for (SCourseArgu argu : courseArgus) {
            list.add(new SelectListPopup.SelectItem(argu.id, argu.title));
        }

        SelectListPopup listPopup = new SelectListPopup(activity);
        listPopup.showListForType(1, list, this::onCoursePicked);

        // With a null anchorView the list popup is built but never shown; this happens when the
        // five-argument constructor is used on its own.
        if (anchorView != null) {
            listPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onCoursePicked(SelectListPopup.SelectItem item) {
        // Both key and label are stored, so updateFilter can later show the name from the filter
        // without looking it up again.
        filter.courseId = item.key;
        filter.courseName = item.label;
        selectCourseView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        selectCourseView.setText(item.label);
    }

    private void showTeacherPicker() {

        List<SelectListPopup.SelectItem> list = new ArrayList<>();

        for (SUser user : users) {
            list.add(new SelectListPopup.SelectItem(user.userId, user.nickname));
        }

        SelectListPopup listPopup = new SelectListPopup(activity);
        listPopup.showListForType(2, list, this::onTeacherPicked);

        if (anchorView != null) {
            listPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onTeacherPicked(SelectListPopup.SelectItem item) {
        filter.teacherId = item.key;
        filter.teacherName = item.label;
        selectTeacherView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        selectTeacherView.setText(item.label);
    }

    private void showClassPicker() {

        List<SelectListPopup.SelectItem> list = new ArrayList<>();

        for (SGroupInfo group : groups) {
            list.add(new SelectListPopup.SelectItem(group.id, group.title));
        }

        SelectListPopup listPopup = new SelectListPopup(activity);
        listPopup.showListForType(3, list, this::onClassPicked);

        if (anchorView != null) {
            listPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }

    }

    private void onClassPicked(SelectListPopup.SelectItem item) {
        filter.classId = item.key;
        filter.className = item.label;
        selectClassView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        selectClassView.setText(item.label);
    }

    private void showTracerPicker() {

        List<SelectListPopup.SelectItem> list = new ArrayList<>();

        for (SIntendTracers.SIntendTracer tracer : tracers) {
            list.add(new SelectListPopup.SelectItem(tracer.tracerId, tracer.tracerName));
        }

        SelectListPopup listPopup = new SelectListPopup(activity);
        listPopup.showListForType(4, list, this::onTracerPicked);

        if (anchorView != null) {
            listPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onTracerPicked(SelectListPopup.SelectItem item) {

        filter.tracerId = item.key;
        filter.tracerName = item.label;
        selectTracerView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        selectTracerView.setText(item.label);
    }

    public interface OnFilterListener {
        void onFilter(SWarningFilter filter);
    }
    
    
    /**
     * This listener is set only by the four-argument constructor and is null otherwise;
     * onFilterClick checks for that.
     */
    private OnFilterListener filterListener;
}
