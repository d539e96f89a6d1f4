/*
 * Holds the views of a cell_pic_selector grid cell: a container, a rounded image, a delete button
 * and an add icon. SelectPictrueView toggles between the add icon and the container, depending on
 * whether the item is the add cell or a picture.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class SelectPicCell extends ViewHolderBase {
    public AutoConstraintLayout mediaContainer;
    public View deleteButton;
    public RoundImageView mediaImage;
    public ColorFiltImageView addIcon;

    public SelectPicCell(ViewGroup parent, int layoutId) {
        // The layout is the cell_pic_selector from the common module, while the view ids come from
        // this module's R.
        super(com.quanevan.tyty.common.R.layout.cell_pic_selector, parent, layoutId);

        // The casts throw ClassCastException if the layout's views have other types.
        mediaContainer = (AutoConstraintLayout) findView(R.id.cell_custom_media_container);
        deleteButton = findView(R.id.cell_delete);
        mediaImage = (RoundImageView) findView(R.id.cell_media_imgv);
        addIcon = findView(R.id.add_icon);
    }
}
