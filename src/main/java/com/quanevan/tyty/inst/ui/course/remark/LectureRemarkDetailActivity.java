package com.quanevan.tyty.inst.ui.course.remark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.LectureRemarkContent;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.ArrayList;

/**
 * Writes, views or edits the remark of one lecture for one student or, in a batch, for the
 * students picked (or all of an attendance status). Hosts LectureRemarkDetailSubview.
 */
public class LectureRemarkDetailActivity extends BaseActivity {

    /**
     * What the remark screen is opened for.
     */
    public static class RemarkParameter {
        public SLecture lecture;
        /** The student (single remark); null for a batch. */
        public String userId;
        public String userName;
        public String className;
        /** A new remark (true) or an existing one to view and edit (false). */
        public boolean add;
        public boolean batchAdd;
        /** Batch: every student of the lecture with attendance status oper (null: any status). */
        public boolean all;
        public eDataOper oper;
        /** Batch: the students picked. */
        public ArrayList<String> userIds;
        public eRemarkFromType remarkFromType;

        public boolean isAdd() {
            return add;
        }

        /**
         * Puts whom the remark is for into the content that is submitted.
         */
        public void fillArgu(LectureRemarkContent content) {
            if (content == null) return;
            content.lectureId = String.valueOf(lecture.id);
            content.studentId = userId;
            content.studentIds = userIds;
            content.isHasAllRemark = all;
            content.lectureStatus = oper;
            if (add) {
                content.attendType = eRemarkType.unevaluate;
            }
        }
    }

    private LectureRemarkDetailSubview subview;

    public static void start(Context context, SLecture lecture, String userId, String className, boolean add, eRemarkFromType fromType) {
        RemarkParameter parameter = new RemarkParameter();
        parameter.lecture = lecture;
        parameter.userId = userId;
        parameter.className = className;
        parameter.add = add;
        parameter.remarkFromType = fromType;
        open(context, parameter);
    }

    public static void startForUser(Context context, SLecture lecture, String userId, String userName, boolean add, eRemarkFromType fromType) {
        RemarkParameter parameter = new RemarkParameter();
        parameter.lecture = lecture;
        parameter.userId = userId;
        parameter.userName = userName;
        parameter.add = add;
        parameter.remarkFromType = fromType;
        open(context, parameter);
    }

    public static void startForBatch(Context context, SLecture lecture, boolean all, eDataOper oper, ArrayList<String> userIds, eRemarkFromType fromType) {
        RemarkParameter parameter = new RemarkParameter();
        parameter.lecture = lecture;
        parameter.add = true;
        parameter.batchAdd = true;
        parameter.all = all;
        parameter.oper = oper;
        parameter.userIds = userIds;
        parameter.remarkFromType = fromType;
        open(context, parameter);
    }

    private static void open(Context context, RemarkParameter parameter) {
        Intent intent = new Intent(context, LectureRemarkDetailActivity.class);
        IntentExtras.put(intent, parameter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemarkParameter parameter = IntentExtras.get(getIntent(), RemarkParameter.class);
        if (parameter == null || parameter.lecture == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        subview = new LectureRemarkDetailSubview(this, parameter);
        subview.attachTo(container);
    }

    @Override
    protected void onDestroy() {
        if (subview != null) {
            subview.release();
            subview = null;
        }
        super.onDestroy();
    }
}
