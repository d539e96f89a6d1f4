package com.quanevan.service.order.model;

public enum eOrderSourceType {
    isFilter;
}
