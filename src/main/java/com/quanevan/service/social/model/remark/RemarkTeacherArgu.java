package com.quanevan.service.social.model.remark;

import java.util.List;

public class RemarkTeacherArgu {
    public List<RecommendRemarkDet> remarks;

    public RemarkTeacherArgu(List<RecommendRemarkDet> remarks) {
        this.remarks = remarks;
    }

}
