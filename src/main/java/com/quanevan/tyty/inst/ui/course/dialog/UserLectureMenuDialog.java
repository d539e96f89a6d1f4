/*
 * Shows one student's lecture record as a titled message with a single confirm button, which
 * passes the last record set to the done listener. setUserLecture builds the title from the user
 * and the message from the status, the consumed periods and the comment, skipping each part that
 * is null.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A student's record of one lesson: outcome, consumed periods and the comment; the button reports
 * done with the record.
 */
public class UserLectureMenuDialog extends ConfirmDialog {
    private SUserLecture userLecture;
    /**
     * Optional; without it, confirm reports nothing.
     */
    private FinishCallback2<SUserLecture> doneListener;

    public UserLectureMenuDialog(Context context) {
        super(context);
        setSingleButton();
        setConfirmButton(g.c(R.string.button_q_ding), v -> {
            // Before setUserLecture is called, this passes null.
            if (doneListener != null) doneListener.onFinish(userLecture);
        });
    }

    public void setUserLecture(SUserLecture userLecture) {
        this.userLecture = userLecture;
        // A record without a user gets an empty title.
        setTitle(userLecture.getUser() == null ? "" : UserNameFormatter.format(userLecture.getUser()));
        StringBuilder text = new StringBuilder();
        if (userLecture.getLectureStatus() != null) {
            text.append(userLecture.getLectureStatus().getStatusString());
        }
        if (userLecture.getConsumedPeriod() != null) {
            // stripTrailingZeros followed by toPlainString prints 1.50 as 1.5 and 20.00 as 20
            // rather than 2E+1.
            text.append("\n").append(g.c(R.string.description_consume_period)).append(": ").append(userLecture.getConsumedPeriod().stripTrailingZeros().toPlainString());
        }
        if (userLecture.getComment() != null) {
            text.append("\n").append(userLecture.getComment());
        }
        setMessage(text.toString());
    }

    public void setOnDoneListener(FinishCallback2<SUserLecture> doneListener) {
        this.doneListener = doneListener;
    }
}
