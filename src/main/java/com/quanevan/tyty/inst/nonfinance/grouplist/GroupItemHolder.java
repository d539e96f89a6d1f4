package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;

/**
 * A class in the class grid (non-finance edition): its photo, name, unread badge, an info line,
 * and the send mark used when classes are picked. Kept as the row view's tag.
 */
public class GroupItemHolder implements AdapterCallback {

    public ImageView photoImage;
    public TextView titleText;
    public TextView unreadText;
    public TextView infoText;
    public ImageView sendIcon;
    public View checkMark;

    /** Inflates a grid item and keeps its holder as the view's tag. */
    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new GroupItemHolder().createView(inflater, parent);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_group_grid_item_nf, parent, false);
        photoImage = view.findViewById(R.id.group_grid_photo);
        titleText = view.findViewById(R.id.group_grid_title);
        unreadText = view.findViewById(R.id.group_grid_unread);
        infoText = view.findViewById(R.id.group_grid_info);
        sendIcon = view.findViewById(R.id.group_grid_send);
        checkMark = view.findViewById(R.id.group_grid_check);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        SGroupInfo group = (SGroupInfo) data;
        titleText.setText(group.title);
        if (TextUtils.isEmpty(group.photoUrl)) {
            photoImage.setImageResource(R.drawable.ls_default_class_icon);
        } else {
            AppInitializer.imageLoader.loadImage(group.photoUrl, photoImage, R.drawable.ls_default_class_icon);
        }
        setSelected(selected);
    }

    /** Shorthand of bindData. */
    public void bind(int position, Object data, boolean selected) {
        bindData(position, data, selected);
    }

    @Override
    public void setSelected(boolean selected) {
        checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
