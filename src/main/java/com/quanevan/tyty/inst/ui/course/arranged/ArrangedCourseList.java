/*
 * Shows a paged list of arranged courses with pulling turned off, one row per course with the
 * student's name and contact, group, title and progress. PullToRefreshPager drives the flow: it
 * calls onRequesterData for each page, createItemView for new rows and bindCourse to fill them.
 * This class fetches the pages from the social event service. A search filter held in filterText
 * goes with every page request, and toggleFilter sets or clears it and then reloads the pager.
 * Tapping a row opens the attendance record for that course's user.
 */
package com.quanevan.tyty.inst.ui.course.arranged;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.item.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;

import solid.ren.skinlibrary.b.g;

public class ArrangedCourseList extends BaseSubview implements DataRequester<SArrangedCourse>, ItemViewFactory<SArrangedCourse> {

    private PullToRefreshPager<SArrangedCourse, ListView> pager;
    /**
     * Search text sent with the course query. It starts null, becomes the entered text when a
     * filter is applied, and becomes an empty string once the filter is cleared.
     */
    private String filterText;

    public ArrangedCourseList(BaseActivity bsActy) {
        super(bsActy);
    }

    @Override
    public void initView() {
        super.initView();

        // Title columns use the same weights, in the same order, as the row cells built by
        // ArrangedCourseHolder, so headers align with the values below them.
        addTitleColumn(R.string.description_x_yuan, ArrangedCourseHolder.getWeights()[0]);
        addTitleColumn(R.string.description_b_ji_ban, ArrangedCourseHolder.getWeights()[1]);
        addTitleColumn(R.string.description_k_cheng, ArrangedCourseHolder.getWeights()[2]);
        addTitleColumn(R.string.description_jdj, ArrangedCourseHolder.getWeights()[3]);
        finishTitleColumns();

        final PullToRefreshListView listContainer = (PullToRefreshListView) addContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        initContentStyle();
        // Pages hold 20 items, and this object serves as both the data requester and the row view
        // factory.
        pager = new PullToRefreshPager<>(getActivity(), this, this, listContainer, 20);

        pager.setPullEnabled(false);
        pager.initialize();
        pager.setItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int index, Object item) {
                return openCourse(index, (SArrangedCourse) item);
            }

            private boolean openCourse(int index, SArrangedCourse course) {

                // The last argument is true only when assignType is inst; a null assignType yields
                // false instead of failing the comparison.
                AttendanceRecordActivity.start(getActivity(), course, course.user.userId, course.assignType != null && course.assignType == eAssignType.inst);

                return false;
            }
        });
        pager.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_no_member_course_infomation_yet, R.string.nodata_message_content_no_member_course_infomation_yet);
    }

    @Override
    public void bindCourse(int position, View cellView, SArrangedCourse course) {
        // The tag was set in ArrangedCourseHolder.createView, so every row made by createItemView
        // carries its holder.
        ArrangedCourseHolder holder = (ArrangedCourseHolder) cellView.getTag();

        // 姓名
        String nameInfo = UserNameFormatter.getDisplayName(course.user) + "\n" + (android.text.TextUtils.isEmpty(course.user.mobile) ? course.user.username : course.user.mobile);

        // The name cell holds two lines: the display name, then the mobile number, or the username
        // when the mobile is null or empty.
        holder.nameView.setText(nameInfo);
        // 教材
        holder.titleView.setText(course.title);
        // 班级
        holder.groupView.setText(course.group != null ? course.group.title : "");

        // 进度
        holder.countView.setText(String.format("%s/%s", course.doneNumber, course.number));
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SArrangedCourse> receiver) {

        // The current filterText is read when each page is requested, so a change applies only
        // after the pager resets and refreshes.
        ServiceLocator.socialEventService.getArrangedCourses(filterText, pageOffset, pageSize, new ServiceCallback<ArrangedCourseResponse>() {
            @Override
            public void onFinish(ArrangedCourseResponse response, Exception e) {
                // When the response passes the check, the page's courses go to the receiver with
                // no error; otherwise the receiver gets a null list and the exception wrapped.
                if (ResponseChecker.checkWithMessage(getActivity(), response, e, g.c(R.string.tst_q_qiu))) {
                    receiver.receiveArray(response.courses, null);
                } else {
                    // 异常时处理
                    receiver.receiveArray(null, new ExceptionWrapper(e));
                }
            }
        });
    }


    /**
     * Works as a two-state switch keyed on the button's selected flag. A selected button clears
     * the filter at once, and an unselected one first asks for search text.
     */
    public void toggleFilter(ColorFiltButton filterBtn) {
        if (filterBtn == null) {
            return;
        }

        if (filterBtn.isSelected()) {
            filterBtn.setSelected(false);
            g.a(filterBtn, R.string.button_s_suo);

            filterText = "";

            // Reset and then refresh reload the list under the cleared filter.
            pager.reset();
            pager.refresh(true);
        } else {
            InputDialog dialog = new InputDialog(getActivity(), "", g.c(R.string.description_qsryhmhsjhjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String s) {
                    // An empty entry leaves the button, the filter and the list unchanged.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    filterBtn.setSelected(true);
                    g.a(filterBtn, R.string.button_q_xiao);
                    filterText = s;

                    pager.reset();
                    pager.refresh(false);
                }
            });
            dialog.show();
        }
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new ArrangedCourseHolder().createView(getInflater(), parent);
    }

    @Override
    public void setItemSelected(View cellView, boolean selected) {

    }

    @Override
    public Class<?> getItemViewClass() {
        return ArrangedCourseHolder.class;
    }
}
