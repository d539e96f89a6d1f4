/*
 * Token type with one constant, username2.
 */
package com.quanevan.service.user.model;

public enum eTokenType {
    username2;
}
