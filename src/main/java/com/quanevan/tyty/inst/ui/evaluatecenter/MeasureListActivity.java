/*
 * Opens the student-evaluation entry point: a header with a back button that closes the screen,
 * over a student list fragment as the only content.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import solid.ren.skinlibrary.b.g;

/**
 * The evaluation entry of the home: the class's students to evaluate.
 */
public class MeasureListActivity extends ViewBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeasureListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkcellHeader header = new WorkcellHeader(g.c(R.string.title_xscp));
        header.setOnBackListener(this::finish);
        setHeader(header);
        // The student list is attached after the header is set, into the activity's content
        // container.
        new StudentListFragment(this).attachTo(getContentContainer());
    }
}
