package com.quanevan.service.order.model;

public class PayInfo implements java.io.Serializable {
}
