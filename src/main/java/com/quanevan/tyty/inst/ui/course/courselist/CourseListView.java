/*
 * Shows a paged, pull-to-refresh table of courses, either for one lecture type or for one series,
 * and sends each row's buttons to detail, pricing, book editing, scheduling and deletion flows.
 * The pager calls back into this instance for page data through onRequesterData and for rows
 * through createView and bindView, so one object is both data source and row factory. Two fields
 * are shared state: seriesId chooses the query and whether an action bar is built, and keyword is
 * sent with every page request to filter results. Most row actions first fetch server state, such
 * as activity membership, course books or delete eligibility, and then open a dialog or another
 * screen. Many of those screens take a changed callback that refreshes the pager. pageList only
 * exists after init has run, so searching and refreshing depend on that order.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.BiFinishCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.CourseActivityResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.DeletedResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditBooksParameter;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pager interfaces itself, so the PullToRefreshPager built in initListView
 * receives this instance twice: once to load pages of SCourseArgu and once to create and bind
 * their row views.
 */
public class CourseListView extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu>
{
    /**
     * Created in initListView and set back to null in onDestroy; keyword changes, reloads and
     * every refresh after an edit go through it, so they rely on init having run and onDestroy not
     * yet.
     */
    private PullToRefreshPager<SCourseArgu, ListView> pageList;

    /**
     * Only used as the action bar title, which is built in lecture mode.
     */
    private final String seriesTitle;

    /**
     * Chooses the lecture query, is stamped onto every series item, switches smartClassroom rows
     * and actions to their own paths, and decides which scheduling path a non-series course takes.
     */
    private final eLectureType lectureType;
    /**
     * Stays null with the title-only constructor. Null or empty means lecture mode, with the
     * lecture query and an action bar; any other value means series mode, with the series query
     * and no action bar.
     */
    private String seriesId;

    private ColorFiltButton filterButton;

    /**
     * Filter text passed to both page queries; null means unfiltered. It is set only by
     * applyKeyword and cleared only by clearKeyword.
     */
    private String keyword;

    /**
     * Lecture-mode constructor: seriesId is left null, so pages come from getLectureCourses.
     */
    public CourseListView(BaseActivity activity, eLectureType lectureType, String seriesTitle) {
        super(activity);
        this.lectureType = lectureType;
        this.seriesTitle = seriesTitle;
    }

    /**
     * Series-mode constructor: id and title are read from series, so it must not be null.
     */
    public CourseListView(BaseActivity activity, eLectureType lectureType, SeriesResponse.Series series) {
        super(activity);
        this.seriesId = series.getSeriesId();
        this.lectureType = lectureType;
        this.seriesTitle = series.getSeriesTitle();
    }

    @Override
    protected void init() {
        super.init();
        // Action buttons come first, so in lecture mode filterButton already exists before the
        // list is built and before any search can relabel it.
        setupActionButtons();
        initListView();
    }

    public void initListView() {
        // The list view comes from the base layout's pull-to-refresh content style; the cast
        // assumes that style was chosen for this subview.
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // The header is built and placed before the pager is created, so the column titles sit
        // above the list from its first page.
        View headerView = createHeaderView();
        addHeaderView(headerView);
        initHeader();

        listView.setDividerHeight(0);
        // this is passed both as the data requester and as the item view factory; the last
        // argument is the pager's numeric setting of 20.
        pageList = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        pageList.start();
        pageList.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                R.string.nodata_message_header_no_course_infomation_yet,
                R.string.nodata_message_content_no_course_infomation_yet,
                new int[]{
                        R.string.nodata_message_content_create_stx
                });
    }

    /**
     * Adds the five column titles and returns the row that holds them (the page's header row).
     */
    private View createHeaderView() {
        // Each column takes its weight from the same array CourseItemHolder uses, at indexes 0 to
        // 4, so header titles line up with row cells; a column added or moved here needs the same
        // change in the holder.
        addColumn(R.string.description_kcmc, CourseItemHolder.columnWeights()[0]);
        addColumn(R.string.description_b_zhu, CourseItemHolder.columnWeights()[1]);
        addColumn(R.string.description_add_lecturebooks_desc, CourseItemHolder.columnWeights()[2]);
        addColumn(R.string.description_p_ke, CourseItemHolder.columnWeights()[3]);
        addColumn(R.string.description_c_zuo_cao, CourseItemHolder.columnWeights()[4]);
        return getRightBaseLayout().getHeaderRow();
    }

    /**
     * Places the header above the list unless it is already placed.
     */
    private void addHeaderView(View headerView) {
        // A view that already has a parent cannot be added again by ViewGroup.addView, so this
        // check lets the method run more than once without failing.
        if (headerView.getParent() == null) {
            ViewGroup container = getContentContainer();
            ViewGroup parent = (ViewGroup) container.getParent();
            // Inserting at the container's own index puts the header directly before the scrolling
            // content in the same parent, keeping it fixed above the list.
            parent.addView(headerView, parent.indexOfChild(container));
        }
    }

    private void initHeader() {
        completeHeader();
    }

    private void showCourseInfo(SCourseArgu courseArgu) {
        // The third argument is true only in series mode, when seriesId is non-empty.
        new CourseDetailDialog(getActivity(), courseArgu, TextUtils.isEmpty(seriesId) ? false : true).show();
    }

    /**
     * Sends the pager's offset and size together with the current keyword to the series query;
     * handleSeriesResponse converts the result.
     */
    private void loadSeriesCourses(int from, int size, BiFinishCallback<List<SCourseArgu>, ExceptionWrapper> finish) {
        ServiceLocator.courseApi.getSeriesCourses(seriesId, from, size, keyword, (data, exception) -> {
            handleSeriesResponse(finish, data, exception);
        });
    }

    /**
     * On success each Course becomes an SCourseArgu carrying the response's background photo URL,
     * this view's lectureType and that course's prices. A null course list gives an empty list,
     * not an error. On failure the callback gets null data and the wrapped exception.
     */
    private void handleSeriesResponse(BiFinishCallback finish, CourseResponse data, Exception exception) {
        if (ResponseChecker.checkSuccess(getActivity(), data, exception)) {
            List<CourseResponse.Course> courseList = data.getCourseList();
            List<SCourseArgu> arguList = new ArrayList<>();
            if (courseList == null) {
                // An empty list with no exception tells the receiver the page loaded but holds no
                // rows.
                finish.onFinish(arguList, null);
            } else {
                for (int i = 0; i < courseList.size(); i++) {
                    CourseResponse.Course course = courseList.get(i);
                    SCourseArgu courseArgu = SCourseArgu.Create(course);
                    // The photo URL is on the response, not on each course, so it is copied to
                    // every item; openCourseOutline later reads it from the item.
                    courseArgu.appBackPhotoUrl = data.getAppBackPhotoUrl();
                    // Menu and editor code later reads data.lectureType from the item, and
                    // scheduling may overwrite it per item, so every series item starts with the
                    // list's type.
                    courseArgu.lectureType = lectureType;
                    courseArgu.coursePrices = course.getCoursePrices();
                    arguList.add(courseArgu);
                }
                finish.onFinish(arguList, null);
            }
        } else {
            finish.onFinish(null, new ExceptionWrapper(exception));
        }
    }

    private void loadLectureCourses(int from, int size, BiFinishCallback<List<SCourseArgu>, ExceptionWrapper> finish) {
        ServiceLocator.courseApi.getLectureCourses(lectureType, from, size, keyword, (data, exception) -> {
            handleLectureResponse(finish, data, exception);
        });
    }

    /**
     * Unlike the series path, the returned courses pass through as they are with no per-item
     * enrichment, and a failed check reports using a message taken from a string resource.
     */
    private void handleLectureResponse(BiFinishCallback finish, CourseListResponse data, Exception exception) {
        String message = g.c(R.string.description_hqkc);
        if (ResponseChecker.checkResponseWithMessage(getActivity(), data, exception, message)) {
            finish.onFinish(data.courses, null);
        } else {
            finish.onFinish(null, new ExceptionWrapper(exception));
        }
    }

    private void setupActionButtons() {
        // The action bar is only shown for the lecture list, not inside a series
        if (TextUtils.isEmpty(seriesId)) {
            ActionBarItem itemActionBar = new ActionBarItem(this.seriesTitle);

            addActionBar(itemActionBar);

            // The create button is added only when the session can manage courses; it opens the
            // type editor for the whole lecture type.
            if (AppInitializer.userSession.canManageCourses()) {
                itemActionBar.addItem(g.c(R.string.button_c_jian)).setOnClickListener(this::onEditTypeClicked);
            }

            // filterButton is assigned only here, in lecture mode; showKeywordDialog relabels it,
            // so searching belongs to the lecture list.
            filterButton = itemActionBar.addItem(g.c(R.string.button_s_suo));
            filterButton.setOnClickListener(this::onFilterClicked);
        }
    }

    private void onEditTypeClicked(View v) {
        openCourseTypeEditor();
    }

    private void onFilterClicked(View v) {
        // The button toggles: with a keyword set, a tap clears the search at once; with none, it
        // asks for text.
        boolean isSearching = hasKeyword();
        setSearchMode(isSearching);
    }

    public void setSearchMode(boolean isSearching) {
        showKeywordDialog(isSearching, null);
    }

    public boolean hasKeyword() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * When isSearching is true the label is reset and the keyword cleared right away, and
     * completed, if given, receives false. Otherwise an input dialog that cannot be cancelled
     * collects text for onKeywordEntered.
     */
    public void showKeywordDialog(boolean isSearching, FinishCallback completed) {
        if (isSearching) {
            g.a(filterButton, R.string.button_s_suo);
            clearKeyword();

            if (completed != null) {
                completed.onFinish(false);
            }
        } else {
            InputDialog dlg = new InputDialog(getActivity(), "",
                    g.c(R.string.description_qsrkcmcjxss),
                     text -> onKeywordEntered(completed, text));
            dlg.setCancelAllowed(false);
            dlg.show();
        }
    }

    private void onKeywordEntered(FinishCallback completed, String text) {
        // Empty input changes nothing: no callback, same label, same keyword. Non-empty text
        // reports true, relabels the button to cancel and reloads with the new filter.
        if (!TextUtils.isEmpty(text)) {
            if (completed != null) {
                completed.onFinish(true);
            }
            g.a(filterButton, R.string.button_q_xiao);
            applyKeyword(text);
        }
    }

    public void clearKeyword() {
        // The field is nulled before reload, so page requests after this point run unfiltered; the
        // pager's searching flag is set in the same step.
        keyword = null;
        pageList.setSearching(true);
        pageList.reload();
    }

    public void applyKeyword(String text) {
        // The field is stored before reload, because onRequesterData reads keyword each time the
        // pager asks for a page.
        keyword = text;
        pageList.setSearching(false);
        pageList.reload();
    }

    public void openCourseTypeEditor() {
        // The list refreshes only if the editor reports a change through reloadIfChanged.
        EditCourseTypeActivity.startForLectureType(getActivity(), lectureType, this::reloadIfChanged);
    }

    private void reloadIfChanged(boolean changed) {
        if (changed) {
            pageList.refresh();
        }
    }

    @Override
    public void onRequesterData(int from, int size, final ArrayReceiver<SCourseArgu> arrayReceiver) {
        // Picks the source by seriesId: empty or null uses the lecture query, anything else the
        // series query. Both paths hand arrayReceiver either a list with a null exception or null
        // with a wrapped exception.
        if (TextUtils.isEmpty(this.seriesId)) {
            loadLectureCourses(from, size, (context, exception) -> arrayReceiver.receiveArray(context, exception));
        } else {
            loadSeriesCourses(from, size, (context, exception) -> arrayReceiver.receiveArray(context, exception));
        }
    }

    @Override
    public Class<?> getHolderClass() {
        return CourseItemHolder.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        CourseItemHolder holder = new CourseItemHolder();
        // The holder gets a flag that is true only for smartClassroom lists.
        return holder.createView(getContext(), parent, lectureType == eLectureType.smartClassroom);
    }

    @Override
    public void bindView(int position, View convertView, SCourseArgu data) {
        // Views whose tag is not a CourseItemHolder are left as they are.
        if (convertView.getTag() instanceof CourseItemHolder) {
            CourseItemHolder holder = (CourseItemHolder) convertView.getTag();

            // Listeners are set again on every bind because list rows are reused; each lambda
            // captures this position's data, replacing the one captured for the row's previous
            // item.
            holder.bindCourse(data);

            holder.titleView.setText(data.title);
            holder.setCreator(data.creator);

            holder.bindDetails(data);
            holder.bindActions(data);

            holder.titleView.setOnClickListener(v -> onItemClicked(data, v));

            // Taps on the title and info areas run the title view's listener, and taps on the
            // price area run the price view's, so the larger areas act as the same targets.
            holder.titleArea.setOnClickListener(v -> clickTitle(holder, v));
            holder.infoArea.setOnClickListener(v -> clickInfo(holder, v));
            holder.priceArea.setOnClickListener(v -> clickPrice(holder, v));

            holder.priceView.setOnClickListener(v -> onPriceClicked(data, v));
            holder.refreshButton.setOnClickListener(v -> onRefreshClicked(data, v));
            holder.chargeButton.setOnClickListener(v -> onChargeTapped(data, v));
            holder.editBooksButton.setOnClickListener(v -> onEditBooksTapped(data, v));
            holder.deleteButton.setOnClickListener(v -> onDeleteTapped(data, v));
            holder.arrangeButton.setOnClickListener(v -> onArrangeTapped(data, v));
        }
    }

    private void onItemClicked(SCourseArgu data, View v) {
        showCourseInfo(data);
    }

    private static void clickTitle(CourseItemHolder holder, View v) {
        holder.titleView.callOnClick();
    }

    private static void clickInfo(CourseItemHolder holder, View v) {
        holder.titleView.callOnClick();
    }

    private static void clickPrice(CourseItemHolder holder, View v) {
        holder.priceView.callOnClick();
    }

    private void onPriceClicked(SCourseArgu data, View v) {
        // A course whose price list is null or empty ignores the tap.
        if(data.coursePrices == null || data.coursePrices.size() < 1){
            return;
        }
        CoursePriceHelper.show(getActivity(), data);
    }

    private void onRefreshClicked(SCourseArgu data, View v) {
        // This button runs the activity check and then charge mode settings, while the charge
        // button runs the activity check and then type editing.
        checkActivityBeforeCharge(data);
    }

    private void onChargeTapped(SCourseArgu data, View v) {
        onChargeClicked(data);
    }

    private void onEditBooksTapped(SCourseArgu data, View v) {
        onEditBooksClicked(data);
    }

    private void onDeleteTapped(SCourseArgu data, View v) {
        deleteCourse(data);
    }

    private void onArrangeTapped(SCourseArgu data, View v) {
        onArrangeClicked(v, data);
    }

    /**
     * Used when the user cannot set prices. Continuing opens the arrange menu, the negative button
     * only closes the dialog, and the checkbox stores the flag that onArrangeClicked reads.
     */
    private void showPriceWarning(View view, SCourseArgu data) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.show();
        // Text size depends on the app's language setting: the Chinese setting uses one dimension
        // and every other language uses the other.
        int textResId = (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18;
        messageDialog.setMessageTextSize(textResId);
        messageDialog.setTitle(g.c(R.string.title_t_shi));
        String message=g.c(R.string.message_the_course_not_have_priord_please_call_admin);
        messageDialog.setMessage(message);
        messageDialog.setCheckBox(true, (button1, isChecked) -> onCallAdminNeverNotify(button1, isChecked));
        messageDialog.setPositiveButton(g.c(R.string.button_continue_arranging), v -> onContinueArrangeAdmin(view, data, messageDialog, v));
        messageDialog.setNegativeButton(g.c(R.string.button_zdl), v -> dismissWarning(messageDialog, v));
    }

    private static void onCallAdminNeverNotify(CompoundButton button1, boolean isChecked) {
        // Writes under the same key that onArrangeClicked reads and that the other warning's
        // checkbox also writes, so ticking either one skips both warnings on later arrange taps.
        AppInitializer.kidsSetting.saveByKey("courseNeverNotify", isChecked);
    }

    private void onContinueArrangeAdmin(View view, SCourseArgu data, MessageDialog messageDialog, View v) {
        showArrangeMenu(view, data);
        messageDialog.dismiss();
    }

    private static void dismissWarning(MessageDialog messageDialog, View v) {
        messageDialog.dismiss();
    }

    /**
     * Variant for users who may set prices: the negative button opens charge mode settings instead
     * of only closing the dialog.
     */
    private void showPriceSetWarning(View view, SCourseArgu data) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.show();
        int textResId = (AppInitializer.kidsSetting.language == eLan.ch) ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18;
        messageDialog.setMessageTextSize(textResId);
        messageDialog.setTitle(g.c(R.string.title_t_shi));
        String message = g.c(R.string.message_the_course_not_have_priord_please_set);
        messageDialog.setMessage(message);
        messageDialog.setCheckBox(true, (button1, isChecked) -> onSetPriceNeverNotify(button1, isChecked));
        messageDialog.setPositiveButton(g.c(R.string.button_continue_arranging), v -> onContinueArrangeSetPrice(view, data, messageDialog, v));
        messageDialog.setNegativeButton(g.c(R.string.button_qsz), v -> onSetPriceConfirmed(data, messageDialog, v));
    }

    private static void onSetPriceNeverNotify(CompoundButton button1, boolean isChecked) {
        AppInitializer.kidsSetting.saveByKey("courseNeverNotify", isChecked);
    }

    private void onContinueArrangeSetPrice(View view, SCourseArgu data, MessageDialog messageDialog, View v) {
        showArrangeMenu(view, data);
        messageDialog.dismiss();
    }

    private void onSetPriceConfirmed(SCourseArgu data, MessageDialog messageDialog, View v) {
        openChargeModeSetting(data);
        messageDialog.dismiss();
    }

    private void openChargeModeSetting(SCourseArgu data) {
        // The screen reports through onChargeModeChanged whether anything changed.
        ChargeModeSettingActivity.start(getActivity(), data, changed -> onChargeModeChanged(data, changed));
    }

    /**
     * When the screen reports a change, the course detail is fetched again, and only a non-null
     * price list replaces the item's prices before the list refreshes. A failed check or missing
     * detail leaves the item as it was.
     */
    private void onChargeModeChanged(SCourseArgu data, boolean changed) {
        if (changed) {
            // Reload the course detail to pick up the newly set prices
            ServiceLocator.courseApi.getCourseDetail(data.id, new ServiceCallback<CourseArgResponse>() {
                @Override
                public void onFinish(CourseArgResponse context, Exception exception) {
                    handleCourseDetail(context, exception);
                }

                public void handleCourseDetail(CourseArgResponse context, Exception exception) {
                    if (ResponseChecker.checkResponse(getActivity(), context, exception)) {
                        if (context.courseDetail != null) {
                            if (context.courseDetail.coursePrices != null) {
                                // Prices are written into the same SCourseArgu object the row
                                // holds, and then the pager refreshes.
                                data.coursePrices = context.courseDetail.coursePrices;
                                pageList.refresh();
                            }
                        }
                    }
                    getActivity().hideLoading();
                }
            });
        }

        getActivity().hideLoading();
    }

    private void onArrangeClicked(View view, SCourseArgu data) {
        // Warn about a course without prices unless the user chose not to be reminded
        String KeyCourseNeverNotify = "courseNeverNotify";
        if (AppInitializer.kidsSetting.getBooleanValueByKey(KeyCourseNeverNotify)) {
            showArrangeMenu(view, data);
        }else {
            // Example: with the flag unset, a course whose coursePrices is an empty list gets
            // showPriceSetWarning for a user with price permission and showPriceWarning otherwise;
            // any course with at least one price goes straight to showArrangeMenu.
            if (data.coursePrices == null || data.coursePrices.size() == 0) {
                boolean hasPriorCourseSetPermission= AppInitializer.userSession.canSetCoursePrice();
                if(hasPriorCourseSetPermission){
                    showPriceSetWarning(view, data);
                }else {
                    showPriceWarning(view, data);
                }
            }else {
                showArrangeMenu(view, data);
            }
        }
    }

    private void showArrangeMenu(View view, SCourseArgu data) {
        // Series courses pick a delivery type from a four-item menu. Otherwise the list's
        // lectureType decides: offline and both live types go straight to class selection,
        // public_course gets the two-item menu, and any other type does nothing.
        boolean isSeries = (data.openType == eCourseOpenType.seriesCourses);
        if (isSeries) {
            LSSheetMenu popupMenu = new LSSheetMenu(getActivity(),
                    new String[]{g.c(R.string.enum_electuretype_offline), g.c(R.string.button_online_one_to_one), g.c(R.string.button_online_one_to_many), g.c(R.string.enum_electuretype_public_course)});
            popupMenu.setStyle(LSSheetMenu.Style.itemStyle);
            // The menu is offset from the tapped view by 220 dp and 6 dp, converted to pixels for
            // the screen's density.
            popupMenu.showAt(view, AppInitializer.appRuntime.densityUtil.dpToPx(220), AppInitializer.appRuntime.densityUtil.dpToPx(6));

            SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, false, false);
            popupMenu.setOnItemSelectedListener(((parent, popupView, pos, menuId) -> onArrangeMenuSelected(data, selectClassConfig, view, parent, popupView, pos, menuId)));
        } else if (lectureType == eLectureType.offline || lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.one_to_many_live) {
            SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, false, false);
            GroupListActivityNew.startCourseSchedule(getActivity(), data, null, null, selectClassConfig);
        } else if (lectureType == eLectureType.public_course) {
            LSSheetMenu popupMenu = new LSSheetMenu(getActivity(), new String[]{
                    g.c(R.string.button_arrange_created_class),
                    g.c(R.string.button_arrange_to_inst)});
            popupMenu.setStyle(LSSheetMenu.Style.itemStyle);
            popupMenu.showAt(view, AppInitializer.appRuntime.densityUtil.dpToPx(220), AppInitializer.appRuntime.densityUtil.dpToPx(6));
            popupMenu.setOnItemSelectedListener(((parent, popupView, pos, menuId) -> onScheduleMenuSelected(data, parent, popupView, pos, menuId)));
        }
    }

    /**
     * Positions follow the four-item menu order in showArrangeMenu. Each case first overwrites
     * data.lectureType on the shared item, so the chosen type goes along with the course. Position
     * 3 opens the public menu as a second step instead of scheduling directly.
     */
    private void onArrangeMenuSelected(SCourseArgu data, SelectClassConfig selectClassConfig, View view, AdapterView parent, View v, int pos, long menuId) {
        switch (pos) {
            case 0:
                data.lectureType = eLectureType.offline;
                GroupListActivityNew.startCourseSchedule(getActivity(), data, null, null, selectClassConfig);
                break;
            case 1:
                data.lectureType = eLectureType.one_to_one_live;
                GroupListActivityNew.startCourseSchedule(getActivity(), data, null, null, selectClassConfig);
                break;
            case 2:
                data.lectureType = eLectureType.one_to_many_live;
                GroupListActivityNew.startCourseSchedule(getActivity(), data, null, null, selectClassConfig);
                break;
            case 3:
                data.lectureType = eLectureType.public_course;
                LSSheetMenu popupMenu = new LSSheetMenu(getActivity(),
                        new String[]{g.c(R.string.button_arrange_created_class),
                                g.c(R.string.button_arrange_to_inst)});
                popupMenu.setStyle(LSSheetMenu.Style.itemStyle);
                popupMenu.showAt(view, AppInitializer.appRuntime.densityUtil.dpToPx(220), AppInitializer.appRuntime.densityUtil.dpToPx(6));
                popupMenu.setOnItemSelectedListener(((publicParent, publicPopupView, publicPos, publicMenuId) -> onPublicMenuSelected(data, publicParent, publicPopupView, publicPos, publicMenuId)));
                break;
        }
    }

    /**
     * Position 0 opens the public-course assignment with two title strings and a one-entry icon
     * list; position 1 opens scheduling with the course id, title, number and current lectureType.
     * Other positions do nothing.
     */
    private void onPublicMenuSelected(SCourseArgu data, AdapterView publicParent, View publicPopupView, int publicPos, long publicMenuId) {
        switch (publicPos) {
            case 0:
                List<String> classNames = new ArrayList<>();
                classNames.add(g.c(R.string.title_freecourse));
                classNames.add(g.c(R.string.title_chargecourse));
                List<Integer> courseTitleIcon = new ArrayList<>();
                courseTitleIcon.add(0);
                GroupListActivityNew.startAssignPublicCourse(getActivity(), data, classNames, courseTitleIcon,false);
                break;
            case 1:
                ScheduleCourseParam param = new ScheduleCourseParam(data.id, data.title, data.number, data.lectureType);
                ScheduleToCourseActivity.startWithParam(getActivity(), param);
                break;
        }
    }

    /**
     * Offers the same two choices as onPublicMenuSelected but is reached straight from a
     * public_course list, so data.lectureType is left as the item already had it.
     */
    private void onScheduleMenuSelected(SCourseArgu data, AdapterView parent, View popupView, int pos, long menuId) {
        switch (pos) {
            case 0:
                List<String> classNames = new ArrayList<>();
                classNames.add(g.c(R.string.title_freecourse));
                classNames.add(g.c(R.string.title_chargecourse));
                List<Integer> courseTitleIcon = new ArrayList<>();
                courseTitleIcon.add(0);
                GroupListActivityNew.startAssignPublicCourse(getActivity(), data, classNames, courseTitleIcon,false);
                break;
            case 1:
                ScheduleCourseParam param = new ScheduleCourseParam(data.id, data.title, data.number, data.lectureType);
                ScheduleToCourseActivity.startWithParam(getActivity(), param);
                break;
        }
    }

    private void onEditBooksClicked(SCourseArgu data) {
        // smartClassroom lists fetch the course books and open the outline screen; every other
        // type opens the book editor with the course id and number directly.
        if (eLectureType.smartClassroom.equals(lectureType)) {
            loadCourseBooks(data.id, books -> {
                openCourseOutline(data, books);
            });
        } else {
            EditBooksParameter.edit(getActivity(), data.id, data.number);
        }
    }

    private void openCourseOutline(SCourseArgu course, CourseBookListResponse books) {
        CourseParam param = new CourseParam(course.id, course.appBackPhotoUrl, null, books);
        CourseOutlineActivity.start(getActivity(), param);
    }

    private void loadCourseBooks(String courseId, FinishCallback2<CourseBookListResponse> completed) {
        // Loading is shown before the request and hidden in handleCourseBooks on every outcome.
        getActivity().showLoading();
        ServiceLocator.courseApi.getCourseBooks(courseId, 0, 0, (data, exception) -> {
            handleCourseBooks(completed, data, exception);
        });
    }

    private void handleCourseBooks(FinishCallback2 completed, CourseBookListResponse data, Exception exception) {
        getActivity().hideLoading();

        // A failed check still calls completed, with null, so openCourseOutline then runs with
        // null books.
        if (ResponseChecker.checkSuccess(getActivity(), data, exception)) {
            completed.onFinish(data);
        } else {
            completed.onFinish(null);
        }
    }

    private void onChargeClicked(SCourseArgu data) {
        // smartClassroom skips the activity check and edits the type at once; other types first
        // ask the server whether the course is in an activity.
        if (eLectureType.smartClassroom == lectureType) {
            editCourseType(data);
        } else {
            loadActivityInfo(data.id, response -> onActivityCheckForEdit(data, response));
        }
    }

    private void onActivityCheckForEdit(SCourseArgu data, CourseActivityResponse response) {
        // A null response, which a failed request produces, goes straight to editing with no
        // warning; a warning is shown only when the response says the course is in an activity.
        if (response != null && response.data.isInActivity) {
            showActivityWarning(confirmation -> onActivityConfirmedEdit(data, confirmation));
        } else {
            editCourseType(data);
        }
    }

    private void onActivityConfirmedEdit(SCourseArgu data, boolean confirmation) {
        if (confirmation) {
            editCourseType(data);
        }
    }

    private void editCourseType(SCourseArgu data) {
        // A live item is relabelled public_course on the list item itself before the editor opens,
        // so the row's data keeps the new type.
        if (data.lectureType == eLectureType.live) {
            data.lectureType = eLectureType.public_course;
        }
        EditCourseTypeActivity.start(getActivity(), data, this::refreshAfterType);
    }

    private void refreshAfterType(boolean changed) {
        if (changed) {
            pageList.refresh();
        }
    }

    private void checkActivityBeforeCharge(SCourseArgu data) {
        // Same order as the edit path: the activity check first, then charge mode settings once it
        // passes or the user confirms.
        loadActivityInfo(data.id, response -> onActivityCheckForCharge(data, response));
    }

    private void onActivityCheckForCharge(SCourseArgu data, CourseActivityResponse response) {
        if (response != null && response.data.isInActivity) {
            showActivityWarning(confirmation -> onActivityConfirmedCharge(data, confirmation));
        } else {
            chargeModeSetting(data);
        }
    }

    private void onActivityConfirmedCharge(SCourseArgu data, boolean confirmation) {
        if (confirmation) {
            chargeModeSetting(data);
        }
    }

    private void chargeModeSetting(SCourseArgu data) {
        // Same live-to-public_course relabelling on the item as in editCourseType.
        if (data.lectureType == eLectureType.live) {
            data.lectureType = eLectureType.public_course;
        }
        ChargeModeSettingActivity.start(getActivity(), data, this::refreshAfterCharge);
    }

    private void refreshAfterCharge(boolean changed) {
        if (changed) {
            pageList.refresh();
        }
    }

    private void deleteCourse(final SCourseArgu course) {
        // Deleting takes two requests: success on this first call leads to a confirmation dialog,
        // and only confirming sends removeCourse.
        ServiceLocator.courseApi.deleteCourse(course.id, (data, exception) -> {
            handleDeleteResponse(course, data, exception);
        });
    }

    private void handleDeleteResponse(SCourseArgu course, DeletedResponse data, Exception exception) {
        // The check is called with an empty message and two false options; a failure is handled
        // below by the response code.
        if (ResponseChecker.checkResponseWithOptions(getActivity(), data, exception, "", false, false)) {
            confirmDelete(course);
        } else {
            // A null response gives nothing to show. Of the three recognised codes,
            // isDeletingAlloLessons pairs a fixed message with the group names and the other two
            // show the server's message; any other code shows nothing.
            if (data == null) {
                return;
            }
            boolean isDeletingAlloLessons = data.code == -2029;
            boolean isInActivity = data.code == -2030;
            boolean isInSeries = data.code == -2031;
            if (isDeletingAlloLessons) {
                showDeleteError(g.c(R.string.message_yxbjybdgkcwfsc), data.getGroupNames());
            } else if (isInActivity) {
                showDeleteError(data.message, null);
            } else if (isInSeries) {
                showDeleteError(data.message, null);
            }
        }
    }

    private void showDeleteError(String message, String details) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // With details, the text is the message, a blank line, then the details, and only the
        // message part is highlighted in black at the normal content size; null or empty details
        // show the message alone.
        if (!TextUtils.isEmpty(details)) {
            // Show the message highlighted above the details
            dialog.setSpannedMessage(HighlightText.highlight(String.format("%1$s\n\n%2$s", message, details), message,
                    g.a(R.color.ls_color_black), ViewUtils.getDimenSize(getActivity(), R.dimen.text_content_normal_font)));
        } else {
            dialog.setMessage(message);
        }
        dialog.setPositiveButton(g.c(R.string.button_zdl), v -> dismissMessage(dialog, v));
        dialog.show();
    }

    private static void dismissMessage(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private void confirmDelete(SCourseArgu data) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // The prompt joins the delete label and the course title with a full-width colon and ends
        // with a full-width question mark.
        String message = String.format("%1$s：%2$s？", g.c(R.string.button_s_chu), data.title);
        dialog.setMessage(message);
        dialog.setCancelLabel(g.c(R.string.button_q_xiao));
        dialog.setPositiveButtonRes(R.string.button_q_ding, view -> onDeleteConfirmed(data, view));
        dialog.show();
    }

    private void onDeleteConfirmed(SCourseArgu data, View view) {
        requestDelete(data);
    }

    private void requestDelete(SCourseArgu data) {
        ServiceLocator.courseApi.removeCourse(data.id, (result, e) -> handleRequestDelete(result, e));
    }

    private void handleRequestDelete(ServiceResult result, Exception exception) {
        String description = g.c(R.string.message_sckc);
        // The list refreshes only when removal succeeds, so a failed removal leaves the row in
        // place.
        if (ResponseChecker.checkResponseWithMessage(getActivity(), result, exception, description)) {
            pageList.refresh();
        }
    }

    private void loadActivityInfo(String courseId, FinishCallback2<CourseActivityResponse> finish) {
        // Loading state is shown here and hidden in handleActivityInfo on every outcome.
        showLoadingState();
        ServiceLocator.courseApi.getCourseActivity(courseId, (data, exception) -> handleActivityInfo(finish, data, exception));
    }

    private void handleActivityInfo(FinishCallback2 finish, CourseActivityResponse data, Exception exception) {
        hideLoadingState();
        String description = g.c(R.string.descrip_q_qiu);
        // On failure finish gets null, which both callers treat as not in an activity.
        if (ResponseChecker.checkResponseWithMessage(getActivity(), data, exception, description)) {
            finish.onFinish(data);
        } else {
            finish.onFinish(null);
        }
    }

    /**
     * completion is called only on confirm, always with true, and just before the dialog closes;
     * cancel only closes it.
     */
    private void showActivityWarning(FinishCallback completion) {
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(g.c(R.string.message_course_in_activity));
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), v -> dismissPrompt(dialog, v));
        dialog.setPositiveButtonRes(R.string.button_q_ding, v -> confirmAndDismiss(completion, dialog, v));
        dialog.show();
    }

    private static void dismissPrompt(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void confirmAndDismiss(FinishCallback completion, ConfirmDialog dialog, View v) {
        completion.onFinish(true);
        dialog.dismiss();
    }

    @Override
    public void onSelectionChanged(View itemView, boolean selected) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check means a second call skips the pager; after this, refreshes and keyword
        // changes have no pager to use.
        if (pageList != null) {
            pageList.destroy();
            pageList = null;
        }
    }
}
