package com.quanevan.tyty.inst.Utils;

import android.text.TextUtils;

import com.quanevan.service.common.global.GlobalConfig;

/**
 * Builds the URLs of the exam web pages: the exam's address with the session token, the task it
 * belongs to, or the live room that shows it.
 */
public class ExamUrlUtils {

    /** Where an exam page is opened from. */
    public enum eOpenType {
        liveRoom
    }

    public static String buildUrl(String examUrl, boolean withToken) {
        return withToken ? appendParam(examUrl, "token", GlobalConfig.user.token) : examUrl;
    }

    public static String parseUrl(String examUrl) {
        return buildUrl(examUrl, true);
    }

    public static String getExamUrl(String examUrl, boolean withToken) {
        return buildUrl(examUrl, withToken);
    }

    public static String buildTaskUrl(String examUrl, String taskId) {
        return appendParam(buildUrl(examUrl, true), "taskId", taskId);
    }

    public static String appendRoomParams(String url, eOpenType openType, String roomId) {
        return appendParam(appendParam(url, "openType", openType.toString()), "roomId", roomId);
    }

    private static String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + name + "=" + (value == null ? "" : value);
    }
}
