/*
 * Wraps a result callback and passes each upload outcome to it unchanged; AuditingActivity uses it
 * as the finish callback of storage uploads.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import com.quanevan.common.downloader.ResultCallback

/**
 * 文件上传 结果转发回调
 */

internal class ProgressForwardListener(private  val listener: ResultCallback<String> ) : ResultCallback<String> {
    override fun onFinish(success: Boolean, result: String?) {
        forwardResult(success, result)
    }

    fun forwardResult(success: Boolean, result: String?) {
        listener.onFinish(success, result)
    }

}
