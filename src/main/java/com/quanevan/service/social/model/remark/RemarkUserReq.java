package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class RemarkUserReq implements java.io.Serializable {
}
