package com.quanevan.service.order.model;

/**
 * What an order does: buy a course, transfer one into another, quit (refund) one.
 */
public enum eOrderType {
    transformCourse,
    buyCourse,
    quitCourse
}
