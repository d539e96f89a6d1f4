package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

/**
 * Forms of the recogniser's results.
 */
public enum eResultType {
    json,
    xml,
    plain
}
