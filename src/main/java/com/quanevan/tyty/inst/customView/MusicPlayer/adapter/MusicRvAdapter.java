/*
 * Shows a music playlist as rows, one per PlaylistItem, in item_list_music views. In the NULL
 * operate state the row at playingPosition is highlighted with a play or pause label, and every
 * other row shows its 1-based number. In the EDIT state each row shows a selection mark instead.
 * Each row's menu icon opens a PopupWindow whose add and delete buttons send the clicked adapter
 * position to OnMusicItemActionListener. The setPlayingStatus and setOperateState setters change
 * the shared fields and redraw every row. setDeleteMode affects only popups opened afterwards.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.MusicPlayer.MarqueeTextView;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistViewNew.OperateState;

import solid.ren.skinlibrary.b.g;
import solid.ren.skinlibrary.f;

public class MusicRvAdapter extends BaseQuickAdapter<PlaylistItem, BaseViewHolder> {
    /**
     * Compared with getLayoutPosition() in convert, so it picks a row index rather than a
     * particular item; the default 0 highlights the first row.
     */
    private int playingPosition = 0;
    /**
     * Only Playing versus anything else matters: Playing gets ls_listen_suspend_icon on the
     * highlighted row, and every other status gets ls_listen_play_icon.
     */
    private ePlayerStatus playerStatus = ePlayerStatus.Pause;
    private OnMusicItemActionListener onItemActionListener;
    /**
     * convert has branches only for NULL and EDIT; in any other state it sets just the name and
     * menu listener, so the other views keep what the recycled view last showed.
     */
    private OperateState operateState = OperateState.NULL;
    /**
     * Read only when a popup is built, to choose the delete label; changing it does not redraw any
     * rows.
     */
    private boolean isDeleteMode = false;
    /**
     * Dereferenced in every convert branch without a null check, so setSkinManager must run before
     * the first row binds.
     */
    private f skinManager;

    public MusicRvAdapter() {
        super(R.layout.item_list_music);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final PlaylistItem item) {
        TextView tvPlayLabel = helper.getView(R.id.tv_item_play_label);
        TextView tvPlayNum = helper.getView(R.id.tv_item_play_num);
        ColorFiltImageView ivMenu = helper.getView(R.id.iv_item_menu);
        // Reattached on every bind, so a recycled view opens the menu for the item it now holds.
        ivMenu.setOnClickListener(view -> onMenuClick(item, helper, view));
        MarqueeTextView tvMusicName = helper.getView(R.id.tv_item_music_name);
        // Falls back to lessonTitle when musicName is null or empty.
        tvMusicName.setText(TextUtils.isEmpty(item.musicName) ? item.lessonTitle : item.musicName);
        if (operateState == OperateState.NULL) {
            ivMenu.setVisibility(View.VISIBLE);
            // For example, playingPosition 2 highlights the third row whatever item now sits
            // there.
            if (helper.getLayoutPosition() == playingPosition) {
                tvMusicName.setFocused(true);
                helper.itemView.setBackgroundColor(g.a(R.color.ls_color_theme_light_2));
                skinManager.b(tvMusicName, R.color.ls_color_theme);
                tvPlayNum.setVisibility(View.GONE);
                tvPlayLabel.setVisibility(View.VISIBLE);
                if (playerStatus == ePlayerStatus.Playing) {
                    skinManager.a((View) tvPlayLabel, R.drawable.ls_listen_suspend_icon);
                } else {
                    skinManager.a((View) tvPlayLabel, R.drawable.ls_listen_play_icon);
                }
            } else {
                tvMusicName.setFocused(false);
                skinManager.b(tvMusicName, R.color.black_text_color_2);
                helper.itemView.setBackgroundColor(g.a(R.color.transparent));
                tvPlayNum.setVisibility(View.VISIBLE);
                // Shows a 1-based number: layout position 0 shows "1".
                tvPlayNum.setText(String.valueOf(helper.getLayoutPosition() + 1));
                tvPlayLabel.setVisibility(View.GONE);
            }
        } else if (operateState == OperateState.EDIT) {
            // Playback highlighting is reset first, so a row that was playing before entering EDIT
            // looks like every other row.
            tvMusicName.setFocused(false);
            skinManager.b(tvMusicName, R.color.black_text_color_2);
            helper.itemView.setBackgroundColor(g.a(R.color.transparent));
            ivMenu.setVisibility(View.GONE);
            tvPlayNum.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the label's space, so old-data names stay aligned
            // with selectable rows while drawn in ls_color_light.
            if (item.isOldData) {
                tvPlayLabel.setVisibility(View.INVISIBLE);
                skinManager.b(tvMusicName,R.color.ls_color_light);
            } else {
                tvPlayLabel.setVisibility(View.VISIBLE);
                skinManager.b(tvMusicName, R.color.black_text_color_2);
                // The adapter only reads item.select to choose the selected or unselected
                // drawable; it never changes it.
                if (item.select) {
                    skinManager.a((View) tvPlayLabel, R.drawable.ls_listen_selected);
                } else {
                    skinManager.a((View) tvPlayLabel, R.drawable.ls_listen_unselected);
                }
            }

        }
    }

    private void onMenuClick(PlaylistItem item, BaseViewHolder helper, View view) {
        // Uses getAdapterPosition at click time, not the bind position, so the listener gets the
        // current index; during a removal this can be RecyclerView.NO_POSITION (-1).
        showPopupMenu(view, item, helper.getAdapterPosition());
    }

    private void showPopupMenu(View anchor, PlaylistItem item, int position) {
        // A new window and menu view are built on every tap; nothing carries over between
        // openings.
        PopupWindow popupWindow = new PopupWindow(mContext);
        View menu = LayoutInflater.from(mContext).inflate(R.layout.item_pop_music, null, false);
        ImageTextContainer btnAddToPlaylist = menu.findViewById(R.id.pop_music_add_to_playlist);
        ImageTextContainer btnDelete = menu.findViewById(R.id.pop_music_delete);
        if (isDeleteMode) {
            btnDelete.setText(g.c(R.string.description_scgq));
        } else {
            btnDelete.setText(g.c(R.string.description_ycgq));
        }
        // Old-data items get a dimmed add button (alpha 0.4) with no click listener, so tapping it
        // does nothing; delete stays active for every item.
        if (item.isOldData) {
            btnAddToPlaylist.setAlpha(0.4f);
        } else {
            btnAddToPlaylist.setAlpha(1.0f);
            btnAddToPlaylist.setOnClickListener(view -> onAddToPlaylistClick(anchor, position, popupWindow, view));

        }
        //点击pop窗口次元消失
        btnDelete.setOnClickListener(view -> onDeleteClick(anchor, position, popupWindow, view));
        popupWindow.setContentView(menu);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup; Android relies on the background drawable being set
        // for that, and the transparent ColorDrawable leaves the menu layout's own look unchanged.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(g.a(com.quanevan.tyty.common.R.color.transparent)));
        // Both offsets are negative, so the popup opens to the left of the anchor and is raised by
        // half of the computed height plus the anchor's measured height instead of hanging below
        // it.
        popupWindow.showAsDropDown(anchor, -(com.zhy.autolayout.c.b_2.a(225) + 10), -(com.zhy.autolayout.c.b_2.d(120) + anchor.getMeasuredHeight()) / 2);
    }

    private void onAddToPlaylistClick(View anchor, int position, PopupWindow popupWindow, View view) {
        // The listener is not null-checked, and dismiss runs only after it returns, so an
        // exception thrown there leaves the popup open.
        onItemActionListener.onAddToPlaylist(anchor, position);
        popupWindow.dismiss();

    }

    private void onDeleteClick(View anchor, int position, PopupWindow popupWindow, View view) {
        onItemActionListener.onDelete(anchor, position);
        popupWindow.dismiss();
    }

    /**
     * With notify false only the fields change, and the caller must refresh the list itself before
     * the new highlight shows.
     */
    public void setPlayingStatus(final int playingPosition, ePlayerStatus playerStatus, boolean notify) {
        this.playingPosition = playingPosition;
        this.playerStatus = playerStatus;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setPlayingStatus(final int playingPosition, ePlayerStatus playerStatus) {
        setPlayingStatus(playingPosition, playerStatus, true);
    }

    public void setOnItemActionListener(OnMusicItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    /**
     * Redraws every row, so menu icons, numbers and selection marks switch together.
     */
    public void setOperateState(OperateState operateState) {
        this.operateState = operateState;
        notifyDataSetChanged();
    }

    /**
     * Sets all three fields and redraws once, instead of the two full refreshes that separate
     * setPlayingStatus and setOperateState calls would cause.
     */
    public void setPlayingStatus(int playingPosition, ePlayerStatus playerStatus, OperateState operateState) {
        this.playingPosition = playingPosition;
        this.playerStatus = playerStatus;
        this.operateState = operateState;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    /**
     * Both callbacks get the menu icon as anchor and the position read at click time, and the
     * adapter dismisses the popup after each returns.
     */
    public interface OnMusicItemActionListener {
        void onAddToPlaylist(View anchor, int position);

        void onDelete(View anchor, int position);

    }

    public void setSkinManager(f skinManager) {
        this.skinManager = skinManager;
    }

}
