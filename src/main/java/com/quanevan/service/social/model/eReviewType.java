/*
 * Enum of review kinds, with text as its only constant.
 */
package com.quanevan.service.social.model;

public enum eReviewType {
    text;
}
