/*
 * Builds and binds one row of the live-lesson online member list. inflateView inflates
 * item_online_list, stores every status icon and offline label in a new cell, and tags the view
 * with that cell. bindUser first runs applyOnlineState to swap icons and offline labels, then
 * picks icons from the user's flags and routes each status area's clicks to the listener given to
 * setListener. The four-argument bindUser adds the camera and mic areas, reading camera state from
 * a stored LiveMemberManager that later camera clicks also read. Camera and board-paint callbacks
 * reach only listeners that implement OnlineUserOperateListener.
 */
package com.quanevan.tyty.inst.ui.live.onlinelist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.AdapterCell;
import com.quanevan.tyty.inst.ui.live.ui.o2m.LiveMemberManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.a_2;

/**
 * A cell holds the view references of one inflated row; bindUser may run again on the same cell,
 * and it replaces the click handlers each time.
 */
public class OnlineUserCell extends AdapterCell implements AdapterCallback {
    /**
     * Every boolean argument is the requested new state, which the cell computes by negating the
     * current flag of the user captured at bind time.
     */
    public interface OnlineUserListener {
        /**
         * 允许发言
         */
        void onSpeakChanged(boolean isSpeak, SLiveOnlineUser user);

        /**
         * 切换上讲台状态
         */
        void onHandChanged(boolean isSpeak, SLiveOnlineUser user);

        void onItemDetail(SLiveOnlineUser user);

        void onUpPlatform(SLiveOnlineUser user);
    }
    //显示与摄像头、话筒等操作权限有关的
    public interface OnlineUserOperateListener extends OnlineUserListener{
        /**
         * isOpenCamera is the negation of memberManager.isCameraOpen for the user's txImUserId at
         * the moment of the click.
         */
        void onPermissionChanged(boolean isOpenCamera,SLiveOnlineUser user);//相机打开操作

        /**
         * isAllow receives the paintOn value that was passed to the four-argument bindUser,
         * unchanged and not negated.
         */
        void onBoardPaintChanged(boolean isAllow,SLiveOnlineUser user);
    }

    /**
     * This interface adds no methods, and the cell only checks for OnlineUserOperateListener, so a
     * listener of this type receives only the base callbacks.
     */
    public interface OnlineUserExtraListener extends OnlineUserListener{}

    /**
     * May be null; each click handler checks it before calling, so a click without a listener does
     * nothing.
     */
    public OnlineUserListener listener;
    private TextView userNameText;
    private ImageView videoWindowIcon;
    private ImageView handIcon;//举手
    public ImageView micIcon;
    private ImageView upPlatformIcon;
    public ImageView chatIcon;
    private AutoLinearLayout getFlowerLayout;
    private TextView flowerCountText;
    private ImageView boardPaintIcon;//画笔
    private TextView videoWindowOffText;
    private TextView micOffText;
    private TextView chatOffText;
    private TextView getFlowerOffText;
    private TextView handOffText;
    private TextView upPlatformOffText;
    private TextView boardPaintOffText;//画笔的禁止
    public AutoRelativeLayout userNameStatus;
    public AutoRelativeLayout videoWindowStatus;//摄像头
    public AutoRelativeLayout micStatus;
    public AutoRelativeLayout chatStatus;
    public AutoRelativeLayout getFlowerStatus;
    private AutoRelativeLayout upPlatformStatus;
    public AutoRelativeLayout boardPaintStatus;//画笔
    /**
     * Set only by the four-argument bindUser for an online user, and read when the camera icon is
     * chosen and when the camera area is clicked.
     */
    private LiveMemberManager memberManager;

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * createView does not fill this instance's fields; the populated cell is the new one stored as
     * the returned view's tag.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container, false);
    }

    /**
     * The view lookups run on the view returned by inflate, so the cell's fields point into the
     * inflated layout.
     */
    public static View inflateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        OnlineUserCell cell = new OnlineUserCell();
        View convertView = inflater.inflate(
                R.layout.item_online_list, container, attachToRoot);
        cell.userNameText = convertView.findViewById(R.id.tv_item_user_name);
        cell.userNameStatus = convertView.findViewById(R.id.item_user_name_status);
        cell.videoWindowStatus = convertView.findViewById(R.id.item_video_window_status);
        cell.micStatus = convertView.findViewById(R.id.item_mic_status);
        cell.chatStatus = convertView.findViewById(R.id.item_chat_status);
        cell.getFlowerStatus = convertView.findViewById(R.id.item_get_flower_status);
        cell.upPlatformStatus = convertView.findViewById(R.id.item_up_platform_status);
        cell.videoWindowIcon = convertView.findViewById(R.id.iv_video_window_status);
        cell.boardPaintIcon = convertView.findViewById(R.id.iv_item_board_paint_status);//画笔
        cell.micIcon = convertView.findViewById(R.id.iv_mic_status);
        cell.chatIcon = convertView.findViewById(R.id.iv_chat_status);
        cell.getFlowerLayout = convertView.findViewById(R.id.get_flower_status);
        cell.handIcon = convertView.findViewById(R.id.iv_hand_status);
        cell.upPlatformIcon = convertView.findViewById(R.id.iv_up_platform_status);
        cell.videoWindowOffText = convertView.findViewById(R.id.tv_video_window_status_off);
        cell.micOffText = convertView.findViewById(R.id.tv_mic_status_off);
        cell.chatOffText = convertView.findViewById(R.id.tv_chat_status_off);
        cell.getFlowerOffText = convertView.findViewById(R.id.tv_get_flower_status_off);
        cell.handOffText = convertView.findViewById(R.id.tv_hand_status_off);
        cell.upPlatformOffText = convertView.findViewById(R.id.tv_up_platform_status_off);
        cell.flowerCountText = convertView.findViewById(R.id.tv_flower_count);
        cell.boardPaintOffText = convertView.findViewById(R.id.tv_board_paint_status_off);//画笔禁止
        cell.boardPaintStatus = convertView.findViewById(R.id.item_board_paint_status);//画笔
        // Tagging the view lets an adapter get the cell back from a recycled view and call
        // bindUser on it.
        convertView.setTag(cell);
        return convertView;
    }

    /**
     * bindData and setEditMode do nothing; rows are bound only through bindUser.
     */
    @Override
    public void bindData(int position, Object catalog, boolean isEditMode) {
    }

    @Override
    public void setEditMode(boolean isEditMode) {

    }

    /**
     * Offline users get only the name and offline labels, and their click listeners are cleared. The
     * rest is set only for online users.
     */
    public void bindUser(SLiveOnlineUser user, SV2Room room){
        // applyOnlineState has already set the name and the icon and label visibility; the
        // handlers are cleared so that a recycled row does not keep callbacks for an earlier user.
        if (applyOnlineState(user)) {
            videoWindowStatus.setOnClickListener(null);
            chatStatus.setOnClickListener(null);
            getFlowerStatus.setOnClickListener(null);
            upPlatformStatus.setOnClickListener(null);
            boardPaintIcon.setOnClickListener(null);
            return;
        }
        userNameText.setText(UserNameFormatter.getDisplayName(user));
        setChatIcon(user.hasSpeak);
        // If room.hasHand is false the hand icon is disabled whatever handType is; if it is true,
        // handType "up_hand" shows hand_on and any other value shows hand_off.
        setHandIcon(room.hasHand, "up_hand".equals(user.handType));
        setUpPlatformIcon("speaking".equals(user.handType));
        setPaintIcon(user.drawEnable);
        // INVISIBLE keeps the count's space in the row; for example, a student with lectureFlower
        // "3" shows "3", while a teacher shows nothing.
        if (user.isTeacher() || TextUtils.isEmpty(user.lectureFlower)) {
            flowerCountText.setVisibility(View.INVISIBLE);
        } else {
            flowerCountText.setText(user.lectureFlower);
            flowerCountText.setVisibility(View.VISIBLE);
        }

        // Each lambda captures this user object, so a later click acts on the flags the user had
        // at bind time.
        videoWindowStatus.setOnClickListener(v -> {
            onPermissionClick(user,v);
        });

        chatStatus.setOnClickListener(v -> {
            onSpeakClick(user,v);
        });

        getFlowerStatus.setOnClickListener(v -> {
            onDetailClick(user,v);
        });

        upPlatformStatus.setOnClickListener(v -> {
            onSpeakingClick(user,v);
        });

        // A click on the paint icon goes to onItemClick and from there to onUpPlatform.
        boardPaintIcon.setOnClickListener(v -> {
            onItemClick(user,v);
        });
    }
    //摄像头权限
    private void onPermissionClick(SLiveOnlineUser user, View v) {
        // memberManager is read here, so it needs to have been set by the four-argument bindUser
        // before this area is clicked.
        if (listener != null && listener instanceof OnlineUserOperateListener ) {
            ((OnlineUserOperateListener) listener).onPermissionChanged(!memberManager.isCameraOpen(user.txImUserId), user);
        }
    }

    //禁言功能
     private void onSpeakClick(SLiveOnlineUser user, View v) {
        if (listener != null) {
            // Negating hasSpeak turns the click into a toggle: a user who may speak is sent false,
            // and one who may not is sent true.
            listener.onSpeakChanged(!user.hasSpeak, user);
        }
    }

     private void onDetailClick(SLiveOnlineUser user, View v) {
        if (listener != null) {
            listener.onItemDetail(user);
        }
    }

    //切换上讲台状态
     private void onSpeakingClick(SLiveOnlineUser user, View v) {
        if(listener != null){
            // handType "speaking" sends false, meaning leave the platform, and any other value,
            // null included, sends true.
            listener.onHandChanged(!"speaking".equals(user.handType),user);
        }
    }

    private void onItemClick(SLiveOnlineUser user,View v){
        if(listener != null){
            listener.onUpPlatform(user);
        }
    }

    /**
     * Binds the full row for an operator view. memberManager is stored before the two-argument
     * bindUser runs so it is in place for later camera clicks. Offline users get their click
     * listeners cleared, mic included, and return early, leaving memberManager as it was.
     */
    public void bindUser(SLiveOnlineUser user,SV2Room room,LiveMemberManager memberManager,boolean paintOn){
        // The two-argument bindUser clears the other click handlers for an offline user; the mic
        // area is cleared here because that method does not touch it.
        if (applyOnlineState(user)) {
            bindUser(user,room);
            micStatus.setOnClickListener(null);
            return;
        }
        // Stored before the two-argument bindUser so the camera lambda it installs finds the
        // manager, and so setCameraIcon below can read it.
        this.memberManager = memberManager;
        bindUser(user,room);
        setCameraIcon(this.memberManager.isCameraOpen(user.txImUserId));
        // paintOn drives both the mic icon and the value the mic area's click forwards to
        // onBoardPaintChanged.
        setMicIcon(paintOn);
        micStatus.setOnClickListener(v -> {
            onBoardPaintClick(paintOn,user,v);
        });

    }

    private void onBoardPaintClick(boolean paintOn,SLiveOnlineUser user,View v){
        if (listener != null && listener instanceof OnlineUserOperateListener ) {
            ((OnlineUserOperateListener) listener).onBoardPaintChanged(paintOn, user);
        }
    }

    private void setHandIcon(boolean openHand, boolean speaking) {
        // Three outcomes: hand disabled when the room has no hand-raise, hand_on when it does and
        // the user is speaking, hand_off otherwise.
        int drawResId = openHand ?
                speaking ?
                        R.drawable.btn_live_members_hand_on
                        : R.drawable.btn_live_members_hand_off
                : R.drawable.btn_live_members_hand_disabled;
        // The drawable id goes to a_2.a rather than straight to the ImageView.
        a_2.a(handIcon, drawResId);
    }

    private void setUpPlatformIcon(boolean speaking) {
        int drawResId = speaking ?
                R.drawable.btn_live_members_platform_on
                : R.drawable.btn_live_members_platform_disabled;

        a_2.a(upPlatformIcon, drawResId);
    }

    private void setChatIcon(boolean hasSpeak) {
        int drawResId = hasSpeak ?
                R.drawable.btn_live_members_msg_on
                : R.drawable.btn_live_members_msg_disabled;
        a_2.a(chatIcon, drawResId);
    }

    private void setCameraIcon(boolean hasCamera) {
        int drawResId = hasCamera ?
                R.drawable.btn_live_members_camera_on
                : R.drawable.btn_live_members_camera_off;
        a_2.a(videoWindowIcon, drawResId);
    }

    private void setMicIcon(boolean hasMic) {
        int drawResId = hasMic ?
                R.drawable.btn_live_members_microphone_on
                : R.drawable.btn_live_members_microphone_disabled;
        a_2.a(micIcon, drawResId);
    }

    //画笔
    private void setPaintIcon(boolean hasMic) {
        // drawEnable true gives paint_on, and false gives paint_off.
        int drawResId = hasMic ?
                R.drawable.btn_live_paint_on
                : R.drawable.btn_live_paint_off;
        a_2.a(boardPaintIcon, drawResId);
    }

    /**
     * 按在线状态切换图标与离线文字，离线时返回 true
     */
    private boolean applyOnlineState(SLiveOnlineUser user) {
        userNameText.setText(UserNameFormatter.getDisplayName(user));
        // An online user's name uses live_stepout_text_color and an offline user's name uses
        // ls_color_light; the id goes to a_2.b.
        int color = user.online?
                R.color.live_stepout_text_color
                : R.color.ls_color_light;
        a_2.b(userNameText, color);
        // Each icon and its offline label take opposite states, so only one of the two shows; GONE
        // also frees the hidden one's layout space.
        videoWindowIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);
        boardPaintIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);//画笔
        micIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);
        getFlowerLayout.setVisibility(user.online ? View.VISIBLE : View.GONE);
        handIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);
        upPlatformIcon.setVisibility(user.online ? View.VISIBLE : View.GONE);
        videoWindowOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        micOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        chatOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        getFlowerOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        handOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        upPlatformOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);
        boardPaintOffText.setVisibility(user.online ? View.GONE : View.VISIBLE);//画笔禁止

        // True means offline, and both bindUser methods then return early.
        return !user.online;
    }
}
