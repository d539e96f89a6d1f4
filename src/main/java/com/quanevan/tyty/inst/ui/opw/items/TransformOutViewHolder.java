/*
 * Binds one OrderItemBean into item_transform_out_layout, which holds two alternative blocks: a
 * detailed order block filled by bind and a compact student block filled by bindStudent. Each bind
 * method shows its own block and hides the other, so the same holder can be rebound in either
 * mode. Counts and unit prices take a different string resource for each unit type ("ordinary",
 * "month" or "day"), and their numbers go through PriceFormatter. The sign of the profit price
 * picks between a loss label in red and a commission label. Pay and total prices are shown as the
 * bean holds them.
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

import solid.ren.skinlibrary.b.g;

public class TransformOutViewHolder extends ViewHolderBase {
    private TextView transformOutTitle;
    private TextView originalOrderNo;
    private TextView unitPrice;
    private TextView buyNumText;
    private TextView totalPrice;
    private TextView giftNumText;
    private TextView commission;
    private TextView profitType;
    private TextView payPrice;
    /**
     * The two containers and the student views are final because they are looked up once in the
     * constructor and only their contents change on later binds.
     */
    private final AutoConstraintLayout orderContainer;
    private final AutoConstraintLayout studentContainer;
    private final TextView studentTitle;
    private final TextView studentBuyNum;
    private final TextView studentGiftNum;
    private final TextView studentPrice;


    public TransformOutViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_transform_out_layout, parent, viewType);
        this.transformOutTitle = findView(R.id.tv_transform_out);
        this.originalOrderNo = findView(R.id.tv_original_order_no);
        this.unitPrice = findView(R.id.tv_unit_price);
        this.buyNumText = findView(R.id.tv_transform_out_buy_num);
        this.totalPrice = findView(R.id.tv_total_price);
        this.giftNumText = findView(R.id.tv_transform_out_gift_num);
        this.commission = findView(R.id.tv_commission);
        this.profitType = findView(R.id.tv_profit_type);
        this.payPrice = findView(R.id.tv_transform_out_price);

        orderContainer = findView(R.id.al_order_container);
        studentContainer = findView(R.id.acl_transform_out_student);
        studentTitle = findView(R.id.tv_transform_out_student);
        studentBuyNum = findView(R.id.tv_transform_out_buy_num_student);
        studentGiftNum = findView(R.id.tv_transform_out_gift_num_student);
        studentPrice = findView(R.id.tv_transform_out_price_student);
    }

    /**
     * bind itself writes to these four views through the getters rather than the fields.
     */
    public TextView getTotalPrice() {
        return totalPrice;
    }

    public TextView getCommission() {
        return commission;
    }

    public TextView getPayPrice() {
        return payPrice;
    }

    public TextView getProfitType() {
        return profitType;
    }

    public void bind(OrderItemBean bean) {

        {
            // The order block is shown and the student block hidden on every call, undoing a
            // previous bindStudent on this holder.
            studentContainer.setVisibility(View.GONE);
            orderContainer.setVisibility(View.VISIBLE);

            transformOutTitle.setText(bean.goodsTitle);

            // A missing source order number is shown as "-" so the field is never left blank.
            if(bean.sourceOrderNo!=null){
                originalOrderNo.setText(bean.sourceOrderNo);
            }else{
                originalOrderNo.setText("-");
            }

            // The unit price uses the SKU's unit type when a SKU is present and the bean's own
            // unit type otherwise; a null unit type makes the String switch throw a
            // NullPointerException, and a value outside the three cases leaves the view's text
            // unchanged.
            if (bean.goodsSku != null) {
                switch (bean.goodsSku.goodsUnitType) {
                    case "ordinary":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_ks), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                    case "month":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_month), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                    case "day":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_day), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                }
            } else {
                switch (bean.goodsUnitType) {
                    case "ordinary":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_ks), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                    case "month":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_month), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                    case "day":
                        unitPrice.setText(String.format(g.c(R.string.description_course_y_day), PriceFormatter.Companion.format(bean.goodsPrice)));
                        break;
                }

            }
            // The bought count always follows bean.goodsUnitType, even when the unit price above
            // took the SKU's type.
            switch (bean.goodsUnitType) {
                case "ordinary":
                    buyNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.format(bean.goodsNum)));
                    break;
                case "month":
                    buyNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.Companion.format(bean.goodsNum)));
                    break;
                case "day":
                    buyNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.Companion.format(bean.goodsNum)));
                    break;
            }
            // Gifts carry their own unit type, so for example a month purchase can come with day
            // gifts, each shown with its own string.
            switch (bean.goodsGiftUnitType) {
                case "ordinary":
                    giftNumText.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                    break;
                case "month":
                    giftNumText.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                    break;
                case "day":
                    giftNumText.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                    break;
            }


            // A leading "-" marks a loss instead of a commission
            if (bean.profitPrice.startsWith("-")) {
                getProfitType().setText(g.c(R.string.description_order_loss_expense));
                // substring(1) drops the sign: "-12.50" is shown as "12.50" in red under the loss
                // label, while "12.50" is shown as it is under the commission label; profitPrice
                // must not be null.
                getCommission().setText(bean.profitPrice.substring(1));
                getCommission().setTextColor(g.a(R.color.colorTintRed));
            } else {
                getProfitType().setText(g.c(R.string.description_commission));
                getCommission().setText(bean.profitPrice);
                getCommission().setTextColor(g.a(R.color.win_shaddow_color));
            }
            // No formatting is applied here, unlike the counts and unit price.
            getPayPrice().setText(bean.payPrice);
            getTotalPrice().setText(bean.totalPrice);
        }
    }


    /**
     * The student mode shows only title, bought and gift counts and pay price, with no unit price,
     * SKU check or profit, and it uses the same unit-type switches as bind.
     */
    public void bindStudent(OrderItemBean bean) {
        studentContainer.setVisibility(View.VISIBLE);
        orderContainer.setVisibility(View.GONE);
        studentTitle.setText(bean.goodsTitle);
        switch (bean.goodsUnitType) {
            case "ordinary":
                studentBuyNum.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.format(bean.goodsNum)));
                break;
            case "month":
                studentBuyNum.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.Companion.format(bean.goodsNum)));
                break;
            case "day":
                studentBuyNum.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.Companion.format(bean.goodsNum)));
                break;
        }
        switch (bean.goodsGiftUnitType) {
            case "ordinary":
                studentGiftNum.setText(String.format(g.c(R.string.description_course_warn_left), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                break;
            case "month":
                studentGiftNum.setText(String.format(g.c(R.string.description_tips_month), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                break;
            case "day":
                studentGiftNum.setText(String.format(g.c(R.string.description_remain_day_enq_s), PriceFormatter.Companion.format(bean.goodsGiftNum)));
                break;
        }
        studentPrice.setText(bean.payPrice);
    }

}
