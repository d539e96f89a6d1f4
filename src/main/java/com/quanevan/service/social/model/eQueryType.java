/*
 * Enum of query kinds, with all as its only constant.
 */
package com.quanevan.service.social.model;

public enum eQueryType {
    all;
}
