/*
 * Shows a horizontal row of home menu cards built from a list of SubassemblyBean entries.
 * Construction inflates a layout holding a RecyclerView and gives it an adapter that reads the
 * bean list on demand. It also gives it a horizontal LinearLayoutManager whose scrolling is
 * governed by the view_can_scroll attribute. Callers set the MainItemClickHandler and then hand in
 * the list. Each bind fills a MainMenuItem cell with a title and an image, and routes taps, the
 * red dot, the clickable state and visibility through that handler. getActionIcon maps action
 * types to icons, using manage variants for some types when the session can manage and the last
 * main mode is manage.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainItemClickHandler;
import com.quanevan.tyty.inst.activity.main.MainMenuItem;
import solid.ren.skinlibrary.b.g;

import java.util.List;

public class CustomLandMainItemListView extends LinearLayout
{
    /**
     * Horizontal list found inside the inflated layout; initView gives it the adapter and the
     * layout manager.
     */
    private RecyclerView mainItemsList;
    
    // view 数据源;
    private List<SubassemblyBean> itemsBeanList;
    
    private RecyclerView.Adapter<ItemViewHolder> adapter;
    
    /**
     * Must be set before any cell binds, because ItemViewHolder.bind and updateItemVisibility call
     * it without a null check.
     */
    private MainItemClickHandler clickListener;
    
    /**
     * Read on each query by the layout manager's canScrollHorizontally override; only the
     * attribute-reading constructors set it, so the one-argument constructor leaves scrolling off.
     */
    private boolean canScroll = false;
    
    public CustomLandMainItemListView(Context context)
    {
        super(context);
        initView(context);
    }
    
    public CustomLandMainItemListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }
    
    public CustomLandMainItemListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }
    
    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Reads view_can_scroll with a default of false; the TypedArray is recycled right after,
        // so it must not be used past this method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLandMainItemListView);
        canScroll = typedArray.getBoolean(R.styleable.CustomLandMainItemListView_view_can_scroll, false);
        typedArray.recycle();
    }
    
    /**
     * Stores the caller's list reference and redraws every cell through notifyDataSetChanged;
     * later edits to that same list show only after another notify.
     */
    public void setItemsBeanList(List<SubassemblyBean> list)
    {
        itemsBeanList = list;
        adapter.notifyDataSetChanged();
    }
    
    public void initView(Context context)
    {
        // Inflated with no parent, then added at the end of this method as this layout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_land_main_item_list, null);
        mainItemsList = (RecyclerView) view.findViewById(R.id.rvMainItemsList);
        // The adapter reads itemsBeanList at call time instead of capturing it, so
        // setItemsBeanList only has to notify.
        adapter = new RecyclerView.Adapter<ItemViewHolder>()
        {
            
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                ItemViewHolder holder= createCell(parent, viewType);
                return holder;
            }
            
            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position)
            {
                bindCell(holder, position);
            }
            
            public ItemViewHolder createCell(ViewGroup parent, int viewType)
            {
               // Inflated against the RecyclerView parent but not attached, since RecyclerView
               // attaches cell views itself.
               ItemViewHolder itemViewHolder= new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.main_item_list_cell, parent, false));
                return itemViewHolder;
            }
            
            public void bindCell(ItemViewHolder cell, int rIndex )
            {
                // rIndex comes from RecyclerView and stays below getItemCount, so the list must
                // not shrink without a notify.
                SubassemblyBean bean = itemsBeanList.get(rIndex);
                cell.bind(bean);
            }
            
            @Override
            public int getItemCount()
            {
                return itemsBeanList == null ? 0 : itemsBeanList.size();
            }
        };

        mainItemsList.setAdapter(adapter);
        // Horizontal and not reversed; the override ties horizontal scrolling to canScroll, so
        // with canScroll false the row cannot be scrolled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally()
            {
                return canScroll;
            }
        };
        mainItemsList.setLayoutManager(layoutManager);
        addView(view);
    }
    
    /**
     * Inner class so that bind can reach clickListener and updateItemVisibility on the enclosing
     * view.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private MainMenuItem menuItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            menuItem = itemView.findViewById(R.id.mmiItem);
        }

        /**
         * Runs again each time the holder is reused, so it resets the text, image, listeners, red
         * dot, clickable state and size on every bind, and no state from an earlier item carries
         * over.
         */
        public void bind(SubassemblyBean moduleBean) {
            menuItem.getDescTv().setText(moduleBean.getItemTitle());
            // The icon from getActionIcon for the item's action type goes to the image loader
            // along with the card picture URL; a null type passes null.
            AppInitializer.imageLoader.loadImage(moduleBean.getModuleCardPictureUrl(), menuItem.getImgv(), getActionIcon(moduleBean.moduleActionType));

            // Both the image and the title lead to the same onItemClick call, with the title and
            // image views as arguments, so either tap behaves the same.
            menuItem.getImgv().setOnClickListener(v -> onImageClicked(moduleBean, v));
            menuItem.getDescTv().setOnClickListener(v -> onTitleClicked(moduleBean, v));
            clickListener.bindRedDot(moduleBean, menuItem.getRdt());
            // 设置可点击状态
            menuItem.setClickable(clickListener.isClickable(moduleBean.moduleActionType));
            updateItemVisibility(itemView, moduleBean);
        }

        private void onImageClicked(SubassemblyBean moduleBean, View v) {
            clickListener.onItemClick( moduleBean, menuItem.getDescTv(), menuItem.getImgv());
        }

        private void onTitleClicked(SubassemblyBean bean, View v) {
            clickListener.onItemClick(bean, menuItem.getDescTv(), menuItem.getImgv());
        }

    }

    /**
     * Both branches write width and height because holders are recycled: a cell hidden as 0x0 must
     * get WRAP_CONTENT back when it later shows a visible item. Hidden cells take no space in the
     * row.
     */
    private void updateItemVisibility(View view, SubassemblyBean bean) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // 根据 isItemVisible 结果决定可见性
        if (clickListener.isItemVisible(bean)) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
            params.width = 0;
            params.height = 0;
        }
    }
    
    public void setMainItemOnClickListener(MainItemClickHandler clickListener)
    {
        this.clickListener = clickListener;
    }
    
    /**
     * Returns null for a null type; otherwise it returns the drawable that g.b gives for the
     * resource the switch picks.
     */
    public Drawable getActionIcon(eMainItemActionType type)
    {
        if (type == null)
        {
            return null;
        }
        switch (type)
        {
            // For classes, course and teachOrLearn, the manage variant is used only when
            // userSession.canManage() is true and kidsSetting.lastMainMode is manage; any other
            // combination gets the normal icon.
            case classes:
                if (AppInitializer.userSession.canManage() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage)
                {
                    return g.b(R.drawable.ls_homepage_class_icon);
                }
                else
                {
                    return g.b(R.drawable.ls_homepage_my_class_icon);
                }
            case course:
                if (AppInitializer.userSession.canManage() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage)
                {
                    return g.b(R.drawable.ls_course_manage_icon);
                }
                else
                {
                    return g.b(R.drawable.ls_homepage_today_course_icon);
                }
            case teachOrLearn:
                if (AppInitializer.userSession.canManage() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage)
                {
                    return g.b(R.drawable.ls_super_admin_homepage_content_icon);
                }
                return g.b(R.drawable.ls_homepage_content_icon);
            case homework:
                return g.b(R.drawable.ls_homepage_assign_icon);
            case listenMusic:
                return g.b(R.drawable.ls_homepage_listen_icon);
            // contour and palette share the arts icon.
            case contour:
                return g.b(R.drawable.ls_homepage_arts_icon);
            case palette:
                return g.b(R.drawable.ls_homepage_arts_icon);
            case metronome:
                return g.b(R.drawable.ls_homepage_metronome_icon);
            case userManage:
                return g.b(R.drawable.ls_homepage_user_management_icon);
            case instMoment:
                return g.b(R.drawable.ls_homepage_school_dynamic_icon);
            case realDialogue:
                return g.b(R.drawable.ls_english_talking_icon);
            case prize:
                return g.b(R.drawable.ls_homepage_integral_icon);
            case workShow:
                return g.b(R.drawable.ls_homepage_record_show_icon);
            case messageCenter:
                return g.b(R.drawable.ls_homepage_message_icon);
            case educationalCentre:
                return g.b(R.drawable.ls_homepage_educational_centre_card_phone);
            case marketCentre:
                return g.b(R.drawable.ls_homepage_market_centre_card_phone);
            case dataStatistics:
                return g.b(R.drawable.ls_homepage_data_statistics_card_phone);
            case regulation:
                return g.b(R.drawable.ls_homepage_regulation_icon);
            case creativeSpace:
                return g.b(R.drawable.ls_homepage_creative_space_icon);
            // Any action type without its own case falls back to the default home icon.
            default:
                return g.b(R.drawable.ls_homepage_default);
        }
    }
}
