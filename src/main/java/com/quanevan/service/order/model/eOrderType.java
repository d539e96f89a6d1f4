package com.quanevan.service.order.model;

public enum eOrderType {
    transformCourse;
}
