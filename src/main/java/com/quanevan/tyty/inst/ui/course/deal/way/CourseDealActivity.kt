/*
 * Holds one student's purchase. A DealController wraps a BuyCourseImpl that keeps the lines; each
 * BuyCourseItem in the container edits one line through that controller, and the controller calls
 * back into this activity through BuyCourseView to add items, remove them, show prices and refresh
 * the total. Starting courses, class and renewal flag arrive together as DealCourses; settling
 * checks every item, writes the active lines into the order and hands it to AccountActivity, and
 * event 101 closes the screen with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.common.message.MessageListener
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.SUserPeriod
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseSingleItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import java.io.Serializable

/**
 * Buys courses for a student: one line per course (price plan, number, gift, discount, dates),
 * the handling date, operator, belonger and note, then settles the receipt (AccountActivity).
 * Closes with RESULT_OK once the purchase succeeded (event 101 from the result screen).
 */
class CourseDealActivity : ViewBaseActivity(), BuyCourseView {

    private lateinit var user: SUser
    private lateinit var controller: DealController
    private lateinit var container: LinearLayout
    private var group: SGroupInfo? = null
    /**
     * Built on first use, so a screen where no price is ever picked never creates the window.
     */
    private val pricesWindow: CoursePricesWindow by lazy { CoursePricesWindow(this) }

    /** The courses the deal starts with, as they travel in the intent. */
    class DealCourses(val courses: ArrayList<SCourseArgu>?, val group: SGroupInfo?, val renewal: Boolean) : Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentUser = IntentExtras.get(intent, SUser::class.java)
        // Without a student the screen closes before any layout or controller exists; user is
        // lateinit and is set only after this check.
        if (intentUser == null) {
            finish()
            return
        }
        user = intentUser
        val dealCourses = IntentExtras.get(intent, DealCourses::class.java)
        group = dealCourses?.group

        val header = WorkcellHeader(getString(R.string.description_g_ke))
        setHeader(header)
        header.addRightButton(R.string.button_settle_accounts).setOnClickListener { settle() }

        setContentLayout(R.layout.course_buy_course_activity)
        container = findViewById(R.id.buy_course_orders_layout)

        // The controller has to exist before the header, footer and subtitle are bound, since each
        // is handed it here.
        controller = DealController(this, user, this)
        // A renewal deal changes only the buy type; otherwise getBuyType falls back to firstBuy.
        if (dealCourses != null && dealCourses.renewal) {
            controller.buyCourseImpl.setBuyType(eBuyType.renewal)
        }
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).user = user
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).presenter = controller
        val footer = findViewById<BuyCourseFooter>(R.id.buy_course_orders_footer)
        footer.buyCoursePresenter = controller
        footer.user = user

        val subTitle = BuyCourseSubTitleView(this)
        subTitle.buyCourse = controller
        subTitle.bindAddCourseClick()
        // The subtitle is the container's first child, so every course item added later sits below
        // it.
        container.addView(subTitle)

        // Starting courses go through addCourse, so duplicates among them are dropped the same way
        // as later picks.
        dealCourses?.courses?.forEach { addCourse(it) }
        controller.prepareOrder()
        showTotal()

        // Closing with RESULT_OK is what a start callback reports as true.
        registerEvent(101, MessageListener { _, _ ->
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    fun addCourse(course: SCourseArgu) {
        // canBuyCourse is true when the course id is already a key of the deal's lines, so a
        // course already in the deal gets no second item.
        if (controller.buyCourseImpl.canBuyCourse(course)) {
            return
        }
        val item = BuyCourseItem(this)
        item.buyPresenter = controller
        container.addView(item)
        item.setOrderInfo(CourseOrderInfo(CourseOrderInfo.buyType(), course))
        // The class given at start is applied to each new item, including courses added later from
        // a class selection.
        group?.let { item.setSingleItemGroupInfo(it) }
        showTotal()
    }

    private fun showTotal() {
        findViewById<TextView>(R.id.course_total_money_title).text = getString(R.string.title_course_sk_sub)
        // The total sums the lines through OrderPriceCalculator and is shown after a ¥ sign; it is
        // redrawn after each add, removal or check change.
        findViewById<TextView>(R.id.course_total_money).text = "¥" + PriceFormatter.format(OrderPriceCalculator.sumPrice(controller.buyCourseImpl.orderInfos))
    }

    /** Every line written into the order (the first error is shown), then the receipt. */
    private fun settle() {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is BuyCourseItem) {
                // A non-null selectedId is taken as the message to show, and the first item that
                // has one stops settling before anything is written.
                val error = child.selectedId
                if (error != null) {
                    showToast(error)
                    return
                }
            }
        }
        val impl = controller.buyCourseImpl
        impl.fillOrderInfos()
        // fillOrderInfos keeps only lines not switched off, so a deal whose two lines are both
        // switched off ends here with an empty list and a toast.
        if (impl.getOrderArgu().orderInfos == null || impl.getOrderArgu().orderInfos.isEmpty()) {
            showToast(getString(R.string.description_course_wtjkc_qtjkc))
            return
        }
        impl.getOrderArgu().desc = findViewById<EditText>(R.id.course_buy_desc).text?.toString() ?: ""
        // The account screen gets a new map holding the same lines, so adding or removing lines
        // here afterwards does not change its map.
        AccountActivity.start(this, user, impl.getOrderArgu(), LinkedHashMap(impl.orderInfos), CourseOrderInfo.PayWayType.receiptType())
    }

    // BuyCourseView

    override fun setEnabled(enabled: Boolean) {
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    override fun showPeriod(response: StuPeriodResponse) {
        val header = findViewById<BuyCourseHeader>(R.id.buy_course_orders_header)
        header.updatePeriod(response)
        // The balance is passed as the current figure (kind 0), not as a line kind.
        header.updateAvailable(response.studentPeriod.getAvailable(), CourseOrderInfo.current())
    }

    override fun onItemSelected(item: SCourseArgu) {
        addCourse(item)
    }

    override fun showItem(item: BuyCourseItem) {
        // Only the item's view leaves the container; the total is then redrawn from the deal's
        // lines.
        container.removeView(item)
        showTotal()
    }

    override fun setCourseChecked(groupId: String, checked: Boolean) {
        showTotal()
    }

    override fun setGroupChecked(groupId: String, checked: Boolean) {
    }

    override fun showGroupCourses(group: SGroupInfo, courses: List<SCourseArgu>) {
        courses.forEach { addCourse(it) }
    }

    override fun showNoData() {
    }

    override fun showGroupCoursesChecked(group: SGroupInfo, courses: List<SCourseArgu>, checked: Boolean) {
        // Unchecking a class removes nothing; only checking adds its courses.
        if (checked) showGroupCourses(group, courses)
    }

    override fun refreshCourses() {
        showTotal()
    }

    override fun showPricesWindow(subModuleDescription: String?, prices: List<CoursePrice>, dealPriceView: CoursePricesWindow.PriceListener) {
        pricesWindow.setPrices(subModuleDescription, prices)
        pricesWindow.listener = dealPriceView
        // The listener is set before showing, so a pick from this showing reaches the line that
        // asked; the window is placed at the content root's top-left.
        pricesWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY, 0, 0)
    }

    override fun setProcessing(processing: Boolean) {
        setLoading(processing)
    }

    /** The deal of this screen: plain purchases. */
    class DealController(private val dealActivity: CourseDealActivity, user: SUser, view: BuyCourseView)
        : CourseDealController<BuyCourseView>(dealActivity, user, view) {
        init {
            // Plain purchases use the base BuyCourseImpl, tied to the student's id before any line
            // is added.
            buyCourseImpl = BuyCourseImpl()
            buyCourseImpl.setUserId(user.userId)
        }

        override fun onCourseArguChanged(courseArgu: SCourseArgu) {
            view.onItemSelected(courseArgu)
        }

        override fun fetchPrice(itemData: CourseOrderInfo, callback: FinishCallback2<CoursePrice>) {
            // The price id goes in as the window's first argument, and a course without prices
            // opens an empty list.
            view.showPricesWindow(itemData.priceInfo?.id, itemData.courseArgu?.coursePrices ?: ArrayList(),
                    object : CoursePricesWindow.PriceListener {
                        override fun onPriceSelected(price: CoursePrice) {
                            callback.onFinish(price)
                        }
                    })
        }

        override fun onBuyItemSelected(orderItem: BuyCourseItem) {
            view.showItem(orderItem)
        }

        override fun onFlagChanged(flag: Boolean) {
            view.refreshCourses()
        }

        override fun onItemBound(singleItem: BuyCourseSingleItem, itemData: CourseOrderInfo) {
            val others = ArrayList<SCourseArgu>()
            // Every course already in the deal is handed to the class picker along with the bound
            // line's course.
            buyCourseImpl.orderInfos.values.forEach { info -> info.courseArgu?.let { others.add(it) } }
            // The picker's result is cast to GroupSelection.
            SelectGroupToJoin.start(user, itemData.courseArgu, others, dealActivity.resultHost, FinishCallback2<Any> { result ->
                val selection = result as SelectGroupToJoin.GroupSelection
                // The class is shown on the line either way; courses picked with it go through
                // addCourse, which skips those already in the deal.
                val courses = selection.courses
                if (courses.isNullOrEmpty()) {
                    singleItem.showGroup(selection.group)
                } else {
                    singleItem.showGroup(selection.group)
                    courses.forEach { dealActivity.addCourse(it) }
                }
            })
        }
    }

    /**
     * The launcher field lets Java callers write launcher.start(...).
     */
    companion object {
        /** The companion under the name the student's lesson list calls: launcher.start(...). */
        @JvmField
        val launcher: Companion = this

        /** Buys courses for the student of the lesson-count row, starting from none. */
        @JvmStatic
        fun start(activity: BaseActivity, period: SUserPeriod) {
            start(activity, period.user)
        }

        /** Buys courses for the student, starting from none. */
        @JvmStatic
        fun start(activity: BaseActivity, user: SUser) {
            // Each shorter start ends in the six-argument one with no renewal and no class, and
            // here also no courses or callback.
            start(activity, user, false, null, null, null)
        }

        /** Buys the given courses; the callback hears true once they are bought. */
        @JvmStatic
        fun start(activity: BaseActivity, user: SUser, courses: List<SCourseArgu>?, callback: FinishCallback?) {
            start(activity, user, false, null, courses, callback)
        }

        /**
         * @param renewal the purchase renews courses the student has (buy type renewal)
         * @param group   the class the student joins with the courses, when known
         */
        @JvmStatic
        fun start(activity: BaseActivity, user: SUser, renewal: Boolean, group: SGroupInfo?, courses: List<SCourseArgu>?, callback: FinishCallback?) {
            val intent = Intent(activity, CourseDealActivity::class.java)
            IntentExtras.put(intent, user, SUser::class.java.name)
            // The courses are copied into the ArrayList that DealCourses holds; the user travels
            // under its class name as key.
            IntentExtras.put(intent, DealCourses(courses?.let { ArrayList(it) }, group, renewal))
            if (callback == null) {
                activity.startActivity(intent)
            } else {
                // Any result other than RESULT_OK, such as leaving the screen, reports false.
                activity.startForResult(intent) { resultCode, _ -> callback.onFinish(resultCode == Activity.RESULT_OK) }
            }
        }
    }
}
