/*
 * Remark sources; the only constant is defaultRemark.
 */
package com.quanevan.service.social.model.remark;

public enum eRemarkSource {
    defaultRemark;
}
