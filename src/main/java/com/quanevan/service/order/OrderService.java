/*
 * Client for order calls. Each method passes a method name, the expected response class, the
 * callback and then alternating parameter names and values to the base class's call. Most methods
 * send one SOrderArgu under the name argu; createOrder also sends an eOrderType, and the two
 * lookups send only an order id. getOrderDetail is the only call answered with
 * OrderDetailResponse; every other method expects OrderResponse.
 */
package com.quanevan.service.order;

import com.quanevan.service.order.model.OrderDetailResponse;

import com.quanevan.service.order.model.eOrderType;

import com.quanevan.service.order.model.OrderResponse;
import com.quanevan.service.order.model.SOrderArgu;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the order service: POST SocialServiceBaseUrl/order/<method> with the arguments as a JSON object.
 */
public class OrderService extends BaseService {
    public OrderService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/order";
    }

    // CALLS-BEGIN
    public void createOrder(eOrderType orderType, SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        // The only method that sends two values; orderType comes before argu in the pair list.
        call("createOrder", OrderResponse.class, callback, "orderType", orderType, "argu", argu);
    }

    public void submitPayOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("submitPayOrder", OrderResponse.class, callback, "argu", argu);
    }

    public void submitRefundOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("submitRefundOrder", OrderResponse.class, callback, "argu", argu);
    }

    public void submitOtherOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("submitOtherOrder", OrderResponse.class, callback, "argu", argu);
    }

    public void placeOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("placeOrder", OrderResponse.class, callback, "argu", argu);
    }

    public void refundOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("refundOrder", OrderResponse.class, callback, "argu", argu);
    }

    public void settleOrder(SOrderArgu argu, ServiceCallback<OrderResponse> callback) {
        call("settleOrder", OrderResponse.class, callback, "argu", argu);
    }

    /**
     * getOrder and getOrderDetail send the same orderId but differ in the response. getOrder
     * returns the SOrder number, failure message and status, while getOrderDetail returns the
     * order's price info and its rows.
     */
    public void getOrder(String orderId, ServiceCallback<OrderResponse> callback) {
        call("getOrder", OrderResponse.class, callback, "orderId", orderId);
    }

    public void getOrderDetail(String orderId, ServiceCallback<OrderDetailResponse> callback) {
        call("getOrderDetail", OrderDetailResponse.class, callback, "orderId", orderId);
    }
    // CALLS-END
}
