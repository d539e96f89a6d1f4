/*
 * Edits and sends a title and text as a notice or moment. A notice needs its rules confirmed
 * first, and empty text is refused with a toast. publish sends to the one target given at
 * construction. publishToGroups sends to classes one after another and closes the screen only if
 * every send succeeded. A successful publish shows a toast, sets RESULT_OK and finishes the
 * activity.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

import java.util.ArrayList;
import java.util.Iterator;

import solid.ren.skinlibrary.b.g;

/**
 * The editor of a notice or moment: a title and the text. A notice is sent only once the notice
 * rules were confirmed (their page is one tap away). Publishing closes the screen with RESULT_OK.
 */
public class ContentPublisher extends BaseSubview {

    /**
     * Sent with every publish; it stays 0 unless a caller sets it.
     */
    public int momentCategory;

    private final String groupId;
    private final eTargetType targetType;
    private final eMomentType momentType;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Set only by the dialog's confirm button and never cleared while this view lives.
     */
    private boolean rulesConfirmed;

    public ContentPublisher(BaseActivity activity, String groupId, eTargetType targetType, eMomentType momentType) {
        super(activity);
        this.groupId = groupId;
        this.targetType = targetType;
        this.momentType = momentType;
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_content_publisher, getContentContainer(), true);
        titleEdit = (EditText) findViewById(R.id.et_publish_title);
        contentEdit = (EditText) findViewById(R.id.et_publish_content);
        titleEdit.setHint(g.c(R.string.description_input_title));
        contentEdit.setHint(g.c(R.string.description_input_content));
        TextView rulesLink = (TextView) findViewById(R.id.tv_publish_rules);
        rulesLink.setText(g.c(R.string.title_notice_content_rules) + " >");
        rulesLink.setOnClickListener(v -> PublishContentDocActivity.start(getActivity()));
    }

    public void clear() {
        titleEdit.setText("");
        contentEdit.setText("");
    }

    private boolean isNotice() {
        return momentType == eMomentType.class_notice || momentType == eMomentType.inst_notice;
    }

    /**
     * A notice needs the notice rules confirmed first.
     */
    public boolean needsConfirm() {
        return isNotice() && !rulesConfirmed;
    }

    public void showConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(g.c(R.string.title_notice_content_rules));
        dialog.setMessage(g.c(R.string.description_notice_content_rule_1));
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), null);
        // Confirming only sets the flag; nothing is sent until publish is called again.
        dialog.setConfirmButton(R.string.button_q_ding, v -> rulesConfirmed = true);
        dialog.show();
    }

    /**
     * An empty text is refused with a hint.
     */
    public boolean isInvalid() {
        // The text is trimmed, so whitespace only is refused; the title may be empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            getActivity().showToast(g.c(R.string.description_input_content));
            return true;
        }
        return false;
    }

    public void publish() {
        // Order of checks: rules confirmation, then text, then send; the screen closes only on
        // success.
        if (needsConfirm()) {
            showConfirm();
            return;
        }
        if (isInvalid()) {
            return;
        }
        publishTo(groupId, targetType, ok -> {
            if (ok) {
                finishPublished();
            }
        });
    }

    public void publishToGroups(ArrayList<SGroupInfo> groups) {
        publishNext(groups.iterator(), true);
    }

    /**
     * Sends to one group at a time and starts the next only after the previous answer; allOk
     * records whether all so far succeeded. With three groups where the second fails, all three
     * are still sent but the screen stays open. An empty list finishes at once.
     */
    private void publishNext(Iterator<SGroupInfo> iterator, boolean allOk) {
        if (!iterator.hasNext()) {
            if (allOk) {
                finishPublished();
            }
            return;
        }
        // Every group is sent as an inst_class target, whatever targetType was given.
        publishTo(iterator.next().id, eTargetType.inst_class, ok -> publishNext(iterator, allOk && ok));
    }

    private void publishTo(String targetId, eTargetType target, BoolCallback done) {
        getActivity().showLoading();
        // Title and text are trimmed and read again at each send.
        ServiceLocator.communityService.publishMoment(targetId, target, momentType, momentCategory,
                titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), (result, e) -> {
                    getActivity().hideLoading();
                    // Loading is hidden first, then ResponseChecker's verdict is passed on as the
                    // send's result.
                    done.onResult(ResponseChecker.check(getActivity(), result, e, g.c(R.string.button_f_bu)));
                });
    }

    private void finishPublished() {
        getActivity().showToast(g.c(R.string.message_tst_publish_success));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
