/*
 * One point-read item, carrying only its orgText string.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SPointReadItem implements java.io.Serializable {
    public String orgText;
}
