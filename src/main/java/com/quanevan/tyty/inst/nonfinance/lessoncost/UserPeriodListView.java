/*
 * Shows a paged, pull-to-refresh list of each student's lesson hours, with a header row sized from
 * UserPeriodCell widths. onRequesterData fetches each page, sending the current keyword and
 * periodFilter to queryUserPeriods. toggleFilter's input dialog sets the keyword and the menu on
 * the remaining-hours header sets the filter, and changing either one reloads the pager. Tapping a
 * row opens the user's info screen and refreshes the list on return. With edit permission, each
 * row's edit button opens PeriodEditDialog, posts the change through updateUserPeriods and
 * refreshes on success.
 */
package com.quanevan.tyty.inst.nonfinance.lessoncost;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.base.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.PeriodEditDialog;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 *   机构版  学生课时列表
 */
public class UserPeriodListView extends BaseSubview implements DataRequester<SUserPeriod>, ItemViewFactory<SUserPeriod> {
    /**
     * Created in init, so methods that use it, such as toggleFilter, assume init has already run.
     */
    PullToRefreshPager<SUserPeriod, ListView> periodList;

    /**
     * Menu labels in index order. filterIndex and toFilterValue rely on index 0 meaning no filter
     * and index 1 meaning the second option.
     */
    private String[] filterOptions =new String[] {g.c(R.string.button_q_bu), g.c(R.string.button_xys)};
    /**
     * Search text for queries. It is null at start, set to the accepted input, and reset to an
     * empty string when the search is cancelled.
     */
    private String keyword;
    /**
     * Query value for the remaining-hours filter; null means no filter.
     */
    private String periodFilter;


    public UserPeriodListView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        addColumnTitle(R.string.description_x_yuan, UserPeriodCell.getColumnWidths()[0]);
        // Must use the same permission test as UserPeriodCell.createView so the header lines up
        // with the rows. Both indexes currently give width 8.
        if (com.quanevan.tyty.inst.ui.manage.ManagePermissions.canEditPeriods()){
            addColumnTitle(com.quanevan.tyty.inst.R.string.descritpion_total_lesson, UserPeriodCell.getColumnWidths()[2]);
        }else {
            addColumnTitle(com.quanevan.tyty.inst.R.string.descritpion_total_lesson, UserPeriodCell.getColumnWidths()[1]);
        }

        addColumnTitle(com.quanevan.tyty.inst.R.string.descritpion_deucted_lesson, UserPeriodCell.getColumnWidths()[2]);
        // The remaining-hours header dims itself and opens the filter menu; the menu's dismiss
        // listener restores its alpha.
        addClickableColumnTitle(g.c(com.quanevan.tyty.inst.R.string.descritpion_surplus_lesson), UserPeriodCell.getColumnWidths()[3], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtils.setAlpha(true, v);
                showFilterMenu(v);
            }
        });

        commitColumnTitles();
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        setupContent();

        // This view acts as both the data requester and the item factory, and 20 rows are
        // requested per page.
        periodList = new PullToRefreshPager<>(getActivity(), this, this, pullToRefreshListView, 20);
        // Automatic refresh is off, so the first page is fetched by the explicit load call.
        periodList.setAutoRefresh(false);
        periodList.load();
        periodList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object item) {
                SUserPeriod dataInfo = (SUserPeriod) item;
                // On return from the info screen the list is refreshed whatever the result code,
                // so edits made there show up.
                ShowUserInfoActivity.start(UserPeriodListView.this.getActivity(), dataInfo.userId + "", new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if ( UserPeriodListView.this.periodList!=null){
                            UserPeriodListView.this.periodList.refresh();
                        }
                    }
                });
                return false;
            }
        });

        periodList.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_has_no_stu_lesson_cost_info, R.string.nodata_message_content_has_no_stu_lesson_cost_info);
    }

    @Override
    public void bindView(int position, View view, SUserPeriod dataSource) {
        // The holder comes from the tag that UserPeriodCell.createView sets on the row.
        final UserPeriodCell holder = (UserPeriodCell) view.getTag();

        holder.bind( position, dataSource, false );

        // Guards editButton, which exists only when the cell was created with this permission.
        if (com.quanevan.tyty.inst.ui.manage.ManagePermissions.canEditPeriods()){
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeriodEditDialog addDialog=new PeriodEditDialog(UserPeriodListView.this.getActivity(),g.c(R.string.title_add_lesson));
                    // The listener captures this row's dataSource and is set again on every bind,
                    // so the dialog changes the hours of the student shown in the row where it was
                    // opened.
                    addDialog.setOnConfirmListener((oper,amount,desc,finishCallback)-> addPeriods(dataSource,oper,amount,desc,finishCallback));
                    addDialog.show();
                }

                private void addPeriods(SUserPeriod dataInfo, eDataOper oper, BigDecimal amount, String desc, FinishCallback finishCallback) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    // The id string is parsed as an int, so a non-numeric userId throws
                    // NumberFormatException before any request is sent.
                    ids.add(Integer.parseInt(dataInfo.userId));
                    ServiceLocator.CourseApi.updateUserPeriods(ids, oper,amount,desc,(UserPeriodsResponse stringResponse, Exception e)-> {
                        onPeriodsAdded( finishCallback, stringResponse, e);
                    });
                }

                // Reports the outcome to the dialog through finishCallback: true after a passing
                // ResponseChecker check and false otherwise. On success it also refreshes the list
                // so the new totals can appear.
                private void onPeriodsAdded(FinishCallback finishCallback, UserPeriodsResponse stringResponse, Exception e) {
                    hideProgress();
                    if (ResponseChecker.check(UserPeriodListView.this.getActivity(), stringResponse, e,g.c(R.string.title_add_lesson))) {
                        finishCallback.onFinish(true);
                        periodList.refresh();

                    }else {
                        finishCallback.onFinish(false);
                    }
                }
            });
        }
    }

    private void showFilterMenu(View alphaView) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();


        // Adds one menu item per option. finalI copies the loop index so each click handler keeps
        // its own position.
        for (int i = 0; i < filterOptions.length; i++) {
            final int finalI = i;
            builder.addItem(filterOptions[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the chosen label to a query value and reloads the list with it.
                    periodFilter = toFilterValue(filterOptions[finalI]);
                    periodList.reload();
                    PageUtils.setAlpha(false, v);
                }
            });
        }

        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageUtils.setAlpha(false, alphaView);
            }
        });

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.show(getActivity(), alphaView);
        // Marks the option that matches the current filter, which is index 0 when no filter is
        // set.
        builder.setSelectedIndex(filterIndex(periodFilter));
    }

    /**
     * Any non-empty filter maps to index 1 and null or empty maps to 0; for example, "10" gives 1
     * and null gives 0.
     */
    private int filterIndex(String filterValue) {
        int index = 0;
        if (TextUtils.isEmpty(filterValue)) {
            index = 0;
        } else {
            index = 1;
        }
        return index;
    }

    /**
     * Labels that match neither resource string return null, the same value as the no-filter
     * choice.
     */
    private String toFilterValue(String filterName) {
        String filterValue = null;

        if (filterName.equals(g.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            filterValue = null;
        } else if (filterName.equals(g.c(com.quanevan.tyty.common.R.string.button_xys))) {
            filterValue = "10";
        }
        return filterValue;
    }

    @Override
    public void onRequesterData(int startPosition, final int limit, final ArrayReceiver<SUserPeriod> arrayReceiver) {
        // Sends the keyword, the current filter, the start position and the page size to the
        // query; the second argument is always null here.
        ServiceLocator.CourseApi.queryUserPeriods( keyword, null, periodFilter, startPosition, limit, new ServiceCallback<UserPeriodsResponse>() {
            @Override
            public void onFinish(UserPeriodsResponse userPeriodsResponse, Exception e) {

                // When the check passes, the response's list goes to the pager; otherwise the
                // pager gets a null list and the wrapped exception.
                if (ResponseChecker.checkWithFlags(UserPeriodListView.this.getActivity(), userPeriodsResponse, e,"",false,false)) {
                    arrayReceiver.receiveArray(userPeriodsResponse.userPeriods, null);
                }else {
                    arrayReceiver.receiveArray(null, new ExceptionWrapper(e));
                }
            }
        });
    }


    /**
     * The button's selected state marks an active search. Tapping a selected button clears the
     * keyword, reloads the list and turns pull back on; tapping an unselected one asks for a
     * keyword.
     */
    public void toggleFilter(final ColorFiltButton filterButton) {
        if (filterButton == null) {
            return;
        }

        if (filterButton.isSelected()) {
            filterButton.setSelected(false);

            g.a( filterButton, R.string.button_s_suo);
            keyword = "";

            periodList.reload();
            periodList.setPullEnabled(true);
        } else {
            new InputDialog(getActivity(), "", g.c(R.string.description_qsrxynnjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String input) {
                    // Empty input is ignored, so the button stays unselected and the list is not
                    // reloaded.
                    if (TextUtils.isEmpty(input)) {
                        return;
                    }

                    filterButton.setSelected(true);
                    g.a( filterButton, R.string.button_q_xiao);
                    keyword = input;

                    periodList.reload();
                    // Pull stays off while a keyword is active and is turned on again when the
                    // search is cleared.
                    periodList.setPullEnabled(false);
                }
            }).show();
        }
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        // Each item view gets a new UserPeriodCell, which stores itself on the view for bindView
        // to read back.
        return new UserPeriodCell().createView(getInflater(), viewGroup);
    }

    @Override
    public Class<?> getCellClass() {
        return UserPeriodCell.class;
    }

    @Override
    public void setItemSelected(View view, boolean isSelected) {
    }
}
