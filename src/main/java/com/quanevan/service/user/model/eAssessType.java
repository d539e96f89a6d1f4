/*
 * Assessment type with one constant, recognition.
 */
package com.quanevan.service.user.model;

public enum eAssessType {
    recognition;
}
