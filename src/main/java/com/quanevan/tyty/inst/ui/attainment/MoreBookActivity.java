/*
 * Lists books or sub-categories in a four-column grid in one of three modes taken from the launch
 * intent. In more mode, loadPage fetches pages from the server and appends them to papers. Search
 * and manage modes show a PapersResponse carried in the intent and turn load-more off; manage also
 * adds add and delete buttons for users with manage or edit permission. papers is the list the
 * adapter and refreshHelper share. onCreate builds the adapter first and builds the refreshHelper
 * only after a mode may have replaced papers. Event 111 and a successful delete reset paging and
 * reload.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.common.ui.common.PullRefreshHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookContentAdapter;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TopMenuHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class MoreBookActivity extends ViewBaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BookContentAdapter adapter;
    private ColorFiltButton manageButton;
    /**
     * Replaced in onCreate for search and manage, then handed to refreshHelper, so the helper
     * holds the list those modes show; server pages are appended to it.
     */
    private List<AttainmentBookItem> papers = new ArrayList<>();
    private PageState pageState;
    private String categoryId;
    private BookOpener shareHelper;
    private SShare selectedShare;
    /**
     * When true the list holds categories: loadPage asks for sub-categories and a tap opens a
     * category. Only startMore sets it; otherwise it stays false.
     */
    private boolean subCategory;
    private Group noContentGroup;
    private PullRefreshHelper<AttainmentBookItem> refreshHelper;
    /**
     * Cleared for search and manage before refreshHelper is built, which receives this value.
     */
    private boolean enableLoadMore = true;

    enum PageState {
        search, more, manage
    }

    /**
     * schoolID becomes the header title; the whole response travels in the intent, so no load is
     * needed at start.
     */
    public static void startManage(BaseActivity activity, String schoolID, PapersResponse response) {
        Intent intent = new Intent(activity, MoreBookActivity.class);
        intent.putExtra("TITLE_KEY", schoolID);
        intent.putExtra("PAGE_STATE", PageState.manage);
        intent.putExtra("CATEGORY_ID_KEY", response.categoryId);
        IntentExtras.putObject(intent, response);
        activity.startActivity(intent);
    }

    /**
     * Sends no list; the page loads itself in onCreate.
     */
    public static void startMore(BaseActivity activity, String title, String categoryId, boolean subCategory) {
        Intent intent = new Intent(activity, MoreBookActivity.class);
        intent.putExtra("TITLE_KEY", title);
        intent.putExtra("SUB_CATEGORY", subCategory);
        intent.putExtra("PAGE_STATE", PageState.more);
        intent.putExtra("CATEGORY_ID_KEY", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Fetches the results before launching, and the activity starts only if the check passes; the
     * response is carried in the intent.
     */
    public static void startSearch(BaseActivity activity, String schoolID, String categoryId, String title) {
        activity.showProgress();
        ServiceLocator.socialPraiseService.getPapers(schoolID, 0, 0, categoryId, (papersResponse, e) -> onSearchResult(activity, title, papersResponse, e));
    }

    /**
     * Static, so the callback uses the calling activity for progress and launch rather than an
     * instance of this class.
     */
    private static void onSearchResult(BaseActivity activity, String title, PapersResponse papersResponse, Exception e) {
        activity.hideProgress();
        boolean b = ResponseChecker.check(activity, papersResponse, e, "", false, true);
        if (b) {
            Intent intent = new Intent(activity, MoreBookActivity.class);
            intent.putExtra("TITLE_KEY", title);
            intent.putExtra("PAGE_STATE", PageState.search);
            IntentExtras.putObject(intent, papersResponse);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopMenuHeader header = new TopMenuHeader(new String[]{getIntent().getStringExtra("TITLE_KEY")});
        setHeader(header);
        shareHelper = new BookOpener(this);
        // initView and initList must come before the switch, which uses the adapter and the
        // empty-state group.
        initView();
        initList();

        // All three start helpers set this extra, and the switch depends on it being present.
        pageState = (PageState) getIntent().getSerializableExtra("PAGE_STATE");
        switch (pageState) {
            case more:
                categoryId = getIntent().getStringExtra("CATEGORY_ID_KEY");
                subCategory = getIntent().getBooleanExtra("SUB_CATEGORY", false);

                break;
            case search:
                enableLoadMore = false;
                PapersResponse papersResponse = IntentExtras.getObject(getIntent(), PapersResponse.class);
                papers = AttainmentBookItem.fromPapers(papersResponse.papers);
                adapter.a(papers);
                updateNoContentVisibility();
                break;
            case manage:
                enableLoadMore = false;
                categoryId = getIntent().getStringExtra("CATEGORY_ID_KEY");
                PapersResponse extra = IntentExtras.getObject(getIntent(), PapersResponse.class);
                // A null list keeps the initial empty list, so the empty view shows.
                if (extra.papers != null)
                    papers = AttainmentBookItem.fromPapers(extra.papers);
                adapter.a(papers);
                updateNoContentVisibility();
                // Without either permission no buttons are added and manageButton stays null.
                if (AppInitializer.userSession.hasManagePermission() || AppInitializer.userSession.hasEditPermission()) {
                    header.addMenuButton(R.string.button_t_jia).setOnClickListener(v -> onAddClick(extra, v));
                    manageButton = header.addMenuButton(R.string.button_s_chu);
                    manageButton.setOnClickListener(v -> onManageClick(v));
                }
                break;
        }

        // Built after the switch so it wraps the list papers refers to now. Refresh and load-more
        // both call loadPage, and the page fetched depends on startIndex.
        refreshHelper = new PullRefreshHelper<AttainmentBookItem>(refreshLayout, papers, enableLoadMore, new PullRefreshHelper.RefreshListener() {
            @Override
            public void onRefresh(j refreshLayout) {
                MoreBookActivity.this.loadPage();
            }

            @Override
            public void onLoadMore(j refreshLayout) {
                MoreBookActivity.this.loadPage();
            }
        });
        // event 111 asks this list to reload
        registerEvent(111, (eventType, params) -> onRefreshEvent(eventType, params));
        // Only more mode loads at start; the other modes already hold their data.
        if (pageState == PageState.more) {
            loadPage();
        }
    }

    private void onAddClick(PapersResponse response, View v) {
        AddRecommendActivity.start(this, categoryId, response);
    }

    private void onManageClick(View v) {
        toggleSelectMode();
    }

    private void onRefreshEvent(int eventType, Object params) {
        // Called on event 111; the helper is reset before loadPage reads its startIndex.
        refreshHelper.reset();
        loadPage();
    }

    private void initView() {
        setContentLayout(R.layout.activity_book_more);

        recyclerView = findView(R.id.rv_book_more);
        refreshLayout = findView(R.id.srl_more_book);
        initNoContentView();
    }

    private void initNoContentView() {
        noContentGroup = findView(R.id.group_no_content);
        ImageView ivNoContent = findView(R.id.img_no_content);
        ivNoContent.setImageDrawable(g.b(R.drawable.ls_default_collection_icon));
        TextView tvNoContent = findView(R.id.tv_no_content);
        tvNoContent.setText(g.c(R.string.nodata_message_header_no_content_teacher_share));
    }

    private void initList() {
        adapter = new BookContentAdapter(papers);
        recyclerView.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(10), com.zhy.autolayout.c.b_2.d(30)));
        recyclerView.setAdapter(adapter);
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * In more and search modes, a sub-category opens its category. A book opens IntoBookActivity
     * for attainment types and goes to BookOpener otherwise. In manage mode, sub-category taps do
     * nothing. A book asks for deletion while delete mode is on, and otherwise opens
     * IntoBookActivity.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (pageState) {
            case more:
            case search:
                if (subCategory) {
                    AttainmentNavigator.openCategory(getActivity(), papers.get(position).category.paidBookTypeKey);
                } else {
                    if (papers.get(position).paper.paidBookType != null && PaidBookTypeConstant.isAttainmentType(papers.get(position).paper.paidBookType)) {
                        IntoBookActivity.start(mActivity, papers.get(position).paper.mediaId, papers.get(position).title, papers.get(position).paper.validDate);
                    } else {
                        SShare share = new SShare();
                        share.fromPaper(papers.get(position).paper);
                        shareHelper.open(share);
                    }
                }
                break;
            case manage:
                if (!subCategory) {
                    if (this.adapter.getShowDelete()) {
                        // Stored because the dialog callback takes no position; deleteShare reads
                        // it.
                        selectedShare = papers.get(position).paper.toShare();
                        confirmDeleteSelected();
                    } else {
                        IntoBookActivity.start(mActivity, papers.get(position).paper.mediaId, papers.get(position).title, papers.get(position).paper.validDate);
                    }
                }
                break;
        }
    }

    /**
     * Reads startIndex and pageSize at call time; subCategory picks which service is asked.
     */
    private void loadPage() {
        getActivity().showProgress();
        if (subCategory) {
            ServiceLocator.shareService.getSubCategories(categoryId, refreshHelper.startIndex, refreshHelper.pageSize, (categoriesResponse, e) -> onCategoriesLoaded(categoriesResponse, e));
        } else {
            ServiceLocator.socialPraiseService.getPapers(categoryId, refreshHelper.startIndex, refreshHelper.pageSize, "", (papersResponse, e) -> onPapersLoaded(papersResponse, e));
        }

    }

    /**
     * Same flow as onPapersLoaded but for categories: append, rebind, toggle the empty view, and
     * treat a null list as the last page. In manage mode the new count is posted as event 112.
     */
    private void onCategoriesLoaded(CategoriesResponse categoriesResponse, Exception e) {
        getActivity().hideProgress();
        boolean b = ResponseChecker.check(mActivity, categoriesResponse, e, "", false, true);
        if (b) {
            if (categoriesResponse.categories != null) {
                papers.addAll(AttainmentBookItem.fromCategories(categoriesResponse.categories));
            }
            adapter.a(papers);
            updateNoContentVisibility();
            refreshHelper.onLoadFinished(true, categoriesResponse.categories == null);
            if (pageState == PageState.manage) {
                // event 112 carries the current item count
                AppInitializer.appRuntime.eventBus.post(112, papers.size());
            }
        } else {
            // Failure also passes true as the last-page flag.
            refreshHelper.onLoadFinished(false, true);
        }
    }

    /**
     * Pages are appended, so a 3-item list plus a 5-item page shows 8 items, and manage mode posts
     * 8.
     */
    private void onPapersLoaded(PapersResponse papersResponse, Exception e) {
        getActivity().hideProgress();
        boolean b = ResponseChecker.check(mActivity, papersResponse, e, "", false, true);
        if (b) {
            if (papersResponse.papers != null) {
                papers.addAll(AttainmentBookItem.fromPapers(papersResponse.papers));
            }
            adapter.a(papers);
            updateNoContentVisibility();
            refreshHelper.onLoadFinished(true, papersResponse.papers == null);
            if (pageState == PageState.manage) {
                AppInitializer.appRuntime.eventBus.post(112, papers.size());
            }
        } else {
            refreshHelper.onLoadFinished(false, true);
        }
    }

    private void updateNoContentVisibility() {
        // papers can be replaced in onCreate, hence the null check alongside the empty check.
        if (papers == null || papers.size() == 0) {
            noContentGroup.setVisibility(View.VISIBLE);
        } else {
            noContentGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every item so each shows or hides its delete state, then swaps the button label
     * between cancel and delete. It is reached only from manageButton, so that field is set here.
     */
    private void toggleSelectMode() {
        adapter.setShowDelete(!adapter.getShowDelete());
        adapter.notifyDataSetChanged();
        g.a(manageButton, adapter.getShowDelete() ? R.string.button_q_xiao : R.string.button_s_chu);
    }

    private void confirmDeleteSelected() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(g.c(R.string.title_t_shi));
        confirmDialog.setMessageText(g.c(R.string.message_dia_delete_select_book));
        confirmDialog.setCancelText(g.c(R.string.button_q_xiao));
        confirmDialog.setConfirmButton(g.c(R.string.button_q_ding), v -> onConfirmDelete(v));
        confirmDialog.show();
    }

    private void onConfirmDelete(View v) {
        deleteShare(selectedShare);
    }

    /**
     * Returns without a request when no item has been selected.
     */
    private void deleteShare(SShare share) {
        if (share == null)
            return;
        showProgress();
        shareHelper.delete(categoryId, share, success -> onDeleteResult(success));
    }

    /**
     * Progress is hidden in both branches after the outcome is handled. Success restarts paging
     * and reloads; failure only rebinds and shows a toast.
     */
    private void onDeleteResult(boolean success) {
        if (success) {
            refreshHelper.reset();
            loadPage();
        } else {
            adapter.notifyDataSetChanged();
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_delete_fail), Toast.LENGTH_SHORT).show();
        }
        hideProgress();
    }
}
