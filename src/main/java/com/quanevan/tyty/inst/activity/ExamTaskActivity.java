/*
 * Opens an exam task's web page in one of two ways. The first start passes a play URL, which the
 * inherited web page loads. The second passes a list position, task type and filter; onCreate uses
 * them with CheckedWorkLoader to fetch that checked work, then sets its title and loads its open
 * URL. Both go through open, which starts for a result only when a callback is given.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.paging.CheckedWorkLoader;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position extra marks the second kind of start. Pages started with a URL skip this
        // step, because HomePageActivity's onCreate has already loaded that URL.
        if (getIntent().hasExtra("position")) {
            CheckedWorkLoader.load(this, getIntent().getIntExtra("position", 0), (eTaskType) getIntent().getSerializableExtra("taskType"),
                    getIntent().getStringExtra("filter"), (record, element) -> {
                        ((TextView) findViewById(R.id.title_tv)).setText(element.title);
                        // An element with no open URL still sets the title but leaves the page
                        // blank.
                        if (!TextUtils.isEmpty(element.openUrl)) {
                            webView.loadUrl(element.openUrl);
                        }
                    });
        }
    }

    private static void open(BaseActivity activity, Intent intent, ActivityResultHost.ActivityResultCallback callback) {
        // Without a callback the page is started plainly, and no result is asked for.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }
}
