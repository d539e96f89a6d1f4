/*
 * Builds one scrolling column from the course book in the intent: each unit's title, then a check
 * box per lesson of that unit, tagged with the lesson id. onCreate fills lessonBoxes, and the
 * header's confirm button reads them back. Nothing is sent to a server here; the picked ids only
 * travel back in the result intent.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Picks the lessons of a smart-classroom course to schedule, unit by unit. The lessons given in
 * the parameter start checked; confirm returns the checked lesson ids in book order under
 * "lectureIds" with RESULT_OK.
 */
public class ArrangeByLessonActivity extends ViewBaseActivity {

    /**
     * The intent payload. lectureIds are the lessons to show checked; null means none are checked.
     */
    public static class UnitsParam implements Serializable {
        public CourseBookListResponse response;
        public String[] lectureIds;
    }

    /**
     * Every lesson box in the order it was added, which is unit order and then lesson order;
     * confirm depends on this order for the order of the ids it returns.
     */
    private final List<CheckBox> lessonBoxes = new ArrayList<>();

    /**
     * Opens the picker for a result; the callback receives the result code and the intent that
     * confirm builds.
     */
    public static void start(BaseActivity activity, UnitsParam param, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ArrangeByLessonActivity.class);
        intent.putExtra("kUnitsParam", param);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnitsParam param = (UnitsParam) getIntent().getSerializableExtra("kUnitsParam");
        WorkcellHeader header = new WorkcellHeader(g.c(R.string.description_xzkj));
        setHeader(header);
        header.addRightButton(R.string.button_q_ding).setOnClickListener(v -> confirm());

        // A null id array checks nothing; otherwise a lesson starts checked when its id equals one
        // of the given ids, e.g. ids "7" and "9" check lessons 7 and 9 in whatever units they sit.
        List<String> picked = param.lectureIds == null ? new ArrayList<>() : Arrays.asList(param.lectureIds);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Without a response or units the column stays empty, and every confirm then shows the
        // hint toast because no box can be checked.
        if (param.response != null && param.response.getUnits() != null) {
            for (CourseBookListResponse.Units unit : param.response.getUnits()) {
                TextView unitTitle = new TextView(this);
                unitTitle.setText(unit.getTitle());
                list.addView(unitTitle);
                // A unit without lessons still shows its title.
                if (unit.getCourseLessons() == null) continue;
                for (CourseBookListResponse.Units.CourseLesson lesson : unit.getCourseLessons()) {
                    CheckBox box = new CheckBox(this);
                    box.setText(lesson.getTitle());
                    // The tag carries the id that confirm collects; it is cast to String there.
                    box.setTag(lesson.getId());
                    box.setChecked(picked.contains(lesson.getId()));
                    lessonBoxes.add(box);
                    list.addView(box);
                }
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        getContentContainer().addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Collects the tags of the checked boxes in list order; with three lessons where only the
     * first and third are ticked, it returns those two ids in that order.
     */
    private void confirm() {
        ArrayList<String> ids = new ArrayList<>();
        for (CheckBox box : lessonBoxes) {
            if (box.isChecked()) {
                ids.add((String) box.getTag());
            }
        }
        // An empty pick keeps the screen open and reuses the title text as the hint.
        if (ids.isEmpty()) {
            showToast(g.c(R.string.description_xzkj));
            return;
        }
        Intent data = new Intent();
        // Sent as a String list, so the caller reads it back with
        // getStringArrayListExtra("lectureIds").
        data.putStringArrayListExtra("lectureIds", ids);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
