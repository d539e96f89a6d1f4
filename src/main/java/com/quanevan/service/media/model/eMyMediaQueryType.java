/*
 * Lists the two values a my-media query takes: favorites and ugc.
 */
package com.quanevan.service.media.model;

public enum eMyMediaQueryType {
    favorites,
    ugc;
}
