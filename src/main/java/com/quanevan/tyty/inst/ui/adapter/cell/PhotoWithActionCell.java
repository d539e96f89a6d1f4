package com.quanevan.tyty.inst.ui.adapter.cell;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A card with a photo and one action button on it (delete it, or pick it), shown when the list asks.
 */
public abstract class PhotoWithActionCell extends BaseStudentCell {
    public ColorFiltImageView actionView;
    private eActionType actionType = eActionType.delete;

    public enum eActionType {
        delete,
        select
    }

    public PhotoWithActionCell(int defaultPhotoRes) {
        super(defaultPhotoRes);
    }

    public eActionType getActionType() {
        return actionType;
    }

    /**
     * The action the button stands for, with its icon.
     */
    public void setActionType(eActionType actionType) {
        this.actionType = actionType;
        if (actionView != null) {
            g.a(actionView, actionType == eActionType.select ? R.drawable.ls_card_action_select : R.drawable.ls_card_action_delete);
        }
    }
}
