/*
 * Enum of two class colour styles: cartoon and standard.
 */
package com.quanevan.service.social.model.course;

public enum eClassColorType {
    cartoon,
    standard;
}
