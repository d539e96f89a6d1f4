/*
 * A service result carrying a single SOrder in the field order.
 */
package com.quanevan.service.order.model;

import com.quanevan.service.common.ServiceResult;

public class OrderResponse extends ServiceResult {
    public SOrder order;
}
