/*
 * Holds the two views of a cell_pic grid cell: a container and a rounded image.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class PicCell extends ViewHolderBase {
    public AutoConstraintLayout mediaContainer;
    public RoundImageView mediaImage;

    public PicCell(ViewGroup parent, int layoutId) {
        // The fixed cell_pic layout is passed along with the parent and layoutId from the caller.
        super(R.layout.cell_pic, parent, layoutId);

        mediaContainer = (AutoConstraintLayout) findView(R.id.cell_custom_media_container);
        mediaImage = (RoundImageView) findView(R.id.cell_media_imgv);
    }
}
