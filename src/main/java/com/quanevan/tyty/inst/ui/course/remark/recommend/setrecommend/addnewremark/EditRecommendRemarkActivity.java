/*
 * Edits the text of one recommended remark phrase passed through the intent and saves it from a
 * confirm button in the header. A phrase without a remarkId is added to its category; one with an
 * id is updated. After a successful save it posts event 102 with the phrase, so listening lists
 * reload, and then closes.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.RemarkTeacherArgu;
import com.quanevan.service.social.model.remark.RemarkUserReq;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.util.Collections;

import solid.ren.skinlibrary.b.g;

/**
 * Writes a new phrase of a remark library group, or edits one (a phrase with an id). Saving tells
 * the group's list to reload (message 102) and closes.
 */
public class EditRecommendRemarkActivity extends ViewBaseActivity {
    private RecommendRemarkDet remark;
    private EditText contentEdit;

    public static void start(BaseActivity activity, eCommentType commentType, RecommendRemarkDet remark) {
        Intent intent = new Intent(activity, EditRecommendRemarkActivity.class);
        intent.putExtra("current_comment_type", commentType);
        IntentExtras.put(intent, remark);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remark = IntentExtras.get(getIntent(), RecommendRemarkDet.class);
        // Closing at once when the intent holds no phrase keeps save from ever running on a null
        // remark.
        if (remark == null) {
            finish();
            return;
        }
        WorkcellHeader header = new WorkcellHeader(g.c(R.string.description_recommend_remark));
        setHeader(header);
        header.addRightButton(R.string.button_q_ding).setOnClickListener(v -> save());
        setContentLayout(R.layout.activity_edit_recommend_remark);
        contentEdit = findViewById(R.id.edit_remark_content);
        contentEdit.setText(remark.getContent());
    }

    private void save() {
        String content = contentEdit.getText().toString().trim();
        // Blank text, including text of only spaces since it was trimmed, is refused with a toast
        // and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToast(g.c(R.string.description_qxzpy));
            return;
        }
        // Set before either request, so the update sends the new text and event 102 carries it.
        remark.content = content;
        // An empty or null remarkId marks a phrase not yet saved, which is added under its
        // categoryId with only its text.
        if (TextUtils.isEmpty(remark.remarkId)) {
            ServiceLocator.evaluationService.addRemarkUser(remark.categoryId, new RemarkUserReq(content), this::onSaved);
        } else {
            // The update call takes a list, so the single phrase is wrapped in a one-item list.
            ServiceLocator.evaluationService.updateRemarkUser(new RemarkTeacherArgu(Collections.singletonList(remark)), this::onSaved);
        }
    }

    private void onSaved(ServiceResult result, Exception e) {
        // When the check fails the screen stays open with the typed text, so saving can be tried
        // again.
        if (ResponseChecker.check(this, result, e, g.c(R.string.description_recommend_remark))) {
            AppInitializer.appRuntime.eventBus.post(102, remark);
            finish();
        }
    }
}
