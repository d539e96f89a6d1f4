/*
 * Drives a course-transfer screen: it reads a user, an optional source course order and a
 * general-hour count from the launching intent, builds a header with a settle button, and hands
 * them to SwitchCoursePresenter. The presenter then calls back through the SwitchCourseView
 * methods to build the "from" and "to" sections, fill in totals and open price pickers. The settle
 * click collects item errors from both sections, checks with the presenter that source and target
 * orders exist, then passes the typed description and asks for the transform order. Each launcher
 * first calls finishActivity with this class on the app's activity stack before starting the
 * screen.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.message.MessageListener
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.social.model.course.SCourseOrderArgu
import com.quanevan.service.social.model.course.SCourseOrderResponse
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseFooter
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseHeader
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.view.SwitchFromView
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.view.SwitchToView
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.b.g

class SwitchCourseActivity : ViewBaseActivity(), SwitchCourseView {

    private lateinit var user: SUser
    /**
     * Nullable because only startWithCourseOrder puts an SCourseOrder into the intent.
     */
    private var courseOrder: SCourseOrder? = null
    private lateinit var presenter: SwitchCoursePresenter

    private lateinit var switchFromView: SwitchFromView
    private lateinit var switchToView: SwitchToView
    /**
     * Stays 0.0 unless the intent carries the "GeneralCourseNum" extra written by
     * startWithGeneralCourseNum.
     */
    private var generalCourseNum: Double = 0.toDouble()

    private lateinit var doneBtn: ColorFiltButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish this page once the course has been paid
        addMessageListener(104, object : MessageListener {
            override fun onNotifyMessage(messageId: Int, param: Any?) {
                if (null != baseActivity) {
                    baseActivity.finish()
                }
            }
        })

        // These extras must be read before the presenter is built, since they are passed to its
        // constructor.
        user = IntentExtras.resultFromIntent(intent, SUser::class.java)
        courseOrder = IntentExtras.resultFromIntent(intent, SCourseOrder::class.java)
        generalCourseNum = intent.getDoubleExtra("GeneralCourseNum", 0.0)

        val headerView: WorkcellHeader
        headerView = WorkcellHeader(g.c(R.string.title_course_zk))
        addHeader(headerView)
        doneBtn = headerView.addLongerBtn(R.string.button_settle_accounts)
        // The handler relies on switchFromView and switchToView having been assigned by
        // initSwitchViews or resetSwitchViews.
        doneBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only the first error found is kept, because every later assignment is guarded by
                // errorMsg == null.
                var errorMsg: String? = null
                //退款错误
                val fromCount = switchFromView.getContainer().childCount
                for (i in 0 until fromCount) {
                    val child = switchFromView.getContainer().getChildAt(i)
                    if (child is RefundCourseItem) {
                        if (errorMsg == null) {
                            errorMsg = child.checkError()
                        }
                    }
                }
                //消费错误
                val toCount = switchToView.container.childCount
                for (i in 0 until toCount) {
                    val child = switchToView.container.getChildAt(i)
                    if (child is BuyCourseItem) {
                        if (errorMsg == null) {
                            errorMsg = child.selectedId
                        }
                    }
                }
                // Although item errors are gathered first, they are only shown when both presenter
                // checks pass, so missing orders take priority.
                if (!presenter.hasSourceOrder()) {
                    showToast(g.c(R.string.has_no_out_course_to_buy))
                    return
                }
                if (!presenter.hasOrders()) {
                    showToast(g.c(R.string.description_course_wtjkc_qtjkc))
                    return
                }
                if (errorMsg != null) {
                    showToast(errorMsg)
                    return
                }

                // A null text falls back to an empty description.
                val desc = if (null == findViewById<EditText>(R.id.course_buy_desc).text) {
                    ""
                } else {
                    findViewById<EditText>(R.id.course_buy_desc).text.toString()
                }
                // setDesc runs first so the presenter holds the description when the order is
                // created.
                presenter.setDesc(desc)
                presenter.createTransformOrder()
            }
        })

        // The content layout must be set before the findViewById calls below, which look up views
        // inside it.
        setContentLayout(R.layout.course_buy_course_activity)
        val scrollView = findViewById<ScrollView>(R.id.course_buy_course_layout)
        setContentBackGround(scrollView)
        scrollView.isVerticalFadingEdgeEnabled = false

        presenter = SwitchCoursePresenter(this, user, generalCourseNum, courseOrder, this)

        //header
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).user = user
        // Course-only mode is on for any positive count, e.g. 2.5 gives true and the default 0.0
        // gives false.
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).setShowCourseOnly(generalCourseNum > 0)
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).presenter = presenter

        //footer
        findViewById<BuyCourseFooter>(R.id.buy_course_orders_footer).buyCoursePresenter = presenter
        findViewById<BuyCourseFooter>(R.id.buy_course_orders_footer).user = user

        presenter.onConfirm()
        // The buy type is set to renewal after onConfirm has run.
        presenter.buyCourseImpl.setBuyType(eBuyType.renewal)

        findViewById<AutoLinearLayout>(R.id.course_buy_total_money_layout).visibility = View.VISIBLE
    }

    /**
     * Both section views are appended to buy_course_orders_layout, "from" first and "to" second.
     */
    override fun initSwitchViews() {
        switchFromView = SwitchFromView(this, presenter)
        switchToView = SwitchToView(this, presenter)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchFromView)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchToView)
    }

    /**
     * Fresh view instances replace the field references, and the new "from" view is reset and
     * given a general-hour row for presenter.amount before both are appended.
     */
    override fun resetSwitchViews() {
        switchFromView = SwitchFromView(this, presenter)
        switchToView = SwitchToView(this, presenter)
        switchFromView.resetRefundView()
        switchFromView.addGeneralHourView(presenter.amount)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchFromView)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchToView)
    }

    override fun showPeriodResponse(periodResp: StuPeriodResponse) {
        // The update is skipped unless baseActivity is non-null and reports isActive.
        if (baseActivity != null && baseActivity!!.isActive) {
            findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).updatePeriod(periodResp)
            findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).updateAvailable(periodResp.studentPeriod.getAvailable(), CourseOrderInfo.current())
        }
    }

    /**
     * The sign only picks the title and the amount is shown unsigned: -120.5 shows the sk_sub
     * title with 120.5, 80 shows the tk_sub title, and exactly 0 counts as the sk_sub case.
     */
    override fun showTotalMoney(totalMoney: Double) {
        if (totalMoney <= 0) {
            findViewById<TextView>(R.id.course_total_money_title).text = g.c(R.string.title_course_sk_sub)
        } else {
            findViewById<TextView>(R.id.course_total_money_title).text = g.c(R.string.title_course_tk_sub)
        }
        findViewById<TextView>(R.id.course_total_money).text = "¥" + PriceFormatter.format(Math.abs(totalMoney))
    }

    override fun setToViewEnabled(enabled: Boolean) {
        switchToView.setBottomViewVisible(enabled)
    }

    /**
     * isRefundView routes the text to the "from" section when true and to the "to" section
     * otherwise.
     */
    override fun setTotalMoney(money: String, isRefundView: Boolean) {
        LSLogUtils.d("totalMoney: " + money)
        if (isRefundView)
            switchFromView.setTotalMoney(money)
        else
            switchToView.setTotalMoney(money)
    }

    /**
     * Both cases go to the "from" section, with the flag passed through.
     */
    override fun setFeelMoney(money: String, isRefundView: Boolean) {
        switchFromView.setFeelMoney(money, isRefundView)
    }


    override fun showCourseArgu(data: SCourseArgu) {
        switchToView.addCourse(data)
    }

    /**
     * Selecting an item removes it from the "to" section.
     */
    fun selectToItem(item: BuyCourseItem) {
        switchToView.removeCourse(item)
    }

    /**
     * Only disabling is acted on; passing true leaves the selector as it is.
     */
    override fun setCourseSelectorEnabled(enabled: Boolean) {
        if (!enabled) {
            switchFromView.setCourseSelectorDisable()
        }
    }

    override fun showCourseOrder(data: SCourseOrder) {
        switchFromView.showCourseOrder(data)
    }

    /**
     * Created on the first showCoursePrices call and reused afterwards.
     */
    private val coursePricesWindow: CoursePricesWindow by lazy {
        CoursePricesWindow(this)
    }

    /**
     * The window is anchored at the content root with zero offsets, and the listener is replaced
     * on every call.
     */
    override fun showCoursePrices(methodsStr: String?, prices: List<CoursePrice>?, callback: CoursePricesWindow.PriceListener) {
        coursePricesWindow.setPrices(methodsStr, prices)
        coursePricesWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY, 0, 0)
        coursePricesWindow.listener = callback
    }

    /**
     * data must be a BuyCourseItem, otherwise the cast throws ClassCastException.
     */
    override fun onItemSelected(data: Any?) {
        selectToItem(data as BuyCourseItem)
    }

    /**
     * Loading changes have no effect on this screen.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    companion object {
        /**
         * Only the user is passed, so courseOrder is absent and generalCourseNum keeps its 0.0
         * default.
         */
        fun startWithUser(activity: BaseActivity, user: SUser) {
            AppInitializer.commonAppConfig.activityStack.finishActivity(SwitchCourseActivity::class.java)
            val intent = Intent(activity, SwitchCourseActivity::class.java)
            IntentExtras.putObject(intent, user)
            activity.startActivity(intent)
        }

        fun startWithCourseOrder(activity: BaseActivity, user: SUser, data: SCourseOrder) {
            AppInitializer.commonAppConfig.activityStack.finishActivity(SwitchCourseActivity::class.java)
            val intent = Intent(activity, SwitchCourseActivity::class.java)
            IntentExtras.putObject(intent, data)
            IntentExtras.putObject(intent, user)
            activity.startActivity(intent)
        }

        /**
         * The extra key must match the one read in onCreate.
         */
        fun startWithGeneralCourseNum(activity: BaseActivity, user: SUser, generalCourseNum: Double) {
            AppInitializer.commonAppConfig.activityStack.finishActivity(SwitchCourseActivity::class.java)
            val intent = Intent(activity, SwitchCourseActivity::class.java)
            IntentExtras.putObject(intent, user)
            intent.putExtra("GeneralCourseNum", generalCourseNum)
            activity.startActivity(intent)
        }

        /**
         * Collects the course ids from residueNumberList, requests the available orders for them,
         * and opens the screen with the first order returned.
         */
        fun startWithResidueCourses(activity: BaseActivity, user: SUser, purchasedCourse: SCourseArgu) {
            val courseIds = ArrayList<String>()
            for (residueNumber in purchasedCourse.residueNumberList) {
                courseIds.add(residueNumber.courseId)
            }
            val argu = SCourseOrderArgu(user.userId,
                    eAvailableOrder.availableOrder,
                    courseIds)
            activity.showLoading()
            ServiceLocator.socialEventService.getCourseOrders(argu, ServiceCallback<SCourseOrderResponse> { response, e ->
                if (ResponseChecker.checkResponse(activity, response, e)) {
                    // With no matching orders, loading is hidden and the screen is not opened.
                    if (response.courses.isEmpty()) {
                        activity.hideLoading()
                        return@ServiceCallback
                    }
                    // Only the first order is used, e.g. of three returned orders just courses[0]
                    // is passed on.
                    val data = response.courses[0]
                    startWithCourseOrder(activity, user, data)
                }
                // Also reached when the response check fails, so loading is hidden on error as
                // well.
                activity.hideLoading()
            })
        }
    }
}
