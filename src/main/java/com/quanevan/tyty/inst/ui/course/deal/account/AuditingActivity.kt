/*
 * Collects contract pictures and a contract number, uploads the pictures, then submits the order
 * chosen by intentOrders.orderType. A header button starts commitAuditing, which checks the
 * inputs, opens a loading dialog, creates a FinishAggregator and queues one upload per picture,
 * each with a waiter and a PictureUploadListener that stores the result on that picture. When the
 * aggregator calls CommitCallback, it writes the results into intentOrders.orderArg and calls
 * dispatchAuditing. That step calls the matching order service, opens DealResultActivity and
 * finishes with RESULT_OK. loadingDialog and uploadTask are shared by these steps and must exist
 * before uploads start.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.Utils.FileUtils
import com.quanevan.common.Utils.FinishAggregator
import com.quanevan.common.Utils.ToastUtils
import com.quanevan.common.ali.oss.eUploadFileType
import com.quanevan.common.downloader.ResultCallback
import com.quanevan.common.listener.UploadProgressListener
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.customView.SelectPic.SelectPictrueView
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.homework.custom.FileUploadQueue
import solid.ren.skinlibrary.b.g as SkinResourcesUtils
import java.io.File

class AuditingActivity : ViewBaseActivity()  {
    companion object {

        /**
         * Registers this screen in the app's activity stack, packs the IntentOrders into the
         * intent, and starts it for a result delivered to listener.
         */
        fun launch(context: BaseActivity, intentOrders: AccountActivity.IntentOrders, listener: ActivityResultHost.ActivityResultCallback) {
            AppInitializer.commonAppConfig.activityStack.track(AuditingActivity::class.java)
            val dispatchIntent = Intent(context, AuditingActivity::class.java)
            IntentExtras.putToIntent(dispatchIntent, intentOrders)
            context.startForResult(dispatchIntent, listener)
        }
    }
    /**
     * Copied into orderArg.needReview by CommitCallback before submission.
     */
    internal val auditingType : String = "1"
    private var pictureView: SelectPictrueView? = null
    private var auditingNumEdit: EditText? = null
    /**
     * Read from the launch intent in onCreate; internal so CommitCallback can fill its orderArg.
     */
    internal lateinit var intentOrders: AccountActivity.IntentOrders
    /**
     * Created anew on each commit; internal so CommitCallback can dismiss it when the uploads end.
     */
    internal var loadingDialog: LoadingDialog? = null
    /**
     * Hands out one waiter per picture upload and is given CommitCallback as its callback.
     */
    private var uploadTask: FinishAggregator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mWorkcellHeader = WorkcellHeader(SkinResourcesUtils.c(R.string.title_htxx))
        setHeader(mWorkcellHeader)
        // The right header button is the only entry point to the upload-and-submit flow.
        mWorkcellHeader.addRightButton(R.string.button_tjsh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                commitAuditing()
            }
        })
        setContentLayout(R.layout.auditing_activty)
        pictureView = findContentView(R.id.select_pictrue_view) as SelectPictrueView?
        auditingNumEdit = findContentView(R.id.edit_auditing_num) as EditText?
        setContentBackGround(findContentView(R.id.auditing_contain))

        // The order data must arrive through the intent filled by launch.
        intentOrders = IntentExtras.resultFromIntent(intent, AccountActivity.IntentOrders::class.java)
        if (intentOrders == null) {
            finish()
        }
    }

    private fun commitAuditing() {
        val cacheDataLoader = pictureView

        if (cacheDataLoader != null) {
            // At least one picture and a non-empty contract number are required; if either is
            // missing, a toast is shown and nothing is uploaded.
            if (cacheDataLoader.getRealPicList().size == 0) {
                ToastUtils.showToastShort(currentActivity(), SkinResourcesUtils.c(R.string.description_htfjbnwk))
                return
            }

            val auditingNum = auditingNumEdit
            if (TextUtils.isEmpty(auditingNum?.text.toString())) {
                ToastUtils.showToastShort(currentActivity(), SkinResourcesUtils.c(R.string.description_htbhbnwk))
                return
            }
            var orderNo = auditingNum?.text.toString()

            val uploadQueue = FileUploadQueue()

            // The dialog is created before uploadAttachments because that step reports initial
            // progress to it.
            loadingDialog = LoadingDialog(currentActivity())
            loadingDialog!!.setText(SkinResourcesUtils.c(R.string.description_scz_shang), "")
            loadingDialog!!.showDialog()

            // The aggregator must exist before uploadPictures, which asks it for a waiter per
            // picture; the callback is attached only after all waiters are created.
            uploadTask = FinishAggregator("commitAuditing")

            uploadPictures(uploadQueue, cacheDataLoader.getRealPicList())
            uploadAttachments(uploadQueue)

            uploadTask!!.setCallback(CommitCallback(cacheDataLoader, this@AuditingActivity, orderNo))
        }
    }

    /**
     * Maps the order type to a service call: pay orders go to submitPassAudit, refund orders to
     * submitRejectAudit, and other orders to submitRefundAudit. Any other type submits nothing and
     * leaves the screen open.
     */
    internal fun dispatchAuditing() {
        if (intentOrders.orderType == CourseOrderInfo.PayWayType.payOrderType()) {
            submitPassAudit()
        }else if (intentOrders.orderType == CourseOrderInfo.PayWayType.refundOrderType()) {
            submitRejectAudit()
        }else if (intentOrders.orderType == CourseOrderInfo.PayWayType.otherOrderType()) {
            submitRefundAudit()
        }
    }

    /**
     * Shows loading and hides it in the callback. Only when ResponseChecker accepts the response
     * does it open the review result for the returned order number, set RESULT_OK and finish;
     * otherwise the screen stays open.
     */
    private fun submitPassAudit() {

        showLoading()
        ServiceLocator.orderService.submitPayOrder(intentOrders.orderArg, object: ServiceCallback<OrderResponse> {
            override fun onFinish(orderResponse: OrderResponse?, e: Exception?) {
                hideLoading()
                if (ResponseChecker.checkResponse(this@AuditingActivity, orderResponse, e)) {
                    DealResultActivity.startReview(this@AuditingActivity, intentOrders.user, orderResponse!!.order.orderNo, intentOrders.orderType , true )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        })
    }

    /**
     * Same flow as submitPassAudit, but calls submitRefundOrder.
     */
    private fun submitRejectAudit() {

        showLoading()
        ServiceLocator.orderService.submitRefundOrder(intentOrders.orderArg, object: ServiceCallback<OrderResponse> {
            override fun onFinish(orderResponse: OrderResponse?, e: Exception?) {
                hideLoading()
                if (ResponseChecker.checkResponse(this@AuditingActivity, orderResponse, e)) {
                    DealResultActivity.startReview(this@AuditingActivity, intentOrders.user, orderResponse!!.order.orderNo, intentOrders.orderType , true )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        })
    }

    /**
     * Same flow as submitPassAudit, but calls submitOtherOrder.
     */
    private fun submitRefundAudit() {

        showLoading()
        ServiceLocator.orderService.submitOtherOrder(intentOrders.orderArg, object: ServiceCallback<OrderResponse> {
            override fun onFinish(orderResponse: OrderResponse?, e: Exception?) {
                hideLoading()
                if (ResponseChecker.checkResponse(this@AuditingActivity, orderResponse, e)) {
                    DealResultActivity.startReview(this@AuditingActivity, intentOrders.user, orderResponse!!.order.orderNo, intentOrders.orderType , true )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        })
    }

    /**
     * Queues each picture as an image upload; its waiter and PictureUploadListener tie the outcome
     * to that picture and to the aggregator, and uploadAttachments later starts each transfer.
     */
    private fun uploadPictures(uploadQueue: FileUploadQueue, picList: List<SelectPictrueView.PicItem>) {
        for (picItem in picList) {
            uploadQueue.add(eUploadFileType.image, picItem.path, uploadTask!!.createWaiter("uploadImgs"), PictureUploadListener(picItem))
        }
    }

    private fun uploadAttachments( uploadQueue : FileUploadQueue) {

        // Every queued file is first reported at zero bytes of its full size, so the dialog knows
        // all files before any transfer progresses.
        for (attachmentItem in uploadQueue.allItems()) {
            loadingDialog?.progressListener()?.onProgress(attachmentItem.filePath, 0, FileUtils.getFileSize(File(attachmentItem.filePath)))
        }

        for (attachmentItem in uploadQueue.allItems()) {
            // Each file is uploaded with the listener the queue returns for its path.
            uploadFile(attachmentItem.fileType, attachmentItem.filePath, uploadQueue.getSameFileListener(attachmentItem.filePath))
        }
    }

    private fun uploadFile(type: eUploadFileType, path: String?, listener: ResultCallback<String>) {
        // A null or missing path fails at once with success false and an empty result, so the
        // queue's listener still gets an answer.
        if (path != null && File(path).exists()) {
            uploadFileWithProgress(type, path, object : UploadProgressListener {
                override fun onProgress(s: String?, bytesRead: Long, totalBytes: Long) {
                    // Byte progress is forwarded to the dialog, keyed by the local path.
                    loadingDialog?.progressListener()?.onProgress(path, bytesRead, totalBytes)
                }
            },
                    ProgressForwardListener(listener))
        } else {
            listener.onFinish(false, "")
        }
    }

    private fun uploadFileWithProgress(fileType: eUploadFileType, localFilePath: String, uploadProgressListener: UploadProgressListener?, finishCallback: ResultCallback<String>?) {
        // Its only caller, uploadFile, passes a path already checked to exist.
        ServiceLocator.storageCacheService.upload(fileType, "dynamic", localFilePath, uploadProgressListener, finishCallback)
    }

}
