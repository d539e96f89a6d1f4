/*
 * Builds rows for list and grid widgets, with getView dispatching on adapterType to one of four
 * row builders. Each builder follows the view-holder pattern: it inflates and looks up child views
 * once, stores the holder as the row's tag, and reuses it when a recycled row is passed back. Row
 * data comes from casting getItem(position) to BaseItem, and images load through loadImage or the
 * loader directly, with the image URL kept on the ImageView tag so an unchanged URL is not loaded
 * again. createAdapter returns a subclass chosen by name, and the listener fields are called from
 * row clicks without null checks.
 */
package com.quanevan.tyty.common.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SegmentControl;
import com.quanevan.tyty.common.model.BaseItem;
import com.quanevan.tyty.common.model.image.ImageLoader;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;

public class BaseItemAdapter extends BaseAdapter {
	/**
	 * Picks the row builder in getView; Grid and Avatar share one builder but differ in layout,
	 * title and badge handling.
	 */
	public static enum AdapterType{
		Grid,
		List,
		Avatar,
		SimpleGrid,
		ClassGrid,
	}
	
	/**
	 * Picks which loader method loadImage calls.
	 */
	public enum eDefaultImg{
		userhead,
		mediaingrid,
		grouphead
	}

    protected LayoutInflater inflater = null;
    protected AdapterType adapterType;
    /**
     * Every adapter shares the app-wide image loader, AppInitializer.imageLoader.
     */
    protected ImageLoader imageLoader = AppInitializer.imageLoader;
    protected Activity activity;

    // 是否显示消息数目标记
    private boolean showMsgCount = false;

	public BaseItemAdapter(Activity activity, AdapterType dataType) {
		this.activity = activity;
		this.adapterType = dataType;
		// The inflater comes from the activity and is reused for every row.
		inflater = LayoutInflater.from(activity);
	}

    public static enum SHOW_TYPE {
        normal, isShare
    }

    /**
     * Null by default, so delete buttons stay hidden until it is set to isShare.
     */
    public SHOW_TYPE showType;

    public void setShowMsgCount(boolean showMsg) {
        this.showMsgCount = showMsg;
        // Rebinds the visible rows so badges appear or hide at once.
        this.notifyDataSetChanged();
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    /**
     * Called only from share-mode Avatar rows; it must be set before such a row is tapped, as
     * there is no null check.
     */
    public OnItemDeleteListener deleteListener;

    public interface OnChildClickListener {
        void onChildClick(int position, int action);
    }

    /**
     * Receives the row position and the tapped segment index from request rows; there is no null
     * check.
     */
    public OnChildClickListener childClickListener;
	
	/**
	 * Matches the adapter names that callers pass (com.quanevan.tyty.common.adapter.a, b, c, i, j). Any other name, including null, yields
	 * a plain Grid adapter.
	 */
	public static BaseItemAdapter createAdapter(String adapterName, Activity context, ArrayList dataList) throws Exception{
		if ("com.quanevan.tyty.common.adapter.c".equals(adapterName)) {
			return new GridItemAdapter(context, dataList);
		}else if("com.quanevan.tyty.common.adapter.b".equals(adapterName)){
			return new ListItemAdapter(context, dataList);
		}else if("com.quanevan.tyty.common.adapter.j".equals(adapterName)){
			return new AvatarItemAdapter(context, dataList);
		}else if("com.quanevan.tyty.common.adapter.i".equals(adapterName)){
			return new SimpleGridItemAdapter(context, dataList);
		}else if("com.quanevan.tyty.common.adapter.a".equals(adapterName)){
			return new ClassGridItemAdapter(context, dataList);
		}
			
		// The fallback is a Grid-type base adapter, whose getCount reports no rows.
		return new BaseItemAdapter(context, AdapterType.Grid);
	}

	@Override
	public int getCount() {
		// The base class reports zero rows.
		return 0;

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// The default branch returns convertView unchanged.
		switch(adapterType){
		case Grid:
			rowView = buildAvatarItemView(position, rowView, parent, eDefaultImg.userhead);
			break;
		case Avatar:
			rowView = buildAvatarItemView(position, rowView, parent, eDefaultImg.userhead);
			break;
		case List:
			rowView = buildRequestItemView(position, rowView, parent);
			break;
		case SimpleGrid:
			rowView = buildSimpleItemView(position, rowView, parent, eDefaultImg.mediaingrid);
			break;
		case ClassGrid:
			rowView = buildClassItemView(position, rowView, parent, eDefaultImg.grouphead);
			break;
		default:
			break;
		}
		return rowView;
	}

	class ItemViewHolder {
		TextView titleView = null;
		TextView authorView = null;
		ImageView avatarView = null;
        TextView msgCountView;
        ColorFiltImageView deleteButton = null;
	}

	private View buildAvatarItemView(final int position, View rowView, ViewGroup parent, eDefaultImg defaultImg) {
		final ItemViewHolder holder;
		
		if (rowView == null) {
			holder = new ItemViewHolder();
			// Only Grid uses the base layout; Avatar rows use the avatar layout.
			int resId = (adapterType == AdapterType.Grid)? R.layout.base_item_layout:R.layout.base_avatar_item_layout;
			rowView = inflater.inflate(resId, null);
			holder.titleView = (TextView) rowView.findViewById(R.id.base_title_top);
			holder.authorView = (TextView) rowView.findViewById(R.id.base_items_auther);
			holder.avatarView = (ImageView) rowView.findViewById(R.id.base_avatar);
            holder.msgCountView = (TextView) rowView.findViewById(R.id.msg_count);
            holder.deleteButton = (ColorFiltImageView) rowView.findViewById(R.id.base_item_del);
            // Hidden when the row is inflated; only share-mode Avatar binds reveal it.
            holder.deleteButton.setVisibility(View.INVISIBLE);
			rowView.setTag(holder);
		} else {
			holder = (ItemViewHolder) rowView.getTag();
		}

		final BaseItem item = (BaseItem) getItem(position);

		// Loads only when the URL differs from the last one bound to this ImageView; a null
		// imageUrl stores a null tag, so that row reloads on every bind.
		if (holder.avatarView.getTag() == null || !holder.avatarView.getTag().equals(item.imageUrl)) {
			loadImage(defaultImg, item.imageUrl, holder.avatarView);
			holder.avatarView.setTag(item.imageUrl);
		}

		holder.authorView.setText(item.name);
		// Only the Grid layout's title is set.
		if (adapterType == AdapterType.Grid)
			holder.titleView.setText(item.title);

        if (showType == BaseItemAdapter.SHOW_TYPE.isShare && adapterType == AdapterType.Avatar) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so it deletes the position now shown.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onDelete(position);
                }
            });
        }

        // Grid rows never touch the badge.
        if (adapterType != AdapterType.Grid) {
            if (showMsgCount) {
                holder.msgCountView.setVisibility(View.VISIBLE);

                // With no hxName the badge stays visible but its text is not refreshed.
                if (item.hxName == null) {
                    Log.i("adpter", "hxName is null, please check the data in item(BaseItem)");
                } else {
                    AppInitializer.appRuntime.redDots.chatDots.showUnreadCount(holder.msgCountView, item.hxName, false, false);
                }
            } else {
                holder.msgCountView.setVisibility(View.INVISIBLE);
            }
        }

		return rowView;
	}
	
	class RequestViewHolder{
		TextView titleView = null;
		TextView messageView = null;
		ImageView avatarView = null;
		SegmentControl segmentControl = null;
	}
	
	private View buildRequestItemView(final int position, View rowView, ViewGroup parent) {
		final RequestViewHolder holder;
		
		if (rowView == null) {
			holder = new RequestViewHolder();
			rowView = inflater.inflate(R.layout.friend_req_list_item, null);
			holder.messageView = (TextView) rowView.findViewById(R.id.request_msg);
			holder.avatarView = (ImageView) rowView.findViewById(R.id.user_avatar_img);
			holder.segmentControl = (SegmentControl) rowView.findViewById(R.id.segment_control);
			rowView.setTag(holder);
		} else {
			holder = (RequestViewHolder) rowView.getTag();
		}
		// Set on each bind, so a recycled row reports the position it shows now.
		holder.segmentControl.setmOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {

			@Override
			public void onSegmentControlClick(int index) {
				childClickListener.onChildClick(position, index);
			}
		});

		final BaseItem item = (BaseItem) getItem(position);

		// Same URL-tag check, but through loadFriendAvatar instead of loadImage.
		if (holder.avatarView.getTag() == null || !holder.avatarView.getTag().equals(item.imageUrl)) {
			imageLoader.loadFriendAvatar(item.imageUrl, holder.avatarView);
			holder.avatarView.setTag(item.imageUrl);
		}
		holder.messageView.setText(item.name);
		
		return rowView;
	}
	
	private View buildClassItemView(final int position, View rowView, ViewGroup parent, eDefaultImg defaultImg) {
		final ItemViewHolder holder;
		
		if (rowView == null) {
			holder = new ItemViewHolder();
			// Class rows reuse the avatar layout, and titleView holds the author text view. The
			// delete button is hidden and the type icon set up and shown only at inflation, so
			// recycled rows keep both.
			rowView = inflater.inflate(R.layout.base_avatar_item_layout, null);
			holder.avatarView = (ImageView) rowView.findViewById(R.id.base_avatar);
			holder.titleView = (TextView) rowView.findViewById(R.id.base_items_auther);
			ColorFiltImageView delBtn=(ColorFiltImageView) rowView.findViewById(R.id.base_item_del);
			delBtn.setVisibility(View.INVISIBLE);
			ColorFiltImageView itemType=(ColorFiltImageView) rowView.findViewById(R.id.item_type);
			g.a(itemType, R.drawable.ls_class_logo);
			itemType.setVisibility(View.VISIBLE);
			rowView.setTag(holder);
		} else {
			holder = (ItemViewHolder) rowView.getTag();
		}

		final BaseItem item = (BaseItem) getItem(position);
		// No tag check here: the image is requested on every bind.
		loadImage(defaultImg, item.imageUrl, holder.avatarView);
		holder.titleView.setText(item.name);
		
		return rowView;
	}

	private View buildSimpleItemView(final int position, View rowView, ViewGroup parent, eDefaultImg defaultImg) {
		final ItemViewHolder holder;

		if (rowView == null) {
			holder = new ItemViewHolder();
			// Simple rows use only the cover image and the bottom title.
			rowView = inflater.inflate(R.layout.base_simple_item_layout, null);
			holder.titleView = (TextView) rowView.findViewById(R.id.base_title_bottom);
			holder.avatarView = (ImageView) rowView.findViewById(R.id.base_cover);
			rowView.setTag(holder);
		} else {
			holder = (ItemViewHolder) rowView.getTag();
		}

		final BaseItem item = (BaseItem) getItem(position);
		if (holder.avatarView.getTag() == null || !holder.avatarView.getTag().equals(item.imageUrl)) {

			loadImage(defaultImg, item.imageUrl, holder.avatarView);

			holder.avatarView.setTag(item.imageUrl);
		}
		holder.titleView.setText(item.name);

		return rowView;
	}
    public void loadImage(eDefaultImg defaultImg, final String url, final ImageView imageView) {
        // A null kind matches no branch, so nothing loads.
        if(defaultImg == eDefaultImg.userhead)
            imageLoader.loadUserHead(url, imageView);
        else if(defaultImg == eDefaultImg.mediaingrid)
            imageLoader.loadMediaCover(url, imageView);
        else if(defaultImg == eDefaultImg.grouphead)
            imageLoader.loadGroupHead(url, imageView);
    }

    public int getItemViewType(int position) {
        // adapterType is set in the constructor, so every row of one adapter goes through the same
        // builder and shares type 0.
        return 0;
    }

    public int getViewTypeCount() {
        return 2;
    }
		
}
