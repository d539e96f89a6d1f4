/*
 * Enum of share ranking orders, with latest as its only constant.
 */
package com.quanevan.service.social.model;

public enum eUserShareRankType {
    latest;
}
