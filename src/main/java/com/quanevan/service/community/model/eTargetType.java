/*
 * Kinds of target that a community call's targetId refers to.
 */
package com.quanevan.service.community.model;

public enum eTargetType {
    inst_class,
    institution;
}
