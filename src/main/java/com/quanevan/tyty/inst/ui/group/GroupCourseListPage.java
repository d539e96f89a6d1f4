/*
 * Shows a paged, pull-to-refresh list of courses, filtered by lecture type and an optional name
 * keyword. The pager calls onRequesterData for each page and createItemView/bindItemView for each
 * row, so fetching, row layout and price display all run through this class. The lecture-type
 * filter, the keyword and the pager are shared state: changing either filter is followed by a
 * pager refresh, which sends a new query. Unpriced rows offer a charge-mode screen; when it
 * succeeds, a detail fetch patches that row's prices in place.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import com.quanevan.tyty.inst.ui.opw.helper.CourseListConverter;

import java.util.HashSet;
import java.util.Set;

import solid.ren.skinlibrary.b.g;

public class GroupCourseListPage extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu> {
    /**
     * Created in initView and set to null in release, hence the null checks in refreshList and the
     * message listener.
     */
    private PullToRefreshPager<SCourseArgu, ListView> pageLoader;
    /**
     * Chooses between the two row layouts in createItemView.
     */
    private boolean useFirstLayout = true;
    /**
     * Course ids whose rows bind as selected; each lookup uses the item's id.
     */
    private Set<String> selectedCourseIds = new HashSet<>();
    /**
     * Passed to every list query, where null means no name filter. It is set only from a non-empty
     * dialog entry and reset to null by clearSearch.
     */
    String searchKeyword = null;
    /**
     * When true, unpriced rows use the same black text as priced rows instead of the light colour.
     */
    boolean highlightEnabled = false;
    ColorFiltButton searchButton;
    /**
     * Whether a keyword search is applied. It makes the search button either start a search or
     * cancel the current one.
     */
    private boolean searchActive;
    /**
     * Optional row click handler, attached to the pager only when not null.
     */
    private ItemClickListener<SCourseArgu> listAdapter;

    public GroupCourseListPage(BaseActivity activity, ColorFiltButton searchButton, boolean useFirstLayout,
                               boolean highlightEnabled, ItemClickListener<SCourseArgu> listAdapter) {
        super(activity);
        this.searchButton = searchButton;
        this.useFirstLayout = useFirstLayout;
        this.listAdapter = listAdapter;
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<SCourseArgu> receiver) {

        // Each page query combines the current lecture-type filter, the pager's page position and
        // the keyword, so a changed filter takes effect only on the next request.
        ServiceLocator.courseService.queryCourseList(selectedLectureType, pageIndex, pageSize, searchKeyword,
                new ServiceCallback<CourseListResponse>() {

                    @Override
                    public void onFinish(CourseListResponse response, Exception e) {
                        onCourseListLoaded(response, e);
                    }

                    void onCourseListLoaded(CourseListResponse response, Exception e) {
                        // A passing check hands the converted courses to the pager with no error.
                        // Any failure hands over a null list plus the wrapped exception, so the
                        // receiver is called once per request either way.
                        if (ResponseChecker.checkWithTip(getBaseActivity(), response, e, g.c(R.string.description_hqkc)))
                            receiver.receiveArray(CourseListConverter.convert(response.courses), null);
                        else
                            receiver.receiveArray(null, new ExceptionWrapper(e));
                    }
                });

    }

    @Override
    public Class<?> getItemViewClass() {
        return GroupCourseViewHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        GroupCourseViewHolder viewCreator = new GroupCourseViewHolder();

        // The holder inflates the row view; bindItemView later finds the holder again through the
        // view's tag.
        return (useFirstLayout) ? viewCreator.inflateWithoutCheck(getInflater(), parent) :
                viewCreator.inflateSecondLayout(getInflater(), parent);
    }

    @Override
    public void bindItemView(int index, View view, SCourseArgu item) {
        // Rows whose tag is not a GroupCourseViewHolder are left unbound.
        if (view.getTag() instanceof GroupCourseViewHolder) {
            GroupCourseViewHolder holder = (GroupCourseViewHolder) view.getTag();
            holder.bind(index, item, selectedCourseIds.contains(item.id));

            // Only the first price is described; the size of the price list is passed as the last
            // format argument.
            if (item.coursePrices != null && item.coursePrices.size() > 0) {
                // 已定价
                String description;
                // A quantity of exactly 1 shows the unit price with the bare type name. Any other
                // quantity shows the total price and puts the formatted quantity in front of the
                // type name; for example, quantity 10 gives the total price followed by the
                // formatted 10 and the type name.
                if (item.coursePrices.get(0).getQuantity().doubleValue() == 1.0) {
                    description = String.format(g.c(R.string.description_course_price),
                            item.coursePrices.get(0).getPriceName(), PriceFormatter.INSTANCE.format(item.coursePrices.get(0).getPrice()),
                            item.coursePrices.get(0).getPriceType().getTypeName(), item.coursePrices.size());
                } else {
                    description = String.format(g.c(R.string.description_course_price),
                            item.coursePrices.get(0).getPriceName(), PriceFormatter.INSTANCE.format(item.coursePrices.get(0).getTotalPrice()), PriceFormatter.INSTANCE.format(item.coursePrices.get(0).getQuantity()) + item.coursePrices.get(0).getPriceType().getTypeName(), item.coursePrices.size());
                }

                // Priced rows hide the setting button and always use black text.
                holder.priceTitleText.setText(description);
                holder.priceTitleText.setVisibility(View.VISIBLE);
                holder.priceSettingButton.setVisibility(View.GONE);
                g.b(holder.nameText, R.color.ls_color_black);
                g.b(holder.creatorText, R.color.ls_color_black);
                g.b(holder.typeText, R.color.ls_color_black);
            } else {
                holder.priceTitleText.setVisibility(View.GONE);
                holder.priceSettingButton.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind, so it holds the item and index of the
                // current binding.
                holder.priceSettingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without charge permission the user only sees a toast, and the setting
                        // screen is not opened.
                        if (AppInitializer.userSession.hasChargePermission()) {
                            chooseChargeMode(item, index);
                        } else {
                            ToastUtils.showToastShort(getBaseActivity(), g.c(R.string.message_gkkcwszdjqlxgly));
                        }
                    }
                });
                g.b(holder.nameText, highlightEnabled ? R.color.ls_color_black : R.color.ls_color_light);
                g.b(holder.creatorText, highlightEnabled ? R.color.ls_color_black : R.color.ls_color_light);
                g.b(holder.typeText, highlightEnabled ? R.color.ls_color_black : R.color.ls_color_light);
            }
        }
    }


    /**
     * Opens the charge-mode screen for one course; its boolean result drives applyChargeMode.
     */
    public void chooseChargeMode(SCourseArgu course, int index) {
        ChargeModeSettingActivity.start(getBaseActivity(), course, res -> applyChargeMode(course, index, res));
    }

    private void applyChargeMode(SCourseArgu course, int index, boolean success) {
        // A false result leaves the row unchanged. Otherwise the course detail is fetched again to
        // get the saved prices.
        if (!success) return;
        ServiceLocator.courseService.getCourseDetail(course.id, (res, e) -> onChargeSaved(index, res, e));
    }

    private void onChargeSaved(int index, CourseArgResponse response, Exception e) {
        if (ResponseChecker.checkResponse(getBaseActivity(), response, e)) {
            // Writes the new prices into the pager's item at the index captured when the setting
            // button was bound, then redraws the list so that row switches to its priced form.
            pageLoader.getItem(index).coursePrices = response.courseDetail.coursePrices;
            pageLoader.notifyDataSetChanged();
        }
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {

    }

    @Override
    protected void initView() {
        super.initView();
        // Column titles are added in row order with widths 19, 11, 10 and 21; only the
        // lecture-type column is clickable.
        addColumnTitle(g.c(R.string.description_kcmc), 19);
        addColumnTitle(g.c(R.string.title_financial_creatuser), 11);
        addClickableColumnTitle(g.c(R.string.description_kclx), 10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the header expanded before showing the menu; the menu's item click and
                // dismiss handlers set it back.
                PageUtils.setExpandState(true, view);
                showFilterMenu(view);
            }
        });
        addColumnTitle(g.c(R.string.title_financial_coursepricing), 21);
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setViewBackground(getContentContainer(), R.drawable.bottom_rec_half_circle_white);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        // Pages hold 20 items, and this object serves as both the data requester and the row
        // factory.
        pageLoader = new PullToRefreshPager<>(activity, this, this, listView, 20);
        if (listAdapter != null) {
            pageLoader.setItemClickListener(listAdapter);
        }
        // The empty view is set before the first load, so an empty first page already shows the
        // create prompt.
        showEmptyView(true);
        pageLoader.loadFirstPage();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });
        // Message type 42 carrying Boolean true reloads the list; false or non-Boolean payloads
        // are ignored.
        getBaseActivity().addMessageListener(42, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageType, Object message) {
                if (message instanceof Boolean) {
                    if ((Boolean) message && pageLoader != null)
                        pageLoader.refresh();
                }
            }
        });
    }

    /**
     * With the add button, tapping the action opens the course creation screen; without it, the
     * action does nothing.
     */
    private void showEmptyView(boolean hasAddButton) {
        if (hasAddButton)
            pageLoader.setEmptyView(R.drawable.ls_default_class_icon, "",
                    g.c(R.string.description_zwkglkc) + g.c(R.string.description_tocreat),
                    g.a(R.color.ls_color_theme), true,
                    GroupCourseListPage.this::openCourseActivity,
                    new String[]{g.c(R.string.description_tocreat)});
        else
            pageLoader.setEmptyView(R.drawable.ls_default_class_icon, "",
                    g.c(R.string.description_zwkglkc), g.a(R.color.ls_color_theme), true,
                    GroupCourseListPage::onIndexSelected, new String[]{""});
    }

    /**
     * The tapped index is not used.
     */
    private void openCourseActivity(Integer integer) {
        Intent intent = new Intent(getBaseActivity(), CourseActivity.class);
        startActivity(intent);
    }

    private static void onIndexSelected(Integer index) {
    }

    private void toggleSearch() {
        // A tap while a search is active cancels it instead of prompting again.
        if (searchActive) {
            searchActive = false;
            clearSearch();
        } else {

            InputDialog dialog = new InputDialog(getBaseActivity(), "", g.c(R.string.description_qsrkcmcjxss)
                    , new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(final String text) {
                    // Empty input leaves the search inactive and keeps the current list.
                    if (!TextUtils.isEmpty(text)) {
                        searchActive = true;
                        g.a(searchButton, R.string.button_q_xiao);
                        searchKeyword = text;
                        refreshList();
                    }
                }
            });
            dialog.setCancelEnabled(false);
            dialog.show();
        }
    }

    /**
     * Restores the search button label, drops the keyword and reloads the list without a name
     * filter.
     */
    private void clearSearch() {
        g.a(searchButton, R.string.button_s_suo);
        searchKeyword = null;
        refreshList();
    }

    /**
     * Menu labels, matched by position to lectureTypes; index 5 is the series-course entry.
     */
    private String[] filterLabels = {
            g.c(R.string.description_q_bu),
            g.c(R.string.description_x_xia),
            g.c(R.string.title_online_one_to_one),
            g.c(R.string.title_online_one_to_many),
            g.c(R.string.description_x_shang),
            MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses)
    };
    /**
     * Parallel to filterLabels: the lecture type at each index is the one that the label at that
     * index selects.
     */
    private eLectureType[] lectureTypes = {
            eLectureType.all,
            eLectureType.offline,
            eLectureType.one_to_one_live,
            eLectureType.one_to_many_live,
            eLectureType.public_course,
            eLectureType.smartClassroom
    };

    /**
     * Maps a lecture type back to its menu position. A type not in the array falls back to 0, the
     * entry for all courses.
     */
    private int indexOfLectureType(eLectureType lectureType) {
        for (int i = 0; i < lectureTypes.length; i++) {
            if (lectureTypes[i] == lectureType)
                return i;
        }
        return 0;
    }

    /**
     * Current filter, sent with each page query; it starts as all courses.
     */
    private eLectureType selectedLectureType = eLectureType.all;

    private void showFilterMenu(final View view) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {

            // 如果学校不开通系列课，那么筛选按钮中的系列课为不显示
            if (i == 5 && !AppInitializer.subjectModelConfig.hasSeriesCourses())
                continue;

            // Copied into a final local so each click handler keeps its own index. Skipping index
            // 5 leaves the other items at their array positions, because it is the last entry.
            final int index = i;
            builder.addItem(filterLabels[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedLectureType = lectureTypes[index];
                    // The empty view shows the create prompt for every type except the one at
                    // index 5, the series-course entry.
                    showEmptyView(!lectureTypes[5].equals(selectedLectureType));

                    pageLoader.refresh();
                    PageUtils.setExpandState(false, view);
                }
            });
        }
        // Dismissing without a choice also collapses the header.
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageUtils.setExpandState(false, view);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(220);
        builder.show(getBaseActivity(), view);

        // Highlights the current filter after the menu is shown.
        builder.setSelectedIndex(indexOfLectureType(selectedLectureType));
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // The pager may not exist yet or may already be released.
        if (pageLoader != null) {
            pageLoader.refresh();
        }
    }

    @Override
    public void release() {
        super.release();
        // Setting the pager to null after destroy turns later refreshes into no-ops.
        if (pageLoader != null) {
            pageLoader.destroy();
            pageLoader = null;
        }
    }
}
