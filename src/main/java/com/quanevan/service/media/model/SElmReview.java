/*
 * Review entry for an element, holding only a mediaId.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SElmReview implements java.io.Serializable {
    public String mediaId;
}
