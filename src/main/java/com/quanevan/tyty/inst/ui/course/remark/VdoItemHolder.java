/*
 * Holds one scoring item's row, inflated from cell_remark_vdoing by ViewHolderBase, with its title
 * text and star rating bar looked up once so binding code can set them directly.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One item of the scoring template: its title and its star rating.
 */
public class VdoItemHolder extends ViewHolderBase {
    public TextView titleTv;
    public CustomRatingBar ratingBar;

    public VdoItemHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_remark_vdoing, parent, viewType);
        titleTv = findView(R.id.remark_vdoing_title);
        ratingBar = findView(R.id.remark_vdoing_rating);
    }
}
