/*
 * Renders top-bar menu entries (CustomConfigResponse.ItemsBean) into MainMenuItem views. Each bind
 * loads the icon, sets the name, looks up a click listener by itemActionType, and records the view
 * in the caller's menuItems map. When showRedDot is on, it also binds red dots for the course and
 * instMoment types. setMenuData should be called before items are bound; until then the listener
 * and map steps are skipped. Horizontal margins depend on how many items the adapter holds.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.IconUtils;
import com.quanevan.tyty.inst.activity.main.MainMenuItem;
import com.quanevan.tyty.inst.activity.main.MenuItemEntry;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

public class MainTopBarItemAdapter extends BaseRecyclerAdapter {
    /**
     * Keyed by action type; a type with no entry yields a null listener, which clears any click
     * handler left on a recycled view.
     */
    private HashMap<eMainItemActionType, View.OnClickListener> clickListeners;
    /**
     * Supplied by the caller and written during binding, so it ends up holding the last view bound
     * for each action type, minus any types whose red dots are bound here.
     */
    private HashMap<eMainItemActionType, MenuItemEntry> menuItems;

    /**
     * Read at bind time only; changing it affects rows bound afterwards.
     */
    private boolean showRedDot = false;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MainMenuItem menuItem;

        public ViewHolder(View itemView) {
            super(itemView);
            menuItem = (MainMenuItem) itemView.findViewById(R.id.main_top_item);
        }

        void bindItem(CustomConfigResponse.ItemsBean item){
            // The icon from IconUtils for this action type (non-highlighted variant) is passed
            // along with the remote URL.
            AppInitializer.imageLoader.displayImage(item.itemIconUrl, menuItem.getImgv(), IconUtils.getIcon(item.itemActionType, false));

            menuItem.getDescTv().setText(item.itemName);

            if (clickListeners != null)
                menuItem.setOnClickListener(clickListeners.get(item.itemActionType));

            // put replaces any earlier view stored for the same action type, such as one from a
            // recycled row.
            if (menuItems != null)
                menuItems.put(item.itemActionType, menuItem);

            //含小红点优化
            if (showRedDot){
                // Only these two action types get their red dots bound here; removing their map
                // entries leaves menuItems with just the items whose dots are not handled by this
                // adapter.
                if (eMainItemActionType.course.equals(item.itemActionType)) {
                    AppInitializer.appRuntime.redDots.course.bind(menuItem.getRdt());
                    if (menuItems != null)
                        menuItems.remove(item.itemActionType);
                }else if (eMainItemActionType.instMoment.equals(item.itemActionType)) {
                    AppInitializer.appRuntime.redDots.message.bind(eDotType.inst_moment, menuItem.getRdt());
                    if (menuItems != null)
                        menuItems.remove(item.itemActionType);
                }
            }

            AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) menuItem.getLayoutParams();
            // Uses the total item count, not this row's position. With 6 or more items each side
            // gets scale(30); with 5 items each side gets scale(45), spreading fewer items wider.
            if (getItemCount() >= 6){
                layoutParams.leftMargin = AppInitializer.appRuntime.screen.scale(30);
                layoutParams.rightMargin = AppInitializer.appRuntime.screen.scale(30);
            }else {
                layoutParams.leftMargin = AppInitializer.appRuntime.screen.scale(45);
                layoutParams.rightMargin = AppInitializer.appRuntime.screen.scale(45);

            }
            // Re-applying the modified params makes the new margins take effect on the next layout
            // pass.
            menuItem.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {

        CustomConfigResponse.ItemsBean item = (CustomConfigResponse.ItemsBean) getItem(position);

        holder.bindItem(item);
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_topbar, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Keeps references to the caller's maps rather than copies, so later bindings write straight
     * into the caller's menuItems.
     */
    public void setMenuData(HashMap<eMainItemActionType, MenuItemEntry> menuItems,
                            HashMap<eMainItemActionType, View.OnClickListener> clickListeners){
        this.menuItems = menuItems;
        this.clickListeners = clickListeners;
    }

    /**
     * Does not refresh the list; rows pick up the new value the next time they are bound.
     */
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
