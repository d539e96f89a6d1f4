package com.quanevan.common.log.model;

/**
 * Topics of the app's log service.
 */
public enum eLogTopic {
    error,
    infoCollection,
    crash
}
