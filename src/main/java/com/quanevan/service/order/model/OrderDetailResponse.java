package com.quanevan.service.order.model;

import com.quanevan.service.common.ServiceResult;

public class OrderDetailResponse extends ServiceResult {
    public int order;
}
