package com.quanevan.tyty.inst.ui.opw.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The panel of the lecture the lesson is taught in: its title, time and notes. It loads the
 * lecture once; refresh says whether there was one to show.
 */
public class LecturePanel {
    private final BaseActivity activity;
    private final String lectureId;
    private SLecture lecture;
    private PopupWindow popup;

    public LecturePanel(BaseActivity activity, String lectureId, FinishCallback refresh) {
        this.activity = activity;
        this.lectureId = lectureId;
        if (TextUtils.isEmpty(lectureId)) {
            refresh.onFinish(false);
            return;
        }
        ServiceLocator.socialEventService.getLecture(lectureId, (response, e) -> activity.runOnUiThread(() -> {
            lecture = e == null && response != null ? response.lecture : null;
            refresh.onFinish(lecture != null);
        }));
    }

    public SLecture getLecture() {
        return lecture;
    }

    public void showAt(View anchor) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(24, 24, 24, 24);
        addLine(content, lecture != null ? lecture.title : g.c(R.string.opw_lecture_none));
        if (lecture != null) {
            addLine(content, lecture.startTime + " - " + lecture.endTime);
            if (!TextUtils.isEmpty(lecture.description)) {
                addLine(content, lecture.description);
            }
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, 0);
    }

    private void addLine(LinearLayout content, String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        content.addView(line);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
