/*
 * Draggable adapter that renders CommonFunctionBean items as app tiles with icon, name, red dot
 * and hot badge. The name is found by looking up a string resource whose name equals funcNameKey.
 * The red-dot view is handed to the MainFragmentCallback on every bind. The whole tile is drawn at
 * half opacity while commonAppConfig reports disabled. The adapter is constructed without data, so
 * items are supplied later through the base adapter.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainFragmentCallback;

import solid.ren.skinlibrary.base.a_2;

public class MainSwipeAppAdapter extends BaseItemDraggableAdapter<CommonFunctionBean, BaseViewHolder> {

     private final solid.ren.skinlibrary.base.a_2 skinApplier;
     private final MainFragmentCallback redDotHandler;

    public MainSwipeAppAdapter(solid.ren.skinlibrary.base.a_2 skinApplier, MainFragmentCallback redDotHandler) {
        super(R.layout.item_swipe_app, null);
        this.skinApplier = skinApplier;
        this.redDotHandler = redDotHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonFunctionBean item) {
        ImageView imgv = helper.getView(R.id.iv_item_app);
        TextView tv = helper.getView(R.id.tv_item_app);
        TextView redDot =  helper.getView(R.id.red_dot);

        // getStringResId yields 0 when no string resource is named funcNameKey.
        skinApplier.a(tv, getStringResId(item.funcNameKey));
        AppInitializer.imageLoader.displayImageUrl(item.iconUrl, imgv);
        // Runs on every bind, so the handler may receive the same recycled red-dot view for
        // different items over time.
        redDotHandler.onRegisterRedDot(item, redDot);
        helper.getView(R.id.iv_hot).setVisibility(item.isHot ? View.VISIBLE : View.GONE);
        // Both branches set alpha explicitly so a recycled tile never keeps the previous item's
        // dimmed or opaque state.
        if (AppInitializer.commonAppConfig.isEnabled()){
            helper.itemView.setAlpha(1);
        }else {
            helper.itemView.setAlpha(0.5f);
        }
    }

    // 按名称查找字符串资源 id
    private int getStringResId(String key){
        // getIdentifier searches the app's string resources by name at runtime and returns 0 when
        // the key is absent.
        return mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
    }
}
