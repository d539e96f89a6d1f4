/*
 * Activation kinds that NgActiveCodeInfo.activeType takes.
 */
package com.quanevan.service.media.model;

public enum eActiveType {
    BindLecture,
    Category,
    Level;
}
