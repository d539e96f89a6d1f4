/*
 * Main mode with two constants, manage and teach.
 */
package com.quanevan.service.user.model;

public enum eMainMode {
    manage,
    teach;
}
