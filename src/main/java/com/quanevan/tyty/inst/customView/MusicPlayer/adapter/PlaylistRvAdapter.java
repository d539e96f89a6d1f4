/*
 * Binds MusicPlaylistItem rows into item_playlist views, with each row's look decided by pageState
 * and operateState together. On the MUSIC page in ADDTOPLAYLIST, rows that are neither hasAll nor
 * selectedItem show a select mark. On the PLAYLIST page in EDIT, ordinary non-system playlists
 * show the select mark and a rename icon. The rename icon opens an InputDialog limited to 16
 * characters, and confirming passes the new name and the row position to OnPlaylistEditListener.
 * setState stores the three values and redraws only on request.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistViewNew.OperateState;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistViewNew.PageState;

import solid.ren.skinlibrary.b.g;
import solid.ren.skinlibrary.f;

public class PlaylistRvAdapter extends BaseQuickAdapter<MusicPlaylistItem, BaseViewHolder> {
    private OnPlaylistEditListener onPlaylistEditListener;
    private PageState pageState = PageState.PLAYLIST;
    private OperateState operateState = OperateState.NULL;
    private f skinManager;
    /**
     * Compared with equals in the ADDTOPLAYLIST branch; the matching row is drawn greyed with no
     * select mark, like hasAll rows.
     */
    private MusicPlaylistItem selectedItem; //Add to playlist时使用

    public PlaylistRvAdapter() {
        super(R.layout.item_playlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MusicPlaylistItem item) {
        TextView tvPlaylistName = helper.getView(R.id.tv_item_playlist_name);
        tvPlaylistName.setText(item.musicPlaylistName);
        TextView tvSelectIcon = helper.getView(R.id.tv_label_select);
        ColorFiltImageView ivEdit = helper.getView(R.id.playlist_name_edit);
        // Rebound on every bind with the layout position at that moment, so a rename reports the
        // index the row had when it was last bound.
        setEditClickListener(ivEdit, item, helper.getLayoutPosition());
        // A MUSIC page in any state other than ADDTOPLAYLIST sets only the name and edit listener,
        // so colours and icons keep what the recycled view last showed.
        if (pageState == PageState.MUSIC) {
            //歌单页面
            if (operateState == OperateState.ADDTOPLAYLIST) {
                //添加到新歌单
                if (!item.hasAll && !item.equals(selectedItem)) {
                    tvSelectIcon.setVisibility(View.VISIBLE);
                    setSelectIcon(tvSelectIcon, item.select);
                    tvPlaylistName.setTextColor(g.a(R.color.black_text_color_2));
                } else {
                    tvPlaylistName.setTextColor(g.a(R.color.ls_color_light));
                    tvSelectIcon.setVisibility(View.INVISIBLE);
                }
                ivEdit.setVisibility(View.INVISIBLE);
            }
        } else if (pageState == PageState.PLAYLIST) {
            //列表页面
            if (operateState == OperateState.EDIT) {
                // TextUtils.equals treats a null type as not "system", so a null-typed, non-hasAll
                // playlist counts as editable.
                if (!item.hasAll && !TextUtils.equals(item.musicPlaylistType, "system")) {
                    //正常歌单
                    tvPlaylistName.setTextColor(g.a(R.color.black_text_color_2));
                    tvSelectIcon.setVisibility(View.VISIBLE);
                    ivEdit.setVisibility(View.VISIBLE);
                } else {
                    //不可选择的歌单
                    tvPlaylistName.setTextColor(g.a(R.color.ls_color_light));
                    tvSelectIcon.setVisibility(View.INVISIBLE);
                    // GONE, unlike the INVISIBLE used in the other branches, removes the edit
                    // icon's space on rows that can't be edited.
                    ivEdit.setVisibility(View.GONE);
                }
                // Runs for both branches, so even a hidden mark keeps the drawable that matches
                // item.select.
                setSelectIcon(tvSelectIcon, item.select);
            } else {
                tvPlaylistName.setTextColor(g.a(R.color.black_text_color_2));
                tvSelectIcon.setVisibility(View.INVISIBLE);
                ivEdit.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setEditClickListener(View v, MusicPlaylistItem item, int position) {
        // 16 is the rename length limit handed to InputDialog.
        v.setOnClickListener(view -> showRenameDialog(item, 16, position, view));
    }

    private void showRenameDialog(MusicPlaylistItem item, int maxLength, int position, View anchor) {
        // When ClickFilter.isValidClick() returns false, the tap is dropped and no dialog opens.
        if (!ClickFilter.isValidClick()) {
            return;
        }
        // mContext is cast to BaseActivity, so the list must live in such an activity or the cast
        // throws; the dialog starts with the current name filled in.
        InputDialog dialog = new InputDialog((BaseActivity) mContext, item.musicPlaylistName, g.c(R.string.description_qsrgdmc),
                maxLength, newPlaylistName -> onRenameConfirmed(anchor, position, newPlaylistName));
        dialog.show();

    }

    private void onRenameConfirmed(View anchor, int position, String newPlaylistName) {
        // No null check, so setOnPlaylistEditListener must run before any rename is confirmed.
        onPlaylistEditListener.onClickEditPlaylistName(anchor, position, newPlaylistName);
    }

    /**
     * @param state 页面状态
     * @param operateState   操作状态（Add/Edit）
     */
    public void setState(PageState state, OperateState operateState, MusicPlaylistItem selectedItem) {
        // Never redraws; callers of this overload must refresh the list themselves.
        setState(state, operateState, selectedItem, false);
    }

    public void setState(PageState state, OperateState operateState, MusicPlaylistItem selectedItem, boolean notify) {
        pageState = state;
        this.operateState = operateState;
        this.selectedItem = selectedItem;
        if (notify)
            notifyDataSetChanged();
    }

    /**
     * Chooses ls_listen_selected or ls_listen_unselected from the select flag.
     */
    private void setSelectIcon(TextView imageView, boolean select) {
        if (select) {
            skinManager.a((View) imageView, R.drawable.ls_listen_selected);
        } else {
            skinManager.a((View) imageView, R.drawable.ls_listen_unselected);
        }
    }

    public void setOnPlaylistEditListener(OnPlaylistEditListener onPlaylistEditListener) {
        this.onPlaylistEditListener = onPlaylistEditListener;
    }

    public void setSkinManager(f skinManager) {
        this.skinManager = skinManager;
    }

    /**
     * position is the layout position captured when the row was bound, not read when the dialog
     * closes.
     */
    public interface OnPlaylistEditListener {
        void onClickEditPlaylistName(View anchor, int position, String newPlaylistName);
    }
}
