/*
 * Shows the group's students in a paged pull-to-refresh list with four aligned columns, a
 * pull-down filter on user type and a lock button that limits results to a typed keyword. The
 * pager drives loading by calling onRequesterData with a start index and page size, and it builds
 * rows through createView and bindView. The filter menu and the lock toggle first write the shared
 * searchKeyword and filterType fields and then refresh, so the next request uses the new values.
 * Tapping a row's button opens the evaluation screen for that student.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import solid.ren.skinlibrary.b.g;

/**
 * Passed to the pager twice, as the data requester and as the row factory, so this class both
 * fetches pages and builds and binds StudentMeasureCell rows.
 */
public class StudentListFragment extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    /**
     * Created in initViews; refreshList, the filter menu and toggleLock all call refresh on it, so
     * none of them may run before initViews.
     */
    private PullToRefreshPager listAdapter;
    private TextView lockButton;
    private boolean isLocked;
    /**
     * Index into both filterLabels and filterTypes; the default 0 matches the TYPE_BOTH default of
     * filterType, and it is handed back to the menu so the current choice is marked.
     */
    private int selectedFilterIndex;
    /**
     * Kept parallel with filterTypes: the menu item built from label i sets filterTypes[i], so
     * both arrays must keep the same length and order.
     */
    private String[] filterLabels = new String[]{g.c(R.string.button_q_bu), g.c(R.string.flag_formal_user), g.c(R.string.button_s_tin)};
    private eUserType[] filterTypes = new eUserType[]{eUserType.TYPE_BOTH, eUserType.TYPE_FORMAL, eUserType.TYPE_AUDITION};
    private eUserType filterType = eUserType.TYPE_BOTH;
    private String searchKeyword = "";

    public StudentListFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ActionBarItem actionBarItem = new ActionBarItem();
        actionBarItem.setTitle(g.c(R.string.title_xscp));
        setActionBar(actionBarItem);
        lockButton = actionBarItem.addRightButton(g.c(R.string.button_s_suo));
        lockButton.setOnClickListener(v -> onLockClick(v));
        // Each header width comes from the same StudentMeasureCell margins as the matching row
        // column, indices 0 to 3, so headers line up with cells.
        addHeader(g.c(R.string.description_comment_stu_name), StudentMeasureCell.getMargins()[0]);
        addHeader(g.c(R.string.description_sjh), StudentMeasureCell.getMargins()[1]);
        CustomPullDownButton filterView = addPullDownHeader(g.c(R.string.description_xyzt), StudentMeasureCell.getMargins()[2]);
        filterView.setButtonEnabled(true);
        filterView.setOnClickListener(v -> onFilterClick(v));
        addHeader(g.c(R.string.description_c_zuo_cao), StudentMeasureCell.getMargins()[3]);
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        setupContent();
        setBackgroundRes(getContentContainer(), R.drawable.bottom_rec_half_circle_white);
        // 初始化adapter
        listAdapter = new PullToRefreshPager<>(activity, this, this, listView, 20);
        listAdapter.setEmptyView(R.drawable.ls_default_homework_icon, g.c(R.string.description_not_measure_stu_data), "");
        listAdapter.load();
    }

    private void onLockClick(View target) {
        toggleLock();
    }

    private void onFilterClick(View target) {
        showFilterMenu(target);
    }

    @Override
    public void refreshList() {
        listAdapter.refresh();
    }

    @Override
    public void onRequesterData(int startIndex, int pageSize, final ArrayReceiver<SUser> receiver) {
        // The group id comes from the logged-in session, and the keyword and filter are read when
        // each page is requested, not when the pager was built.
        ServiceLocator.GroupService.searchGroupUsers(AppInitializer.userSession.account.groupId, searchKeyword, filterType, startIndex, pageSize, new ServiceCallback<UserListResponse>() {
            @Override
            public void onFinish(UserListResponse resp, Exception e) {
                // On success the receiver gets the users with no error; otherwise it gets a null
                // list with the wrapped exception.
                if (ResponseChecker.isSuccess(getBaseActivity(), resp, e)) {
                    receiver.receiveArray(resp.users, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(e));
                }
            }
        });
    }

    @Override
    public Class<?> getItemClass() {
        return StudentMeasureCell.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        return new StudentMeasureCell().createView(getInflater(), parent);
    }

    @Override
    public void bindView(int position, View itemView, SUser data) {
        // The cell is recovered from the tag set when the row was built; a view without that tag
        // is left unbound.
        if (itemView.getTag() instanceof StudentMeasureCell) {
            StudentMeasureCell cell = (StudentMeasureCell) itemView.getTag();
            cell.bindData(position, data, false);
            // The listener is set again on every bind because list rows are reused, so the
            // captured student matches the row being shown.
            cell.descButton.setOnClickListener(v -> onStudentClick(data, v));
        }
    }

    private void onStudentClick(SUser stu, View view) {
        EvaluateCenterActivity.start(getBaseActivity(), stu);
    }

    @Override
    public void onSelectChanged(View itemView, boolean selected) {
    }

    private void showFilterMenu(final View filterView) {
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            final int index = i;
            menuBuilder.addItem(filterLabels[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFilterIndex = index;
                    filterType = filterTypes[index];
                    listAdapter.refresh();
                    ((CustomPullDownButton) view).setButtonStatus(false);
                }
            });
        }
        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) filterView).setButtonStatus(false);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is 310 wide when the app language is English and 230 otherwise.
        menuBuilder.setWidth(AppInitializer.kidsSetting.language == eLan.en ? 310 : 230);
        menuBuilder.show(getBaseActivity(), filterView);
        // The current choice is marked after show, and the pull-down button stays in its open
        // state until the menu is dismissed.
        menuBuilder.setSelectedIndex(selectedFilterIndex);
        ((CustomPullDownButton) filterView).setButtonStatus(true);
    }

    /**
     * Unlocking restores the button label, clears the keyword and reloads; locking only opens an
     * input dialog, and isLocked becomes true solely in applyLock once a keyword arrives.
     */
    public void toggleLock() {
        if (isLocked) {
            isLocked = false;
            g.a(lockButton, R.string.button_s_suo);
            searchKeyword = "";
            listAdapter.refresh();
        } else {
            new InputDialog(getBaseActivity(), "", g.c(R.string.description_qsryhmhsjhjxss), keyword -> applyLock(keyword)).show();
        }
    }

    private void applyLock(String keyword) {
        // An empty or null keyword is ignored, leaving the list unlocked.
        if (TextUtils.isEmpty(keyword)) return;
        isLocked = true;
        // The button label switches so the next tap takes the unlock branch of toggleLock.
        g.a(lockButton, R.string.button_q_xiao);
        searchKeyword = keyword;
        listAdapter.refresh();
    }
}
