/*
 * Shows an EvaluationScoreListView where scores produced by a one-click check are confirmed for a
 * share and date. start() passes both values as extras. When given a callback it launches for a
 * result, so the caller can react when this screen closes. The top menu's submit button commits
 * the scores, a back press marks RESULT_OK, and onDestroy releases the list.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.g;

public class OnKeyCheckWorkcellListActivity extends HeaderTopMenuActivity {

    private String shareId;
    private String date;
    /**
     * With a null callback this falls back to startActivity, and no result is delivered. date may
     * be an empty string for non-serial homework.
     */
    public static void start(BaseActivity activity, String shareId, String date, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, OnKeyCheckWorkcellListActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("date", date);
        if(callback != null){
            activity.startForResult(intent,callback);
        }else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            Intent intent = getIntent();
            shareId = intent.getStringExtra("shareId");
            date =  intent.getStringExtra("date");
        }
        ViewGroup parent = createContentView(g.c(R.string.title_yjjcyxtpfdzy));
        // The listener reads checkList when clicked, not when registered, so it works once
        // onCreate has assigned the field below.
        getTopMenu().addTextButton(g.c(R.string.button_submit), R.dimen.spinner_2_length_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkList.commitScores();
            }
        });

        getTopMenu().setBackIcon(R.drawable.ls_new_style_back_btn);
        // The list is attached to the container returned by createContentView, below the title.
        checkList = new EvaluationScoreListView(activity,shareId,date);
        checkList.attachTo(parent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult();
    }

    /**
     * Sets RESULT_OK; it is called only from onBackPressed.
     */
    private void finishWithResult() {
        this.setResult(Activity.RESULT_OK);
    }

    private EvaluationScoreListView checkList;

    @Override
    protected void onDestroy() {
        // The list is released and nulled so later code sees no stale instance.
        if (checkList != null) {
            checkList.release();
            checkList = null;
        }
        super.onDestroy();
    }
}
