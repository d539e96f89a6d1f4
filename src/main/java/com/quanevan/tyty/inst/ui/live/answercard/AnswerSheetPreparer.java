package com.quanevan.tyty.inst.ui.live.answercard;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;

/**
 * Gets the answer sheet ready on the screen's thread before a question is shown on it.
 */
public class AnswerSheetPreparer {
    public static void prepare(BaseActivity activity, FinishCallback callback) {
        activity.runOnUiThread(() -> callback.onFinish(activity.findViewById(com.quanevan.tyty.inst.R.id.live_stu_answer_sheet) != null));
    }
}
