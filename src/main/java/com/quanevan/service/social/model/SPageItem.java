/*
 * Page entry for a media item that picks its display URL: the transcoded link once transcoding is
 * done and that link is present, otherwise the source link. hasFrame reports whether any
 * decoration image is set.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.service.media.model.eMediaStatus;

public class SPageItem {

    public String id;
    public String contentUrl;
    public String content;
    public com.quanevan.service.media.model.eFileType fileType;

    /**
     * Private, so it is read only through getUrl and isTranscodeDone.
     */
    private String outOssUrl;//转码后链接
    public String srcOssUrl;//原链接
    public eMediaStatus status;

    public String thumbnailUrl;
    //图片装饰：imgBian和imgBianTop, imgBgUrl背景图片
    public String imgBian;
    public String imgBianTop;
    public String imgBgUrl;

    public String getUrl(){
        //转码完成时用转码后的链接，否则用原链接
        if (isTranscodeDone()){
            return outOssUrl;
        }
        return srcOssUrl;
    }
    //图片有装饰效果
    public boolean hasFrame(){
        return !TextUtils.isEmpty(imgBian)||!TextUtils.isEmpty(imgBianTop)||!TextUtils.isEmpty(imgBgUrl);
    }
    public boolean isTranscodeDone(){
        return !TextUtils.isEmpty(outOssUrl)&&status!=null&&status == eMediaStatus.done;
    }
}
