/*
 * An enum of media types with no constants declared.
 */
package com.quanevan.service.media.model;

public enum eMediaType {
    ;
}
