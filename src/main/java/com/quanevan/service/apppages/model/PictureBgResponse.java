/*
 * Answer of getPictureBackgrounds: one string field. PictureBgBean pairs a background's id with
 * its image URL.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

public class PictureBgResponse extends ServiceResult {
    public String background;

    /** A background picture. */
    public static class PictureBgBean implements java.io.Serializable {
        public String id;
        public String imgUrl;
    }
}
