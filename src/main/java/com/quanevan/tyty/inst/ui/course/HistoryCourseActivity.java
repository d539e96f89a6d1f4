/*
 * Shows a paged, pull-to-refresh list of past lectures, filtered by lecture type, class, subject,
 * grade and a date range that defaults to the last month. onCreate builds the header, content,
 * empty view, list and listeners in that order, then autoRefresh starts the first loadData. The
 * filter fields are shared state: showFilterDialog seeds RemarkFilterPopup from them, the popup
 * writes them back through updateLectureInfo, and its onReset resets the pager and reloads. Each
 * load appends a page to lectures, rebinds the adapter and switches between the empty view and the
 * date summary.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.common.PullRefreshHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.course.remark.LectureRemarkView;
import com.quanevan.tyty.inst.ui.course.remark.RemarkFilterPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryCourseActivity extends ViewBaseActivity {

    private TextView descText;
    private ImageView moreIcon;

    private Group noContentGroup;

    private SmartRefreshLayout refreshLayout;

    private HistoryCourseAdapter adapter;
    /**
     * Holds every page loaded so far; the same instance is handed to PullRefreshHelper in
     * initListeners, so the pager and this activity work on one list.
     */
    private final List<SLecture> lectures = new ArrayList<>();

    private RemarkFilterPopup remarkPopup;

    private PullRefreshHelper<SLecture> pager;


    /**
     * Dates are yyyy-MM-dd strings; onCreate sets the defaults and the filter popup can overwrite
     * them.
     */
    public String startDate;
    public String endDate;
    /**
     * Of these, loadData sends only classId, subjectId and gradeId; keyword, teacherId, courseId
     * and schoolId are kept so the popup reopens showing them. keyword starts as "", the rest as
     * null.
     */
    public String classId, teacherId, courseId, subjectId, gradeId, schoolId, keyword = "";
    /**
     * null means no type filter, which loadData sends as an empty string.
     */
    public eLectureType lectureType = null;


    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, HistoryCourseActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //初始化
        startDate = DateUtils.formatter.format(DateUtils.getDateBefore(DateUtils.dateType.oneMonth, new Date()), "yyyy-MM-dd");
        // Together with the line above, the default range runs from one month before today up to
        // today.
        endDate = DateUtils.formatter.format(new Date(), "yyyy-MM-dd");
        initHeader();
        setContentLayout(R.layout.activity_course_history);
        initViews();
        initNoContentView();
        // initRecyclerView must run before initListeners, which registers the item click on
        // adapter and builds the pager around refreshLayout; initViews must also come first
        // because descText and moreIcon get their listeners there.
        initRecyclerView();
        initListeners();
        // Triggers the pager's onRefresh, which makes the first loadData call.
        refreshLayout.autoRefresh();
    }


    private void loadData() {
        // A set type is sent as its toString form; no type is sent as "".
        String typeStr = (lectureType == null) ? "" : lectureType.toString();
        showLoading();
        // The page requested comes from the pager's pageIndex and pageSize, so refresh and
        // load-more differ only in the pager's state.
        ServiceLocator.courseService.getLectureRemarkList(typeStr, classId, subjectId, gradeId, startDate, endDate, pager.pageIndex, pager.pageSize, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(hostContext, response, exception, "", false, true)) {
                if (response.lectures != null) {
                    // Pages are appended, not replaced, so the list grows with each load-more.
                    lectures.addAll(response.lectures);
                }
                adapter.a(lectures);
                updateEmptyView();
                // The second argument marks that there is nothing more to load: a null or empty
                // page ends paging, e.g. an empty fourth page after three full ones.
                pager.finishLoad(true, response.lectures == null || response.lectures.size() == 0);
            } else {
                // A failed request is reported as unsuccessful and also marks paging as finished.
                pager.finishLoad(false, true);
            }
        });
    }

    private void initNoContentView() {
        noContentGroup = (Group) findView(R.id.group_no_content);
        ImageView contentImg = (ImageView) findView(R.id.img_no_content);
        contentImg.setImageDrawable(solid.ren.skinlibrary.b.g.b(R.drawable.ls_default_collection_icon));
        TextView contentText = (TextView) findView(R.id.tv_no_content);
        contentText.setText(solid.ren.skinlibrary.b.g.c(R.string.nodata_message_header_no_content_teacher_share));
    }


    /**
     * The date summary is refreshed only when results exist; when the list is empty the no-content
     * group covers it.
     */
    private void updateEmptyView() {
        if (lectures == null || lectures.size() == 0) {
            noContentGroup.setVisibility(View.VISIBLE);
        } else {
            noContentGroup.setVisibility(View.GONE);
            updateDescText();
        }
    }

    private void initRecyclerView() {
        RecyclerView rvHistory = (RecyclerView) findView(R.id.rv_course_history);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_course_history);
        adapter = new HistoryCourseAdapter(getBaseActivity());
        rvHistory.setAdapter(adapter);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initListeners() {
        adapter.a((BaseQuickAdapter.b_2) this::onItemClick);
        // The popup is anchored to the window's decor view; setEditable maps its busy state onto
        // this activity's loading indicator.
        remarkPopup = new RemarkFilterPopup(this, getWindow().getDecorView(), new LectureRemarkView() {
            @Override
            public void setEditable(boolean b) {
                if (b) showLoading();
                else hideLoading();
            }

            @Override
            public void updateLectureInfo(String keyword, eLectureType lectureType, String classId, String teacherId, String courseId, String subjectId, String gradeId, String schoolId, String startDate, String endDate) {
                HistoryCourseActivity.this.keyword = keyword;
                HistoryCourseActivity.this.lectureType = lectureType;
                HistoryCourseActivity.this.classId = classId;
                HistoryCourseActivity.this.teacherId = teacherId;
                HistoryCourseActivity.this.courseId = courseId;
                HistoryCourseActivity.this.subjectId = subjectId;
                HistoryCourseActivity.this.gradeId = gradeId;
                HistoryCourseActivity.this.schoolId = schoolId;
                HistoryCourseActivity.this.startDate = startDate;
                HistoryCourseActivity.this.endDate = endDate;
            }

            @Override
            public void onReset() {
                // The pager is reset before loading, so the request with the new filters follows
                // the pager's reset paging state.
                pager.reset();
                loadData();
            }
        });
        pager = new PullRefreshHelper<>(refreshLayout, lectures, new PullRefreshHelper.Listener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        descText.setOnClickListener(this::onDescClick);
        moreIcon.setOnClickListener(this::onMoreClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem may give null, so a click is ignored when there is no lecture at that position.
        SLecture lectureItem = this.adapter.getItem(position);
        if (lectureItem != null) {
            CourseDetailNewActivity.start(getBaseActivity().getResultHost(), lectureItem, HistoryCourseActivity::onDetailResult);
        }
    }

    private static void onDetailResult(int code, Intent data) {

    }

    private void onDescClick(View view) {
        showFilterDialog();
    }

    private void onMoreClick(View view) {
        showFilterDialog();
    }

    private void initViews() {
        descText = (TextView) findView(R.id.desc_content);
        moreIcon = (ImageView) findView(R.id.iv_more);
        updateDescText();
    }


    private void initHeader() {
        WorkcellHeader header = new WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_wqkj));
        setHeader(header);
        // The header's filter button is one of three ways to open the same filter popup, with
        // descText and moreIcon.
        header.addRightButton(solid.ren.skinlibrary.b.g.c(R.string.button_shai_xuan), R.dimen.spinner_2_length_w).setOnClickListener(this::onFilterClick);
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    private void showFilterDialog() {
        // Pushes the current fields first so the popup shows the filters last applied.
        remarkPopup.setFilterValues(keyword, lectureType, classId, teacherId, courseId, subjectId, gradeId, schoolId, startDate, endDate);
        remarkPopup.show();
    }

    private void updateDescText() {
        // Builds short start date, a dash, short end date, two tabs, then a localized label.
        String desc = DateUtils.formatter.toShortDate(startDate) + "-" + DateUtils.formatter.toShortDate(endDate) + "\t\t" + solid.ren.skinlibrary.b.g.c(R.string.description_k_jie);
        descText.setText(desc);
    }
}
