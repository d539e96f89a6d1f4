/*
 * Binds a list of picture strings into grid rows, loading each through the shared image loader,
 * and sets the img_bg_select view from whether the row's string equals selectedPic. When
 * showAddPlaceholder is true, the row at layout position 0 shows a fixed drawable instead of its
 * picture.
 */
package com.quanevan.tyty.inst.ui.brushes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.inst.R

class BoardBgPictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_board_bg_picture) {

    /**
     * Setting this redraws every row, so the old and the new selection both update. An empty value
     * matches no row because convert also requires a non-empty string.
     */
    var selectedPic: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showAddPlaceholder = true

    override fun convert(helper: BaseViewHolder?, pic: String?) {
        if (pic == null || helper == null) return
        if (showAddPlaceholder) {
            // Uses layoutPosition, so the placeholder belongs to the first row whatever string is
            // stored there.
            if (helper.layoutPosition == 0) {
                helper.a(R.id.iv_bg, R.drawable.ls_board_select_pic)
            } else {
                AppInitializer.imageLoader.loadImage(pic, helper.b(R.id.iv_bg) as ImageView)
            }
        } else {
            AppInitializer.imageLoader.loadImage(pic, helper.b(R.id.iv_bg) as ImageView)
        }
        if (pic.isNotEmpty() && pic == selectedPic) {
            helper.a(R.id.img_bg_select, true)
        } else {
            helper.a(R.id.img_bg_select, false)
        }
    }
}
