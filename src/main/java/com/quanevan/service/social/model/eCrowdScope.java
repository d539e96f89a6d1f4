/*
 * Enum of crowd scopes: all, friends or a group.
 */
package com.quanevan.service.social.model;

public enum eCrowdScope {
    all,
    friends,
    group;
}
