/*
 * Opens an exercise's web page. start puts the URL under "url", which the inherited
 * HomePageActivity loads, and puts the whole Parameter under "parameter".
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;

/**
 * The web page of an exercise (an exam's play URL).
 */
public class ExerciseActivity extends HomePageActivity {

    /**
     * The content type always comes with the URL. taskSettingId and workcellType are set only by
     * the four-argument constructor and stay null otherwise.
     */
    public static class Parameter implements Serializable {
        public String url;
        public eContentType contentType;
        public String taskSettingId;
        public eWorkcellType workcellType;

        public Parameter(String url, eContentType contentType) {
            this.url = url;
            this.contentType = contentType;
        }

        public Parameter(String url, eContentType contentType, String taskSettingId, eWorkcellType workcellType) {
            this(url, contentType);
            this.taskSettingId = taskSettingId;
            this.workcellType = workcellType;
        }
    }

    public static void start(ActivityResultHost host, Parameter parameter, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(host.getContext(), ExerciseActivity.class);
        intent.putExtra("url", parameter.url);
        intent.putExtra("parameter", parameter);
        // With no callback the page starts from the host's context, and no result is asked for.
        if (callback != null) {
            host.startForResult(intent, callback);
        } else {
            host.getContext().startActivity(intent);
        }
    }
}
