/*
 * A layout view that shows and hides the answer sheet together with a second view passed in by the
 * caller, and exposes its options list and submit button.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * The student's answer sheet in the live room: the options of the open question and the submit
 * button.
 */
public class AnswerSheet extends LinearLayout {
    public OptionsAdapter options;
    public Button submitButton;
    private View answerView;

    public AnswerSheet(Context context) {
        super(context);
    }

    public AnswerSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children come from the inflated layout, so options and submitButton stay null until
        // inflation finishes.
        options = new OptionsAdapter(getContext(), (RecyclerView) findViewById(R.id.answer_sheet_options));
        submitButton = findViewById(R.id.answer_sheet_submit);
    }

    public void show(Activity activity, View answerView) {
        // Kept so that hide can hide the same view; a null view just shows the sheet alone.
        this.answerView = answerView;
        if (answerView != null) {
            answerView.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (answerView != null) {
            answerView.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        // Checks only this view's own visibility, not whether a parent is shown.
        return getVisibility() == VISIBLE;
    }
}
