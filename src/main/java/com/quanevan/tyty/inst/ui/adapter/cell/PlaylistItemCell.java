/*
 * Shows one PlaylistItem row: lesson title, either an index number or a play-state icon, and a
 * duration. createView inflates list_cell_play_list, wires the views into this instance's own
 * fields and tags the view with this instance, returning null if anything throws. bindItem passes
 * PlaylistItem values to bindPlaylistItem, which fills the text and then switches between a
 * highlighted selected style and a plain one. setSelectedStyle or setNormalStyle runs last in each
 * branch, so their text colors are the ones that remain.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.vodplayerview.utils.TimeFormater;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.audioplayer.util.PlaylistDurationUtils;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * 播放列表Cell
 */
public class PlaylistItemCell extends BaseListCell
{
	public TextView title;
	public ColorFiltImageView removeBtn;
	private TextView indexText;
	public ColorFiltImageView stateIcon;
	public TextView durationText;
	private View containerView;
	private View itemView;

	private View selectedView;
	
	private static HolderFactory<PlaylistItemCell> factory = new HolderFactoryImpl<>(PlaylistItemCell.class);

	public static HolderFactory<PlaylistItemCell> getFactory() {
		return factory;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		// Any exception during inflation or view lookup is printed and null is returned instead of
		// a view.
		try {

			itemView = inflater.inflate(R.layout.list_cell_play_list, container, false);

			containerView = itemView.findViewById(R.id.play_list_container_view);

			title = (TextView) itemView.findViewById(R.id.cell_playlist_title);
			removeBtn = (ColorFiltImageView) itemView.findViewById(R.id.cell_playlist_remove_btn);
			// The remove button starts disabled on every new row.
			removeBtn.setEnabled(false);

			selectedView = itemView.findViewById(R.id.cell_playlist_selected);

			indexText = (TextView) itemView.findViewById(R.id.cell_playlist_index);

			stateIcon = (ColorFiltImageView) itemView.findViewById(R.id.cell_playlist_state);
			durationText = (TextView) itemView.findViewById(R.id.cell_playlist_duration);

			// Unlike the cells built by a static buildView, this instance itself becomes the tag.
			itemView.setTag(this);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return itemView;
	}

	private void bindPlaylistItem(int position, PlaylistItem item, boolean selected)
	{
		title.setText(item.lessonTitle);

		// With audio paths, the value from PlaylistDurationUtils.getDuration is read as a float
		// and truncated to a long before formatMs, so 1500.7 becomes 1500; without audio paths the
		// value is shown as returned.
		if (item.audioPathList != null && item.audioPathList.size()>0) {
			durationText.setText(TimeFormater.formatMs(Float.valueOf(PlaylistDurationUtils.getDuration(item)).longValue()));
		}else{
			durationText.setText(PlaylistDurationUtils.getDuration(item));
		}

		g.a(stateIcon, R.drawable.ls_listen_play_icon);

		// A selected row hides the index and shows the state icon on the light theme background;
		// an unselected row shows item.number instead, on white.
		if (selected)
		{
			stateIcon.setVisibility(View.VISIBLE);
			indexText.setVisibility(View.GONE);

			containerView.setBackgroundResource(R.color.ls_color_theme_light_2);
			title.setTextColor(g.a(R.color.ls_color_theme));
			durationText.setTextColor(g.a(R.color.ls_color_theme));
			setSelectedStyle();
		}else{
			indexText.setText(String.valueOf(item.number));
			indexText.setVisibility(View.VISIBLE);
			stateIcon.setVisibility(View.GONE);

			containerView.setBackgroundResource(R.color.white);
			title.setTextColor(g.a(R.color.ls_color_gray));
			durationText.setTextColor(g.a(R.color.ls_color_grayish));
			// setNormalStyle replaces the duration color set just above, so the duration ends up
			// with ls_color_light.
			setNormalStyle();
		}
	}

	/**
	 * Only text colors change here; visibility and background are left to bindPlaylistItem.
	 */
	public void setSelectedStyle(){
		indexText.setTextColor(g.a(R.color.ls_color_gray));
		title.setTextColor(g.a(R.color.ls_color_theme));
		durationText.setTextColor(g.a(R.color.ls_color_theme));
	}

	public void setNormalStyle() {
		indexText.setTextColor(g.a(R.color.ls_color_gray));
		title.setTextColor(g.a(R.color.ls_color_gray));
		durationText.setTextColor(g.a(R.color.ls_color_light));
	}

	@Override
	public void bindItem(int position, Object item, boolean selected)
	{
		// Items of other types are ignored and the row keeps its previous content.
		if (item instanceof PlaylistItem)
		{
			bindPlaylistItem(position, (PlaylistItem) item, selected);
		}
	}

}
