/*
 * Serializable argument naming the platform type that a share URL is requested for.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class ShareUrlArgu implements java.io.Serializable {
    public String sharePlatformType;
}
