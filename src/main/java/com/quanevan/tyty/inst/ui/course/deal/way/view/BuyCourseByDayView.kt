/*
 * Shows one day-based course purchase entry, where both the purchase count and the gift count are
 * in days. The init block finds the gift, start-date and end-date cells, makes the count fields
 * numeric and sets their labels. bindItem builds the title and installs callbacks for start-date
 * selection and gift changes. Both callbacks store the new value in the order info and call
 * calculateEndDate, which counts the total days from the start date. applyToOrder always records
 * the gift with the day period type.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.isEmpty
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.EndDateCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import solid.ren.skinlibrary.b.g

class BuyCourseByDayView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, buyCourse: CourseDealController<*>) : BuyCourseView(context, attrs, defStyleAttr, buyCourse) {

    /**
     * The getter always returns the day layout, and the setter ignores any value assigned.
     */
    override var layoutId: Int
        get() = R.layout.course_buy_day_item
        set(value) {}

    private val givenCell: GivenCell
    private val startDateCell: StartDateCell
    private val endDateCell: EndDateCell

    /**
     * The cells are looked up here, so the layout must already contain these ids when init runs.
     */
    init {
        givenCell = findViewById<View>(R.id.course_given_cell) as GivenCell
        givenCell.givenTv.setInputType(EditorInfo.TYPE_CLASS_NUMBER)
        g.a(givenCell.giveTypeTv, R.string.description_given_course_by_day_num)
        startDateCell = findViewById<View>(R.id.course_start_date) as StartDateCell
        endDateCell = findViewById<View>(R.id.course_end_date) as EndDateCell
        val buyTypeCell = findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell)
         // Restricts the purchase field to numeric input so the count can be read as whole days.
         buyTypeCell.buyNumTv.setInputType(EditorInfo.TYPE_CLASS_NUMBER)
        buyTypeCell.setBuyTypeText(g.c(R.string.description_buy_course_by_day))
    }


    override fun bindItem( itemData: CourseOrderInfo) {
        super.bindItem(itemData)

        // 设置赠送时长
        givenCell.setMinusClickable(itemData.getOrderInfo().giftPeriod > 0)
        // When the quantity is exactly 1.0, the quantity argument is an empty string.
        packageNameCell.setTitle((String.format(g.c(R.string.description_brackets_yuan_per_day),
                itemData?.getPriceInfo()?.getPriceName(),
                PriceFormatter.courseFormatter.formatPrice(itemData.getPriceInfo().getTotalPrice()),
                if (itemData.getPriceInfo().getQuantity() == 1.0) "" else PriceFormatter.courseFormatter.formatQuantity(itemData.getPriceInfo().getQuantity())
        )))

        // 设置开始时间
        val orderInfo = itemData.getOrderInfo()

        if (orderInfo != null) {
            itemData.getPriceInfo()
            // Selecting a date stores it in the order info before recomputing, so later saves see
            // the same date the cell shows.
            startDateCell!!.callback = object : StartDateCell.DateCallback {
                override fun onDateSelected(date: String) {
                    orderInfo.startDate = date
                    startDateCell.text = date
                    calculateEndDate()
                }
            }
            // Restores a stored start date and its end date when binding, since the callback fires
            // only on a new pick.
            if (!TextUtils.isEmpty(itemData.getOrderInfo().startDate)) {
                startDateCell.text = itemData.getOrderInfo().startDate
                calculateEndDate()
            }
            // A gift change updates giftPeriod in the order immediately and recomputes the end
            // date.
            givenCell.changeCallback = object : GivenCell.ChangeCallback {
                override fun onValueChanged(giftPeriod: Double) {
                    orderInfo.giftPeriod = giftPeriod
                    calculateEndDate()
                }
            }
        }

    }

    /**
     * 设置预计结束时间总天数 = 购买总课数 + 赠送总课数 天
     * 结束时间 = 开始时间 + 总天数 - 1天
     */
    private fun calculateEndDate() {
        var startDate: String? =  startDateCell.text
        // Without a start date, the end-date cell keeps whatever it showed.
        if(startDate == null || startDate.isEmpty() ) return;

        // Both counts are truncated to Int before adding, so fractional values lose their
        // fraction.
        val endCount = courseBuySumCell.getCourseNum().toInt() + givenCell.getGivenNum().toInt()
        // The end is the start plus total days minus one, counting the start day itself. For
        // example, 10 bought and 2 gift days from day 1 end on day 12. A total of 0 shows the
        // start date itself as the end.
        if (endCount != 0) {
            startDate = DateUtils.date.getDateOffsetDay(startDate, endCount - 1)
        }
        if (startDate != null) {
            endDateCell.setText(startDate)
        }
    }

    override fun applyToOrder(): String? {
         val error = super.applyToOrder()

        val info = data?.getOrderInfo()
        // The gift count is copied into the order even when the superclass returned an error.
        info!!.giftPeriod = givenCell.getGivenNum()
        info!!.giftPeriodType = ePeriodType.day

        return error
    }


    /**
     * Recomputes the end date whenever the purchased day count changes.
     */
    override fun onCourseNumChanged() {
        calculateEndDate()
    }

    override fun validateInput(): String? {
        val buySum = findViewById<EditText>(R.id.buy_sum)

        // This is only an error when both the purchase count and the gift count are empty, so gift
        // days alone satisfy it.
        if (!PriceFormatter.courseFormatter.hasValue(buySum)) {
            if (!PriceFormatter.courseFormatter.hasValue(givenCell.givenTv)) {
                LSLogUtils.financeError("按天，购课数量未填写")
                return g.c(R.string.no_buy_sum)
            }
        }

        // A start date is always required; returning null means the input is accepted.
        if (isEmpty(startDateCell.startDateTv)) {
            return g.c(R.string.description_course_czyxkcwxzkkrq);
        }
        return null
    }
}
