/*
 * Holds the views of one create card from cell_create_card. They are looked up once in the
 * constructor and exposed as final public fields for the adapter to show, hide and bind.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * A task card of a homework being made: cover, title and index with edit and delete buttons, or
 * the "add" card. The screen decides which parts show.
 */
public class CreateCardViewHolder extends ViewHolderBase {
    /**
     * The content area, the action area and the add view are separate views, so one holder can
     * show either a task card or the add card.
     */
    public final View contentLayout;
    public final View actionLayout;
    public final View addView;
    public final View editTitleButton;
    public final TextView titleText;
    public final View badgeView;
    /**
     * indexText and titleText are TextViews for the card's number and name; coverImage takes the
     * cover picture.
     */
    public final TextView indexText;
    public final ImageView coverImage;
    /**
     * The edit and delete controls are TextViews so their labels can be set; the other controls
     * are plain Views.
     */
    public final TextView editButton;
    public final TextView deleteButton;
    public final View checkView;
    public final View markView;

    /**
     * Inflates cell_create_card through ViewHolderBase and resolves every child once, so binding
     * needs no further lookups.
     */
    public CreateCardViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_create_card, parent, viewType);
        contentLayout = findView(R.id.create_card_content);
        actionLayout = findView(R.id.create_card_actions);
        addView = findView(R.id.create_card_add);
        editTitleButton = findView(R.id.create_card_edit_title);
        titleText = findView(R.id.create_card_title);
        badgeView = findView(R.id.create_card_badge);
        indexText = findView(R.id.create_card_index);
        coverImage = findView(R.id.create_card_cover);
        editButton = findView(R.id.create_card_edit);
        deleteButton = findView(R.id.create_card_delete);
        checkView = findView(R.id.create_card_check);
        markView = findView(R.id.create_card_mark);
    }
}
