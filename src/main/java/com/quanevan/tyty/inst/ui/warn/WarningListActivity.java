/*
 * Shows two tabs of students whose course hours (mode 0) or validity (mode 1) are running low,
 * each tab a WarningPage list loaded from the social note service with its own filter. The
 * header's filter and inform buttons always act on currentPage, which the tab listener keeps in
 * step with the visible tab. Each successful load refreshes the page's course, teacher and class
 * lists, which then feed the filter popup. Informing builds push users from the chosen rows, shows
 * WarnInformDialog, and reloads the page when the dialog reports back.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.service.social.model.WarningListResponse;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.manage.BaseListView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The warning list: students whose course hours (tab 0) or validity (tab 1) run low. Each tab
 * filters through WarningFilterPopup; rows can be selected and their students informed through
 * WarnInformDialog, one at a time or all selected at once.
 */
public class WarningListActivity extends HeaderTopMenuActivity {

    /**
     * Static and written by whichever tab loaded last, so both tabs share it and it outlives this
     * activity instance.
     */
    private static boolean classFilterHidden;

    private WarningPage coursePage;
    private WarningPage validityPage;
    /**
     * Must be set before either header button is tapped, because both dereference it; onCreate
     * sets it to the course tab.
     */
    private WarningPage currentPage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WarningListActivity.class));
    }

    /**
     * The class picker of the validity filter is hidden when the institution has no classes.
     */
    public static boolean isClassFilterHidden() {
        return classFilterHidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabTitles(new String[]{g.c(R.string.title_course_period_warning), g.c(R.string.title_validity_warning)});
        // The second argument is the mode sent to getWarningList and used to choose row layouts: 0
        // is course hours, 1 is validity.
        coursePage = new WarningPage(getActivity(), 0);
        validityPage = new WarningPage(getActivity(), 1);
        addPage(coursePage);
        addPage(validityPage);
        getHeader().getTabMenu().setOnItemClickListener((v, index) -> {
            // The page is switched before selectTab so that filter and inform taps immediately
            // target the tab now shown.
            currentPage = index == 0 ? coursePage : validityPage;
            selectTab(index);
        });
        currentPage = coursePage;
        selectTab(0);
        getHeader().addRightButton(R.string.button_shai_xuan).setOnClickListener(this::showFilter);
        getHeader().addRightButton(R.string.button_t_zhi).setOnClickListener(v -> currentPage.informSelected());
    }

    /**
     * The page is captured once, so the popup's result goes to the tab that was shown when it
     * opened, even if the tab changes later.
     */
    private void showFilter(View anchor) {
        WarningPage page = currentPage;
        WarningFilterPopup popup = new WarningFilterPopup(this, anchor, page.mode, page::applyFilter);
        // The option lists come from the page's last successful load and are empty before one. The
        // current filter is passed in so the popup starts from it.
        popup.updateFilter(page.courses, page.teachers, page.classes, new ArrayList<>(), page.filter);
        popup.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
    }

    /**
     * One tab of warnings.
     */
    public static class WarningPage extends BaseListView<SWarningInfo> {

        final int mode;
        /**
         * Replaced as a whole by applyFilter rather than edited in place; every load sends
         * whatever object is here at that moment.
         */
        SWarningFilter filter = new SWarningFilter();
        /**
         * These three lists are filled by replace() on each successful load, so they always mirror
         * the latest server response.
         */
        final ArrayList<SCourseArgu> courses = new ArrayList<>();
        final ArrayList<SUser> teachers = new ArrayList<>();
        final ArrayList<SGroupInfo> classes = new ArrayList<>();
        /**
         * Both stay "0" until a load succeeds, then take the response's thresholds, which course
         * rows use when binding.
         */
        private String warningCoursePeriod = "0";
        private String warningCourseDuration = "0";

        public WarningPage(BaseActivity activity, int mode) {
            super(activity, R.layout.subview_warning_list);
            this.mode = mode;
        }

        @Override
        protected void initView() {
            // Loads 20 rows per request.
            initListView(R.id.warning_list_view, 20);
            pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.description_no_warning), "");
            pager.refresh();
        }

        /**
         * Swapping the filter and then calling refresh makes the list load again with the new
         * filter.
         */
        void applyFilter(SWarningFilter newFilter) {
            filter = newFilter;
            pager.refresh();
        }

        @Override
        protected void loadData(int skip, int count, ArrayReceiver<SWarningInfo> receiver) {
            ServiceLocator.socialNoteService.getWarningList(mode, filter, skip, count, (WarningListResponse response, Exception e) -> {
                // On failure nothing cached is touched, so the lists and thresholds keep their
                // values from the last successful load.
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.title_warning_list))) {
                    warningCoursePeriod = response.warningCoursePeriod;
                    warningCourseDuration = response.warningCourseDuration;
                    replace(courses, response.courses);
                    replace(teachers, response.teachers);
                    replace(classes, response.classes);
                    // For example, a validity response with no classes sets the flag true, and the
                    // popup then hides its class picker.
                    classFilterHidden = classes.isEmpty();
                    receiver.receiveArray(response.list, null);
                } else {
                    // A failed load reports a null list together with both the response and the
                    // exception, so the pager can show the error.
                    receiver.receiveArray(null, new ExceptionWrapper(response, e));
                }
            });
        }

        /**
         * Clears first, so a null list from the server leaves the target empty rather than keeping
         * stale entries.
         */
        private static <T> void replace(List<T> target, List<T> items) {
            target.clear();
            if (items != null) {
                target.addAll(items);
            }
        }

        @Override
        protected void loadSearchData(String keyword, int skip, int count, ArrayReceiver<SWarningInfo> receiver) {
            // The keyword is never sent, so a search runs the same filtered query as a plain load.
            loadData(skip, count, receiver);
        }

        @Override
        public Class<?> getItemViewClass() {
            return mode == 0 ? CourseWarningViewHolder.class : WarningItemViewHolder.class;
        }

        @Override
        public View createItemView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return mode == 0 ? new CourseWarningViewHolder().createView(inflater, parent) : new WarningItemViewHolder().createView(inflater, parent);
        }

        @Override
        public void bindItemView(int position, View view, SWarningInfo info) {
            // The holder is read back from the view's tag; its class decides the binding, which
            // matches the one createItemView built for this mode.
            Object tag = view.getTag();
            if (tag instanceof CourseWarningViewHolder) {
                CourseWarningViewHolder holder = (CourseWarningViewHolder) tag;
                // Row numbers are one-based: position 0 shows "1".
                holder.positionView.setText(String.valueOf(position + 1));
                holder.bindInfo(info, warningCoursePeriod, warningCourseDuration);
                // Tapping the warning icon only flips selection; the header's inform button later
                // collects the selected rows.
                holder.warningIcon.setOnClickListener(v -> toggle(info));
                // The row's own button informs just this student, whatever is selected.
                holder.operationButton.setOnClickListener(v -> inform(single(info)));
            } else if (tag instanceof WarningItemViewHolder) {
                WarningItemViewHolder holder = (WarningItemViewHolder) tag;
                holder.positionView.setText(String.valueOf(position + 1));
                holder.bindInfo(info);
                holder.warningIcon.setOnClickListener(v -> toggle(info));
                holder.notifyIcon.setOnClickListener(v -> inform(single(info)));
            }
        }

        /**
         * The flag lives on the data item itself, so it survives rebinding and is read by
         * informSelected.
         */
        private void toggle(SWarningInfo info) {
            info.isSelected = !info.isSelected;
            pager.notifyDataSetChanged();
        }

        private static List<SWarningInfo> single(SWarningInfo info) {
            List<SWarningInfo> list = new ArrayList<>();
            list.add(info);
            return list;
        }

        void informSelected() {
            List<SWarningInfo> selected = new ArrayList<>();
            // Only items the pager currently holds are scanned, so selections are gathered from
            // rows already loaded.
            for (SWarningInfo info : pager.getItems()) {
                if (info.isSelected) {
                    selected.add(info);
                }
            }
            // With nothing selected, a toast asks the user to select someone first and no dialog
            // opens.
            if (selected.isEmpty()) {
                ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_select_user_first));
                return;
            }
            inform(selected);
        }

        /**
         * Each row becomes a push user with its id, display name, course, remaining hours,
         * remaining days and purchase type; the order of infos is kept.
         */
        private void inform(List<SWarningInfo> infos) {
            List<gson_WarnPushArgu.SWarnPushUser> users = new ArrayList<>();
            for (SWarningInfo info : infos) {
                gson_WarnPushArgu.SWarnPushUser user = new gson_WarnPushArgu.SWarnPushUser();
                user.userId = info.userId;
                user.userName = info.getShowName();
                user.courseId = info.courseId;
                user.courseTitle = info.courseTitle;
                user.available = info.availableClassPeriod;
                user.remainDays = info.remainDays;
                user.buyCourseType = info.buyCourseType;
                users.add(user);
            }
            // mode == 0 tells the dialog whether this is a course-hour warning or a validity
            // warning.
            WarnInformDialog dialog = new WarnInformDialog(getActivity(), users, mode == 0);
            // When the dialog's listener fires, the page reloads, so the rows pick up their new
            // state from the server.
            dialog.setListener(() -> pager.refresh());
            dialog.show();
        }
    }
}
