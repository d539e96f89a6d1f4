/*
 * Public-field argument holder for content: ids, content type, title, source content and creation
 * kind; coursePublic alone starts true, the rest at Java defaults.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

public class AgcArgu {

    public String id;
    public String lessonId;
    public eContentType contentType;
    public String mediaId;
    public String title;
    public boolean onlyVideo;

    //针对个性化讲堂，是否企业公共，默认公共
    public boolean coursePublic = true;
    public eContentType sourceContentType;
    public String sourceContentId;
    public eAgcType agcType;
    public eWayCreationType wayCreationType;


}
