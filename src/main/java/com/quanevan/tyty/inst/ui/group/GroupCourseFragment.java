/*
 * Shows a paged, pull-to-refresh list of courses, filtered by lecture type and optionally a search
 * keyword, in which a group's courses can be bound or unbound and a course's charge mode set. The
 * fragment is both the data requester and the row factory of a PullToRefreshPager: the pager calls
 * onRequesterData for each page, which queries the social event service with the current
 * lectureTypeFilter and searchKeyword, and bindItemView marks a row as bound when its id is in
 * courseList. courseList starts as its own list holding the group's courses and is edited locally
 * after each successful bind or unbind, after which the pager reloads and the changed flag is
 * raised for callers of isChanged and getCourseList. initViews must run before the filter, search
 * and empty-view helpers, since they all use pagedLoader.
 */
package com.quanevan.tyty.inst.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.ui.opw.helper.CourseListConverter;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class GroupCourseFragment extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu> {

    private PullToRefreshPager<SCourseArgu, ListView> pagedLoader;

    /**
     * One width per header column, in the order of the addColumn calls in initViews; the same
     * array is handed to every row holder so headers and cells line up.
     */
    private static final float[] columnWidths = new float[]{19f, 11f, 13f, 21f, 10f, 10f};

    /**
     * True while a keyword search is active; toggleSearch reads it to decide whether the action
     * button starts a search or clears it.
     */
    private boolean searching;
    private String searchKeyword;
    /**
     * Sent with every page request and changed only through the filter menu.
     */
    private eLectureType lectureTypeFilter = eLectureType.all;//默认为全部

    private ColorFiltButton actionButton;

    /**
     * Parallel to filterTypes: the label at index i selects the type at index i, and index 5 is
     * the series-course entry that the menu may leave out.
     */
    private String[] filterLabels = new String[]{
            g.c(R.string.description_q_bu),
            g.c(R.string.description_x_xia), // 现场课
            g.c(R.string.title_online_one_to_one),
            g.c(R.string.title_online_one_to_many),
            g.c(R.string.description_x_shang), // 线上课
            MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses)
    };
    private eLectureType[] filterTypes = new eLectureType[]{
            eLectureType.all, //全部
            eLectureType.offline, //线下课
            eLectureType.one_to_one_live, // 在线直播
            eLectureType.one_to_many_live, // 在线直播
            eLectureType.public_course, // 公开课
            eLectureType.smartClassroom, // 系列课
    };

    private SGroupInfo groupInfo;
    private ArrayList<SCourseArgu> courseList; // 已经与班级建立关联的课程列表
    private boolean changed; // 班级课程列表有无变更

    /**
     * The bound-course list is built here, before initViews creates the pager, so the first rows
     * already show their bind state.
     */
    public GroupCourseFragment(BaseActivity activity, ColorFiltButton actionButton, SGroupInfo groupInfo) {
        super(activity);
        this.actionButton = actionButton;
        this.groupInfo = groupInfo;

        loadCourses(); // 初始化班级已有的课程列表
    }

    /**
     * 初始化班级已有的课程列表
     */
    private void loadCourses() {

        // The list is reused and cleared so a repeated call rebuilds it instead of appending
        // duplicates; with no group info it stays empty.
        if (this.courseList == null) {

            this.courseList = new ArrayList<>();
        }
        this.courseList.clear();

        if (this.groupInfo == null) {

            return;
        }
        List<SCourseArgu> courses = this.groupInfo.getCourses();

        if (courses != null) {

            this.courseList.addAll(courses);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        addColumn(g.c(R.string.description_kcmc), columnWidths[0]);
        addColumn(g.c(R.string.title_financial_creatuser), columnWidths[1]);
        // Only the course-type header is clickable; it opens the lecture-type filter menu.
        addColumn(g.c(R.string.description_kclx), columnWidths[2], view -> onFilterClick(view));
        addColumn(g.c(R.string.title_financial_coursepricing), columnWidths[3]);
        addColumn(g.c(R.string.description_z_tai), columnWidths[4]);
        addColumn(g.c(R.string.description_c_zuo_cao), columnWidths[5]);

        PullToRefreshListView listView = (PullToRefreshListView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setViewBackground(getRootView(), R.drawable.bottom_rec_half_circle_white);
        listView.setDividerHeight(b_2.d(getActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        // Page size is 20, and this fragment serves as both the requester and the item factory.
        pagedLoader = new PullToRefreshPager<>(activity, this, this, listView, 20);
        // Must follow the pager's creation because showEmptyView dereferences pagedLoader; true
        // matches the default "all" filter, so the empty state offers a create link.
        showEmptyView(true);
        pagedLoader.loadFirstPage();

        actionButton.setOnClickListener(v -> onSearchClick(v));
    }

    private void onFilterClick(View view) {
        PageUtils.setArrowState(true, view);
        showFilterMenu(view);
    }

    private void onSearchClick(View v) {
        toggleSearch();
    }

    @Override
    public void onRequesterData(int page, int pageSize, final ArrayReceiver<SCourseArgu> receiver) {


        // Filter and keyword are read when each page is requested, so a refresh after changing
        // either returns new results; the keyword is null when no search is active.
        ServiceLocator.socialEventService.fetchCourseList(this.lectureTypeFilter, page, pageSize, searchKeyword, new ServiceCallback<CourseListResponse>() {
            @Override
            public void onFinish(CourseListResponse resp, Exception e) {
                if (ResponseChecker.checkResponse(getActivity(), resp, e, g.c(R.string.description_hqkc))) {
                    // On success the converted list goes to the pager; on failure it gets a null
                    // list and the wrapped exception instead.
                    List<SCourseArgu> list = CourseListConverter.convert(resp.courses);

                    receiver.receiveArray(list, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(e));
                }
            }
        });
    }

    @Override
    public Class<?> getItemClass() {
        return CourseItemHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parentView) {
        // Each row gets its own holder sharing the column widths used by the headers.
        CourseItemHolder courseItemHolder = new CourseItemHolder();
        courseItemHolder.setColumnWidths(columnWidths);
        return courseItemHolder.createView(getInflater(), parentView);
    }

    @Override
    public void bindItemView(int position, View view, SCourseArgu data) {
        // Views whose tag is not a CourseItemHolder are left unbound.
        if (view.getTag() instanceof CourseItemHolder) {
            // The listener is recreated on every bind so it captures this row's data and position
            // rather than those of a recycled row.
            CourseItemHolder holder = (CourseItemHolder) view.getTag();
            // 检查当前item是否已绑定，更新绑定状态
            holder.bind(position, data, containsCourse(data));

            // 添加功能点击监听器
            holder.setActionListener(new CourseItemHolder.ActionListener() {
                @Override
                public void onChargeClick() {

                    // 权限判断
                    if (AppInitializer.userSession.hasChargeAccess()) {

                        // Only users with charge access reach the charge settings; others just get
                        // a toast.
                        openChargeSetting(data, position);
                    } else {

                        ToastUtils.showToastShort(getActivity(), g.c(R.string.message_gkkcwszdjqlxgly));
                    }
                }

                @Override
                public void onBindClick() {

                    // Without group info, bind and unbind presses are ignored.
                    if (groupInfo != null) {
                        confirmBind(groupInfo, data);
                    }
                }

                @Override
                public void onUnbindClick() {

                    if (groupInfo != null) {
                        confirmUnbind(groupInfo.id, data);
                    }
                }
            });
        }
    }

    @Override
    public void onItemChecked(View selectedCell, boolean newIsChecked) {
        // 不需要multiple

    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is null before initViews and after onDestroy; search and clearSearch also call
        // onResume to re-query.
        if (pagedLoader != null) {
            pagedLoader.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pagedLoader != null) {
            // Nulling the pager after release lets later resumes and late service callbacks skip
            // it.
            pagedLoader.release();
            pagedLoader = null;
        }
    }

    //region 过滤
    private void showFilterMenu(final View view) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            // 如果机构配置中 [有系列课权限] 则显示 [系列课] 的筛选项
            if (i != 5 || AppInitializer.subjectModelConfig.hasSeriesCourses()) {
                // The series-course entry at index 5 is added only when the configuration allows
                // series courses; finalI is captured so each item sets its own type.
                final int finalI = i;
                builder.addItem(filterLabels[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing the series-course type shows an empty state without the create
                        // link, any other type shows it with one; the refresh then re-queries with
                        // the new filter.
                        lectureTypeFilter = filterTypes[finalI];
                        // 系列课没数据（)
                        showEmptyView(!filterTypes[5].equals(lectureTypeFilter));
                        pagedLoader.refresh();
                        PageUtils.setArrowState(false, v);
                    }
                });
            }
        }
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the menu without a choice resets the header arrow raised in
                // onFilterClick.
                PageUtils.setArrowState(false, view);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);

        builder.setWidth(220);
        builder.show(getActivity(), view);
        // Since only the last entry can be left out, the shown items keep their filterTypes
        // indexes, e.g. one_to_many_live is selected as index 3.
        int selectedIndex = indexOfType(lectureTypeFilter);
        builder.setSelectedIndex(selectedIndex);
    }

    private int indexOfType(eLectureType lectureType) {
        for (int i = 0; i < filterTypes.length; i++) {
            if (filterTypes[i] == lectureType) {
                return i;
            }
        }
        // An unknown type falls back to index 0, the "all" entry.
        return 0;
    }

    /**
     * No-op handler for the empty state that has no link to follow.
     */
    private static void doNothing(Integer anInt) {
    }

    private void showEmptyView(boolean needCreate) {
        // With needCreate the empty message ends in a create link that opens course creation;
        // otherwise the message stands alone with a no-op handler and one empty link text.
        if (needCreate) {
            pagedLoader.setEmptyView(R.drawable.ls_default_class_icon, "", g.c(R.string.description_zwkglkc) + g.c(R.string.description_tocreat),
                    g.a(R.color.ls_color_theme), true, value -> openCreateCourse(value),
                    new String[]{g.c(R.string.description_tocreat)});
        } else {
            pagedLoader.setEmptyView(R.drawable.ls_default_class_icon, "", g.c(R.string.description_zwkglkc),
                    g.a(R.color.ls_color_theme), true, GroupCourseFragment::doNothing, new String[]{""});
        }
    }

    private void openCreateCourse(Integer anInt) {
        CourseActivity.startFromSource(getActivity(), 2);
    }
    //endregion

    //region 搜索
    private void toggleSearch() {
        // A press during a search clears it; otherwise a dialog asks for the keyword.
        if (searching) {
            searching = false;
            clearSearch();
        } else {
            InputDialog inputDialog = new InputDialog(getActivity(), "", g.c(R.string.description_qsrkcmcjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String value) {
                    // Empty input is ignored, leaving the search state and button unchanged.
                    if (!TextUtils.isEmpty(value)) {
                        searching = true;
                        // The action button is relabelled so that its next press goes to
                        // clearSearch.
                        g.a(actionButton, R.string.button_q_xiao);

                        searchKeyword = value;
                        // onResume is reused to refresh the pager, which re-requests pages with
                        // the new keyword.
                        onResume();
                    }
                }
            });
            inputDialog.setCancelOnTouchOutside(false);
            inputDialog.show();

        }
    }

    private void clearSearch() {
        // Restores the button label, drops the keyword so requests are unfiltered again, and
        // re-queries through onResume.
        g.a(actionButton, R.string.button_s_suo);

        searchKeyword = null;
        onResume();
    }
    //endregion

    //region 设置课程收费

    public void openChargeSetting(SCourseArgu item, int position) {
        // The row position is kept so the price returned later can be written into the same item.
        ChargeModeSettingActivity.start(getActivity(), item, confirmed -> onChargeModeConfirmed(item, position, confirmed));
    }

    private void onChargeModeConfirmed(SCourseArgu arg, int position, boolean isConfirmed) {

        if (isConfirmed) {
            // The price update is sent only when the setting screen reports a confirmation; the
            // result is handled in onPriceUpdated.
            ServiceLocator.socialEventService.updateCoursePrice(arg.id, (resp, e) -> onPriceUpdated(position, resp, e));
        }
    }

    private void onPriceUpdated(int position, CourseArgResponse resp, Exception e) {
        // The pager may already be released when the response arrives, in which case the result is
        // dropped.
        if (ResponseChecker.checkResponseSimple(getActivity(), resp, e) && pagedLoader != null) {
            // The row is looked up by the position saved when the setting screen opened, its
            // prices are replaced from the response and the rows redrawn without a reload.
            SCourseArgu item = pagedLoader.getItem(position);
            item.coursePrices = resp.courseDetail.coursePrices;
            pagedLoader.notifyDataSetChanged();
        }
    }

    //endregion

    //region 解绑

    private void confirmUnbind(final String groupId, final SCourseArgu data) {
        // Unbinding runs only after the positive button is pressed.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(g.c(R.string.title_t_shi));
        confirmDialog.setMessage(String.format(g.c(R.string.description_unbudingclasscourse), data.title));
        confirmDialog.setNegativeButton(g.c(R.string.button_q_xiao));
        confirmDialog.setPositiveButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                unbindCourse(groupId, data);
            }
        });
        confirmDialog.show();
    }

    private void unbindCourse(String groupId, final SCourseArgu data) {
        // Unbinding goes through the social event service, whereas binding uses the social note
        // service.
        ServiceLocator.socialEventService.unbindCourse(groupId, data.id, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {
                // On success the course leaves courseList so its row shows as unbound after the
                // reload, and changed is raised.
                if (ResponseChecker.checkResult(result, e, g.c(R.string.tst_x_gai),false,true)) {
                    ToastUtils.showToastShort(getActivity(), g.c(R.string.description_unbundlingsuccess));

                    // 更新列表
                    removeCourse(data);
                    if (pagedLoader != null) {
                        pagedLoader.reload();
                    }

                    // 通知列表数据发生变更
                    changed = true;
                }
            }
        });

    }

    //endregion

    //region 绑定

    private void confirmBind(final SGroupInfo groupInfo, final SCourseArgu data) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(g.c(R.string.title_t_shi));
        confirmDialog.setMessage(String.format(g.c(R.string.description_budingclasscourse), data.title));
        confirmDialog.setNegativeButton(g.c(R.string.button_q_xiao));
        // The pressed view is passed along but unused; the positive button simply starts the bind.
        confirmDialog.setPositiveButton(g.c(R.string.button_q_ding), v -> onBindConfirmed(groupInfo, data, v));
        confirmDialog.show();
    }

    private void onBindConfirmed(SGroupInfo groupInfo, SCourseArgu data, View view) {
        bindCourse(groupInfo, data);
    }

    private void bindCourse(final SGroupInfo groupInfo, final SCourseArgu data) {
        // The bind request is keyed by the group id and the course id.
        ServiceLocator.socialNoteService.bindCourse(groupInfo.id, data.id, (result, e) -> {
            onBindResult(data, result, e);
        });
    }

    private void onBindResult(SCourseArgu data, ServiceResult result, Exception e) {
        // Mirrors the unbind result: on success the course joins courseList, the pager reloads and
        // changed is raised.
        if (ResponseChecker.checkResult(result, e, g.c(R.string.description_b_ding), false, true)) {
            ToastUtils.showToastShort(getActivity(), g.c(R.string.description_bundlingsuccess));

            // 更新列表
            addCourse(data);
            if (pagedLoader != null) {
                pagedLoader.reload();
            }

            // 通知列表数据发生变更
            changed = true;
        }
    }

    //endregion

    //region coursessList操作

    /**
     * 判断是否包含指定的课程
     */
    private boolean containsCourse(SCourseArgu argu) {
        // Matches by id with TextUtils.equals, so two null ids count as equal; a null argument or
        // an empty list gives false.
        if (argu != null && courseList != null && courseList.size() > 0) {
            for (SCourseArgu item : courseList) {
                if (TextUtils.equals(argu.id, item.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加课程
     */
    private void addCourse(SCourseArgu newCourse) {
        // A null course is ignored; there is no id check, so a course already in the list is added
        // again.
        if (newCourse == null) {
            return;
        }
        this.courseList.add(newCourse);
    }

    /**
     * 删除课程
     */
    private void removeCourse(SCourseArgu removedCourse) {

        // Only the first course with a matching id is removed.
        if (removedCourse != null && courseList != null && courseList.size() > 0) {
            Iterator<SCourseArgu> iterator = courseList.iterator();
            while (iterator.hasNext()) {
                SCourseArgu item = iterator.next();
                if (TextUtils.equals(item.id, removedCourse.id)) {
                    // Returning straight after this removal keeps the loop valid: the list, not
                    // the iterator, is modified, so iterating on would throw
                    // ConcurrentModificationException.
                    courseList.remove(item);
                    return;
                }
            }
        }
    }

    //endregion

    /**
     * 判断列表数据是否发生变更
     */
    public boolean isChanged() {
        // Set only after a successful bind or unbind and never reset.
        return this.changed;
    }

    public ArrayList<SCourseArgu> getCourseList() {
        // Returns the fragment's live list, so later binds and unbinds show through it.
        return this.courseList;
    }
}
