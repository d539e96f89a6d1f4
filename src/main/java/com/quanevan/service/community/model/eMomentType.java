/*
 * Moment kinds sent as the momentType argument of community calls.
 */
package com.quanevan.service.community.model;

public enum eMomentType {
    class_moment,
    class_notice,
    inst_moment,
    inst_notice;
}
