/*
 * Shows a paged list of students' lesson counts, with three column headers (total, consumed,
 * remaining) that each open a sort menu, and a keyword filter. The pager calls loadData or
 * loadSearchData, which go through requestPage to the social note service, and onPageResponse
 * hands back either the rows or the error. The three sort fields are state shared between the
 * menus and requestPage: a menu pick sets one column, resets the other two to default and
 * refreshes the pager. Each row's button opens a sheet of purchase and record actions, and the
 * screens it opens reload the list when they return.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserPeriodListResponse;
import com.quanevan.service.social.model.eSortType;
import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.LessonCountUtils;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

import solid.ren.skinlibrary.b.g;

public class StudentLessonCollectView extends BaseListView<SUserPeriod> {
    /**
     * Set to true by onKeywordChanged and back to false by onReset.
     */
    public boolean filterChanged;
    private CustomPullDownButton totalNumButton;
    private CustomPullDownButton consumeNumButton;
    private CustomPullDownButton leftNumButton;
    /**
     * Each field holds the order chosen for one column; once a menu pick goes through setSortFor,
     * at most one of the three is non-default.
     */
    private eSortType totalSort = eSortType.defaultSort;
    private eSortType consumeSort = eSortType.defaultSort;
    private eSortType leftSort = eSortType.defaultSort;

    /**
     * The menu lists these entries in this order, so a menu position is an index into this array,
     * both for the picked item and for the highlighted one.
     */
    private static final eSortType[] sortOptions = new eSortType[]{
            eSortType.defaultSort,
            eSortType.periodSortASC,
            eSortType.periodSortDESC,
            eSortType.daySortASC,
            eSortType.daySortDESC
    };

    public StudentLessonCollectView(BaseActivity aty) {
        super(aty, R.layout.subview_student_lesson_collect);
    }

    @Override
    protected void initViews() {
        totalNumButton = (CustomPullDownButton) findView(R.id.total_num);
        totalNumButton.setButtonText(g.c(R.string.title_z_shu));
        consumeNumButton = (CustomPullDownButton) findView(R.id.consume_num);
        consumeNumButton.setButtonText(g.c(R.string.description_xhsl));
        leftNumButton = (CustomPullDownButton) findView(R.id.left_num);
        leftNumButton.setButtonText(g.c(R.string.description_sysl));

        initListView(R.id.students_listview, 20);
        pager.setEmptyPlaceholder(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_user_yet, 0);
        // The placeholder is set before the first reload, so an empty first page already shows it.
        pager.reload();

        bindClickListeners();

        StudentLessonCollectView self = this;
        // Events 101, 103 and 104 all just reload the pager.
        addEventListener(101, (s, o) -> self.onReloadRequested(s, o));
        addEventListener(103, (s, o) -> self.onRetryRequested(s, o));
        addEventListener(104, (s, o) -> self.onDataChanged(s, o));
    }

    private void onReloadRequested(int s, Object o) {
        pager.reload();
    }
    private void onRetryRequested(int s, Object o) {
        pager.reload();
    }
    private void onDataChanged(int s, Object o) {
        pager.reload();
    }

    private void bindClickListeners() {
        StudentLessonCollectView self = this;
        // One listener is shared by the three headers; setSortFor and getSortFor tell them apart
        // by the clicked view's id.
        View.OnClickListener sortClickListener = (View sortBtn) -> self.showSortMenu(sortBtn);
        totalNumButton.setOnClickListener(sortClickListener);
        consumeNumButton.setOnClickListener(sortClickListener);
        leftNumButton.setOnClickListener(sortClickListener);

        // Event 107 goes through refresh(), which skips the reload while the pager is null.
        addEventListener(107, (s, o) -> self.onRefreshAction(s, o));
    }

    private void onRefreshAction(int s, Object o) {
        refresh();
    }

    private void showSortMenu(View sortBtn) {
        ActionSheet.SheetMenuBuilder buildAS = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < sortOptions.length; i++) {
            StudentLessonCollectView self = this;
            // The index is copied into a local because a Java lambda can only capture effectively
            // final variables, and the loop counter changes.
            int position = i;
            buildAS.addItem(sortOptions[i].getSortName(), (View v) -> {
                self.applySortSelection(sortBtn, position, v);
            });
        }
        // The button is marked open at the end of this method; dismissing the sheet sets it back
        // to closed.
        buildAS.setOnDismissListener(() -> resetButtonStatus(sortBtn));
        buildAS.setStyle(LSSheetMenu.Style.itemStyle);
        // The sheet is 260 wide for Chinese and 300 for any other language.
        buildAS.setWidth(AppInitializer.kidsSetting.language == eLan.ch ? 260 : 300);
        buildAS.attach(getActivity(), sortBtn);
        // Highlights the column's current order. For example, if leftSort is daySortASC, the entry
        // at index 3 is highlighted; a value that is not in sortOptions falls back to index 0.
        buildAS.showSelected(indexOfSort(sortOptions, getSortFor(sortBtn)), 420);
        ((CustomPullDownButton) sortBtn).setButtonStatus(true);
    }

    /**
     * Stores the pick for the clicked column, which also resets the other two columns, then
     * refreshes the pager so the next request sends the new sort names.
     */
    private void applySortSelection(View sortBtn, int position, View v) {
        setSortFor(sortBtn, sortOptions[position]);
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void resetButtonStatus(View sortBtn) {
        ((CustomPullDownButton) sortBtn).setButtonStatus(false);
    }

    // Only one column is sorted at a time; the other columns fall back to the default order.
    private void setSortFor(View sortBtn, eSortType value) {
        // A view whose id matches none of the three headers leaves all three fields unchanged.
        int id = sortBtn.getId();
        if (id == R.id.total_num) {
            totalSort = value;
            consumeSort = eSortType.defaultSort;
            leftSort = eSortType.defaultSort;
        } else if (id == R.id.consume_num) {
            totalSort = eSortType.defaultSort;
            consumeSort = value;
            leftSort = eSortType.defaultSort;
        } else if (id == R.id.left_num) {
            totalSort = eSortType.defaultSort;
            consumeSort = eSortType.defaultSort;
            leftSort = value;
        }
    }

    /**
     * An id that is not one of the headers falls back to totalSort.
     */
    private eSortType getSortFor(View sortBtn) {
        int id = sortBtn.getId();
        if (id == R.id.total_num) {
            return totalSort;
        }
        if (id == R.id.consume_num) {
            return consumeSort;
        }
        if (id == R.id.left_num) {
            return leftSort;
        }
        return totalSort;
    }

    /**
     * Linear search using equals. It returns 0 (defaultSort) when no entry matches, so
     * showSelected always gets an index that exists.
     */
    private int indexOfSort(eSortType[] arr, eSortType sort) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(sort)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void loadData(int page, int pageSize, ArrayReceiver arrayReceiver) {
        // An unfiltered page sends an empty keyword; loadSearchData passes the search keyword
        // through instead.
        requestPage("", page, pageSize, arrayReceiver);
    }

    @Override
    protected void loadSearchData(String keyword, int page, int pageSize, ArrayReceiver arrayReceiver) {
        requestPage(keyword, page, pageSize, arrayReceiver);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        // The superclass handles the keyword first; the flag then marks that a filter is in
        // effect.
        filterChanged = true;
    }

    /**
     * Works as a toggle. A selected button means a filter is active, so a click restores the
     * search label and resets the list; an unselected button opens the input dialog. A null button
     * returns at once.
     */
    public void onFilterClick(ColorFiltButton filteButton) {
        if (filteButton == null) {
            return;
        }
        if (filteButton.isSelected()) {
            filteButton.setSelected(false);
            g.a(filteButton, R.string.button_s_suo);
            onReset();
        } else {
            StudentLessonCollectView self = this;
            new InputDialog(getActivity(), "", g.c(R.string.description_qsryhmhsjhjxss), (String name) -> {
                self.applyFilter(filteButton, name);
            }).show();
        }
    }

    /**
     * Null or empty input leaves the button unselected and the keyword unchanged. Otherwise the
     * text is lowercased and trimmed before use, so "  Amy " becomes "amy".
     */
    private void applyFilter(ColorFiltButton filteButton, String value) {
        if (!TextUtils.isEmpty(value)) {
            filteButton.setSelected(true);
            g.a(filteButton, R.string.button_q_xiao);
            onKeywordChanged(value.toLowerCase().trim());
        }
    }

    @Override
    public void onReset() {
        // The flag is cleared only after the superclass has reset.
        super.onReset();
        filterChanged = false;
    }

    @Override
    public Class<?> getItemViewClass() {
        return ItemHolder.class;
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        return new ItemHolder().createView(getContext(), viewGroup);
    }

    @Override
    public void bindItemView(int position, View v, SUserPeriod data) {
        // Only views tagged with an ItemHolder are bound. The buy listener is set again on every
        // bind so that a recycled view acts on the row it now shows.
        if (v.getTag() instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) v.getTag();
            holder.buyButton.setOnClickListener((View buyBtn) -> {
                onItemBuyClick(data, position, holder, buyBtn);
            });
            holder.bind(data);
        }
    }

    private void onItemBuyClick(SUserPeriod data, int position, ItemHolder holder, View buyBtn) {
        showBuyMenu(data, position, holder);
    }

    private void showBuyMenu(SUserPeriod data, int position, ItemHolder holder) {
        ActionSheet.SheetMenuBuilder buildAS = new ActionSheet.SheetMenuBuilder();
        // The proper-purchase entry needs the buy permission and neither the watermelon nor the
        // attainment style. The general-purchase entry needs the permission and
        // canAddOrdinaryCourse. The two record entries are always added, so the sheet has two to
        // four items.
        if (ManagePermission.canBuyCourseTime() && !AppInitializer.subjectModelConfig.isWaterMelonStyle() && !AppInitializer.subjectModelConfig.isAttainmentStyle()) {
            StudentLessonCollectView self = this;
            buildAS.addItem(g.c(R.string.button_buy_proper_course_time), (View view) -> {
                self.openProperBuy(data, view);
            });
        }
        if (ManagePermission.canBuyCourseTime() && AppInitializer.canAddOrdinaryCourse()) {
            StudentLessonCollectView self = this;
            buildAS.addItem(g.c(R.string.button_buy_general_course_time), (View view) -> {
                self.openEditLessonCount(data, view);
            });
        }
        StudentLessonCollectView self = this;
        buildAS.addItem(g.c(R.string.title_gmjl), (View view) -> {
            self.openPurchaseRecord(data, view);
        });
        buildAS.addItem(g.c(R.string.button_xykc), (View view) -> {
            self.openCourseRecord(data, view);
        });
        buildAS.setStyle(LSSheetMenu.Style.itemStyle);
        // The sheet is 180 wide for Chinese and 280 for any other language.
        buildAS.setWidth(AppInitializer.kidsSetting.language == eLan.ch ? 180 : 280);
        buildAS.attach(getActivity(), holder.buyButton);
        buildAS.show();
    }

    private void openProperBuy(SUserPeriod data, View view) {
        CourseDealActivity.launcher.start(getActivity(), data);
    }

    private void openEditLessonCount(SUserPeriod data, View view) {
        StudentLessonCollectView self = this;
        // When the edit completes, onLessonCountModified hides progress, shows the success toast
        // and reloads so the row shows the new counts.
        LessonCountUtils.modifyLessonCount(getActivity(), data.userId, (boolean e) -> {
            self.onLessonCountModified(e);
        });
    }

    private void onLessonCountModified(boolean e) {
        hideProgress();
        ToastUtils.showToastShort(getActivity(), g.c(R.string.message_modify_keshi_number_succ));
        pager.reload();
    }

    private void openPurchaseRecord(SUserPeriod data, View view) {
        StudentLessonCollectView self = this;
        // The user info screen opens on its purchase record view, and the list reloads when it
        // returns a result.
        ShowUserInfoActivity.startForResult(getActivity(), data.userId, ShowUserInfoActivity.eOpenType.PURCHASE_RECORD, 0, (int requestCode, Intent result) -> {
            self.onPurchaseRecordResult(requestCode, result);
        });
    }

    /**
     * The request code and the result intent are ignored; any return reloads.
     */
    private void onPurchaseRecordResult(int r, Intent i) {
        pager.reload();
    }

    private void openCourseRecord(SUserPeriod data, View view) {
        StudentLessonCollectView self = this;
        // Same as openPurchaseRecord, but the screen opens on its course view.
        ShowUserInfoActivity.startForResult(getActivity(), data.userId, ShowUserInfoActivity.eOpenType.COURSE, 0, (int requestCode, Intent result) -> {
            self.onCourseRecordResult(requestCode, result);
        });
    }

    private void onCourseRecordResult(int r, Intent i) {
        pager.reload();
    }

    @Override
    public void setItemSelected(View v, boolean select) {
        // Selection is forwarded only when the view's tag implements AdapterCallback.
        if (v.getTag() instanceof AdapterCallback) {
            ((AdapterCallback) v.getTag()).setSelected(select);
        }
    }

    private void requestPage(String keyword, int page, int pageSize, ArrayReceiver<SUserPeriod> arrayReceiver) {
        // A default order is sent as an empty string and any other order as its enum constant
        // name. For example, with the consumed column on periodSortDESC, consumeName is
        // "periodSortDESC" and the other two are "". leftName carries the total column's order and
        // sysNum the remaining column's.
        String leftName = totalSort == eSortType.defaultSort ? "" : this.totalSort.name();
        String consumeName = consumeSort == eSortType.defaultSort ? "" : this.consumeSort.name();
        String sysNum = leftSort == eSortType.defaultSort ? "" : this.leftSort.name();

        StudentLessonCollectView self = this;
        ServiceLocator.socialNoteService.getUserPeriodList(page, pageSize, null, null, keyword, null, null, null, leftName, consumeName, sysNum, (UserPeriodListResponse response, Exception e) -> {
            self.onPageResponse(arrayReceiver, response, e);
        });
    }

    /**
     * On failure the receiver gets no rows and the error.
     */
    private void onPageResponse(ArrayReceiver arrayReceiver, UserPeriodListResponse r, Exception e) {
        // On success the receiver gets the response's users with a null error.
        if (ResponseChecker.isSuccess(getActivity(), r, e, g.c(R.string.button_stu_course_lesson))) {
            arrayReceiver.receiveArray(r.users, null);
        } else {
            arrayReceiver.receiveArray(null, new ExceptionWrapper(r, e));
        }
    }

    public void refresh() {
        if (pager != null) {
            pager.reload();
        }
    }

    /**
     * Every resume reloads the list, so changes made on other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        pager.reload();
    }

    @Override
    public boolean onClickItem(int i, SUserPeriod data) {
        return onItemClick(i, data);
    }

    public boolean onItemClick(int i, SUserPeriod data) {
        // Tapping a row opens the student's info screen; the method always returns true.
        ShowUserInfoActivity.start(getActivity(), data.userId);
        return true;
    }
}
