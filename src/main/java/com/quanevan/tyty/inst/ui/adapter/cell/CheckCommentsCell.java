package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A submitted homework to check: the student, the homework, the time, its state and the button
 * that opens it. The cell is its view's tag.
 */
public class CheckCommentsCell {
    /** One student's work on one homework element. */
    public static class UserElement {
        public SUser user;
        public TaskElement element;

        /** One row per element of each record (records without elements give none). */
        public static List<UserElement> transefer(List<SAssignment> records) {
            List<UserElement> list = new ArrayList<>();
            if (records != null) {
                for (SAssignment record : records) {
                    if (record.elements == null) {
                        continue;
                    }
                    for (SElement element : record.elements) {
                        UserElement item = new UserElement();
                        item.user = record.toUser;
                        item.element = new TaskElement(element, record.assignmentId);
                        list.add(item);
                    }
                }
            }
            return list;
        }
    }

    public TextView nameView, titleView, timeView, statusView;
    public ColorFiltButton operateButton;

    public static View inflate(Context context, ViewGroup parent) {
        CheckCommentsCell cell = new CheckCommentsCell();
        CellBuilder builder = new CellBuilder(context);
        cell.nameView = builder.addTextView(20, 2);
        cell.titleView = builder.addTextView(30, 2);
        cell.timeView = builder.addTextView(18, 2);
        cell.statusView = builder.addTextView(20);
        cell.operateButton = builder.addButton(16, R.string.button_ckxq);
        builder.getView().setTag(cell);
        return builder.getView();
    }

    public void bind(int position, UserElement item, boolean selected) {
        nameView.setText(item.user != null ? item.user.getShowName() : "");
        titleView.setText(item.element != null && item.element.title != null ? item.element.title : "");
        timeView.setText("");
        statusView.setText(item.element != null && item.element.taskStatus != null
                ? g.c(item.element.taskStatus.ordinal() == 0 ? R.string.cell_task_doing : R.string.cell_task_no_start) : "");
    }
}
