/*
 * Binds a two-type list for the production wall. Items of view type 0 show a header of category
 * rows (star, school, growUp, mine) plus a manager row. Items of view type 1 show one share with
 * its cover, title, author name, flower count and a delete icon. Header clicks store the chosen
 * ProductionType and pass it to the registered ProductionClickListener; the stored type decides
 * which header row gets the selected drawable the next time the header is bound. The delete icon
 * passes the item's share, the host activity and the constructor's FinishCallback to
 * ProductionDetailHelper.open.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.recordshow.ProductionRequestHelper.ProductionType;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ProductionWallAdapter extends BaseMultiItemQuickAdapter<ProductionWallItem, BaseViewHolder> {

    /**
     * Receives header clicks and may be null; then category clicks only update productionType and
     * manager clicks do nothing.
     */
    private ProductionClickListener listener;
    /**
     * Category highlighted in the header: star at first, then changed by header clicks or
     * setProductionType. Changing it does not rebind the header, so the highlight moves only when
     * convert runs again for the header item.
     */
    private ProductionType productionType = ProductionType.star;
    /**
     * Value passed for the iv_delete view of each content item, taken from the latest setData or
     * setItems call.
     */
    private boolean deleteVisible;
    private FinishCallback callback;
    private final BaseActivity activity;

    /**
     * Starts with a null list. View types 0 and 1 are named here with the header and content
     * layouts, the same two numbers convert switches on.
     */
    public ProductionWallAdapter(BaseActivity activity, FinishCallback callback) {
        super(null);
        this.activity = activity;
        this.callback = callback;
        a(0, R.layout.item_production_wall_header);
        a(1, R.layout.item_production_wall_content);
    }

    /**
     * deleteVisible is stored before the items are passed on, so any binding the new items cause
     * already sees the new flag.
     */
    public void setData(List<ProductionWallItem> items, boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        a(items);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductionWallItem item) {
        // A view type other than 0 or 1 matches neither case and binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                AutoLinearLayout llContentStar = helper.b(R.id.ll_production_content_star);
                AutoLinearLayout llContentSchool = helper.b(R.id.ll_production_content_school);
                AutoLinearLayout llContentGrowUp = helper.b(R.id.ll_production_content_growup);
                AutoLinearLayout llContentMine = helper.b(R.id.ll_production_content_mine);
                // Listeners are set again on each header bind, replacing those from the previous
                // bind of the same views.
                llContentStar.setOnClickListener((view) -> onStarClick(view));
                llContentSchool.setOnClickListener((view) -> onSchoolClick(view));
                llContentGrowUp.setOnClickListener((view) -> onGrowUpClick(view));
                llContentMine.setOnClickListener((view) -> onMineClick(view));
                helper.b(R.id.ll_production_content_manager).setOnClickListener((view) -> onManagerClick(view));
                // All four category rows are cleared first, then at most one gets the selected
                // drawable; without the clearing, a rebound header could keep an old highlight.
                // manager has no case below, so after setProductionType(manager) no row is
                // highlighted.
                llContentStar.setBackground(null);
                llContentSchool.setBackground(null);
                llContentGrowUp.setBackground(null);
                llContentMine.setBackground(null);
                switch (productionType) {
                    case star:
                        llContentStar.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case school:
                        llContentSchool.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case growUp:
                        llContentGrowUp.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case mine:
                        llContentMine.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                }
                // Exactly one of the mine and manager rows gets true: member mode gives it to
                // mine, any other mode to manager.
                helper.a(R.id.ll_production_mine, AppInitializer.userSession.isMemberMode());
                helper.a(R.id.ll_production_manager, !AppInitializer.userSession.isMemberMode());
                break;
            case 1:
                // Odd and even layout positions get opposite values for the two gaps. For example,
                // position 3 gives top_gap true and bottom_gap false, and position 4 the reverse.
                helper.a(R.id.top_gap, helper.getLayoutPosition() % 2 == 1);
                helper.a(R.id.bottom_gap, helper.getLayoutPosition() % 2 == 0);
                RoundImageView iv_cover = helper.b(R.id.iv_cover);
                // The image URL and its fallback resource follow the same campus flag: with
                // profile pictures, the author's photo and ls_head; otherwise, the share's
                // snapshot and ls_book_default.
                String imageUrl = AppInitializer.userSession.campusInfo.hasProfilePic()
                        ? item.share.user.photourl
                        : item.share.snapshotUrl;
                int errorImageRes = AppInitializer.userSession.campusInfo.hasProfilePic()
                        ? R.drawable.ls_head
                        : R.drawable.ls_book_default;
                AppInitializer.imageLoader.loadImage(imageUrl, iv_cover, errorImageRes);
                helper.a(R.id.tv_production_title, item.share.title);
                String name = "";
                // Member mode shows the member display name; other modes use the regular show
                // name.
                if (AppInitializer.userSession.isMemberMode()) {
                    name = item.share.user.getMemberShowName();
                } else {
                    name = item.share.user.getShowName();
                }
                helper.a(R.id.tv_author, name);
                helper.a(R.id.tv_flower, String.valueOf(item.share.flower));
                helper.a(R.id.iv_delete, deleteVisible);
                // The click captures the item of this bind, so a later bind with another item
                // replaces it.
                helper.b(R.id.iv_delete).setOnClickListener((view) -> onDeleteClick(item, view));
                break;
        }
    }

    /**
     * Each category handler stores its type even when no listener is set, so a later header bind
     * still highlights the clicked row.
     */
    private void onStarClick(View view) {
        productionType = ProductionType.star;
        if (listener != null) {
            listener.onProductionClick(view, ProductionType.star);
        }
    }

    private void onSchoolClick(View view) {
        productionType = ProductionType.school;
        if (listener != null) {
            listener.onProductionClick(view, ProductionType.school);
        }
    }

    private void onGrowUpClick(View view) {
        productionType = ProductionType.growUp;
        if (listener != null) {
            listener.onProductionClick(view, ProductionType.growUp);
        }
    }

    private void onMineClick(View view) {
        productionType = ProductionType.mine;
        if (listener != null) {
            listener.onProductionClick(view, ProductionType.mine);
        }
    }

    /**
     * Unlike the category handlers, manager leaves productionType unchanged, so the highlighted
     * row stays as it was.
     */
    private void onManagerClick(View view) {
        if (listener != null) {
            listener.onProductionClick(view, ProductionType.manager);
        }
    }

    private void onDeleteClick(ProductionWallItem item, View view) {
        ProductionDetailHelper.open(activity, item.share, callback);
    }

    public void setProductionType(ProductionType productionType) {
        this.productionType = productionType;
    }

    /**
     * Same as setData.
     */
    public void setItems(List<ProductionWallItem> items, boolean deleteVisible) {
        setData(items, deleteVisible);
    }

    /**
     * Same as setListener; both replace any listener set earlier.
     */
    public void setOnTabClickListener(ProductionClickListener listener) {
        setListener(listener);
    }

    public void setListener(ProductionClickListener listener) {
        this.listener = listener;
    }

    public interface ProductionClickListener {
        void onProductionClick(View view, ProductionType type);
    }
}
