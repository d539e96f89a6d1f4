/*
 * Builds and sends a warning notification to a list of users, either about remaining course
 * periods or about account validity. onCreate fills the receiver line and the message preview from
 * the users list and coursePeriodMode. The confirm button passes the same list and a mode string
 * to the social note service. The service callback tells the OnInformListener only when the result
 * check passes, and closes the dialog in every case.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.g;

public class WarnInformDialog extends BaseDialog2 {
    private List<gson_WarnPushArgu.SWarnPushUser> users;
    private boolean coursePeriodMode;
    private OnInformListener listener;

    public WarnInformDialog(BaseActivity activity, List<gson_WarnPushArgu.SWarnPushUser> users, boolean coursePeriodMode) {
        super(activity);
        this.users = users;
        this.coursePeriodMode = coursePeriodMode;
    }

    public void setListener(OnInformListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.dialog_warning_inform);

        TextView jsrTextView = (TextView) findView(R.id.tv_receiver);
        TextView contentTextView = (TextView) findView(R.id.et_inform_msg);
        TextView tvNotes = (TextView) findView(R.id.tv_notes);

        setDialogTitle(g.c(R.string.description_send_title));

        // Receivers are counted by distinct userId, so entries sharing an id count once; for ids
        // a, a, b the count is 2 and the line names the first user plus 2. With no users neither
        // branch runs and the receiver text is left as laid out.
        Set<String> userIds = collectUserIds(users);

        if (userIds.size() > 1) {
            jsrTextView.setText(String.format(g.c(R.string.description_text_jsr_placeholder), users.get(0).userName, userIds.size()));
        } else if (userIds.size() == 1) {
            jsrTextView.setText(users.get(0).userName);
        }

        if (coursePeriodMode) {
            StringBuilder sb = new StringBuilder(String.format(g.c(R.string.description_warn_push_content_title), AppInitializer.userSession.campusInfo.title));
            sb.append("\n");
            for (gson_WarnPushArgu.SWarnPushUser user : users) {
                // Each user gets one paragraph: periods and days when showAll is true, else days
                // only when showRemainDay is true, else periods only.
                if (user.showAll()) { // both remaining periods and remaining days
                    sb.append(String.format(g.c(R.string.description_warn_push_period_and_day_content_ph), user.userName, user.courseTitle, user.available, user.remainDays));
                } else if (user.showRemainDay()) {
                    sb.append(String.format(g.c(R.string.description_warn_push_day_content_ph), user.userName, user.courseTitle, user.remainDays));
                } else {
                    sb.append(String.format(g.c(R.string.description_warn_push_content_ph), user.userName, user.courseTitle, user.available));
                }

                sb.append("\n");
                sb.append("\n");
            }
            // Every paragraph ends in two newlines; these two deletions drop the pair after the
            // last one so the text ends on content.
            sb.deleteCharAt(sb.length() - 1);
            sb.deleteCharAt(sb.length() - 1);

            contentTextView.setText(sb.toString());

            tvNotes.setText(g.c(R.string.description_warn_notes_course));
        } else {
            if (users.size() == 1) {
                // remainDays is a string: empty or not above zero selects the expired text with an
                // extra line, and a non-numeric value makes parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(users.get(0).remainDays) && Integer.parseInt(users.get(0).remainDays) > 0) {
                    contentTextView.setText(String.format(g.c(R.string.description_text_tsnr_placeholder), AppInitializer.userSession.campusInfo.title, users.get(0).remainDays));
                } else {
                    contentTextView.setText(String.format(g.c(R.string.description_text_tsnr_expired_yxq_placeholder), AppInitializer.userSession.campusInfo.title)
                                                    + "\n" + g.c(R.string.description_ndzhydqjslxlscl));
                }
            } else {
                // Several users share one generic message, with a fixed resource string filling
                // the slot that holds the day count for a single user.
                contentTextView.setText(String.format(g.c(R.string.description_text_tsnr_placeholder), AppInitializer.userSession.campusInfo.title, g.c(R.string.description_xx)));
            }

            tvNotes.setText(g.c(R.string.description_warn_notes_validity));
        }

        setOutsideCancelable(false);

        setNegativeButton(g.c(R.string.button_q_xiao),v -> onCancelClick(v));
        setPositiveButton(g.c(R.string.button_q_ding), v -> onConfirmClick(v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        sendInform();
    }

    private Set<String> collectUserIds(List<gson_WarnPushArgu.SWarnPushUser> users) {
        Set<String> ids = new HashSet<>();

        for (gson_WarnPushArgu.SWarnPushUser user : users) {
            ids.add(user.userId);
        }

        return ids;
    }

    private void sendInform() {
        // The mode string follows coursePeriodMode, matching the content built in onCreate.
        ServiceLocator.socialNoteService.sendWarnPush(users, coursePeriodMode ? "coursePeriodWarn" : "validWarn", this::onSendResult);
    }

    private void onSendResult(ServiceResult result, Exception e) {
        // The listener is only called when ResponseChecker.checkResult returns true; the dismiss
        // below runs after a failed send too.
        if (ResponseChecker.checkResult(getBaseActivity(), result, e, g.c(R.string.description_send_title), true)) {
            if (listener != null) {
                listener.onInform();
            }
        }

        dismiss();
    }

    public interface OnInformListener {
        void onInform();
    }
}
