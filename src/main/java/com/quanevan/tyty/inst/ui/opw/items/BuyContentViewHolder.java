/*
 * Fills one shared purchase-line layout from an OrderItemBean in one of two modes.
 * bindStudentContent shows the student block and hides the order block. bindOrderContent does the
 * reverse and also fills total price, discount and a purchase-type label, which the student block
 * lacks. Both modes build the price-standard line from the item's goodsSku, and the bought and
 * gifted quantity lines from the item's own unit types, picking one string per unit: ordinary,
 * month or day. Call one bind method per item, since each sets the visibility of both containers.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.order.model.OrderItemBean;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.text.NumberFormat;

import solid.ren.skinlibrary.b.g;

public class BuyContentViewHolder extends ViewHolderBase {

    /**
     * Views of the order block, which bindOrderContent fills and shows.
     */
    private TextView orderBoughtView;
    private TextView orderPriceStandardView;
    private TextView orderBuyNumView;
    private TextView orderTotalPriceView;
    private TextView orderGiftNumView;
    private TextView orderDiscountView;
    private TextView orderSubtotalView;
    private TextView buyCourseTypeSub;
    private TextView buyCourseTypeView;

    /**
     * Views of the student block, which bindStudentContent fills and shows.
     */
    private TextView studentBoughtTitle;
    private TextView studentBoughtView;
    private TextView studentPriceStandardTitle;
    private TextView studentPriceStandardView;
    private TextView studentBuyNumTitle;
    private TextView studentBuyNumView;
    private TextView studentGiftNumTitle;
    private TextView studentGiftNumView;
    private TextView studentSubtotalTitle;
    private TextView studentSubtotalView;

    /**
     * The two alternative containers: each bind method makes one VISIBLE and the other GONE.
     */
    private AutoConstraintLayout studentOrderContent;
    private AutoConstraintLayout orderContainer;

    /**
     * Label of the order block's bought line; it gets the same formatted text as
     * studentBoughtTitle gets in student mode.
     */
    private TextView itemBoughtView;

    /**
     * Passes item_buy_content_layout to the base class and looks up each child view once here, so
     * the bind methods only set text and visibility.
     */
    public BuyContentViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_buy_content_layout, parent, viewType);
        itemBoughtView = findView(R.id.tv_order_item_bought);
        orderBoughtView = findView(R.id.tv_order_bought);
        orderPriceStandardView = findView(R.id.tv_order_price_standard);
        orderBuyNumView = findView(R.id.tv_order_buy_num);
        orderTotalPriceView = findView(R.id.tv_order_total_price);
        orderGiftNumView = findView(R.id.tv_order_gift_num);
        orderDiscountView = findView(R.id.tv_order_discount);
        orderSubtotalView = findView(R.id.tv_order_subtotal);
        orderContainer = findView(R.id.al_order_container);
        studentOrderContent = findView(R.id.all_student_order_content);
        studentBoughtTitle = findView(R.id.tv_student_bought_title);
        studentBoughtView = findView(R.id.tv_student_bought);
        studentPriceStandardTitle = findView(R.id.tv_student_price_standard_title);
        studentPriceStandardView = findView(R.id.tv_student_price_standard);
        studentBuyNumTitle = findView(R.id.tv_student_buy_num_title);
        studentBuyNumView = findView(R.id.tv_student_buy_num);
        studentSubtotalTitle = findView(R.id.tv_student_subtotal_title);
        studentSubtotalView = findView(R.id.tv_student_subtotal);
        studentGiftNumTitle = findView(R.id.tv_student_gift_num_title);
        studentGiftNumView = findView(R.id.tv_student_gift_num);

        buyCourseTypeSub = findView(R.id.tv_buy_course_type_sub);
        buyCourseTypeView = findView(R.id.tv_buy_course_type);
    }

    /**
     * Switches the holder to the student block and fills the title, price standard, bought count,
     * gift count and subtotal.
     */
    public void bindStudentContent(OrderItemBean item) {
        orderContainer.setVisibility(View.GONE);
        studentOrderContent.setVisibility(View.VISIBLE);
        // The description_item_bought format gets an empty string as its only argument.
        studentBoughtTitle.setText(String.format(g.c(R.string.description_item_bought), ""));
        studentBoughtView.setText(item.goodsTitle);

        // Without a SKU the price standard shows "-". With one, the format gets goodsPriceDesc,
        // the formatted total price and the formatted goodsNum, but a goodsNum that PriceFormatter
        // renders as exactly "1" is passed as an empty string: a rendering of "3" passes "3", and
        // a rendering of "1" passes "". A goodsUnitType outside the three cases leaves the text
        // unchanged. A null one throws NullPointerException, as any switch on a null String does.
        if (item.goodsSku != null) {
            switch (item.goodsSku.goodsUnitType) {
                case "ordinary":
                    studentPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    break;
                case "month":
                    studentPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    break;
                case "day":
                    studentPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    break;
            }
        } else {
            studentPriceStandardView.setText("-");
        }

        // The item's goodsUnitType (ordinary, month or day) picks the bought-count string, which
        // is filled with the formatted goodsNum. goodsUnitType must be non-null, and any other
        // value leaves the text unchanged.
        switch (item.goodsUnitType) {
            case "ordinary":
                studentBuyNumView.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
            case "month":
                studentBuyNumView.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
            case "day":
                studentBuyNumView.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
        }

        // The gift count uses the same three strings, chosen by goodsGiftUnitType and filled with
        // goodsGiftNum, so bought and gifted amounts can be in different units.
        switch (item.goodsGiftUnitType) {
            case "ordinary":
                studentGiftNumView.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
            case "month":
                studentGiftNumView.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
            case "day":
                studentGiftNumView.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
        }

        // The subtotal shows payPrice exactly as given, with no formatting.
        studentSubtotalView.setText(item.payPrice);
    }

    /**
     * Switches the holder to the order block and fills it as the student block is filled, plus
     * total price, discount and the purchase-type label.
     */
    public void bindOrderContent(OrderItemBean item) {
        orderContainer.setVisibility(View.VISIBLE);
        studentOrderContent.setVisibility(View.GONE);
        String itemBought = String.format(g.c(R.string.description_item_bought), "");
        itemBoughtView.setText(itemBought);
        orderBoughtView.setText(item.goodsTitle);

        // Same price-standard rule as the student block, with "-" for a null SKU. This switch also
        // sets the bought count from the SKU's unit type.
        if (item.goodsSku != null) {
            switch (item.goodsSku.goodsUnitType) {
                case "ordinary":
                    orderPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    orderBuyNumView.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.INSTANCE.format(item.goodsNum)));
                    break;
                case "month":
                    orderPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    orderBuyNumView.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.INSTANCE.format(item.goodsNum)));
                    break;
                case "day":
                    orderPriceStandardView.setText(String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day), item.goodsSku.goodsPriceDesc, PriceFormatter.INSTANCE.format(item.goodsSku.goodsTotalPrice), "1".equalsIgnoreCase(PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)) ? "" : PriceFormatter.INSTANCE.format(item.goodsSku.goodsNum)));
                    orderBuyNumView.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.INSTANCE.format(item.goodsNum)));
                    break;
            }
        } else {
            orderPriceStandardView.setText("-");
        }

        // This runs after the SKU switch, so it sets the final bought-count text whenever the
        // item's goodsUnitType is one of the three units.
        switch (item.goodsUnitType) {
            case "ordinary":
                orderBuyNumView.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
            case "month":
                orderBuyNumView.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
            case "day":
                orderBuyNumView.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.INSTANCE.format(item.goodsNum)));
                break;
        }

        switch (item.goodsGiftUnitType) {
            case "ordinary":
                orderGiftNumView.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
            case "month":
                orderGiftNumView.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
            case "day":
                orderGiftNumView.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.INSTANCE.format(item.goodsGiftNum)));
                break;
        }

        // totalPrice, like payPrice below, is shown as the given string.
        orderTotalPriceView.setText(item.totalPrice);

        // A "minus" discount is a fixed amount. "0.00" shows "-"; anything else shows the literal
        // prefix, then "¥", then discountNum, so "5.00" gives the prefix followed by "¥5.00". The
        // check is an exact string match, so "0" or "0.0" is not treated as zero.
        if ("minus".equalsIgnoreCase(item.discountType)) {
            if ("0.00".equalsIgnoreCase(item.discountNum)) {
                orderDiscountView.setText("-");
            } else {
                orderDiscountView.setText("直减" + "¥" + item.discountNum);
            }
        } else {
            // Any other type reads discountNum as a fraction. Null or "0.00" shows "-". Otherwise
            // the value is multiplied by 100 and formatted with at most two decimals before "%":
            // "0.85" gives 85%, and "0.8765" gives 87.65%. A non-numeric discountNum makes
            // Double.valueOf throw NumberFormatException.
            if (item.discountNum != null) {
                if ("0.00".equalsIgnoreCase(item.discountNum)) {
                    orderDiscountView.setText("-");
                } else {
                    // getNumberInstance follows the default locale, so the decimal and grouping
                    // separators depend on the device settings.
                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    orderDiscountView.setText("折扣" + numberFormat.format(Double.valueOf(item.discountNum) * (double) 100) + "%");
                }
            } else {
                orderDiscountView.setText("-");
            }
        }


        orderSubtotalView.setText(item.payPrice);

        // Both purchase-type views are made visible first, so an earlier bind that hid them
        // doesn't leave them hidden. They are hidden again when orderInfoType is null or is
        // neither firstBuy nor renewal.
        buyCourseTypeSub.setVisibility(View.VISIBLE);
        buyCourseTypeView.setVisibility(View.VISIBLE);
        if (item.orderInfoType != null) {
            switch (item.orderInfoType) {
                case firstBuy:
                    buyCourseTypeView.setText(g.c(R.string.button_course_xg));
                    break;
                case renewal:
                    buyCourseTypeView.setText(g.c(R.string.button_course_xf));
                    break;
                default:
                    buyCourseTypeSub.setVisibility(View.GONE);
                    buyCourseTypeView.setVisibility(View.GONE);
                    break;
            }
        } else {
            buyCourseTypeSub.setVisibility(View.GONE);
            buyCourseTypeView.setVisibility(View.GONE);
        }
    }

}
