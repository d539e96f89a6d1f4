package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.manage.StudentLessonCollectView;

import solid.ren.skinlibrary.b.g;

/**
 * The summary of the students' lesson hours (StudentLessonCollectView) on a screen of its own,
 * with its filter button. It answers RESULT_OK: the hours may have been changed here, so the
 * caller loads its list again.
 */
public class CourseLessonCollectActivity extends ViewBaseActivity {

    private StudentLessonCollectView summaryPage;

    public static void startForResult(BaseActivity activity, ActivityResultHost.ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, CourseLessonCollectActivity.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkcellHeader header = new WorkcellHeader(g.c(R.string.button_tykshz));
        setHeader(header);
        summaryPage = new StudentLessonCollectView(this);
        summaryPage.attachTo(getContentContainer());
        ColorFiltButton filterButton = header.addRightButton(R.string.button_s_suo);
        filterButton.setOnClickListener(v -> summaryPage.onFilterClick(filterButton));
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        summaryPage.onResume();
    }

    @Override
    protected void onDestroy() {
        summaryPage.onDestroy();
        super.onDestroy();
    }
}
