package com.quanevan.service.apppages.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

public class PictureFrameResponse extends ServiceResult {
    public String pictureFrame;

    /** A picture frame: its thumbnail, edge strip, corner piece and strip thickness (design px). */
    public static class PictureFrameBean implements java.io.Serializable {
        public String id;
        public String imgUrl;
        public String bianUrl;
        public String bianTopUrl;
        public int bianWidth;
    }
}
