package com.quanevan.tyty.inst.ui.course.deal.way;

import com.quanevan.service.order.model.SOrderInfo;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseOrder;

import java.io.Serializable;

/**
 * One line of a course deal: the course (or the bought order period it comes from), the price
 * plan chosen and the order line (SOrderInfo) sent to the server.
 *
 * The kinds of a line and of a deal are small numbers shared by the screens that compare them:
 * a line bought ({@link #buyType()}) is shown as an incoming line ({@link #transferType()}), a
 * line given back ({@link #refundType()}) as an outgoing one ({@link #sourceTransferType()}), a
 * line refunded as quit ({@link #quitType()}); a deal is a receipt, a refund or a transfer
 * ({@link PayWayType}), whose numbers are the line kinds the account screen shows for it.
 */
public class CourseOrderInfo implements Serializable {
    private static final int RECEIPT = 1;
    private static final int REFUND = 2;
    private static final int TRANSFER = 3;

    /** A deal: receipt (buy, "gk"), refund ("tk") or transfer ("zk"). */
    public static class PayWayType {
        public static int receiptType() { return RECEIPT; }
        public static int refundType() { return REFUND; }
        public static int transferType() { return TRANSFER; }
        public static int payOrderType() { return RECEIPT; }
        public static int refundOrderType() { return REFUND; }
        public static int otherOrderType() { return TRANSFER; }
        public static int gkType() { return RECEIPT; }
        public static int tkType() { return REFUND; }
        public static int zkType() { return TRANSFER; }
    }

    public static int buyType() { return RECEIPT; }
    public static int transferType() { return RECEIPT; }
    public static int quitType() { return REFUND; }
    public static int refundType() { return TRANSFER; }
    public static int sourceTransferType() { return TRANSFER; }
    /** The student's current balance (the header's figures), not a line. */
    public static int current() { return 0; }

    public int orderType;
    public SCourseArgu courseArgu;
    public CoursePrice priceInfo;
    public SOrderInfo orderInfo;
    /** The bought order this line gives back from (refund and transfer lines). */
    public SCourseOrder courseOrder;
    public SCourseOrder.ClassOrderPeriodsBean orderPeriod;
    /** True for a line given back (shown as transferred out). */
    public boolean isSource;
    public boolean checked;

    public CourseOrderInfo() {
    }

    public CourseOrderInfo(int orderType, SCourseArgu courseArgu) {
        this.orderType = orderType;
        this.courseArgu = courseArgu;
        this.isSource = orderType == refundType();
    }

    public CourseOrderInfo(int orderType, SCourseOrder.ClassOrderPeriodsBean orderPeriod) {
        this.orderType = orderType;
        this.orderPeriod = orderPeriod;
        this.isSource = orderType == refundType();
    }

    /** Gives the line a fresh order line for its course. */
    public CourseOrderInfo initOrder() {
        orderInfo = new SOrderInfo();
        if (courseArgu != null) {
            orderInfo.courseId = courseArgu.id;
        }
        return this;
    }

    public SCourseArgu getCourseArgu() {
        return courseArgu;
    }

    public CoursePrice getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(CoursePrice priceInfo) {
        this.priceInfo = priceInfo;
    }

    public SOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(SOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (orderInfo != null && orderInfo.courseId == null) {
            orderInfo.courseId = getCourseId();
        }
    }

    public SCourseOrder getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(SCourseOrder courseOrder) {
        this.courseOrder = courseOrder;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The id the line is kept under: its course's id. */
    public String getCourseId() {
        if (courseArgu != null && courseArgu.id != null) return courseArgu.id;
        if (courseOrder != null) return courseOrder.courseId;
        return orderInfo == null ? null : orderInfo.courseId;
    }
}
