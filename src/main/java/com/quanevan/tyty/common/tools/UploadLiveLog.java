package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;

import com.quanevan.common.config.ConfigBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;

/**
 * The log of the live lessons the user took part in: which lesson was last entered and how often
 * (History), sent to the log service when another lesson starts or, at the next start of the
 * app, once that lesson has ended (Uploader).
 */
public class UploadLiveLog {

    /**
     * The last live lesson entered, kept across restarts.
     */
    public static class History extends ConfigBase {
        public String lectureId;
        public String desc;
        public String endTime;
        public int times;
        public boolean needUpload;

        public History(Context context) {
            super(context);
        }
    }

    public static class Uploader {
        private static final Uploader instance = new Uploader();

        public static Uploader getInstance() {
            return instance;
        }

        /**
         * At the app's start: sends the kept record when its lesson has ended.
         */
        public void attach(Activity activity) {
            History history = new History(activity);
            history.load();
            if (history.needUpload && history.endTime != null && DateUtils.millisUntil(history.endTime) < 0) {
                upload(activity);
            }
        }

        /**
         * Sends the kept record to the log service and marks it sent.
         */
        public void upload(Activity activity) {
            History history = new History(activity);
            history.load();
            if (!history.needUpload) return;
            ServiceLocator.analyticsLogService.log(eLogTopic.infoCollection, "live", "lecture_" + history.lectureId,
                    "times: " + history.times + (history.desc == null ? "" : history.desc));
            history.needUpload = false;
            history.times = 0;
            history.save();
        }
    }
}
