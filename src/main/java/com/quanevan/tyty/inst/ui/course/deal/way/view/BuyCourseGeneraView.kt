/*
 * Edits a general-hours purchase. It creates its own order record, registers it with the
 * controller, and keeps the total (course count times unit price) mirrored into that order, into
 * the controller's price range and into an optional listener. The constructor has to inflate the
 * layout before any input is configured, because every later lookup goes through findViewById on
 * that layout. All edit paths, including the plus and minus buttons, end in updateTotalPrice. That
 * method recomputes the total from the cells rather than from the order fields.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseNameCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GeneralPriceCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.b.g
import kotlin.math.abs

internal class BuyCourseGeneraView : LinearLayout {


    private var autoAccountCallback: AutoAccountCallback? = null
    val buyCourse: BuyCourseController
    var myOrderInfo: CourseOrderInfo

    /**
     * Upper bound for the quantity: the absolute value of the controller's maxPrice, or 0 when
     * there is none.
     */
    private val maxSum: Double // 通用课程，不填写默认是0，而当前有max值时就是maxPrice的值

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, buyCourse: BuyCourseController) : super(context, attrs, defStyleAttr) {
        this.buyCourse = buyCourse
        // A fresh order is created, given the general-hours title and the ordinary period type,
        // then registered with the controller before onClear is invoked.
        this.myOrderInfo = CourseOrderInfo(0, SCourseArgu()).initOrder()
        this.myOrderInfo.courseArgu.title = g.c(R.string.title_generalhour)
        this.myOrderInfo.orderInfo.periodType = ePeriodType.ordinary
        this.buyCourse.addOrderInfo(myOrderInfo)
        this.buyCourse.onClear()
        // 加载view
        LayoutInflater.from(context).inflate(R.layout.course_buy_generay_view, this)

        findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).setCanEdit(true)
        if (this.buyCourse.priceInfo.maxPrice != null) {
            // abs turns a negative limit into a positive bound, so -10 becomes 10. The quantity
            // cell is then limited to 0..maxSum and prefilled with that maximum.
            maxSum = abs(this.buyCourse.priceInfo.maxPrice!!)
            findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).setNumRange(0.0, maxSum)// 添加范围
            findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).text = PriceFormatter.formatCount(maxSum)
        } else {
            maxSum = 0.0
            findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).text = "0"
        }

        // 费用
        findViewById<GeneralPriceCell>(R.id.course_package_cell).num = 0.0
        // 初始化统计栏
        updateTotalPrice()


        // 绑定相应输入框
        val buyPriceNumTv = findViewById<EditText>(R.id.buy_price_num)
        // Each price edit stores the normalized value as goodPrice. Clearing the field keeps the
        // last goodPrice but still recomputes, and the total then drops to 0.
        bindNumCallback(buyPriceNumTv, object : BuyNumChangeListener {
            override fun onNumChanged(num: String) {
                val normalized = PriceFormatter.normalizeNum(num)
                myOrderInfo.orderInfo.goodPrice = normalized.toDouble()
                updateTotalPrice()
            }

            override fun onNumCleared() {
                updateTotalPrice()
            }
        })
        val buySumTv = findViewById<EditText>(R.id.buy_sum)
        // The quantity is kept as the normalized string in period. updateTotalPrice later
        // overwrites period with the value the cell reports.
        bindNumCallback(buySumTv, object : BuyNumChangeListener {
            override fun onNumChanged(num: String) {
                // 数量
                myOrderInfo.orderInfo.period = PriceFormatter.normalizeNum(num)
                updateTotalPrice()
            }

            override fun onNumCleared() {
                updateTotalPrice()
            }
        })

        val minusBtn = findViewById<AutoLinearLayout>(R.id.buy_minus_btn)
        minusBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<EditText>(R.id.buy_sum).text != null && findViewById<EditText>(R.id.buy_sum).text.toString().trim().isNotEmpty()) {
                    val num = findViewById<EditText>(R.id.buy_sum).text.toString().toDouble()
                    // Decrements by 1 but never below 0, so 3 becomes 2 and 0.5 becomes 0. An
                    // empty field is reset to "0".
                    findViewById<EditText>(R.id.buy_sum).setText(PriceFormatter.formatNum(if (num + (-1.toDouble()) >= 0) num + -1.toDouble() else 0.0))
                } else {
                    findViewById<EditText>(R.id.buy_sum).setText("0")
                }
                updateTotalPrice()
            }
        })

        val plusBtn = findViewById<AutoLinearLayout>(R.id.buy_plus_btn)
        plusBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blank or null text is reset to "0" first, so the parse below has a number to
                // read.
                if (findViewById<EditText>(R.id.buy_sum).text != null && findViewById<EditText>(R.id.buy_sum).text.toString().trim().isEmpty()) {
                    findViewById<EditText>(R.id.buy_sum).setText("0")
                }
                if (findViewById<EditText>(R.id.buy_sum).text == null) {
                    findViewById<EditText>(R.id.buy_sum).setText("0")
                }
                val num = findViewById<EditText>(R.id.buy_sum).text.toString().toDouble()

                // Increments by 1 but caps at maxSum: with maxSum 5, 4.5 becomes 5 rather than
                // 5.5.
                findViewById<EditText>(R.id.buy_sum).setText(PriceFormatter.formatNum(if (num + 1.toDouble() > maxSum) maxSum else num + 1.toDouble()))
                updateTotalPrice()
            }
        })
    }


    interface AutoAccountCallback {
        fun onChanged(value: Double?)
    }

    fun getAutoAccoutCallback(): AutoAccountCallback? {
        return autoAccountCallback
    }

    /**
     * This setter and setAutoAccountCallback both write the same listener field.
     */
    fun setAutoAccoutCallback(value: AutoAccountCallback?) {
        this.autoAccountCallback = value
    }

    fun setAutoAccountCallback(autoAccountCallback: AutoAccountCallback?) {
        this.autoAccountCallback = autoAccountCallback
    }

    /**
     * The total is computed only when both the price field and the quantity field hold non-blank
     * text, using the numbers the cells report. For example, 3 courses at 20 give 60. That 60 is
     * stored as totalPrice and payPrice, reported to the listener, and sent to the controller as a
     * range whose low and high are both 60. Otherwise the total, both prices and the controller
     * range are reset to 0.
     */
    open fun updateTotalPrice() {
        val priceNum = findViewById<EditText>(R.id.buy_price_num)
        val buySum = findViewById<EditText>(R.id.buy_sum)
        if (hasText(priceNum) && hasText(buySum)) {
            findViewById<TotalMoneyCell>(R.id.course_total_money_cell).setMoney(findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).getCourseNum() * findViewById<GeneralPriceCell>(R.id.course_package_cell).getBuyNum())
            myOrderInfo.orderInfo.totalPrice =findViewById<TotalMoneyCell>(R.id.course_total_money_cell).money
            myOrderInfo.orderInfo.payPrice = findViewById<TotalMoneyCell>(R.id.course_total_money_cell).money
            myOrderInfo.orderInfo.period = findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).getCourseNum().toString()
            if (autoAccountCallback != null) {
                autoAccountCallback!!.onChanged(findViewById<TotalMoneyCell>(R.id.course_total_money_cell).money)
            }
            buyCourse.setPriceRange(findViewById<TotalMoneyCell>(R.id.course_total_money_cell).money, findViewById<TotalMoneyCell>(R.id.course_total_money_cell).money)
            return
        }
        findViewById<TotalMoneyCell>(R.id.course_total_money_cell).setMoney(0.0)
        myOrderInfo.orderInfo.totalPrice=0.0
        myOrderInfo.orderInfo.payPrice=0.0
        buyCourse.setPriceRange(0.0, 0.0)
        if (autoAccountCallback != null) {
            autoAccountCallback!!.onChanged(0.0)
        }
    }

    /**
     * Whitespace-only text counts as empty.
     */
    private fun hasText(text: EditText): Boolean {
        if (text.text != null && text.text.toString().trim().isNotEmpty()) {
            return true
        }
        return false
    }


    // 传递数据进来
    open fun setTitle(title: String) {
        findViewById<CourseNameCell>(R.id.course_name_cell).setTitle(title)
    }

    // 传递数据进来
    open fun setNum(num: Double) {
        // The number is passed through formatNum before it is displayed.
        findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).text = PriceFormatter.formatNum(num)
    }

    ///拿到总价格
    open fun getTotalPrice():Double{
        // Reads the amount shown in the total cell, which updateTotalPrice keeps in step with the
        // order's totalPrice.
        return findViewById<TotalMoneyCell>(R.id.course_total_money_cell).getMoney()
    }
}
