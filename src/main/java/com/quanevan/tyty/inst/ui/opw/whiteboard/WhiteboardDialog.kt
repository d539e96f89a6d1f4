/*
 * Shows a BoardHelper's whiteboard view inside a dialog and loads one lecture material into it.
 * onCreate first runs initControls, which fills the page counter, moves the board view into this
 * dialog's container and wires the close, previous and next buttons. It then runs initBoard, which
 * installs a callback that refreshes the counter whenever the board switches and adds the material
 * as a transcoded file. The BoardHelper is shared state: its view is taken from wherever it was
 * attached before, and its callback is replaced by this dialog's.
 */
package com.quanevan.tyty.inst.ui.opw.whiteboard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.service.social.model.course.LectureLiveContent
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.customView.BaseDialog
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallback
import com.tencent.teduboard.TEduBoardController
import com.zhy.autolayout.AutoLinearLayout

/**
 * 白板显示
 */
class WhiteboardDialog constructor(activity: BaseActivity,
                                   private val boardHelper: BoardHelper,
                                   private val source: LectureLiveContent) : BaseDialog(activity) {
    private lateinit var tEduBoardCallback: BoardCallback

    companion object {
        fun showDialog(activity: BaseActivity, boardHelper: BoardHelper, source: LectureLiveContent) {
            WhiteboardDialog(activity, boardHelper, source).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_whiteboard_layout)
        ViewUtils.setupDialog(this)

        initControls()
        initBoard()
    }

    private fun initBoard() {
        tEduBoardCallback = object : BoardCallback() {
            override fun onTEBGotoBoard(boardId: String?, extraInfo: String?) {
                super.onTEBGotoBoard(boardId, extraInfo)

                // Refreshes the counter after every board switch, since the current page index or
                // the page count can change with it.
                updatePageNumber()
            }
        }

        boardHelper.setBoardCallback(tEduBoardCallback)

        // The callback ignores isSuccess, so onTranscodeFileAdded runs whether or not adding the
        // file succeeded.
        boardHelper.addTranscodeFile(toTranscodeResult(source), object : FinishCallback {
            override fun onFinish(isSuccess: Boolean) {
                boardHelper.onTranscodeFileAdded()
            }
        })
    }

    private fun initControls() {
        // Runs before initBoard, so it shows whatever count and index the helper reports before
        // the material is added; the board-switch callback updates it later.
        updatePageNumber()

        attachBoardView()

        // 关闭当前Dialog
        val closeDialogBtn = findViewById<ColorFiltButton>(R.id.closeWhiteboardBtn)
        closeDialogBtn.setOnClickListener {
            dismiss()
        }

        //上一页下一页
        val preBtn = findViewById<ColorFiltImageView>(R.id.wb_lesson_pre_page)
        preBtn.setOnClickListener {
            boardHelper.prevPage()
        }

        val nextBtn = findViewById<ColorFiltImageView>(R.id.wb_lesson_next_page)
        nextBtn.setOnClickListener {
            boardHelper.nextPage()
        }
    }

    private fun updatePageNumber() {
        //总页数
        val pageNumberTv = findViewById<TextView>(R.id.wb_lesson_pages_number)
        // Example: at index 0 of 5 pages the labels read "1" and "/ 5"; the index is zero-based,
        // hence the +1 below.
        pageNumberTv.text = "/ ${boardHelper.getPageCount()}"

        //当前页
        val curPageNumberTv = findViewById<TextView>(R.id.wb_lesson_cur_pages_number)
        curPageNumberTv.text = (boardHelper.getCurrentPageIndex() + 1).toString()
    }

    /**
     * 将直播素材转换为白板转码文件
     */
    private fun toTranscodeResult(content: LectureLiveContent): TEduBoardController.TEduBoardTranscodeFileResult {
        return TEduBoardController.TEduBoardTranscodeFileResult().apply {
            pages = content.pages
            url = content.txTranscodeUrl
            title = content.title
            resolution = content.resolution

        }
    }

    /**
     * 添加白板视图
     */
    private fun attachBoardView() {
        // Without a board view the method returns early, so the page controls container is not
        // made visible.
        val real = boardHelper.getBoardView() ?: return

        // A view can have only one parent and addView throws if it already has one. The view is
        // therefore removed from this dialog's container and from any other parent first.
        if (real.parent != null) {
            detachFromContainer(real)
            removeFromParent(real)
        }

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        findViewById<FrameLayout>(R.id.white_board_container).addView(real, layoutParams)

        val pageContainerLayout = findViewById<AutoLinearLayout>(R.id.wb_lesson_page_container)
        pageContainerLayout.visibility = View.VISIBLE
    }

    private fun detachFromContainer(child: View) {
        findViewById<FrameLayout>(R.id.white_board_container)?.removeView(child)
    }

    private fun removeFromParent(child: View) {
        try {
            if (child.parent != null) {
                (child.parent as ViewGroup).removeView(child)
            }
        } catch (e: Exception) {
            // A removal failure is caught and only logged, so attaching continues afterwards.
            LSLogUtils.smartClassroom("白板内存泄漏,${e.message}")
        }
    }
}
