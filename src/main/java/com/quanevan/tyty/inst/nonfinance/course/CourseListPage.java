/*
 * Shows a paged, pull-to-refresh list of courses in one of two modes: all courses of one lecture
 * type, or the courses of one series when seriesId is set. An empty or non-empty seriesId picks
 * the header buttons, the column set, the server call that feeds the pager, the row layout and the
 * row binder. The pager calls back into onRequesterData, createItemView and bindItemView. search
 * and clearSearch change searchKeyword and reload, so the keyword goes with each later page
 * request. Whether group is null decides between picking classes or teachers and scheduling
 * straight into that group. Several scheduling handlers overwrite course.lectureType on the list
 * item before passing it on.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.course.courselist.CourseDetailDialog;
import com.quanevan.tyty.inst.ui.course.courselist.CourseItemHolder;
import com.quanevan.tyty.inst.ui.course.courselist.EditCourseTypeActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditBooksParameter;
import com.quanevan.tyty.inst.ui.prize.teacher.UserSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserSelection;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class CourseListPage extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu> {

    /**
     * Null means the page is not shown inside a class; showItemMenu branches on this, and only the
     * non-null branch reaches scheduleCourse, which reads group.id.
     */
    private SGroupInfo group = null;
    /**
     * Both constructors overwrite this default; it is the type sent to getCourses and to course
     * creation.
     */
    private eLectureType lectureType = eLectureType.offline;

    private String title;
    private SeriesResponse.Series series;

    /**
     * Set only by the series constructor; non-empty means series mode everywhere in this page.
     */
    private String seriesId;
    /**
     * Null when no search is active; it is passed unchanged to both course-list calls.
     */
    private String searchKeyword;

    /**
     * Created only in non-series mode by initHeader; toggleSearch changes its label to show
     * whether a search is active.
     */
    private ColorFiltButton lockButton;

    /**
     * Created in initView with a page size of 20 and set to null in release.
     */
    private PullToRefreshPager<SCourseArgu, ListView> pager;

    /**
     * Set in openTeacherSelector and cleared in release.
     */
    private UserSelector userSelector;

    // 没有 series id
    public CourseListPage(BaseActivity context, SGroupInfo group, eLectureType lectureType, String title) {
        super(context);
        this.group = group;
        this.lectureType = lectureType;
        this.title = title;
    }

    // 有 series id， 系列课列表
    public CourseListPage(BaseActivity context, SGroupInfo group, SeriesResponse.Series series, eLectureType lectureType) {
        super(context);
        this.group = group;
        this.series = series;
        // series must be non-null here; its id turns on series mode and its title becomes the page
        // title.
        this.seriesId = series.getSeriesId();

        this.lectureType = lectureType;
        this.title = series.getSeriesTitle();
    }

    @Override
    protected void initView() {
        super.initView();
        initHeader();

        // The content view must be a pull-to-refresh list because the pager below is built on it.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setViewBackground(getContentContainer(), R.drawable.bottom_rec_half_circle_white);


        applyContentLayout();

        // The page passes itself twice, as the data requester and as the row view factory, so
        // paging and row rendering both call back into this class.
        pager = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);

        pager.setOnItemClickListener(new ItemClickListener<SCourseArgu>() {
            @Override
            public boolean onClickItem(int position, SCourseArgu item) {
                showCourseDetail(item);
                return false;
            }
        });

        pager.startLoading();
        // The empty hint shows when a load returns no courses, including a search that matches
        // nothing.
        pager.setEmptyHint(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_no_course_infomation_yet, R.string.nodata_message_content_no_course_infomation_yet,
                new int[]{R.string.nodata_message_content_create_stx});

    }

    private void initHeader() {
        // Only the plain course list gets the add and lock buttons; series mode has no action bar
        // item from here.
        if (TextUtils.isEmpty(seriesId)) {
            ActionBarItem actionBarItem = new ActionBarItem(title);
            addActionBarItem(actionBarItem);

            ColorFiltButton addButton = actionBarItem.addButton(g.c(R.string.button_c_jian));
            lockButton = actionBarItem.addButton(g.c(R.string.button_s_suo));

            addButton.setOnClickListener(this::onAddClick);
            lockButton.setOnClickListener(this::onLockClick);
        }

        if (TextUtils.isEmpty(seriesId)) {
            // Each header takes its weight from the same index of the holder's weight array, so
            // headers line up with the row cells; this set has five columns, the last for the
            // operate button.
            addColumnHeader(R.string.description_kcmc, CourseItemHolder.columnWeights()[0]);
            addColumnHeader(R.string.description_b_zhu, CourseItemHolder.columnWeights()[1]);
            addColumnHeader(R.string.description_add_lecturebooks_desc, CourseItemHolder.columnWeights()[2]);
            addColumnHeader(R.string.description_p_ke, CourseItemHolder.columnWeights()[3]);
            addColumnHeader(R.string.description_c_zuo_cao, CourseItemHolder.columnWeights()[4]);
        } else {
            // Series rows use four columns from seriesColumnWeights and have no operate column,
            // matching bindSeriesItem, which sets no operateButton listener.
            addColumnHeader(R.string.description_kcmc, CourseItemHolder.seriesColumnWeights()[0]);
            addColumnHeader(R.string.description_b_zhu, CourseItemHolder.seriesColumnWeights()[1]);
            addColumnHeader(R.string.description_add_lecturebooks_desc, CourseItemHolder.seriesColumnWeights()[2]);
            addColumnHeader(R.string.description_p_ke, CourseItemHolder.seriesColumnWeights()[3]);
        }
        showColumnHeaders();
    }

    private void onAddClick(View view) {
        createCourse();
    }

    private void onLockClick(View view) {
        // Works as a toggle: with a keyword active, hasSearchKeyword is true and the search is
        // cleared; with none, it is false and the keyword dialog opens.
        setLocked(hasSearchKeyword());
    }

    public void setLocked(boolean toggle) {
        toggleSearch(toggle, null);
    }

    /**
     * True clears the search and reports false to the callback. False asks for a keyword; the
     * callback gets true only when a non-empty keyword is accepted.
     */
    public void toggleSearch(boolean toggle, FinishCallback callback) {
        if (toggle) {
            g.a(lockButton, R.string.button_s_suo);
            clearSearch();
            if (callback != null) callback.onFinish(false);

        } else {
            InputDialog dialog = new InputDialog(getActivity(), "", g.c(R.string.description_qsrkcmcjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    // Empty input starts no search, leaves the label as it was and never calls the
                    // callback.
                    if (!TextUtils.isEmpty(text)) {
                        if (callback != null) callback.onFinish(true);
                        // The label is switched before the search starts, so the next lock press
                        // takes the clearing path.
                        g.a(lockButton, R.string.button_q_xiao);
                        search(text);
                    }
                }
            });

            dialog.setCancelEnabled(false);
            dialog.show();
        }

    }

    @Override
    public void onRequesterData(int page, int pagesize, ArrayReceiver<SCourseArgu> receiver) {
        if (!TextUtils.isEmpty(seriesId)) {
            ServiceLocator.courseApi.getSeriesCourses(seriesId, page, pagesize, searchKeyword, (response, ex) -> loadCourses(receiver, response, ex));
        } else {
            ServiceLocator.courseApi.getCourses(lectureType, page, pagesize, searchKeyword, (response, ex) -> loadCourseList(receiver, response, ex));
        }
    }

    /**
     * Every server course is turned into an SCourseArgu with SCourseArgu.Create. A null list
     * counts as an empty page, not an error; a failed check hands the receiver null and the
     * wrapped exception.
     */
    private void loadCourses(ArrayReceiver receiver, CourseResponse response, Exception e) {
        if (ResponseChecker.isSuccess(getActivity(), response, e)) {
            List<CourseResponse.Course> serverCourses = response.getCourseList();

            List<SCourseArgu> courses = new ArrayList<>();
            if (serverCourses == null) {
                receiver.receiveArray(courses, null);
                return;
            }

            for (int i = 0; i < serverCourses.size(); i++) {
                SCourseArgu courseArgu = SCourseArgu.Create(serverCourses.get(i));
                courses.add(courseArgu);
            }

            receiver.receiveArray(courses, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    private void loadCourseList(ArrayReceiver receiver, CourseListResponse response, Exception e) {
        // On success response.courses goes to the receiver without conversion or a null check.
        if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqkc))) {
            receiver.receiveArray(response.courses, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // The row layout follows the same mode as the column headers, so each row has the cells
        // the headers expect.
        if (!TextUtils.isEmpty(seriesId)) {
            return CourseItemHolder.createSeriesView(LayoutInflater.from(getActivity()), parent);
        } else {
            return CourseItemHolder.createView(LayoutInflater.from(getActivity()), parent);
        }
    }

    @Override
    public Class<?> getItemViewClass() {
        return CourseItemHolder.class;
    }

    @Override
    public void bindItemView(int position, View convertView, SCourseArgu course) {
        if (!TextUtils.isEmpty(seriesId)) {
            bindSeriesItem(position, convertView, course);
        } else {
            bindCourseItem(position, convertView, course);
        }
    }

    private void bindSeriesItem(int position, View convertView, SCourseArgu course) {
        // Rows whose tag is not a CourseItemHolder are left unbound.
        if (convertView.getTag() instanceof CourseItemHolder) {
            CourseItemHolder holder = (CourseItemHolder) convertView.getTag();
            holder.bind(position, course, false);
            holder.titleText.setText(course.title);
            // Series rows show one fixed remark string instead of the course description.
            holder.descText.setText(g.c(R.string.description_series_remark));
            // Listeners are set again on each bind so they capture this row's course, not one the
            // recycled view showed before.
            holder.booksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the book list with 0 and 0 for paging, downloads its snapshot, then
                    // opens the outline route.
                    ServiceLocator.courseApi.getCourseBooks(course.id, 0, 0, (response, e) -> onBookListResponse(course, response, e));
                }

                private void onBookListResponse(SCourseArgu course, CourseBookListResponse response, Exception e) {
                    if (ResponseChecker.isSuccess(getActivity(), response, e)) {
                        downloadSnapshot(response.getSnapshotUrl(), success -> openOutline(response, course, success));
                    }
                }

                private void openOutline(CourseBookListResponse response, SCourseArgu course, boolean success) {
                    // Runs whether or not the snapshot download succeeded. Route extras carry the
                    // book list, the group (null outside a class), the series background photo and
                    // the course id.
                    ARouter.getInstance()
                            .build("/course/outline")
                            .withSerializable("courseBookList", response)
                            .withSerializable("groupinfo", group)
                            .withString("photoUrl", series.getAppBackPhotoUrl())
                            .withString("courseid", course.id)
                            .withTransition(0, 0)
                            .navigation(getActivity());
                }
            });

            holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemMenu(v, course);
                }
            });
        }
    }

    private void bindCourseItem(int position, View convertView, SCourseArgu course) {
        if (convertView.getTag() instanceof CourseItemHolder) {
            CourseItemHolder holder = (CourseItemHolder) convertView.getTag();
            holder.bind(position, course, false);
            holder.titleText.setText(course.title);
            // An empty description is shown as a fixed placeholder string.
            holder.descText.setText(TextUtils.isEmpty(course.desc) ? g.c(R.string.description_wu) : course.desc);

            // The books button is shown only when course.number is non-zero, for example hidden
            // for a course with 0 lectures.
            if (course.number != 0) {
                ViewUtils.setVisible(holder.booksButton, true);
            } else {
                ViewUtils.setVisible(holder.booksButton, false);
            }
            holder.booksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens book editing with the course id and its lecture count.
                    EditBooksParameter.edit(CourseListPage.this.getActivity(), course.id, course.number);
                }
            });

            // 安排上课
            holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemMenu(v, course);
                }
            });

            // 编辑
            holder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCourseMenu(v, course);
                }
            });
        }
    }

    private void showItemMenu(View anchor, SCourseArgu course) {
        // Batch selection of classes is allowed only for public_course and live courses.
        boolean enableBatchSelection = course.lectureType == eLectureType.public_course || course.lectureType == eLectureType.live;
        boolean fromSeries = course.openType == eCourseOpenType.seriesCourses;

        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder();

        // Outside a class, a non-series course opens the class picker straight away for teacher
        // accounts and the teacher picker for one-to-one live courses. A series course in an
        // offline page becomes offline and opens the class picker; in other pages it gets three
        // live options. All other courses get menu items. Example: an owner's non-series
        // public_course gets three items, including arranging to the institution.
        if (group == null) {
            if (!fromSeries && AppInitializer.userSession.isTeacherAccount()) {
                Intent intent = new Intent(getActivity(), NFSelectMyClassActivity.class);
                intent.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.createListenerCreator(course.id, course.title, course.lectureType, course.number, false));
                intent.putExtra("kCanBatchSelect", enableBatchSelection);
                startActivity(intent);
                return;
            } else if (!fromSeries && course.lectureType == eLectureType.one_to_one_live) {
                openTeacherSelector(course.id, course.title, course.lectureType, course.number, false, false);
                return;
            } else if (fromSeries) {
                // Here lectureType is the page's type, not the course's, so an offline series page
                // always schedules its courses as offline.
                if (lectureType == eLectureType.offline) {
                    course.lectureType = eLectureType.offline;
                    openClassSelector(course, false);
                    return;
                } else {
                    menu.addItem(g.c(R.string.button_online_one_to_one), v -> onOneToOneLiveClick(course, v));
                    menu.addItem(g.c(R.string.button_online_one_to_many), v -> onOneToManyLiveClick(course, v));
                    menu.addItem(g.c(R.string.button_big_class_live), v -> onPublicCourseClick(course, v));
                }
            } else {
                menu.addItem(g.c(R.string.button_arrange_created_class), v -> onArrangeCreatedClassClick(course, enableBatchSelection, v));
                menu.addItem(g.c(R.string.button_arrange_new_class), v -> onArrangeNewClassClick(course, v));

                if ((AppInitializer.userSession.isInstManager() || AppInitializer.userSession.isInstOwner()) && enableBatchSelection) {
                    menu.addItem(g.c(R.string.button_arrange_to_inst), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScheduleToCourseActivity.startWithGroupInfos(CourseListPage.this.getActivity(), null, course.id, course.title, course.number, true, course.lectureType, false);
                        }
                    });
                }
            }
        } else {
            // 班级里
            if (fromSeries) {
                menu.addItem(g.c(R.string.button_online_one_to_one), v -> onSeriesOneToOneClick(course, v));
                menu.addItem(g.c(R.string.button_online_one_to_many), v -> onSeriesOneToManyClick(course, v));
                menu.addItem(g.c(R.string.button_big_class_live), v -> onSeriesBigClassClick(course, v));
            }
        }

        // The sheet is fixed at width 230 and offset 5 dp from the anchor, converted to pixels for
        // the current screen density.
        menu.attachTo(getActivity(), anchor).setWidth(230)
                .setOffset(AppInitializer.appRuntime.densityUtil.dpToPx(5))
                .setStyle(LSSheetMenu.Style.itemStyle)
                .show();
    }

    private void onOneToOneLiveClick(SCourseArgu course, View v) {
        // The type is written on the list item itself, so the row keeps one_to_one_live after this
        // choice.
        course.lectureType = eLectureType.one_to_one_live;

        // Teacher accounts pick a class; other accounts pick a teacher, with live set to true.
        if (AppInitializer.userSession.isTeacherAccount()) {
            openClassSelector(course, false);
        } else {
            openTeacherSelector(course.id, course.title, course.lectureType, course.number, false, true);
        }
    }

    private void onOneToManyLiveClick(SCourseArgu course, View v) {
        course.lectureType = eLectureType.one_to_many_live;
        openClassSelector(course, false);
    }

    private void onPublicCourseClick(SCourseArgu course, View v) {
        course.lectureType = eLectureType.public_course;
        // A big-class course is the only choice from the series menu that allows batch class
        // selection.
        openClassSelector(course, true);
    }

    private void onArrangeCreatedClassClick(SCourseArgu course, boolean enableBatchSelection, View v) {
        // Same as openClassSelector except that false, not true, goes as the last argument to
        // createListenerCreator, and batch selection follows the course type.
        Intent intent = new Intent(getActivity(), NFSelectMyClassActivity.class);
        intent.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.createListenerCreator(course.id, course.title, course.lectureType, course.number, false));
        intent.putExtra("kCanBatchSelect", enableBatchSelection);
        startActivity(intent);
    }

    private void onArrangeNewClassClick(SCourseArgu course, View v) {
        // Arranging a new class opens the teacher picker with search enabled and live false.
        openTeacherSelector(course.id, course.title, course.lectureType, course.number, true, false);
    }

    private void onSeriesOneToOneClick(SCourseArgu course, View v) {
        // Each series choice inside a class sets the type and then goes through scheduleCourse.
        course.lectureType = eLectureType.one_to_one_live;
        scheduleCourse(course);
    }

    private void onSeriesOneToManyClick(SCourseArgu course, View v) {
        course.lectureType = eLectureType.one_to_many_live;
        scheduleCourse(course);
    }

    private void onSeriesBigClassClick(SCourseArgu course, View v) {
        course.lectureType = eLectureType.public_course;
        scheduleCourse(course);
    }

    private void scheduleCourse(SCourseArgu course) {
        // Requires a non-null group; only the menu items built when group is set reach this.
        ServiceLocator.courseApi.getUserLecturesDate(group.id, course.lectureType, (realResponse, ex) -> onScheduleResponse(course, realResponse, ex));
    }

    private void onScheduleResponse(SCourseArgu course, UserLecturesDateResponse realResponse, Exception e) {
        if (ResponseChecker.checkWithFlags(getActivity(), realResponse, e, "", false, true)) {
            // From the series handlers only public_course takes this branch, starting scheduling
            // with a one-item group list. one_to_one_live and one_to_many_live pass the group's id
            // and title instead.
            if (eLectureType.live == course.lectureType || eLectureType.public_course == course.lectureType) {
                List<SGroupInfo> groups = new ArrayList<SGroupInfo>();
                groups.add(group);
                ScheduleToCourseActivity.startWithGroupInfos(getActivity(), groups, course.id, course.title, course.number, false, course.lectureType, true);
            } else {
                ScheduleToCourseActivity.start(getActivity(), group.id, group.title, course.id, course.title, course.number, false, course.lectureType, true);
            }
        }
    }

    private void openClassSelector(SCourseArgu course, boolean enableBatchSelection) {
        Intent intent = new Intent(getActivity(), NFSelectMyClassActivity.class);
        // Batch selection is on only when the caller passes true, which onPublicCourseClick does.
        intent.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.createListenerCreator(course.id, course.title, course.lectureType, course.number, true));
        intent.putExtra("kCanBatchSelect", enableBatchSelection);
        startActivity(intent);
    }

    private static void onTeacherSelected(UserSelection selection) {
    }

    private void openTeacherSelector(String lectureId, String lectureTitle, eLectureType type, int lectureCount,
                                     boolean enableSearch, boolean live) {
        // The selector is built for schedule-course delegation and carries the course title, id,
        // type and lecture count.
        SelectUserParameter param_lecturer = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);

        param_lecturer.setCourseParam(lectureTitle, lectureId, type, lectureCount, live);

        userSelector = new UserSelector(activity, param_lecturer, CourseListPage::onTeacherSelected);
        userSelector.open(enableSearch, live);
    }

    public void createCourse() {
        // The list reloads only when the editor's callback reports true.
        EditCourseTypeActivity.startForLectureType(getActivity(), lectureType, CourseListPage.this::refreshIfNeeded);
    }

    private void refreshIfNeeded(boolean needRefresh) {
        if (needRefresh) {
            pager.refresh();
        }
    }

    public boolean hasSearchKeyword() {
        return !TextUtils.isEmpty(searchKeyword);
    }

    /**
     * Pull-to-refresh is turned off while a keyword is active and reloadData fetches the filtered
     * list; clearSearch turns pulling back on before reloading.
     */
    public void search(String key) {
        searchKeyword = key;

        pager.setPullEnabled(false);
        pager.reloadData();
    }

    public void clearSearch() {
        searchKeyword = null;

        pager.setPullEnabled(true);
        pager.reloadData();
    }

    private void showCourseDetail(SCourseArgu course) {
        // The dialog is told whether the page is in series mode.
        new CourseDetailDialog(getActivity(), course, !TextUtils.isEmpty(seriesId)).show();
    }

    private void showCourseMenu(View anchor, SCourseArgu course) {
        // Edit and delete are offered only from the operate button, which exists in non-series
        // rows.
        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder().attachTo(getActivity(), anchor).setWidth(180);
        menu.addItemRes(R.string.button_xgkc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCourse(course);
            }
        }).addItemRes(R.string.button_sckc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(course);
            }
        });

        menu.show();
    }

    private void editCourse(SCourseArgu course) {
        // A live course is changed to public_course on the list item before the editor opens; the
        // list refreshes only when the editor reports success.
        if (course.lectureType == eLectureType.live)
            course.lectureType = eLectureType.public_course;

        EditCourseTypeActivity.start(CourseListPage.this.getActivity(), course, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    pager.refresh();
                }
            }
        });
    }

    private void confirmDelete(SCourseArgu course) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // The message joins a delete label and the course title through the format string;
        // deletion runs only from the positive button.
        dialog.setMessage(String.format("%s：%s？", g.c(R.string.button_s_chu), course.title));
        dialog.setNegativeText(g.c(R.string.button_q_xiao));
        dialog.setPositiveButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                deleteCourse(course);
            }
        });

        dialog.show();
    }

    private void deleteCourse(SCourseArgu course) {
        ServiceLocator.courseApi.deleteCourse(course.id, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {
                onDeleteResponse(result, e);
            }

            public void onDeleteResponse(ServiceResult result, Exception e) {
                // The list refreshes only after a successful delete; on failure the row stays.
                if (ResponseChecker.check(getActivity(), result, e, "")) {
                    pager.refresh();
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();

        // The null check covers release before initView has created the pager and a second
        // release.
        if (pager != null) {
            pager.release();
            pager = null;
        }

        userSelector = null;
    }

    @Override
    public void onSwipe(View v, boolean rightSwipe) {

    }

    private void downloadSnapshot(String snapShotUrl, FinishCallback callback) {
        // Uses the priority download queue; only the success flag goes on to the callback, and the
        // cached item is ignored.
        AppInitializer.lessonManager.download(snapShotUrl, false, eDownloadQuene.priority, null, null, (success, cacheItem) -> {
            callback.onFinish(success);
        });
    }

}
