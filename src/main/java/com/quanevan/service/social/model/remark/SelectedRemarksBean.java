package com.quanevan.service.social.model.remark;

import java.util.List;

public class SelectedRemarksBean {
    public List<RecommendRemarkDet> remarkList;
}
