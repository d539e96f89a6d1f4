/*
 * Binds a list of groups to avatar cells, each showing the group photo, title and unread badge,
 * and forwards avatar clicks to an optional listener. Like the friend adapter, it passes the base
 * class an empty URL list and overrides getCount and getView to read its own groupItems. Recycled
 * cells are reused through the holder stored in the view tag. A group photo reloads only when its
 * URL changes.
 */
package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.ArrayList;

public class GroupAvatarAdapter extends CoverImageAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is held by reference, so changes to it are seen at the next getCount or
     * getView.
     */
    private ArrayList<GroupItem> groupItems;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public static class GroupItem {
        public SGroupInfo group;
        public GroupItem(SGroupInfo group){
            this.group = group;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GroupItem item);
    }
    private GroupAvatarAdapter.OnItemClickListener listener;

    public GroupAvatarAdapter(Context context, ArrayList<GroupItem> items){
        // The base gets an empty list with circular set to true; both go unused, since this class
        // reads groupItems and calls loadGroupPhoto directly.
        super(context, new ArrayList<>(), true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        groupItems = items;
    }

    @Override
    public int getCount() {
        return groupItems.size();
    }

    /**
     * imageview复用处理，保证不闪动
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 初始化holder
        ViewHolder holder = null;
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.avartar_item_layout, parent, false);
            // This uses the group photo view from the same avatar layout the friend adapter
            // inflates and makes it visible for group cells.
            holder.photo = ( ImageView)convertView.findViewById(R.id.item_group_photo);
            holder.photo.setVisibility(View.VISIBLE);
            holder.teacherBadge = (ImageView)convertView.findViewById(R.id.is_teacher_imgv);
            holder.nameView = (TextView)convertView.findViewById(R.id.friend_name);
            holder.msgCount = (TextView)convertView.findViewById(R.id.msg_count);

            ViewUtils.scaleViews(context, new View[]{holder.msgCount, holder.nameView});

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        solid.ren.skinlibrary.b.g.a(holder.teacherBadge, R.drawable.ls_teacher_logo);
        // When the position is out of range, the recycled cell is returned as it was.
        if (position >= 0 && position < groupItems.size()) {
            final GroupItem item = groupItems.get(position);


            // The tag keeps the last loaded URL so an unchanged photo is not requested again when
            // a cell is rebound.
            if(holder.photo.getTag() == null || !holder.photo.getTag().equals(item.group.photoUrl)){
                AppInitializer.imageLoader.loadGroupPhoto(item.group.photoUrl, holder.photo);
                holder.photo.setTag( item.group.photoUrl );
            }

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(position, item);
                    }
                }
            });
            holder.nameView.setText(item.group.title);

            // Two unread sources are applied to the same badge in turn: first the chat count keyed
            // by hxGroupId, then the group unread count keyed by the group id.
            AppInitializer.appRuntime.redDots.chatDots.showUnreadCount(holder.msgCount, item.group.hxGroupId, false,false);
            AppInitializer.appRuntime.messageCenter.groupUnread.showGroupUnreadCount(holder.msgCount, item.group.id, false);
        }

        return convertView;
    }

    private class ViewHolder{
        ImageView photo;
        TextView nameView;
        TextView msgCount;
        ImageView teacherBadge;
    }

}
