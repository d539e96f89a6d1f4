/*
 * Enum of group kinds: a plain group or an institution class.
 */
package com.quanevan.service.social.model;

public enum eGroupType {
    group,
    inst_class;
}
