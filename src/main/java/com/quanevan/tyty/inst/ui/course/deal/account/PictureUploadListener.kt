/*
 * Stores a picture's upload result in its remark, which CommitCallback later copies into the
 * order's contract links.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import com.quanevan.common.downloader.ResultCallback
import com.quanevan.tyty.inst.customView.SelectPic.SelectPictrueView

/**
 * 图片上传监听
 */
internal class PictureUploadListener(private val picItem: SelectPictrueView.PicItem) : ResultCallback<String> {
    override fun onFinish(success: Boolean, result: String?) {
        setPicUrl(success, result)
    }

    fun setPicUrl(success: Boolean, result: String?) {
        // A failed upload leaves the remark unchanged.
        if (success) {
            picItem.remark = result
        }
    }

}
