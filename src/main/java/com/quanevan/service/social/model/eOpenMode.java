package com.quanevan.service.social.model;

/**
 * outTime means the course has expired and no class times are left.
 */
public enum eOpenMode {
    normal,// 正常开课
    outTime,// 超过有效期无课次
    lectureBook  // 开的教材级课
}
