package com.quanevan.service.social.model.remark;

public class RemarkCategoryArgu implements java.io.Serializable {
}
