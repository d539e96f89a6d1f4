package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Opened when the user has no class yet: tells them to join one with a class code.
 */
public class ClassCodeActivity extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClassCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView emptyView = (TextView) findViewById(R.id.empty_tv);
        emptyView.setText(g.c(R.string.home_class_code_tip));
        emptyView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_class_code;
    }
}
