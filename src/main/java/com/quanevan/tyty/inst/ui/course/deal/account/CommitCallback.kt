/*
 * Runs when the aggregated picture uploads finish. On success it copies the uploaded picture
 * results into the order arguments and submits through AuditingActivity.dispatchAuditing.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.inst.customView.SelectPic.SelectPictrueView

/**
 * 文件上传 加载提交回调
 */
internal class CommitCallback(private val cacheDataLoader : SelectPictrueView, private val loginActivity: AuditingActivity, private val orderNo: String?) : FinishCallback {
    override fun onFinish(success: Boolean) {
        if (success) {
            loginActivity.loadingDialog!!.dismissDialog()
            // The link list is created if absent and then cleared, so it ends up with exactly one
            // remark per current picture, in picture order.
            if (loginActivity.intentOrders.orderArg.orderContractLink == null) {
                loginActivity.intentOrders.orderArg.orderContractLink = java.util.ArrayList<String>()
            }
            loginActivity.intentOrders.orderArg.orderContractLink.clear()
            for (picItem in cacheDataLoader.getRealPicList()) {
                loginActivity.intentOrders.orderArg.orderContractLink.add(picItem.remark)
            }
            loginActivity.intentOrders.orderArg.needReview = loginActivity.auditingType
            if (orderNo != null) {
                loginActivity.intentOrders.orderArg.orderContractNo = orderNo
            }
            loginActivity.dispatchAuditing()
        } else{
            // On failure the dialog closes and the failure is only logged; no order is submitted.
            loginActivity.loadingDialog!!.dismissDialog()
            LSLogUtils.d("上传失败！")
        }


    }

}
