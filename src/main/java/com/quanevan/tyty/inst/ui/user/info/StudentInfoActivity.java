package com.quanevan.tyty.inst.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.MyCoursesSubview;

import solid.ren.skinlibrary.b.g;

/**
 * A student's information: the student's courses.
 */
public class StudentInfoActivity extends BaseActivity {

    public static void start(BaseActivity activity, String userId) {
        Intent intent = new Intent(activity, StudentInfoActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        new MyCoursesSubview(this, getIntent().getStringExtra("userId"), g.c(R.string.title_my_courses)).attachTo(root);
    }
}
