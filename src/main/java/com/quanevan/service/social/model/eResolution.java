/*
 * Enum of two resolutions, HD and SD, named as constants.
 */
package com.quanevan.service.social.model;

public enum eResolution {
    HD,
    SD;
}
