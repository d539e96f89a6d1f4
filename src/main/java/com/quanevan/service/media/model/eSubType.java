/*
 * An enum with exactly two constants, HMEighthGrade and HMNinthGrade.
 */
package com.quanevan.service.media.model;

public enum eSubType {
    HMEighthGrade,
    HMNinthGrade;
}
