/*
 * Builds its whole list once, in the constructor: one row per subject, campus by campus and in
 * course order, inside a scroll view that becomes the popup's content. A tap on a row closes the
 * popup and then passes the listener that row's campus and course position. The listener is read
 * at tap time, so it can be set any time before the user taps. Campuses whose course list is null
 * add no rows.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;

import java.util.List;

/**
 * A pop-up list of the subjects of the given campuses; picking one tells the listener which
 * (campus and index) and closes the list.
 */
public class SubjectPicker extends PopupWindow {

    /**
     * index is the position in campus.courses, not in the whole list: the first course of the
     * second campus gives index 0.
     */
    public static class SelectionItem extends SubjectHelper.Subject {
        public final SCampus campus;
        public final int index;

        public SelectionItem(SCampus campus, int index) {
            this.campus = campus;
            this.index = index;
        }
    }

    public interface SelectionListener {
        void onSelected(SelectionItem selectionItem);
    }

    private SelectionListener selectionListener;

    public SubjectPicker(Activity activity, List<SCampus> campuses) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels. At density 2.0 pad is 24, so each row gets 48 px of padding at the
        // sides and 24 px above and below.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (SCampus campus : campuses) {
            List<SSubject> subjects = campus.courses;
            if (subjects == null) continue;
            for (int i = 0; i < subjects.size(); i++) {
                TextView item = new TextView(activity);
                item.setText(subjects.get(i).courseName);
                item.setTextColor(Color.rgb(0x21, 0x21, 0x21));
                item.setTextSize(16);
                item.setPadding(pad * 2, pad, pad * 2, pad);
                item.setGravity(Gravity.CENTER_VERTICAL);
                // A new final object per row, so each click lambda keeps its own campus and index
                // instead of the loop variable.
                final SelectionItem selection = new SelectionItem(campus, i);
                item.setOnClickListener(v -> {
                    // Closing first means the popup goes away even when no listener has been set.
                    dismiss();
                    if (selectionListener != null) selectionListener.onSelected(selection);
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills the screen's height, while the width follows the widest row.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions, a background drawable is what lets a touch outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }
}
