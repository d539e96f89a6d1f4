/*
 * Enum of exam kinds, with topic as its only constant.
 */
package com.quanevan.service.social.model;

public enum eExamType {
    topic;
}
