/*
 * Holds one remark picture's row, inflated from cell_remark_content_image by ViewHolderBase, with
 * its image view and delete mark looked up once in the constructor.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One picture of a remark with its delete mark.
 */
public class RemarkContentImageCell extends ViewHolderBase {
    public ImageView imageView;
    public View deleteView;

    public RemarkContentImageCell(ViewGroup parent, int viewType) {
        super(R.layout.cell_remark_content_image, parent, viewType);
        imageView = findView(R.id.remark_content_image);
        deleteView = findView(R.id.remark_content_image_delete);
    }
}
