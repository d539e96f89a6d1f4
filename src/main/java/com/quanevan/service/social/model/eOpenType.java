package com.quanevan.service.social.model;

/**
 * How a paper or lesson is opened (open_2: through the paid-book exchange).
 */
public enum eOpenType {
    open,
    open_2
}
