/*
 * Enum with a single constant, right, for a show view type.
 */
package com.quanevan.service.media.model;

public enum EShowViewType {
    right;
}
