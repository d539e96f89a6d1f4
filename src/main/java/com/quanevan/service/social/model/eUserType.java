/*
 * Enum of user types: audition, formal, or both at once.
 */
package com.quanevan.service.social.model;

public enum eUserType {
    TYPE_AUDITION,
    TYPE_BOTH,
    TYPE_FORMAL;
}
