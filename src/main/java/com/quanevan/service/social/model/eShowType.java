/*
 * Enum of show states: eDelete, eNormal and eShare, prefixed names kept.
 */
package com.quanevan.service.social.model;

public enum eShowType {
    eDelete,
    eNormal,
    eShare;
}
