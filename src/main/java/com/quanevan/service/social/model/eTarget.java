/*
 * Enum of two targets, pool and tracer, named as constants.
 */
package com.quanevan.service.social.model;

public enum eTarget {
    pool,
    tracer;
}
