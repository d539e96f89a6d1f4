/*
 * Binds a list of friends to avatar cells, each showing the user's photo, display name, an unread
 * badge keyed by hxUsername, and a teacher badge for educator roles. It extends CoverImageAdapter
 * but hands the base an empty URL list and overrides getCount and getView to read its own
 * friendItems, so the base list never drives the cells. A click on an avatar sends the cell
 * position and its item to the listener. That listener is read at click time, so it may be set or
 * replaced later and may stay null.
 */
package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.ArrayList;

public class FriendAvatarAdapter extends CoverImageAdapter {

    /**
     * This is the adapter's own inflater, kept apart from the base class's private one and used by
     * the overridden getView.
     */
    private LayoutInflater inflater;
    /**
     * The field holds the caller's list by reference, so later changes to that list show up in
     * getCount and getView.
     */
    private ArrayList<FriendItem> friendItems;
    private Context context;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Pairs a user with a caller-supplied position; clicks report the adapter position and pass
     * this item along unchanged.
     */
    public static class FriendItem {
        public FriendItem(SUser user, int position){
            this.user = user;
            this.position = position;
        }
        public SUser user;
        public int position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FriendItem friendItem);
    }
    private FriendAvatarAdapter.OnItemClickListener itemClickListener;

    public FriendAvatarAdapter(Context context, ArrayList<FriendItem> items){
        // The empty list and false (user-photo style) only satisfy the base constructor, because
        // getCount and getView are overridden here.
        super(context, new ArrayList<>(), false);
        this.context = context;
        inflater = LayoutInflater.from(context);
        friendItems = items;


    }

    @Override
    public int getCount() {
        return friendItems.size();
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
            //获取头像，名字的layout，未读消息等信息的layout
            convertView = inflater.inflate(R.layout.avartar_item_layout, parent, false);
            //内部的头像图片
            holder.avatar = (RoundImageView)convertView.findViewById(R.id.item_friend_photo);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameView = (TextView)convertView.findViewById(R.id.friend_name);
            holder.unreadBadge = (TextView)convertView.findViewById(R.id.msg_count);//消息未读条数
            holder.teacherBadge = (ImageView)convertView.findViewById(R.id.is_teacher_imgv);
            ViewUtils.scaleViews(context, new View[]{holder.unreadBadge, holder.nameView});

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        solid.ren.skinlibrary.b.g.a(holder.teacherBadge, R.drawable.ls_teacher_logo);
        // When the position is outside friendItems, the cell is returned unchanged and still shows
        // whatever it last displayed.
        if (position >= 0 && position < friendItems.size()) {
            final FriendItem item = friendItems.get(position);

            //对应xml中的头像
            if(holder.avatar.getTag() == null || !holder.avatar.getTag().equals(item.user.photourl)){
                // The loader runs only when the avatar's tag differs from this user's photo URL,
                // and the tag is then set to mark what the view now shows.
                AppInitializer.imageLoader.loadUserPhoto(item.user.photourl, holder.avatar );
                holder.avatar.setTag( item.user.photourl);
            }

            // A new listener is attached on each bind so that it captures this position and item,
            // replacing any listener left on a recycled cell.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position, item);
                    }
                }
            });

            //头像下面的友好名字
            holder.nameView.setText(UserNameFormatter.getDisplayName(item.user));
            //未读消息的显示位
            AppInitializer.appRuntime.redDots.chatDots.showUnreadCount(holder.unreadBadge, item.user.hxUsername, false, false);

            // Example: role groupAdmin, groupTeacher or groupHeadTeacher, or any role for which
            // isGroupEducator returns true, shows the badge. Every other case hides it with GONE,
            // so it takes up no space.
            boolean bIsTeacher = (item.user.role == eGroupRole.groupAdmin ||
                    item.user.isGroupEducator() ||
                    item.user.role == eGroupRole.groupTeacher ||
                    item.user.role == eGroupRole.groupHeadTeacher);
            holder.teacherBadge.setVisibility( bIsTeacher ? View.VISIBLE: View.GONE );
        }


        return convertView;
    }

    /**
     * Looked up once when a cell is inflated and stored as the cell's tag, so rebinding skips
     * findViewById.
     */
    private class ViewHolder{
        RoundImageView avatar;
        TextView nameView;
        TextView unreadBadge;
        ImageView teacherBadge;
    }
}
