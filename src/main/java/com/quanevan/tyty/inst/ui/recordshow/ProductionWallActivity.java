/*
 * Shows a production wall: a horizontally scrolling two-row grid of product shares, a tab strip
 * choosing the source (star, school, grow-up, mine), and a side header that slides away while
 * browsing. currentType is the shared state: selectType sets it and highlights a tab. Every load
 * hands it to ProductionRequestHelper, whose first page replaces the adapter's items while later
 * pages are appended. The first page reloads on every onResume and whenever a tab is chosen; the
 * manager tab instead opens RecordShowActivity. Scroll callbacks track the scroll state and first
 * visible position to slide the header off and back.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.CustomListDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ProductionWallActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private AutoLinearLayout starTab;
    private AutoLinearLayout schoolTab;
    private AutoLinearLayout growUpTab;
    private AutoLinearLayout mineTab;
    private AutoLinearLayout managerTab;
    private AutoLinearLayout headerRoot;
    private AutoLinearLayout addLayout;
    private AutoConstraintLayout noDataLayout;

    private ProductionWallAdapter adapter;
    private ProductionRequestHelper requestHelper;
    private GridLayoutManager gridLayoutManager;

    /**
     * Starts on star. Only selectType changes it, and every load reads it, so it must be set
     * before refreshProductions runs.
     */
    private ProductionRequestHelper.ProductionType currentType = ProductionRequestHelper.ProductionType.star;

    /**
     * Last state reported by onScrollStateChanged; updateHeaderVisibility reads it to tell a
     * settled list from a moving one.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * These always hold opposite values and are flipped together in showHeader and hideHeader.
     */
    private boolean headerShown = true, headerHidden = false;
    /**
     * Slide distance for hiding the header: its measured width minus 5 pixels, taken after layout
     * in onResume.
     */
    private int headerWidth;

    public static void start(BaseActivity from) {
        launch(from);
    }

    public static void launch(BaseActivity from) {
        Intent intent = new Intent(from, ProductionWallActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_wall);
        // The helper must exist before any load, and initRecyclerView must create the adapter
        // before initListeners and selectType use it. No data is requested here, because onResume
        // follows and loads the first page.
        requestHelper = new ProductionRequestHelper(this);
        initViews();
        initRecyclerView();
        initListeners();
        selectType(currentType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshProductions();
        // The measurement is posted to the view's queue so it runs after layout, when the measured
        // width is known; read earlier it could be 0.
        headerRoot.post(() -> updateHeaderWidth());
    }

    private void updateHeaderWidth() {
        headerWidth = headerRoot.getMeasuredWidth() - 5;
    }

    private void refreshProductions() {
        requestHelper.loadProductions(currentType, true, (loadAll, data) -> showFirstPage(loadAll, data));
    }

    private void showFirstPage(boolean loadAll, List<ProductionWallItem> data) {
        // The adapter is told whether the mine tab is active. data is never null, since buildItems
        // always returns a list, and on a first page it includes the header item.
        adapter.setItems(data, currentType == ProductionRequestHelper.ProductionType.mine);
        // The flag is true only when more than 12 items arrived, header included.
        adapter.c(data.size() > 12);
        gridLayoutManager.scrollToPosition(0);
        updateEmptyState(data);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.rv_production);
        adapter = new ProductionWallAdapter(this, (isRefresh) -> onPageRequested(isRefresh));
        adapter.a(recyclerView);
        // Two spans in a horizontal grid give two rows. The span lookup lets position 0, the
        // header item of a first page, fill a whole column, so positions 1 and 2 share the next
        // column.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.c();
        adapter.a(new ProductionWallClickListener());
    }

    /**
     * The isRefresh flag is ignored; any page request from the adapter switches to the mine tab
     * and reloads.
     */
    private void onPageRequested(boolean isRefresh) {
        showMine();
    }

    private void updateHeaderVisibility(RecyclerView recyclerView) {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Back at position 0, a hidden header returns. Past position 0, it hides once
            // scrolling settles and reappears as soon as scrolling resumes. The shown/hidden flags
            // stop the same animation from restarting on every callback.
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstItemPosition == 0 && headerHidden) {
                showHeader();
            } else if (firstItemPosition > 0) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && headerShown) {
                    hideHeader();
                } else if (scrollState != RecyclerView.SCROLL_STATE_IDLE && headerHidden) {
                    showHeader();
                }
            }
        }
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                updateHeaderVisibility(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateHeaderVisibility(recyclerView);
            }
        });
        adapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.a(() -> loadMoreProductions(), recyclerView);
        adapter.setOnTabClickListener((view, tag) -> onTabChildClick(view, tag));

        addLayout.setOnClickListener((view) -> onCreateClick(view));
        starTab.setOnClickListener((view) -> onStarClick(view));
        schoolTab.setOnClickListener((view) -> onSchoolClick(view));
        growUpTab.setOnClickListener((view) -> onGrowUpClick(view));
        mineTab.setOnClickListener((view) -> onMineClick(view));
        managerTab.setOnClickListener((view) -> onManagerClick(view));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is the header item, which carries no share, so only later positions open
        // details.
        if (position > 0) {
            ProductionWallItem item = this.adapter.i().get(position);
            ProductionDetailHelper.show(getActivity(), item.share);
        }
    }

    private void loadMoreProductions() {
        requestHelper.loadProductions(currentType, false, (loadAll, data) -> appendProductions(loadAll, data));
    }

    private void appendProductions(boolean loadAll, List<ProductionWallItem> data) {
        // Later pages carry no header, so an empty list means no shares came back, whether from a
        // failure, an empty page or the grow-up source.
        if (data.size() == 0) {
            adapter.b(true);
        } else {
            adapter.a(data);
            adapter.h();
        }
    }

    private void onTabChildClick(View view, ProductionRequestHelper.ProductionType tag) {
        // The tab is picked by the clicked view's id rather than the tag; the manager id opens the
        // record screen instead of switching type.
        if (view.getId() == R.id.ll_production_content_star) {
            showStar();
        } else if (view.getId() == R.id.ll_production_content_school) {
            showSchool();
        } else if (view.getId() == R.id.ll_production_content_growup) {
            showGrowUp();
        } else if (view.getId() == R.id.ll_production_content_mine) {
            showMine();
        } else if (view.getId() == R.id.ll_production_content_manager) {
            openRecordShow();
        }
    }

    private void onCreateClick(View view) {
        showCreateDialog();
    }

    private void onStarClick(View view) {
        showStar();
    }

    private void onSchoolClick(View view) {
        showSchool();
    }

    private void onGrowUpClick(View view) {
        showGrowUp();
    }

    private void onMineClick(View view) {
        showMine();
    }

    private void onManagerClick(View view) {
        openRecordShow();
    }

    private void showCreateDialog() {
        CustomListDialog cusTomListDialog = new CustomListDialog();
        // The title and message string resources are chosen by whether the session user is a
        // teacher.
        cusTomListDialog.show(getActivity(), false, null, solid.ren.skinlibrary.b.g.c(AppInitializer.userSession.isTeacher() ? R.string.description_creation_courseware : R.string.title_create_product), false, solid.ren.skinlibrary.b.g.c(AppInitializer.userSession.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode), null);
    }

    private void showMine() {
        // selectType runs first so that refreshProductions loads the newly chosen type; the other
        // show methods keep the same order.
        selectType(ProductionRequestHelper.ProductionType.mine);
        refreshProductions();
    }

    private void showStar() {
        selectType(ProductionRequestHelper.ProductionType.star);
        refreshProductions();
    }

    private void showSchool() {
        selectType(ProductionRequestHelper.ProductionType.school);
        refreshProductions();
    }

    private void showGrowUp() {
        selectType(ProductionRequestHelper.ProductionType.growUp);
        refreshProductions();
    }

    private void openRecordShow() {
        // The record screen starts only when ClickFilter.canClick() allows it.
        if (ClickFilter.canClick()) {
            startActivity(new Intent(this, RecordShowActivity.class));
        }
    }

    private void selectType(ProductionRequestHelper.ProductionType type) {
        currentType = type;
        // All four source tabs are cleared before the chosen one is highlighted, so at most one
        // shows the selected background. manager has no case, so choosing it would leave none
        // highlighted, and the manager tab is never touched.
        adapter.setProductionType(type);
        starTab.setBackground(null);
        schoolTab.setBackground(null);
        growUpTab.setBackground(null);
        mineTab.setBackground(null);
        switch (type) {
            case star:
                starTab.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                break;
            case school:
                schoolTab.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                break;
            case growUp:
                growUpTab.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                break;
            case mine:
                mineTab.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                break;
        }
    }

    private void initViews() {
        starTab = (AutoLinearLayout) findView(R.id.ll_production_content_star);
        schoolTab = (AutoLinearLayout) findView(R.id.ll_production_content_school);
        growUpTab = (AutoLinearLayout) findView(R.id.ll_production_content_growup);
        mineTab = (AutoLinearLayout) findView(R.id.ll_production_content_mine);
        managerTab = (AutoLinearLayout) findView(R.id.ll_production_content_manager);
        AutoLinearLayout mine = (AutoLinearLayout) findView(R.id.ll_production_mine);
        AutoLinearLayout manager = (AutoLinearLayout) findView(R.id.ll_production_manager);

        headerRoot = (AutoLinearLayout) findView(R.id.header_root);
        addLayout = (AutoLinearLayout) findView(R.id.ll_add);

        // In personal mode the add button and mine section show and the manager section hides;
        // otherwise the add button and mine section are gone and manager shows.
        addLayout.setVisibility(AppInitializer.userSession.isPersonalMode() ? View.VISIBLE : View.GONE);

        mine.setVisibility(AppInitializer.userSession.isPersonalMode() ? View.VISIBLE : View.GONE);
        manager.setVisibility(AppInitializer.userSession.isPersonalMode() ? View.GONE : View.VISIBLE);

        initNoDataView();
    }

    private void initNoDataView() {
        noDataLayout = (AutoConstraintLayout) findView(R.id.cl_no_date);
        ImageView imgNoContent = (ImageView) findView(R.id.img_no_content);
        imgNoContent.setImageDrawable(solid.ren.skinlibrary.b.g.b(R.drawable.ls_default_homework_icon));
        TextView tvNoContent = (TextView) findView(R.id.tv_no_content);
        tvNoContent.setText(solid.ren.skinlibrary.b.g.c(R.string.nodata_message_header_no_practice));
    }

    // Only the header item is present when there is no content
    private void updateEmptyState(List<ProductionWallItem> data) {
        // A failed or empty first load also lands here, because buildItems adds the header even
        // when shares is null.
        if (data.size() == 1) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void hideHeader() {
        headerHidden = true;
        headerShown = false;
        // The flags change before the 500 ms slide starts, so further scroll callbacks see the new
        // state; the header moves right by headerWidth.
        headerRoot.animate().translationX(headerWidth).setDuration(500).start();
    }

    private void showHeader() {
        headerHidden = false;
        headerShown = true;
        // Slides back to its resting position over the same 500 ms.
        headerRoot.animate().translationX(0).setDuration(500).start();
    }

    public void back(View view) {
        finish();
    }
}
