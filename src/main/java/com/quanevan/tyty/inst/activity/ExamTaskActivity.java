package com.quanevan.tyty.inst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.user.model.SUser;

import java.util.HashMap;

/**
 * The web page of an exam task: a result's play URL, or the checked task at a position of a
 * homework list.
 */
public class ExamTaskActivity extends HomePageActivity {

    public static void start(BaseActivity activity, String playUrl, SElement element, SUser user, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ExamTaskActivity.class);
        intent.putExtra("url", playUrl);
        open(activity, intent, callback);
    }

    public static void start(BaseActivity activity, int position, eTaskType taskType, String filter, HashMap filterInfo, boolean dubbing, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ExamTaskActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("taskType", taskType);
        intent.putExtra("filter", filter);
        intent.putExtra("filterInfo", filterInfo);
        intent.putExtra("dubbing", dubbing);
        open(activity, intent, callback);
    }

    private static void open(BaseActivity activity, Intent intent, ActivityResultHost.ActivityResultCallback callback) {
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }
}
