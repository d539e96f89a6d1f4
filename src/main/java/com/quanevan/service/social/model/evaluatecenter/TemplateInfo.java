/*
 * Serializable template display data: title, cover title and cover image string.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class TemplateInfo implements java.io.Serializable {
    public String tmpTitle;
    public String tmpCoverTitle;
    public String coverImg;
}
