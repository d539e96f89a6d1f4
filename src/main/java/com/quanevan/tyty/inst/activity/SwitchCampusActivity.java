package com.quanevan.tyty.inst.activity;

import com.quanevan.service.common.global.GlobalConfig;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Lists the subjects of every campus in the signed-in profile. Picking one of another institution
 * switches to it on the server and applies the new auth; the screen then returns RESULT_OK. When
 * started during login (with the login response), it also opens the main screen.
 */
public class SwitchCampusActivity extends BaseActivity {
    private final List<SSubject> subjects = new ArrayList<>();
    private boolean fromLogin;

    public static void start(BaseActivity activity, AuthResponse loginResponse, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SwitchCampusActivity.class);
        intent.putExtra("kIsLogin", loginResponse != null);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        fromLogin = getIntent().getBooleanExtra("kIsLogin", false);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(subjects.get(position)));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // The campuses and their subjects come with the profile.
        AppInitializer.userSession.loadMyProfile((profile, e) -> {
            List<String> names = new ArrayList<>();
            if (profile != null && profile.schoolsAndCourses != null) {
                for (SCampus campus : profile.schoolsAndCourses) {
                    for (SSubject subject : campus.courses) {
                        subjects.add(subject);
                        names.add(subject.courseName);
                    }
                }
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
    }

    private void pick(SSubject subject) {
        if (subject.instId.equals(GlobalConfig.user.institutionCode)) {
            entered();
            return;
        }
        showLoading();
        ServiceLocator.userService.switchCourse(subject.domain, subject.instId, subject.serverId, (authResponse, e) -> {
            if (ResponseChecker.check(this, authResponse, e, g.c(R.string.message_tst_get_data), false, true)) {
                IntentExtras.verifyLogin(this, authResponse, ok -> {
                    hideLoading();
                    if (ok) {
                        entered();
                    }
                });
            } else {
                hideLoading();
            }
        });
    }

    private void entered() {
        if (fromLogin) {
            startActivity(new Intent(this, AppInitializer.appHelper.mainActivityClass));
        }
        setResult(RESULT_OK);
        finish();
    }
}
