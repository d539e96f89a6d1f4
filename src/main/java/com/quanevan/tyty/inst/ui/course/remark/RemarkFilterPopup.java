/*
 * Drives a right-edge filter panel for lecture remarks. The current filter (lecture type, course,
 * class, teacher and date range) is held in public fields and shown as labels, and each label can
 * be changed through a second list popup or a date picker. Tapping a label starts an asynchronous
 * service load. Each callback turns the response into PopListItem rows and calls showSelectPopup,
 * and the tapped row flows back through applySelection, which also clears the filters that depend
 * on it. Save hands every field to the LectureRemarkView listener, and revert clears them and
 * pushes the cleared set. show() binds the views, so it must run before any label or click handler
 * is used.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseClassResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SCourseClass;
import com.quanevan.service.social.model.course.eCourseStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.ui.intention.AdapterIntentionPopList;
import com.quanevan.tyty.inst.ui.intention.PopListItem;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class RemarkFilterPopup {
    /**
     * Shared callback for the three group-service class queries in loadClasses. Rows are built
     * from the group id and title, and the class list is opened whether or not the response check
     * passes; on a failed check it opens empty.
     */
    ServiceCallback<GroupsResponse> groupsCallback = new  ServiceCallback<GroupsResponse>() {
        @Override
        public void onFinish(GroupsResponse result, Exception ex) {
            List<PopListItem> groupDatas = new ArrayList<>();
            if (ResponseChecker.check(activity, result, ex, g.c(R.string.message_tst_get_classes))) {
                for (SGroupInfo group : result.groups){
                    PopListItem data = new PopListItem(group.id, group.title, false);
                    groupDatas.add(data);
                }
            }
            showSelectPopup("class_list", groupDatas);
        }
    };
    private ColorFilterTextView typeView;
    private ColorFilterTextView courseView;
    private ColorFilterTextView classView;
    private TextView classNameView;
    private ColorFilterTextView teacherView;
    private ColorFilterTextView startDateView;
    private ColorFilterTextView endDateView;
    private ColorFilterTextView revertView;
    private ColorFilterTextView saveView;

    private final Activity activity;
    private final LectureRemarkView listener;
    private final View anchorView;

    /**
     * Current filter state, read by the owner and written by setFilterValues, reset,
     * applySelection and applyDate. An empty or null string makes setLabel show the hint instead
     * of a value.
     */
    public String courseTypeName;
    public eLectureType lectureType;
    public String courseId;
    public String courseName;
    public String className;
    /**
     * teacherId receives the id picked from the class list (see applySelection), and loadTeachers
     * uses it as the group whose members are queried; userId receives the picked teacher's user
     * id.
     */
    public String teacherId;
    public String userId;//用户id
    public String teacherName;
    public String startDate;
    public String endDate;
    /**
     * Fixed order of the types offered in the type list. A row's id is its index in this array,
     * and applySelection parses it back, so id "2" selects one_to_many_live; reordering changes
     * which type each id maps to.
     */
    private final eLectureType[] lectureTypes = new eLectureType[]{eLectureType.offline, eLectureType.one_to_one_live, eLectureType.one_to_many_live, eLectureType.public_course};

    /**
     * Each argument is copied by position. Note that the fifth, sixth and seventh arguments land
     * in className, teacherId and userId, so callers must pass them in that order. The panel only
     * shows these values on its next refreshLabels.
     */
    public void setFilterValues(String courseTypeName, eLectureType lectureType,
                                String courseID, String courseName,
                                String schoolClassID, String sclassName,
                                String teacherID, String teacherName,
                                String startDate, String endDate){
        this.courseTypeName = courseTypeName;
        this.lectureType = lectureType;
        this.courseId = courseID;
        this.courseName = courseName;
        this.className = schoolClassID;
        this.teacherId = sclassName;
        this.userId = teacherID;
        this.teacherName = teacherName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public RemarkFilterPopup(Activity activity,View anchor, LectureRemarkView listener){
        this.activity = activity;
        this.anchorView = anchor;
        this.listener = listener;
    }

    /**
     * A fresh panel is inflated on every call, so the views are rebound and the labels rebuilt
     * from the current fields. The focusable popup fills the height at the right edge of the
     * anchor's window. The activity window is dimmed to half alpha while it is open and restored
     * by the dismiss listener.
     */
    public void show(){
        View contentView = activity.getLayoutInflater().inflate(R.layout.pop_remark_filter, null);
        bindViews(contentView);
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        refreshLabels();
        bindClickListeners(popup);
        popup.setBackgroundDrawable(new ColorDrawable(g.a(R.color.ls_color_black)));
        popup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
        popup.setOnDismissListener(() -> restoreWindowAlpha());
    }

    private void restoreWindowAlpha() { setWindowAlpha(1.f); }

    private void bindViews(View view){
        courseView = (ColorFilterTextView)view.findViewById(R.id.tv_course);
        typeView = view.findViewById(R.id.tv_type);
        classView = view.findViewById(R.id.tv_class);
        classNameView = view.findViewById(R.id.tvClassName);
        teacherView = view.findViewById(R.id.tv_teacher);
        startDateView = view.findViewById(R.id.tv_start_date);
        endDateView = view.findViewById(R.id.tv_end_date);
        revertView = view.findViewById(R.id.tv_revert);
        saveView = view.findViewById(R.id.tv_save);
    }

    private void refreshLabels(){
        // For a teacher session the teacher filter is pinned to the signed-in profile on every
        // refresh, overriding any value set from outside.
        if (AppInitializer.userSession.isTeacher()){
            MyProfile profile = AppInitializer.userSession.profile;
            userId = profile.userId;
            teacherName = profile.nickname;
        }

        // A null type shows the hint rather than a type name.
        setLabel(typeView, g.c(R.string.description_qxzkclx), lectureType == null ? "" : LectureTypeNames.getName( lectureType));
        setLabel(courseView,g.c(R.string.title_financial_qxzkc), courseName);
        setLabel(classView, g.c( R.string.message_tst_pls_select_class), className);
        setLabel(teacherView,g.c(R.string.button_qxzls), teacherName);
        setLabel(startDateView, g.c(R.string.description_ksrq), startDate);
        setLabel(endDateView,g.c(R.string.description_jsrq), endDate);

        updateClassEnabled();
    }

    /**
     * Shows the label, or the hint text when the label is null or empty, and picks the light
     * colour for a hint and the theme colour for a value. A null view is ignored.
     */
    private void setLabel(ColorFilterTextView view, String tip, String label){
        if (view != null){
            view.setText(!TextUtils.isEmpty(label) ? label : tip);
            g.b(view, TextUtils.isEmpty(label) ? R.color.ls_color_light : R.color.ls_color_theme);
        }
    }

    private void bindClickListeners(PopupWindow popup){
        typeView.setOnClickListener(this::onTypeClick);
        courseView.setOnClickListener(this::onCourseClick);
        classView.setOnClickListener(this::onClassClick);
        teacherView.setOnClickListener(this::onTeacherClick);
        startDateView.setOnClickListener(this::onStartDateClick);
        endDateView.setOnClickListener(this::onEndDateClick);
        revertView.setOnClickListener(this::onRevertClick);
        // Save needs the panel popup to dismiss it, so the popup is captured here rather than kept
        // in a field.
        saveView.setOnClickListener(v->onSaveClick(popup, v));
    }

    private void onTypeClick(View v){ loadCourseTypes(); }

    private void onCourseClick(View v){ loadCourses(); }

    private void onClassClick(View v){ loadClasses(); }

    private void onTeacherClick(View v){ loadTeachers(); }

    private void onStartDateClick(View v){ showDatePicker(startDate,true);  }

    private void onEndDateClick(View v){ showDatePicker(endDate, false); }

    private void onRevertClick(View v){ reset();  }

    private void onSaveClick(PopupWindow popup, View v) { saveFilter(popup);   }

    /**
     * Passes every filter field to the listener in one call, then calls onReset on it, then closes
     * the panel. The list popups are separate windows and are not touched here.
     */
    private void saveFilter(PopupWindow popup){
        listener.updateLectureInfo(courseTypeName, lectureType, courseId, courseName, className, teacherId, userId, teacherName, startDate, endDate);
        listener.onReset();
        popup.dismiss();
    }

    /**
     * Type rows are built locally, with the array index as the id and no service call.
     */
    private  void loadCourseTypes(){
        List<PopListItem> items = new ArrayList<>();
        for (int i=0;i < lectureTypes.length; i++) {
            PopListItem item = new PopListItem(String.valueOf(i), LectureTypeNames.getName(lectureTypes[i]), false);
            items.add(item);
        }
        showSelectPopup("course_type_list", items);
    }

    private void loadCourses(){
        List<PopListItem> items = new ArrayList<>();
        // Paired with setEditable(false) in showSelectPopup, which runs once the list is ready;
        // the same pairing is used by the class and teacher loaders.
        listener.setEditable(true);
        // Requests courses with status done for the user's institution, passing the current
        // lectureType so the list follows the chosen type.
        ServiceLocator.evaluationService.loadArrangedCourses(AppInitializer.userSession.user.instId, null, lectureType, eCourseStatus.done.toString(), 0, 0, (response, ex) -> onCoursesLoaded(items, response, ex));
    }

    /**
     * Each row keeps the course's lecture type as its extra value, which becomes courseTypeName on
     * selection and drives updateClassEnabled. On a failed check the list opens empty.
     */
    private void onCoursesLoaded(List<PopListItem> data, ArrangedCourseResponse response, Exception ex){
        if (ResponseChecker.check(activity, response, ex, g.c(R.string.description_hqkc))) {
            for (SArrangedCourse course : response.courses){
                PopListItem item = new PopListItem(course.courseId, course.title, course.lectureType.toString(), false);
                data.add(item);
            }
        }
        showSelectPopup("course_list", data);
    }

    /**
     * Picks the class source in priority order. A selected course lists that course's classes.
     * Otherwise a limited-role class admin or assistant gets managed classes, a class teacher gets
     * their own classes, and anyone else gets every inst_class group. Only the course branch goes
     * through onClassesLoaded; the other three share groupsCallback.
     */
    private void loadClasses(){
        List<PopListItem> items = new ArrayList<>();
        listener.setEditable(true);
        if (!TextUtils.isEmpty(courseId)) {
            ServiceLocator.evaluationService.loadGroupByCourse(courseId, eGroupType.inst_class, 0, 0, (response, ex) -> onClassesLoaded(items, response, ex));
        } else if (AppInitializer.userSession.isLimitedRole() && (AppInitializer.userSession.isClassAdmin() || AppInitializer.userSession.isAssistant())) {
            ServiceLocator.GroupService.getManagedClasses(0, 0, "", groupsCallback);
        } else if (AppInitializer.userSession.isClassTeacher()) {
            ServiceLocator.GroupService.getTeacherClasses(0, 0, "", groupsCallback);
        } else {
            ServiceLocator.GroupService.getGroupsByType(eGroupType.inst_class, 0, 0, "", groupsCallback);

        }
    }

    private void onClassesLoaded(List<PopListItem> data, CourseClassResponse response, Exception ex){
        if (ResponseChecker.check(activity, response, ex, g.c(R.string.message_tst_get_classes))) {
            for (SCourseClass schoolClass : response.groups) {
                PopListItem item = new PopListItem(schoolClass.groupId, schoolClass.groupName, false);
                data.add(item);
            }
        }

        showSelectPopup("class_list", data);
    }

    private void loadTeachers(){
        // Teachers cannot change the teacher filter, which matches refreshLabels pinning it to
        // their profile.
        if (AppInitializer.userSession.isTeacher()) return;

        listener.setEditable(true);
        List<PopListItem> data = new ArrayList<>();
        // With no class chosen, all users of the institution group are listed; with a class, its
        // admins and teachers are queried instead.
        if (StringUtils2.isEmpty(teacherId)) {
            ServiceLocator.GroupService.getGroupUsers(AppInitializer.userSession.instGroup.groupId, 0,0, "", eGroupQueryType.all.toString(), (eGroupRole) null, (result, ex) -> onAdminTeachersLoaded(data, result, ex));
        } else {
            ServiceLocator.GroupService.queryGroupMembers(teacherId, eGroupQueryType.adminAndTeacher, eQueryActiveType.all, null, false, null, "",0, 0, (response, e) ->  onTeacherListLoaded(data, response, e));
        }
    }

    private void onAdminTeachersLoaded(List<PopListItem> list, UserListResponse result, Exception ex){
        onUsersLoaded(list, result, ex);
    }

    private void onTeacherListLoaded(List<PopListItem> list, UserListResponse response, Exception e){
        onUsersLoaded(list, response, e);
    }

    /**
     * Common handler for both teacher queries. Rows use the user id and the formatted display
     * name, and a failed check opens an empty list.
     */
    private void onUsersLoaded(List<PopListItem> list, UserListResponse response, Exception e){
        if (ResponseChecker.check(activity, response, e, g.c(R.string.description_hqyh))) {
            for (SUser user : response.users){
                PopListItem item = new PopListItem(user.userId, UserNameFormatter.getDisplayName(user), false);
                list.add(item);
            }
        }
        showSelectPopup("teacher_list", list);
    }

    /**
     * Clears every filter: strings become empty and lectureType becomes null, except that a
     * teacher keeps their own user id and name. The listener receives the cleared values before
     * the labels refresh. Unlike saveFilter, this neither calls onReset nor closes the panel.
     */
    public void reset() {
        lectureType = null;
        courseId = "";
        courseName = "";
        courseTypeName = "";
        teacherId = ""; className = "";

        startDate = "";
        endDate = "";

        if (!AppInitializer.userSession.isTeacher()){
            userId = "";
            teacherName = "";
        }
        listener.updateLectureInfo(courseTypeName, lectureType, courseId, courseName, className, teacherId, userId, teacherName, startDate, endDate);

        refreshLabels();
    }

    /**
     * Opens a second full-height popup at the right edge listing the rows. The type string selects
     * the title and search hint and is handed to applySelection on tap, so it must match one of
     * the cases there; the type list hides the search box.
     */
    private void showSelectPopup(final String type, List<PopListItem> data) {
        listener.setEditable(false);
        final View popSelectList = activity.getLayoutInflater().inflate(R.layout.pop_select_list, null);
        final PopupWindow popupWindow = new PopupWindow(popSelectList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView cftvListTitle = popSelectList.findViewById(R.id.cftvListTitle);
        AutoLinearLayout search_container = popSelectList.findViewById(R.id.search_container);
        EditText editText = popSelectList.findViewById(R.id.etContentText);
        RecyclerView rvPopList = popSelectList.findViewById(R.id.rvPopList);
        final AutoLinearLayout llBack = popSelectList.findViewById(R.id.llBack);

        // The back area closes only this list popup; the filter panel stays open underneath.
        llBack.setOnClickListener(v-> dismissPopup(popupWindow, v));

        AdapterIntentionPopList adapter = new AdapterIntentionPopList(activity, (id, lectureTypeValue, name) -> onPopupItemSelected(type, popupWindow, id, lectureTypeValue, name));
        ColorFiltImageView searchBtn = popSelectList.findViewById(R.id.search_sure_btn);

        // Search filters the original rows captured here, not the rows currently shown, so each
        // search starts again from the full list.
        searchBtn.setOnClickListener(v->filterOnSearch(editText, adapter, data, v));

        switch (type) {
            case "course_type_list":
                g.a(cftvListTitle, R.string.description_kclx);
                search_container.setVisibility(View.GONE);
                break;
            case "course_list":
                g.a(cftvListTitle, R.string.description_k_cheng);
                search_container.setVisibility(View.VISIBLE);
                editText.setHint(g.c(R.string.message_tst_please_input_course_name));
                break;
            case "class_list":
                g.a(cftvListTitle, R.string.description_b_ji_ban);
                search_container.setVisibility(View.VISIBLE);
                editText.setHint(g.c(R.string.description_qsrbjmc));
                break;
            case "teacher_list":
                g.a(cftvListTitle, R.string.description_l_shi);
                search_container.setVisibility(View.VISIBLE);
                editText.setHint(g.c(R.string.description_qsrlsmc));
                break;
        }
        adapter.setData(data);
        rvPopList.setAdapter(adapter);
        popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
    }

    private static void dismissPopup(PopupWindow popup, View v) { popup.dismiss();  }

    private void onPopupItemSelected(String type, PopupWindow popup, String id, String lectureType, String name) {
        applySelection(type, id, lectureType, name, popup);
    }

    /**
     * An empty search box restores the full list.
     */
    private  void  filterOnSearch(EditText editText, AdapterIntentionPopList adapter, List<PopListItem> data, View v){
        String searchText = editText.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            List<PopListItem> searchData = filterItems(data, searchText);
            adapter.setData(searchData);
        } else {
            adapter.setData(data);
        }
    }

    /**
     * Stores the tapped row and clears what depends on it. A new type clears the course and class,
     * a new course clears the class, and any of these or a new class clears the teacher unless the
     * user is a teacher. Only the changed labels are refreshed. Class availability is then
     * recomputed and the list popup closed, while the panel stays open.
     */
    private void applySelection(String type, String id, String lectureTypeValue, String name, PopupWindow popup) {
        switch (type) {
            case "course_list":
                courseId = id;
                courseName = name;
                // courseTypeName takes the row's lecture type string, which updateClassEnabled
                // compares with public_course.
                courseTypeName = lectureTypeValue;
                teacherId = "";
                className = "";
                if (!AppInitializer.userSession.isTeacher()){
                    userId = "";
                    teacherName = "";
                    setLabel(teacherView,g.c(R.string.button_qxzls), teacherName);
                }
                setLabel(courseView, g.c(R.string.title_financial_qxzkc), courseName);
                setLabel(classView, g.c(R.string.message_tst_pls_select_class), className);
                break;
            case "class_list":
                teacherId = id;
                className = name;

                if (!AppInitializer.userSession.isTeacher()){
                    userId = "";
                    teacherName = "";
                    setLabel(teacherView,g.c(R.string.button_qxzls), teacherName);
                }
                setLabel(classView, g.c(R.string.message_tst_pls_select_class), className);

                break;
            case "teacher_list":
                userId = id;
                teacherName = name;
                setLabel(teacherView,g.c(R.string.button_qxzls), teacherName);
                break;
            case "course_type_list":
                // id is the index set in loadCourseTypes; for example id "3" gives public_course,
                // which then disables the class filter.
                lectureType = lectureTypes[Integer.parseInt(id)];

                courseId = "";
                courseName = "";
                courseTypeName = "";
                teacherId = ""; className = "";
                if (!AppInitializer.userSession.isTeacher()){
                    userId = "";
                    teacherName = "";
                    setLabel(teacherView,g.c(R.string.button_qxzls), teacherName);
                }

                setLabel(typeView, g.c(R.string.description_qxzkclx), LectureTypeNames.getName(lectureType));
                setLabel(courseView,g.c(R.string.title_financial_qxzkc), courseName);
                setLabel(classView, g.c(R.string.message_tst_pls_select_class), className);
                break;
            default:
                break;
        }

        updateClassEnabled();
        popup.dismiss();
    }

    // Public courses have no class, so the class filter is disabled for them.
    private void updateClassEnabled() {
        // Either field can mark a public course: the type chosen in the type list, or the type
        // string of the chosen course. Picking a public course with no type selected still
        // disables the class filter.
        if (lectureType == eLectureType.public_course || TextUtils.equals(courseTypeName, eLectureType.public_course.toString())) {
            classNameView.setTextColor(g.a(R.color.ls_color_light));
            classView.setEnabled(false);
        } else {
            classNameView.setTextColor(g.a(R.color.ls_color_black));
            classView.setEnabled(true);
        }
    }

    /**
     * Case-sensitive substring match on the row name, keeping the original order. A keyword that
     * matches nothing yields an empty list.
     */
    private List<PopListItem> filterItems(List<PopListItem> allItems, String keyword){
        List<PopListItem> filteredData = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).name.contains(keyword)) {
                filteredData.add(allItems.get(i));
            }
        }
        return filteredData;
    }

    /**
     * Applied to the whole activity window: 0.5 while the panel is open and 1 after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * With a stored date the picker opens on that date; otherwise it opens with TimePickerDialog's
     * own default. Both callbacks format the pick as yyyy-MM-dd and pass it to applyDate with the
     * same isStart flag.
     */
    private void showDatePicker(String dateStr, boolean isStart){
        if (!TextUtils.isEmpty(dateStr)) {
            // A month-only value gets the first day appended before parsing.
            String holdStr = dateStr.length() < 10 ? dateStr + "-01" : dateStr;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.instance.parse(holdStr));
            // Calendar.MONTH is zero-based and is passed to the picker in that form.
            TimePickerDialog.showWithDate(activity, "", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    (date, view) -> onStartDatePicked(isStart, date, view));
        } else {
            TimePickerDialog.show(activity, "", (date, view) -> onEndDatePicked(isStart, date, view));
        }
    }

    private void onStartDatePicked(boolean isStart, Date date, View view){
        String newDateStr = DateUtils.instance.format(date, "yyyy-MM-dd");
        applyDate(newDateStr, isStart);
    }

    private void onEndDatePicked(boolean isStart, Date date, View view){
        String newDateStr = DateUtils.instance.format(date, "yyyy-MM-dd");
        applyDate(newDateStr, isStart);
    }

    /**
     * Each bound is checked against the other stored bound. A rejected date shows a toast and
     * leaves the state unchanged. An accepted date updates only its own field and label, and
     * nothing reaches the listener until save.
     */
    private void applyDate(String newDateStr, boolean isStart){
        if (isStart) {
            if (DateUtils.isBefore(endDate, newDateStr)) {
                ToastUtil.showToast(activity, g.c(R.string.message_start_date_biger_alert));
            } else {
                startDate = newDateStr;
                setLabel(startDateView, g.c(R.string.description_ksrq), startDate);
            }
        } else {
            if (DateUtils.isBefore(newDateStr, startDate)) {
                ToastUtil.showToast(activity, g.c(R.string.message_end_date_lesser_alert));
            } else {
                endDate = newDateStr;
                setLabel(endDateView,g.c( R.string.description_jsrq), endDate);
            }
        }

    }
}
