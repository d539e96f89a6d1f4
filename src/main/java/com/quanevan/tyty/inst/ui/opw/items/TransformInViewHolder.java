/*
 * Renders one transferred-in order item into a list row, using one of two layouts held by the same
 * view holder. The constructor looks up every view once. The caller then picks bindOrderView for
 * the full order breakdown or bindStudentView for a shorter student breakdown. Each bind shows its
 * own container and hides the other, so a recycled holder can switch modes. Both binds choose
 * price and quantity wording by unit type ("ordinary", "month", "day"), read price and count from
 * the item's sku when one exists, and take the subtotal from the order rather than the item. Only
 * bindOrderView fills the total price, discount and purchase type rows.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.order.model.OrderDetailResponse;
import com.quanevan.service.order.model.OrderItemBean;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.text.NumberFormat;

import solid.ren.skinlibrary.b.g;

/**
 * Holds two sibling view groups inflated from item_transform_in_layout; only one group is visible
 * after any bind call.
 */
public class TransformInViewHolder extends ViewHolderBase {

    /**
     * Views inside orderContainer, filled only by bindOrderView.
     */
    private TextView itemBoughtLabel;
    private TextView transferBoughtTitle;
    private TextView standardPriceText;
    private TextView buyNumText;
    private TextView totalPriceText;
    private TextView giftNumText;
    private TextView discountText;
    private TextView subtotalText;

    /**
     * Root of the order-mode group; its visibility is flipped by both bind methods, so it must be
     * found before either is called.
     */
    private final AutoConstraintLayout orderContainer;

    /**
     * Views inside studentContainer, filled only by bindStudentView.
     */
    private AutoConstraintLayout studentContainer;
    private TextView studentBoughtTitle;
    private TextView studentBoughtText;
    private TextView studentStandardPriceText;
    private TextView studentBuyNumText;
    private TextView studentSubtotalText;
    private TextView studentGiftNumText;
    /**
     * Purchase type row; bindOrderView makes it visible again on each call before deciding whether
     * to hide it.
     */
    private TextView typeSubText;
    private TextView typeText;

    /**
     * Passes item_transform_in_layout together with the caller's layoutId to ViewHolderBase, then
     * caches every child view so binds do no lookups.
     */
    public TransformInViewHolder(ViewGroup parent, int layoutId) {
        super(R.layout.item_transform_in_layout, parent, layoutId);

        // Each cast assumes the layout declares that id with that view type; a mismatch throws
        // ClassCastException here, when the holder is built, not later at bind time.
        itemBoughtLabel = (TextView) findView(R.id.tv_order_item_bought);
        transferBoughtTitle = (TextView) findView(R.id.tv_order_transfer_bought);
        standardPriceText = (TextView) findView(R.id.tv_order_price_standard);
        buyNumText = (TextView) findView(R.id.tv_order_buy_num);
        totalPriceText = (TextView) findView(R.id.tv_order_total_price);
        giftNumText = (TextView) findView(R.id.tv_order_gift_num);
        discountText = (TextView) findView(R.id.tv_order_discount);
        subtotalText = (TextView) findView(R.id.tv_order_subtotal);
        orderContainer = (AutoConstraintLayout) findView(R.id.al_order_container);

        // The student group lives in the same inflated layout, so both modes are available to the
        // same holder.
        studentContainer = (AutoConstraintLayout) findView(R.id.acl_transform_in_student);
        studentBoughtTitle = (TextView) findView(R.id.tv_order_item_bought_student_title);
        studentBoughtText = (TextView) findView(R.id.tv_order_item_bought_student);
        studentStandardPriceText = (TextView) findView(R.id.tv_order_price_standard_student);
        studentBuyNumText = (TextView) findView(R.id.tv_order_buy_num_student);
        studentSubtotalText = (TextView) findView(R.id.tv_order_subtotal_student);
        studentGiftNumText = (TextView) findView(R.id.tv_order_gift_num_student);
        typeSubText = (TextView) findView(R.id.tv_transfor_in_type_sub);
        typeText = (TextView) findView(R.id.tv_transfor_in_type);
    }

    /**
     * Fills the student layout: title, unit price, bought quantity, gift quantity and the order's
     * transfer-in price. Discount, total and type rows are not touched.
     */
    public void bindStudentView(OrderItemBean currentItem, OrderDetailResponse orderDetailResponse) {

        // Hiding the order group first matters for recycled holders that were last bound with
        // bindOrderView.
        orderContainer.setVisibility(View.GONE);

        studentContainer.setVisibility(View.VISIBLE);

        // The placeholder in the format string is filled with an empty string, so the label is
        // shown without an inserted value.
        studentBoughtTitle.setText(String.format(g.c(R.string.description_item_bought), ""));

        studentBoughtText.setText(currentItem.goodsTitle);


        // A sku, when present, supplies the unit type, total price and count used for the price
        // line; otherwise the item's own fields are used.
        if (currentItem.goodsSku != null) {
            // sku

            switch (currentItem.goodsSku.goodsUnitType) {
                case "ordinary":
                    // Arguments are the price description, the formatted total price and the
                    // count. A count that formats to exactly "1" is passed as an empty string, so
                    // a count of 1 contributes no number to the text, while a count of 3 passes
                    // "3".
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    // Quantity text uses the item's goodsNum, not the sku's count. The later
                    // switch on the item's unit type can overwrite this value.
                    studentBuyNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
                case "month":
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    studentBuyNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
                case "day":
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    studentBuyNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
            }
        } else {
            // 非sku

            switch (currentItem.goodsUnitType) {
                // Same as the sku branch, but the total price and count come from the item itself.
                case "ordinary":
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
                case "month":
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
                case "day":
                    studentStandardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
            }
        }

        // Runs whether or not there is a sku. When the item's goodsUnitType matches a case, this
        // text replaces the one set inside the sku switch. The value must be non-null, because a
        // switch on a null String throws NullPointerException. Any other value leaves the view's
        // existing text unchanged.
        switch (currentItem.goodsUnitType) {
            case "ordinary":
                studentBuyNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
            case "month":
                studentBuyNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
            case "day":
                studentBuyNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
        }

        // The gift unit type is switched on separately from the bought unit type, so gift and
        // bought amounts can use different units. The same rules apply: null throws, and an
        // unmatched value keeps the old text.
        switch (currentItem.goodsGiftUnitType) {
            case "ordinary":
                studentGiftNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
            case "month":
                studentGiftNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
            case "day":
                studentGiftNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
        }

        // The subtotal comes from the order-level transferInPrice, so every item row of the same
        // order shows the same value. Any null link in order.orderInfo throws
        // NullPointerException.
        studentSubtotalText.setText(orderDetailResponse.order.orderInfo.transferInPrice);
    }

    /**
     * Fills the full order layout. It shares the title, price and quantity logic of
     * bindStudentView and adds the total price, discount and purchase type rows.
     */
    public void bindOrderView(OrderItemBean currentItem, OrderDetailResponse orderDetailResponse) {
        // Both visibilities are set on every call because the holder may last have been bound in
        // student mode.
        orderContainer.setVisibility(View.VISIBLE);
        studentContainer.setVisibility(View.GONE);

        itemBoughtLabel.setText(String.format(g.c(R.string.description_item_bought), ""));

        transferBoughtTitle.setText(currentItem.goodsTitle);

        if (currentItem.goodsSku != null) {
            // sku

            switch (currentItem.goodsSku.goodsUnitType) {
                case "ordinary":
                    // Same as the student price line: a sku count that formats to exactly "1"
                    // becomes an empty argument.
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    buyNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
                case "month":
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    buyNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
                case "day":
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsSku.goodsNum))));
                    buyNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                    break;
            }
        } else {
            // 非sku

            switch (currentItem.goodsUnitType) {
                case "ordinary":
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
                case "month":
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
                case "day":
                    standardPriceText.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            currentItem.goodsPriceDesc,
                            PriceFormatter.instance.formatNumber(currentItem.goodsTotalPrice),
                            ("1".equalsIgnoreCase(PriceFormatter.instance.formatNumber(currentItem.goodsNum)) ? "" : PriceFormatter.instance.formatNumber(currentItem.goodsNum))));
                    break;
            }
        }

        // Runs after the price block, so for a matching item unit type this text overrides the one
        // set in the sku switch.
        switch (currentItem.goodsUnitType) {
            case "ordinary":
                buyNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
            case "month":
                buyNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
            case "day":
                buyNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsNum)));
                break;
        }

        // Uses goodsGiftUnitType independently of the bought unit type.
        switch (currentItem.goodsGiftUnitType) {
            case "ordinary":
                giftNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
            case "month":
                giftNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
            case "day":
                giftNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.instance.formatNumber(currentItem.goodsGiftNum)));
                break;
        }

        // The total price string is shown as given, with no PriceFormatter pass.
        totalPriceText.setText(currentItem.totalPrice);

        // "minus" (any case) means discountNum is a fixed amount. Any other discountType,
        // including null, is treated as a rate.
        if ("minus".equalsIgnoreCase(currentItem.discountType)) {
            // The zero check is a literal string match, so only exactly "0.00" shows "-". A value
            // such as "0" goes on to the amount branch.
            if ("0.00".equalsIgnoreCase(currentItem.discountNum)) {
                discountText.setText("-");
            } else {
                // The amount string is appended as given after the fixed prefix and currency sign,
                // e.g. "15.00" gives the prefix followed by ¥15.00.
                discountText.setText("直减¥" + currentItem.discountNum);
            }
        } else {
            // The same literal "0.00" match decides the dash for rate discounts.
            if ("0.00".equalsIgnoreCase(currentItem.discountNum)) {
                discountText.setText("-");
            } else {
                // discountNum is a rate, shown as a percentage
                NumberFormat format = NumberFormat.getNumberInstance();
                // Caps the shown percentage at two decimals. The formatter follows the default
                // locale, so its decimal and grouping symbols follow the device setting.
                format.setMaximumFractionDigits(2);
                // The rate is multiplied by 100 before formatting. "0.85" gives 85 and "0.125"
                // gives 12.5, shown after the prefix with a percent sign. A non-numeric
                // discountNum throws NumberFormatException, and null throws NullPointerException.
                discountText.setText("折扣" + format.format(Double.valueOf(currentItem.discountNum) * 100) + "%");
            }
        }

        // Same order-level transferInPrice as in student mode, taken from the order, not from the
        // item.
        subtotalText.setText(orderDetailResponse.order.orderInfo.transferInPrice);

        // Reset to visible first so that a holder hidden by an earlier bind shows the row again
        // when this item has a known type.
        typeSubText.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        // The switch is guarded because switching on a null enum throws NullPointerException.
        if (currentItem.orderInfoType != null) {
            switch (currentItem.orderInfoType) {
                case firstBuy:
                    typeText.setText(g.c(R.string.button_course_xg));
                    break;
                case renewal:
                    typeText.setText(g.c(R.string.button_course_xf));
                    break;
                // Any enum constant other than firstBuy or renewal hides both type views.
                default:
                    typeSubText.setVisibility(View.GONE);
                    typeText.setVisibility(View.GONE);
                    break;
            }
        } else {
            // With no type, the row is hidden exactly as in the default case.
            typeSubText.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
        }
    }
}
