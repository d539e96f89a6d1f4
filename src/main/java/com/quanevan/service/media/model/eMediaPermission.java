/*
 * Enum with no constants, so a variable of this type can only hold null.
 */
package com.quanevan.service.media.model;

public enum eMediaPermission {
    ;
}
