package com.quanevan.service.social.model.remark;

public class RecommendRemarkDet {
    public boolean isSelected;
    public String remarkId;
    public String categoryId;
    public eRemarkSource sourceRemark;
    public String content;

    public String getContent() {
        return content;
    }
}
