package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * Languages of the speech service.
 */
public enum eSpeechLanguage {
    zh_cn,
    en_us
}
