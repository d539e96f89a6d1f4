/*
 * Enum of redo states, with redo as its only constant.
 */
package com.quanevan.service.social.model;

public enum eRedoStatus {
    redo;
}
