/*
 * Shows a full-screen popup list of course prices grouped by period type and reports the price the
 * user taps. setPrices sorts prices into ordinary, month and day groups and rebuilds the shared
 * items list as a header row followed by that group's price rows. It then passes the chosen id to
 * the Adapter, which draws header rows and checkable price rows by item type. Tapping a price row
 * sends that CoursePrice to the PriceListener and closes the window; tapping a header, the empty
 * area or the back view only closes it.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import solid.ren.skinlibrary.b.g

class CoursePricesWindow(context: Context) : PopupWindow(context) {
    /**
     * Set by the caller before rows are tapped; while it is null, tapping a price row just closes
     * the window.
     */
    var listener: PriceListener? = null
    private val recyclerView: RecyclerView
    private val adapter: Adapter
    /**
     * Handed to the adapter at construction; setPrices refills this same list object rather than
     * replacing it, so the adapter shows the new rows once it is notified.
     */
    private val items = ArrayList<PriceItem>()
    private var selectedPriceId: String? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.course_price_layout, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        contentView.findViewById<View>(R.id.course_price_empty_room).setOnClickListener { dismiss() }
        setBackgroundDrawable(context.resources.getDrawable(android.R.color.transparent))
        isTouchable = true
        isOutsideTouchable = true

        recyclerView = contentView.findViewById(R.id.course_price_recyclerView)
        adapter = Adapter(null, items)
        // Header rows carry no price, so tapping one dismisses without calling the listener.
        // selectedPriceId is not updated here; the checked row only changes on the next setPrices
        // call.
        adapter.setOnItemClickListener { adapter, view, i ->
            items[i].price?.let {
                listener?.onPriceSelected(it)
            }
            dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        contentView.findViewById<View>(R.id.course_price_back).setOnClickListener { dismiss() }
    }

    fun setPrices(selectedId: String?, prices: List<CoursePrice>?) {
        // A null list leaves the current rows and selection untouched, while an empty list clears
        // every row.
        prices ?: return
        items.clear()
        selectedPriceId = selectedId
        val ordinary = ArrayList<PriceItem>()
        val month = ArrayList<PriceItem>()
        val day = ArrayList<PriceItem>()

        for (price in prices) {
            // Prices without a type are skipped, and the else branch drops any type other than the
            // three listed, so such prices never appear in the list.
            val type = price.priceType ?: continue

            when (type) {
                ePeriodType.ordinary ->
                    ordinary += PriceItem(null, price)
                ePeriodType.month ->
                    month += PriceItem(null, price)
                ePeriodType.day ->
                    day += PriceItem(null, price)
                else -> {
                }
            }
        }
        // Groups are appended in the fixed order ordinary, month, day, each preceded by its
        // header. Example: input [month A, ordinary B, day C, ordinary D] with a null selectedId
        // gives header ordinary, B, D, header month, A, header day, C, and B's id becomes
        // selected.
        if (ordinary.isNotEmpty()) {
            items += PriceItem(ePeriodType.ordinary, null)
            items += ordinary
            // Only ordinary prices supply the fallback; if selectedId is empty and there is no
            // ordinary price, the empty value is kept.
            if (TextUtils.isEmpty(selectedId)) {
                selectedPriceId = ordinary[0].price?.id
            }
        }
        if (month.isNotEmpty()) {
            items += PriceItem(ePeriodType.month, null)
            items += month
        }
        if (day.isNotEmpty()) {
            items += PriceItem(ePeriodType.day, null)
            items += day
        }
        // The adapter gets selectedId as passed in, or the first ordinary price when it is empty,
        // and its cells compare against it to decide the checked state.
        adapter.setSelectedId(selectedPriceId)
        adapter.notifyDataSetChanged()
    }

    /**
     * selectedId is the id compared against each price row. Item type 1 is a header and 2 is a
     * price row, matching PriceItem.getItemType.
     */
    class Adapter(selectedId: String?, items: MutableList<PriceItem>?) :
            BaseMultiItemQuickAdapter<PriceItem, BaseViewHolder>(items) {
        private var selectedId = selectedId

        init {
            addItemType(1, R.layout.course_price_sub_title)
            addItemType(2, R.layout.course_price_cell)
        }

        fun setSelectedId(selectedId: String?) {
            this.selectedId = selectedId
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder, item: PriceItem) {
            when (helper.itemViewType) {
                1 -> {
                    val flagImage = helper.getView<ImageView>(R.id.course_price_type_flag)
                    val titleTv = helper.getView<TextView>(R.id.course_price_type_title)

                    item.periodType?.let {
                        when (it) {
                            ePeriodType.ordinary -> {
                                flagImage.setImageResource(R.drawable.ic_financial_charge_time)
                                g.a(titleTv, R.string.description_collect_fees_by_ordinary)
                            }
                            ePeriodType.month -> {
                                flagImage.setImageResource(R.drawable.ic_financial_charge_month)
                                g.a(titleTv, R.string.description_collect_fees_by_month)
                            }
                            ePeriodType.day -> {
                                flagImage.setImageResource(R.drawable.ic_financial_charge_day)
                                g.a(titleTv, R.string.description_collect_fees_by_day)
                            }
                            else -> {
                            }
                        }
                    }
                }
                2 -> {
                    val selectBtn = helper.getView<CheckBox>(R.id.course_price_cb)
                    val priceName = helper.getView<TextView>(R.id.course_price_name_tv)

                    // Plain equality, so a row is also checked when both ids are null.
                    selectBtn.isChecked = (selectedId == item.price?.id)
                    selectBtn.isClickable = false  //禁用按键点击事件，由RecyclerView Item处理

                    // A row without a price stops here with only its checkbox state set.
                    val price = item.price ?: return
                    price.priceType?.let {
                        when (it) {
                            ePeriodType.ordinary -> {

                                // The format gets the name, the formatted total and a quantity
                                // text that is empty when quantity is exactly 1.0; for example,
                                // quantity 3.0 passes formatQuantity(3.0), while 1.0 passes an
                                // empty string. The month and day branches differ only in their
                                // format string.
                                val content = String.format(g.c(R.string.description_brackets_yuan_per_ordinary),
                                        price.priceName,
                                        PriceFormatter.formatPrice(price.totalPrice),
                                        if (price.quantity != 1.toDouble()) PriceFormatter.formatQuantity(price.quantity) else "")
                                priceName.text = content
                            }
                            ePeriodType.month -> {
                                val content = String.format(g.c(R.string.description_brackets_yuan_per_month),
                                        price.priceName,
                                        PriceFormatter.formatPrice(price.totalPrice),
                                        if (price.quantity != 1.toDouble()) PriceFormatter.formatQuantity(price.quantity) else "")
                                priceName.text = content
                            }
                            ePeriodType.day -> {
                                val content = String.format(g.c(R.string.description_brackets_yuan_per_day),
                                        price.priceName,
                                        PriceFormatter.formatPrice(price.totalPrice),
                                        if (price.quantity != 1.toDouble()) PriceFormatter.formatQuantity(price.quantity) else "")
                                priceName.text = content
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A header row has periodType set and price null, and a price row has the reverse. equals and
     * hashCode compare both fields by value, and a null field hashes as 0.
     */
    class PriceItem(val periodType: ePeriodType?, val price: CoursePrice?) : MultiItemEntity {

        override fun getItemType(): Int {
            return if (periodType != null) {
                1
            } else {
                2
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PriceItem) return false

            if (periodType != other.periodType) return false
            if (price != other.price) return false

            return true
        }

        override fun hashCode(): Int {
            var result = periodType?.hashCode() ?: 0
            result = 31 * result + (price?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Data(title=$periodType, price=$price)"
        }
    }

    interface PriceListener {
        fun onPriceSelected(price: CoursePrice)
    }
}
