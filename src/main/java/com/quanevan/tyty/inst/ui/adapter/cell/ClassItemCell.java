/*
 * Inflates the class-list row layout once, keeps its child views in public fields and puts itself
 * in the view's tag, so a list adapter can reuse the view and get the cell back to call bind on
 * it. bind fills the title, student count, picture and selection. The picture url has refreshTag
 * added to its end, so after a new tag is set through setRefreshTag the loader fetches the picture
 * again.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;

/**
 * A class of a class list: its picture and name, its course, student count, the link marks and
 * the detail, manage and send buttons that the list shows as it needs. The cell is its view's tag.
 */
public class ClassItemCell implements AdapterCallback {
    /**
     * The inflated row; it and every view field below it are set only in createView, so they stay
     * null until that runs.
     */
    public View itemView;
    public ImageView avatarView;
    public TextView titleView;
    public TextView courseTitle;
    public TextView studentCountView;
    public AutofitTextView studentCountText;
    public View detailButton;
    public View manageButton;
    public CheckBox selectCheck;
    public View selectIndicator;
    public View linkTagContainer;
    public ImageView linkTagIcon;
    public View fastLinkContainer;
    public ImageView sendIcon;
    /**
     * Starts empty, so an untagged url is just the photo url.
     */
    private String refreshTag = "";

    /**
     * Builds a fresh cell but returns only its view; callers reach the cell through the view's
     * tag.
     */
    public static View create(Context context, ViewGroup parent) {
        return new ClassItemCell().createView(LayoutInflater.from(context), parent);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.cell_class_item, parent, false);
        avatarView = itemView.findViewById(R.id.class_cell_avatar);
        titleView = itemView.findViewById(R.id.class_cell_title);
        courseTitle = itemView.findViewById(R.id.class_cell_course);
        studentCountView = itemView.findViewById(R.id.class_cell_count_view);
        studentCountText = itemView.findViewById(R.id.class_cell_count_text);
        detailButton = itemView.findViewById(R.id.class_cell_detail);
        manageButton = itemView.findViewById(R.id.class_cell_manage);
        selectCheck = itemView.findViewById(R.id.class_cell_check);
        selectIndicator = itemView.findViewById(R.id.class_cell_indicator);
        linkTagContainer = itemView.findViewById(R.id.class_cell_link_tag);
        linkTagIcon = itemView.findViewById(R.id.class_cell_link_icon);
        fastLinkContainer = itemView.findViewById(R.id.class_cell_fast_link);
        sendIcon = itemView.findViewById(R.id.class_cell_send);
        // Lets the adapter take this cell back from a recycled view with getTag instead of looking
        // the children up again.
        itemView.setTag(this);
        return itemView;
    }

    /** Appended to the picture's url so that a changed picture loads again. */
    public void setRefreshTag(String refreshTag) {
        // Null becomes empty because bind concatenates the tag: "a.png" + null would give
        // "a.pngnull".
        this.refreshTag = refreshTag != null ? refreshTag : "";
    }

    public void bind(int position, SGroupInfo group, boolean selected) {
        titleView.setText(group.title);
        studentCountView.setText(group.studentCount != null ? group.studentCount : "");
        // Without a photo url the default class icon is set directly, which also replaces a
        // picture that a recycled row showed before.
        if (TextUtils.isEmpty(group.photoUrl)) {
            avatarView.setImageResource(R.drawable.ls_default_class_icon);
        } else {
            // The default icon is the loader's placeholder; for example url "a.png" with tag "t"
            // loads "a.pngt".
            AppInitializer.imageLoader.loadImage(group.photoUrl + refreshTag, avatarView, R.drawable.ls_default_class_icon);
        }
        // The row shows as selected when the list passes selected or the group carries isSelect;
        // when both are false, the mark left by an earlier binding is cleared.
        setSelected(selected || group.isSelect);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Casts without a check, so the adapter must give this cell only SGroupInfo items.
        bind(position, (SGroupInfo) data, selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // The check box and the indicator take the same flag so that they always agree.
        selectCheck.setChecked(selected);
        selectIndicator.setSelected(selected);
    }
}
