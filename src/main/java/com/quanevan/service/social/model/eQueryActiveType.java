package com.quanevan.service.social.model;

/**
 * Which members of a group to list by their validity.
 */
public enum eQueryActiveType {
    all,
    using,
    expiring,
    inactive,
    expired
}
