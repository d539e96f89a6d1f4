package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import solid.ren.skinlibrary.b.g;

/**
 * Creates a course of a lecture type, or edits a course (title, number of lessons, description
 * and, for live courses, the live type). The callback hears whether something was stored.
 */
public class EditCourseTypeActivity extends ViewBaseActivity {
    private static final eLectureType[] LIVE_TYPES = {eLectureType.one_to_one_live, eLectureType.one_to_many_live, eLectureType.public_course};
    private SCourseArgu course;
    private boolean creating;
    private EditText titleEdit, numberEdit, descEdit;
    private RadioGroup typeGroup;

    /** Creates a new course of that type. */
    public static void startForLectureType(BaseActivity activity, eLectureType lectureType, FinishCallback changed) {
        SCourseArgu course = new SCourseArgu();
        course.lectureType = lectureType;
        Intent intent = new Intent(activity, EditCourseTypeActivity.class);
        intent.putExtra("kCourse", course);
        intent.putExtra("kCreate", true);
        activity.startForResult(intent, (resultCode, data) -> changed.onFinish(resultCode == RESULT_OK));
    }

    /** Edits the course. */
    public static void start(BaseActivity activity, SCourseArgu course, FinishCallback changed) {
        Intent intent = new Intent(activity, EditCourseTypeActivity.class);
        intent.putExtra("kCourse", course);
        activity.startForResult(intent, (resultCode, data) -> changed.onFinish(resultCode == RESULT_OK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (SCourseArgu) getIntent().getSerializableExtra("kCourse");
        creating = getIntent().getBooleanExtra("kCreate", false);
        WorkcellHeader header = new WorkcellHeader(creating ? g.c(R.string.button_c_jian) : course.title);
        setHeader(header);
        header.addRightButton(R.string.button_b_cun).setOnClickListener(v -> save());
        setContentLayout(R.layout.activity_edit_course_type);
        titleEdit = findViewById(R.id.edit_course_title);
        numberEdit = findViewById(R.id.edit_course_number);
        descEdit = findViewById(R.id.edit_course_desc);
        typeGroup = findViewById(R.id.edit_course_type);
        titleEdit.setText(course.title);
        numberEdit.setText(course.number > 0 ? String.valueOf(course.number) : "");
        descEdit.setText(course.desc);
        boolean live = course.lectureType != null && course.lectureType != eLectureType.offline && course.lectureType != eLectureType.smartClassroom;
        for (eLectureType type : LIVE_TYPES) {
            RadioButton button = new RadioButton(this);
            button.setId(type.ordinal() + 1);
            button.setText(type.getTypeName());
            typeGroup.addView(button);
            if (type == course.lectureType) typeGroup.check(button.getId());
        }
        typeGroup.setVisibility(live ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(g.c(R.string.description_please_enter_the_name));
            return;
        }
        int count;
        try {
            count = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
        } catch (NumberFormatException ex) {
            count = 0;
        }
        if (count <= 0) {
            showToast(g.c(R.string.message_tst_total_lessons_limit));
            return;
        }
        SCourseArgu argu = new SCourseArgu();
        argu.id = course.id;
        argu.title = title;
        argu.number = Integer.parseInt(number);
        argu.desc = descEdit.getText().toString();
        argu.lectureType = course.lectureType;
        for (eLectureType type : LIVE_TYPES) {
            if (typeGroup.getCheckedRadioButtonId() == type.ordinal() + 1) argu.lectureType = type;
        }
        showLoading();
        if (creating) {
            ServiceLocator.socialEventService.createCourse(argu, (response, e) -> onSaved(response, e));
        } else {
            ServiceLocator.socialEventService.updateCourse(argu, (response, e) -> onSaved(response, e));
        }
    }

    private void onSaved(com.quanevan.service.social.model.course.CourseArgResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(this, response, e, g.c(R.string.button_b_cun), true, true)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
