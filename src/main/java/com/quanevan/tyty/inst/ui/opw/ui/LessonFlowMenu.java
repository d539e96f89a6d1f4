/*
 * A popup list of the lesson's step groups. It is rebuilt on each show, with the current selection
 * highlighted; a tap sends the group and its index to the listener and then closes the popup.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.AgcLectureData;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of the lesson's steps (lesson groups); picking one jumps the flow to it.
 */
public class LessonFlowMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(LessonFlowViewHolder holder, int position, AgcLectureData.LessonGroup lessonStep);
    }

    /**
     * One row of the menu.
     */
    public static class LessonFlowViewHolder {
        public final TextView titleView;

        LessonFlowViewHolder(TextView titleView) {
            this.titleView = titleView;
        }
    }

    private final BaseActivity activity;
    /**
     * A null list is replaced by an empty one, so show works and displays an empty list.
     */
    private final List<AgcLectureData.LessonGroup> groups;
    private final List<LessonFlowViewHolder> holders = new ArrayList<>();
    private OnItemSelectedListener listener;
    private PopupWindow popup;
    /**
     * An index into groups that is kept across shows. A value outside the list highlights no row.
     */
    private int selection;

    public LessonFlowMenu(BaseActivity activity, List<AgcLectureData.LessonGroup> groups) {
        this.activity = activity;
        this.groups = groups != null ? groups : new ArrayList<>();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rows are built with the activity passed in here, while highlight colours come from the
     * activity given to the constructor.
     */
    public void show(BaseActivity activity, View anchor) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Old rows are dropped, so setSelection only restyles the rows that are currently shown. A
        // call made before the first show just stores the index.
        holders.clear();
        for (int i = 0; i < groups.size(); i++) {
            TextView row = new TextView(activity);
            row.setPadding(24, 16, 24, 16);
            row.setText(groups.get(i).getTitle());
            final int position = i;
            LessonFlowViewHolder holder = new LessonFlowViewHolder(row);
            holders.add(holder);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener runs before the popup closes. It gets the row's holder so it
                    // can restyle that row directly.
                    listener.onItemSelected(holder, position, groups.get(position));
                }
                popup.dismiss();
            });
            list.addView(row);
        }
        refreshSelection();
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // The popup uses the fixed width of a dimension resource, spans the full height and is
        // pinned to the top start corner.
        popup = new PopupWindow(scroll, activity.getResources().getDimensionPixelSize(R.dimen.living_chat_window_width), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(anchor, Gravity.START | Gravity.TOP, 0, 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void setSelection(int position) {
        selection = position;
        refreshSelection();
    }

    public int getSelection() {
        return selection;
    }

    private void refreshSelection() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).titleView.setSelected(i == selection);
            // The selected row is blue and every other row is dark grey. For example, with a
            // selection of 2 only the third row turns blue.
            holders.get(i).titleView.setTextColor(i == selection ? activity.getResources().getColor(R.color.ls_plus_text_blue) : Color.DKGRAY);
        }
    }
}
