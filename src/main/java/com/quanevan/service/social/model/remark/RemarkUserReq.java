package com.quanevan.service.social.model.remark;

public class RemarkUserReq implements java.io.Serializable {
}
