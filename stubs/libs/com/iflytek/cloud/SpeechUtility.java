/*
 * Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud): there is no speech cloud here; createUtility
 * keeps the parameters (appid=...) and makes the utility the recognizers use.
 */
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
    private static SpeechUtility utility;
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        if (params == null) return null;
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) return pair.substring(eq + 1).trim();
        }
        return null;
    }
}
