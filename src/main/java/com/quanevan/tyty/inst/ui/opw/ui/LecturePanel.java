/*
 * Loads the files of a lecture once, when the panel is constructed, and reports through the
 * refresh callback whether there are any. showAt lists them in a popup; picking one closes the
 * popup and, when the host is a TeachFlowActivity, opens the file there as slides.
 */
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
import com.quanevan.service.social.model.course.SLiveContent;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The panel of the files of the lecture the lesson is taught in. It loads them once; refresh says
 * whether there was one to show. A file picked in the panel opens in the teaching flow as its
 * slides.
 */
public class LecturePanel {
    private final BaseActivity activity;
    /**
     * Starts empty and is replaced only by a successful, non-null reply, so it is never null.
     */
    private List<SLiveContent> files = new ArrayList<>();
    private PopupWindow popup;

    public LecturePanel(BaseActivity activity, String lectureId, FinishCallback refresh) {
        this.activity = activity;
        // With no lecture id, no request is made and refresh is told false at once, on the
        // caller's thread.
        if (TextUtils.isEmpty(lectureId)) {
            refresh.onFinish(false);
            return;
        }
        ServiceLocator.socialPraiseService.loadLiveContent(lectureId, null, 0, 50, 0, null, (response, e) -> activity.runOnUiThread(() -> {
            if (e == null && response != null && response.contents != null) {
                files = response.contents;
            }
            // refresh is called on both success and failure; false means the reply failed or held
            // no files.
            refresh.onFinish(!files.isEmpty());
        }));
    }

    /**
     * Builds a new view and a new popup on every call, so the panel always shows the list as it
     * was last loaded.
     */
    public void showAt(View anchor) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(24, 24, 24, 24);
        if (files.isEmpty()) {
            // With no files, the popup shows one line that has no click action.
            addLine(content, g.c(R.string.opw_lecture_none));
        }
        for (SLiveContent file : files) {
            addLine(content, file.title).setOnClickListener(v -> open(file));
        }
        // Passing true makes the popup focusable, so a touch outside it or the back key closes it.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, 0);
    }

    private void open(SLiveContent file) {
        popup.dismiss();
        // For any other host activity, a pick only closes the popup.
        if (activity instanceof TeachFlowActivity) {
            ((TeachFlowActivity) activity).openSlides(MediaSelectDialog.slides(file));
        }
    }

    private TextView addLine(LinearLayout content, String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setPadding(0, 12, 0, 12);
        content.addView(line);
        return line;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
