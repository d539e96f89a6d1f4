/*
 * Serializable image reference: an image id and its file type.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class VerdictImg implements java.io.Serializable {
    public String imgId;
    public String fileType;
}
