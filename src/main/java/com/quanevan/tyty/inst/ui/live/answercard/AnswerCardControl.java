/*
 * Tracks one running answer card for the teacher with an answering flag and a count of
 * submissions, posting view changes to the UI thread. The expected order is requestStart to check
 * that no question is running, prepareAnswering to zero the count, startAnswering to show the
 * panel, onAnswerSubmitted per answer, then onAnswerEnded.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.R;

/**
 * The teacher's panel of a running answer card: how many students have answered, and the button
 * that ends the question.
 */
public class AnswerCardControl {
    private final BaseActivity activity;
    private final View panel;
    private final TextView countView;
    private boolean answering;
    private int submitted;

    public AnswerCardControl(BaseActivity activity) {
        this.activity = activity;
        panel = activity.findViewById(R.id.live_answer_card_panel);
        countView = activity.findViewById(R.id.live_answer_card_count);
    }

    public void setOnEndClickListener(View.OnClickListener listener) {
        activity.findViewById(R.id.live_answer_card_end).setOnClickListener(listener);
    }

    /**
     * A new question may start only while none is running.
     */
    public void requestStart(FinishCallback callback) {
        // This only reports: answering stays false until startAnswering, so nothing blocks a
        // second start in between.
        callback.onFinish(!answering);
    }

    public void prepareAnswering() {
        submitted = 0;
    }

    public void startAnswering() {
        answering = true;
        activity.runOnUiThread(() -> {
            panel.setVisibility(View.VISIBLE);
            refreshCount();
        });
    }

    public void onAnswerSubmitted() {
        submitted++;
        activity.runOnUiThread(this::refreshCount);
    }

    public void onAnswerEnded() {
        // The count is kept, so getSubmittedCount still holds the final total until the next
        // prepareAnswering.
        answering = false;
        activity.runOnUiThread(() -> panel.setVisibility(View.GONE));
    }

    public boolean isAnswering() {
        return answering;
    }

    public int getSubmittedCount() {
        return submitted;
    }

    private void refreshCount() {
        countView.setText(String.valueOf(submitted));
    }
}
