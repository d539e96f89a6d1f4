package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The state of one homework task of a student, as a homework row shows it: each method returns
 * {display text, code}.
 */
public class HomeworkStatusUtils {

    /**
     * The task's state. Codes: "redo" (sent back), "done", "no_start", "doing"; withNick puts the
     * student's name before the text of another's task.
     */
    public static String[] getStatusInfo(SElement record, String nick, boolean withNick, boolean isMine) {
        String[] info;
        if (record.redoStatus == eRedoStatus.redo) {
            info = new String[]{g.c(R.string.home_homework_redo_wait), "redo"};
        } else if (record.taskStatus == eTaskStatus.done) {
            info = new String[]{g.c(R.string.description_ywc), "done"};
        } else if (record.taskStatus == eTaskStatus.doing) {
            info = new String[]{g.c(R.string.description_jxz), "doing"};
        } else {
            info = new String[]{g.c(R.string.description_wks), "no_start"};
        }
        if (withNick && !isMine && nick != null) {
            info[0] = nick + " " + info[0];
        }
        return info;
    }

    /**
     * What the row offers. Codes: "delete" (the task is gone), "check" (another's finished work to
     * look at), "todo" (my task to do or redo), "done" / "past_done" (my finished work, before or
     * after the end date), "none" (nothing to do: another's unfinished task, or past the end date,
     * then with the text R.string.description_ygq).
     */
    public static String[] getActionInfo(SElement record, String nick, boolean isMine) {
        if (record.task == null) {
            return new String[]{g.c(R.string.description_work_deleted), "delete"};
        }
        boolean expired = record.task.endDate != null && !record.task.endDate.isEmpty()
                && DateUtils.isBefore(record.task.endDate, DateUtils.now());
        boolean redo = record.redoStatus == eRedoStatus.redo;
        if (record.isDone() && !redo) {
            if (!isMine) {
                return new String[]{g.c(R.string.button_c_kan), "check"};
            }
            return new String[]{g.c(R.string.button_c_kan), expired ? "past_done" : "done"};
        }
        if (expired) {
            return new String[]{g.c(R.string.description_ygq), "none"};
        }
        if (!isMine) {
            return new String[]{g.c(R.string.description_wwc), "none"};
        }
        return new String[]{g.c(redo ? R.string.home_homework_redo : R.string.home_homework_todo), "todo"};
    }
}
