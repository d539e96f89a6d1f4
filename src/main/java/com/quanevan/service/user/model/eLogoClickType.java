/*
 * Logo click type with two constants, custom and no.
 */
package com.quanevan.service.user.model;

public enum eLogoClickType {
    custom,
    no;
}
