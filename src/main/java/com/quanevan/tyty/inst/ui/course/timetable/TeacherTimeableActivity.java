/*
 * Screen hosting a TeacherTimetableView in its content area. Its header is titled with two joined
 * strings and has a right-hand button that opens AllTimetablesActivity.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

public class TeacherTimeableActivity extends ViewBaseActivity {

    private TeacherTimetableView timetableView;

    public static void start(Activity context){
        Intent intent = new Intent(context,TeacherTimeableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The %s%s format joins the two titles with no separator between them.
        WorkcellHeader header = new WorkcellHeader(String.format("%s%s", solid.ren.skinlibrary.b.g.c(R.string.title_jrkc), solid.ren.skinlibrary.b.g.c(R.string.title_jgkbjglykj)));
        setHeader(header);
        header.addRightButton(R.string.button_k_biao).setOnClickListener(v -> onTimetableButtonClick(v));

        timetableView = new TeacherTimetableView(this);
        timetableView.attachTo(getContentView());
    }

    private void onTimetableButtonClick(View v){
        AllTimetablesActivity.start(getActivity());
    }

    @Override
    protected void onDestroy() {
        // Destroy is forwarded to the timetable view before the activity's own teardown runs.
        timetableView.onDestroy();
        super.onDestroy();
    }
}
