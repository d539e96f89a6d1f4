/*
 * Enum of four action kinds, from RecordShow to purchaseBefore.
 */
package com.quanevan.service.media.model;

public enum eActionType {
    RecordShow,
    SchoolMoment,
    purchaseAfter,
    purchaseBefore;
}
