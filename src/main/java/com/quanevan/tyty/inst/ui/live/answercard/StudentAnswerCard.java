/*
 * View half of the student answer card, implementing AnswerCardCallback for AnswerCardPresenter,
 * which must be attached with setPresenter before the submit button is used. showQuestion
 * validates the fetched question and waits for AnswerSheetPreparer. It then shows an AnswerSheet
 * sized to the option count and wires the submit button, and submitAnswers hands the selection to
 * the presenter. Results appear as a flower dialog or a wrong-answer message, and each one is also
 * reported to RoomUiController. release closes those dialogs and drops the presenter.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.answercard.SQuestionResponse;
import com.quanevan.service.social.model.answercard.SUserAnswer;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.RoomUiController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.view.dialog.ResultDialog;

import java.util.List;

public class StudentAnswerCard implements AnswerCardCallback {

    private BaseActivity activity;
    private eClassColorType colorType;
    private View answerView;
    private View loadingView;

    private AnswerSheet answerSheet;

    /**
     * Kept as fields only so release can close them. Each new result replaces the previous
     * reference.
     */
    private ResultDialog resultDialog;
    private MessageDialog wrongAnswerDialog;

    private AnswerCardPresenter presenter;

    public StudentAnswerCard(BaseActivity activity, View answerView, View loadingView, eClassColorType colorType) {
        this.activity = activity;
        this.answerView = answerView;
        this.loadingView = loadingView;
        this.colorType = colorType;

    }

    public void setPresenter(AnswerCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showQuestion(SQuestionResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.g.c(R.string.tst_q_qiu))) {
            AnswerSheetPreparer.prepare(activity, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    // An accepted response that carries no question only logs a message; the sheet
                    // stays hidden and the loading view stays visible.
                    if (response.question == null) {
                        LSLogUtils.dAli( "获取答题为空");
                        return;
                    }
                    // The sheet is looked up once and reused for later questions.
                    if (answerSheet == null) {
                        answerSheet = (AnswerSheet) activity.findView(R.id.live_stu_answer_sheet);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    answerSheet.show(activity, answerView);

                    switch (response.question.questionType) {
                        case singleChoice:
                        case multipleChoice:
                            // Choice options share the width equally using integer division, so 4
                            // items give 25 percent each and 3 items give 33. An empty items list
                            // would throw ArithmeticException here.
                            answerSheet.options.setItemWidthPercent(100 / response.question.items.size());
                            break;
                        case judgement:
                            // Judgement always has two options, so each takes half the width.
                            answerSheet.options.setItemWidthPercent(50);
                            break;
                        default:
                            break;
                    }
                    answerSheet.options.setup(response.question.questionType, response.question.items.size());
                    answerSheet.submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the question's answer list as items. submitAnswers turns it
                            // into labels, and those labels end up in the wrong-answer message.
                            submitAnswers(response.question.questionId, response.question.answer);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showAnswerResult(SUserAnswer userAnswer, List<String> items) {
        if (userAnswer.correct) {
            resultDialog = new ResultDialog(activity);
            resultDialog.showFlowers(userAnswer.flowers);
            RoomUiController.get(activity).onAnswerRight();
        } else {
            wrongAnswerDialog = new MessageDialog(activity, colorType);
            // The %s in the resource string is filled with the joined answer labels from
            // submitAnswer.
            wrongAnswerDialog.setMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.message_living_answer_wrong_enq_s), AnswerConverter.join(items)));
            wrongAnswerDialog.setConfirmText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
            wrongAnswerDialog.setSingleButton();
            wrongAnswerDialog.show();

            RoomUiController.get(activity).onAnswerWrong();
        }
    }

    private void submitAnswers(final String questionId, List<String> items) {
        // An empty selection shows a toast and sends no request.
        if (answerSheet.options.getSelectedAnswers().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.message_tst_select_ans);
            return;
        }

        presenter.submitAnswer(activity, questionId, answerSheet.options.getSelectedAnswers(), AnswerConverter.toAnswerLabels(items), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // The sheet is hidden whether the submission succeeded or failed, because success
                // is ignored.
                answerSheet.hide();
            }
        });
    }

    @Override
    public void onAnswerCardEnd() {
        // Nothing happens if no question was ever shown. The notice appears only when the sheet is
        // still open, meaning the student had not submitted; the sheet is hidden in both cases.
        if (answerSheet != null) {
            if (answerSheet.isShowing()) {
                MessageDialog dialog = new MessageDialog(activity, colorType);
                dialog.setMessageRes(R.string.message_living_answer_end);
                dialog.setConfirmText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
                dialog.setSingleButton();
                dialog.show();
            }
            answerSheet.hide();
        }
    }

    /**
     * Null checks and resetting the fields to null make repeated calls harmless.
     */
    public void release() {
        if (resultDialog != null) {
            resultDialog.close();
            resultDialog = null;
        }

        if (wrongAnswerDialog != null) {
            wrongAnswerDialog.dismiss();
            wrongAnswerDialog = null;
        }

        presenter = null;
    }
}
