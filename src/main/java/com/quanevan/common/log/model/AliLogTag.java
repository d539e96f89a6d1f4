package com.quanevan.common.log.model;

/**
 * Keys and values of log fields.
 */
public class AliLogTag {
    public static final String kDownloadTag = "download";
    public static final String kMd5CheckFail = "md5_check_fail";
}
