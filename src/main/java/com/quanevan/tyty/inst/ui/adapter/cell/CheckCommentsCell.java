package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A submitted homework to check: the student, the homework, the time, its state and the button
 * that opens it. The cell is its view's tag.
 */
public class CheckCommentsCell {
    /** One student's work on one homework element, and when it was handed in. */
    public static class UserElement {
        public SUser user;
        public TaskElement element;
        public String date;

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
                        item.date = record.date;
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
        timeView.setText(DateUtils.formatter.format(item.date));
        statusView.setText(item.element != null && item.element.taskStatus != null ? g.c(statusText(item.element.taskStatus)) : "");
    }

    /** A handed-in work's state as the page's filter names it; a work not handed in, its progress. */
    private static int statusText(eTaskStatus status) {
        switch (status) {
            case done:
                return R.string.description_djc;
            case check:
                return R.string.description_yjc;
            case redo:
                return R.string.description_dcz;
            case review:
                return R.string.description_ydp;
            case doing:
                return R.string.cell_task_doing;
            default:
                return R.string.cell_task_no_start;
        }
    }
}
