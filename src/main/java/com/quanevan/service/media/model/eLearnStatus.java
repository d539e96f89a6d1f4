/*
 * Learn states for SWordBook.learnStatus, with one constant.
 */
package com.quanevan.service.media.model;

public enum eLearnStatus {
    learnning;
}
