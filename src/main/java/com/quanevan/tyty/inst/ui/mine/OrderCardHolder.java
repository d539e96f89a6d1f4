/*
 * Holds the views of one order card and sets their text, background and visibility for each order.
 * createView inflates cell_order_card and stores a new holder as the view's tag, so callers must
 * read the filled holder from the tag, not from the instance createView was called on. Most
 * setters skip a view that is null and show null text as an empty string, so a recycled card never
 * keeps old text. setOrderType, setOrderStatus and setDetailVisible instead expect their views to
 * have been found.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.order.model.eOrderStatus;
import com.quanevan.service.order.model.eOrderType;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.ui.adapter.core.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class OrderCardHolder implements AdapterCallback {

    public AutoConstraintLayout orderContainer; // 订单容器

    public TextView orderNo;    // 订单号码
    public TextView itemBought; // 购买的物品
    public TextView orderType;  // 订单类型，购课/退课/转课
    public TextView orderStatus; // 状态
    public TextView handlingDate;   // 操作时间
    public TextView handlingDateNoAdmin;  // 操作时间
    public TextView achieveBelong; // 成就归属
    public TextView price;  // 价格
    /**
     * Transfer-out and transfer-in texts, filled through setRollOut and setRollIn and shown inside
     * orderRoll.
     */
    public TextView rollOut;
    public TextView rollIn;
    public TextView rollInMore;
    public TextView buyMore;


    public LinearLayout orderNoLayout;  // 订单号的容器
    public Button orderDetailButton;    // 查看订单详情的按钮
    public ImageView refundFlag;    // 是否退款标签
    public AutoLinearLayout orderRoll;
    public AutoLinearLayout operateDate;    // 操作时间的容器

    /**
     * A new holder is built for each inflated view, so each card has its own view references.
     */
    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parentView) {
        View view = layoutInflater.inflate(R.layout.cell_order_card, parentView, false);
        OrderCardHolder holder = new OrderCardHolder();
        bindViews(view, holder);
        view.setTag(holder);
        return view;
    }

    /**
     * findViewById returns null for an id the layout lacks, and the null-checked setters then do
     * nothing for that view.
     */
    private void bindViews(View view, OrderCardHolder holder) {
        holder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
        holder.itemBought = (TextView) view.findViewById(R.id.tv_item_bought);
        holder.orderType = (TextView) view.findViewById(R.id.tv_order_type);
        holder.orderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        holder.handlingDate = (TextView) view.findViewById(R.id.tv_handling_date);
        holder.handlingDateNoAdmin = (TextView) view.findViewById(R.id.tv_handling_date_no_admin);
        holder.achieveBelong = (TextView) view.findViewById(R.id.tv_achieve_belong);
        holder.price = (TextView) view.findViewById(R.id.tv_price);

        holder.orderContainer = (AutoConstraintLayout) view.findViewById(R.id.al_order_container);
        holder.operateDate = (AutoLinearLayout) view.findViewById(R.id.ll_operate_date);
        holder.orderNoLayout = (LinearLayout) view.findViewById(R.id.ll_order_no);
        holder.orderDetailButton = (Button) view.findViewById(R.id.bt_order_detail);

        holder.rollOut = (TextView) view.findViewById(R.id.tv_roll_out);
        holder.rollIn = (TextView) view.findViewById(R.id.tv_roll_in);
        holder.rollInMore = (TextView) view.findViewById(R.id.tv_roll_in_more);
        holder.orderRoll = (AutoLinearLayout) view.findViewById(R.id.ll_order_roll);
        holder.buyMore = (TextView) view.findViewById(R.id.tv_buy_more);

        holder.refundFlag = (ImageView) view.findViewById(R.id.refund_course_flag);
    }

    /**
     * Item actions and the checked state are not handled by this card.
     */
    @Override
    public void onItemAction(int action, Object contextObj, boolean fromBottom) {

    }

    @Override
    public void setChecked(boolean isChecked) {

    }

    /**
     * Each known type sets both a background and a label. The default branch sets only the literal
     * text, so a recycled view keeps whatever background it had before.
     */
    public void setOrderType(Context context, eOrderType type) {
        switch (type) {
            case buyCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type);
                solid.ren.skinlibrary.b.g.a(orderType, R.string.description_g_ke);
                break;
            case quitCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type_quit);
                solid.ren.skinlibrary.b.g.a(orderType, R.string.description_t_ke);
                break;
            case transformCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type_transform);
                solid.ren.skinlibrary.b.g.a(orderType, R.string.description_order_transform);
                break;
            default:
                orderType.setText("未知");
                break;
        }
    }

    /**
     * Only an invalid order shows the status badge; every other status hides it.
     */
    public void setOrderStatus(eOrderStatus status) {
        switch (status) {
            case invalid:
                orderStatus.setVisibility(View.VISIBLE);
                orderStatus.setBackgroundResource(R.drawable.bg_order_status_invalid);
                solid.ren.skinlibrary.b.g.a(orderStatus, R.string.description_z_fei);
                break;
            default:
                orderStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The detail button and the refund flag are always shown or hidden together.
     */
    public void setDetailVisible(boolean visible) {
        if (visible) {
            orderDetailButton.setVisibility(View.VISIBLE);
            refundFlag.setVisibility(View.VISIBLE);
        } else {
            orderDetailButton.setVisibility(View.GONE);
            refundFlag.setVisibility(View.GONE);
        }
    }

    /**
     * A null string becomes empty text so that a reused card clears the previous order's date.
     */
    public void setHandlingDate(String s) {
        if (null != handlingDate) {
            handlingDate.setText(null == s ? "" : s);
        }
    }

    public void setOperateDateVisibility(int visibility) {
        if (null != operateDate) {
            operateDate.setVisibility(visibility);
        }
    }

    public void setHandlingDateNoAdminVisibility(int visibility) {
        if (null != handlingDateNoAdmin) {
            handlingDateNoAdmin.setVisibility(visibility);
        }
    }

    /**
     * The non-admin date has its own view, so its text and visibility are set apart from
     * handlingDate.
     */
    public void setHandlingDateNoAdmin(String s) {
        if (null != handlingDateNoAdmin) {
            handlingDateNoAdmin.setText(null == s ? "" : s);
        }
    }

    public void setAchieveBelong(String s) {
        if (null != achieveBelong) {
            achieveBelong.setText(null == s ? "" : s);
        }
    }

    public void setAchieveBelongVisibility(int visibility) {
        if (null != achieveBelong) {
            achieveBelong.setVisibility(visibility);
        }
    }

    /**
     * Takes the price as text, already formatted by the caller.
     */
    public void setPrice(String s) {
        if (null != price) {
            price.setText(null == s ? "" : s);
        }
    }


    public void setRollOut(String s) {
        if (null != rollOut) {
            rollOut.setText(null == s ? "" : s);
        }
    }

    public void setRollIn(String s) {
        if (null != rollIn) {
            rollIn.setText(null == s ? "" : s);
        }
    }


    /**
     * Hides or shows the whole transfer container, including rollOut and rollIn, in one call.
     */
    public void setRollVisibility(int vis) {
        if (null != orderRoll) {
            orderRoll.setVisibility(vis);
        }
    }


    /**
     * The extra transfer-in and buy-more views are toggled on their own, separate from the
     * container.
     */
    public void setRollInMoreVisibility(int vis) {
        if (null != rollInMore) {
            rollInMore.setVisibility(vis);
        }
    }


    public void setBuyMoreVisibility(int vis) {
        if (null != buyMore) {
            buyMore.setVisibility(vis);
        }
    }
}
