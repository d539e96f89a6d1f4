package com.quanevan.tyty.inst.activity;

import com.quanevan.service.common.global.GlobalConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * switches to it on the server, applies the new auth and opens the home of the new campus; the
 * screen then returns RESULT_OK. When started during login (with the login response), it also
 * opens the main screen.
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
            entered(false);
            return;
        }
        showLoading();
        ServiceLocator.userService.switchCourse(subject.domain, subject.instId, subject.serverId, (authResponse, e) -> {
            if (ResponseChecker.check(this, authResponse, e, g.c(R.string.message_tst_get_data), false, true)) {
                // only update the admin token when one is stored
                if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken)) {
                    AppInitializer.kidsSetting.adminToken = authResponse.token;
                    AppInitializer.kidsSetting.save();
                }
                AppInitializer.appRuntime.subjectCache.clear();
                IntentExtras.verifyLogin(this, authResponse, ok -> {
                    if (ok) {
                        // as after a subject is picked: the profile, the institution and its
                        // subject's setup, then the home of the new campus
                        IntentExtras.prepareEnter(this, loaded -> IntentExtras.finishSetup(this, set -> {
                            hideLoading();
                            entered(true);
                        }));
                    } else {
                        hideLoading();
                    }
                });
            } else {
                hideLoading();
            }
        });
    }

    /**
     * After a switch (or from the login) the home opens anew; the home of the campus before is
     * closed.
     */
    private void entered(boolean switched) {
        if (fromLogin || switched) {
            AppInitializer.commonAppConfig.activityStack.finishActivity(AppInitializer.appHelper.mainActivityClass);
            Intent intent = new Intent(this, AppInitializer.appHelper.mainActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }
}
