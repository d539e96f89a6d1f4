/*
 * Runs the teacher side of an in-class answer card. The constructor registers IM listeners for
 * submit, start and end commands, then asks the server whether a question is already running.
 * showDialog lets the teacher compose a question, and submitQuestion sends it to the server with
 * createQuestion before broadcasting ANSWER_CARD_START. endQuestion follows the same order,
 * calling the server first and then sending ANSWER_CARD_END. Every answering-state change is
 * delegated to the AnswerCardControl passed in. The dialog field holds the dialog opened by
 * showDialog so the publish callback can dismiss it.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.bean.iReceiveCustomMessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;

public class AnswerCardCoordinator implements Runnable {

    private LiveImManager imSender;
    private AnswerCardControl control;
    private eClassColorType colorType;
    private String roomId;

    /**
     * Assigned only in the success branch of showDialog. submitQuestion dismisses it after the IM
     * send, so a submission always comes from a dialog that showDialog created.
     */
    private AnswerCardDialog dialog;

    public AnswerCardCoordinator(eClassColorType colorType, String roomId, LiveImManager imSender, AnswerCardControl control) {
        this.roomId = roomId;
        this.imSender = imSender;
        this.control = control;
        this.colorType = colorType;

        // Listeners are registered before checkOngoingQuestion starts its request. A command that
        // arrives while the server check is pending is therefore still handled.
        imSender.addCmdListener(eCmdType.ANSWER_CARD_SUBMIT, new iReceiveCustomMessageListener() {
            @Override
            public void onReceive(CourseIMRecData recData) {
                // Submissions are not filtered by sender, so every ANSWER_CARD_SUBMIT received
                // notifies control once.
                control.onAnswerSubmitted();
            }
        });
        imSender.addCmdListener(eCmdType.ANSWER_CARD_START, new iReceiveCustomMessageListener() {
            @Override
            public void onReceive(CourseIMRecData recData) {
                // Commands sent from this user's own IM account are ignored. submitQuestion
                // already calls prepareAnswering and startAnswering after its own broadcast, so
                // reacting to the echo would run them a second time.
                if (!recData.senderId.equals(AppInitializer.userSession.account.txImUserId)) {
                    control.prepareAnswering();
                    control.startAnswering();
                }
            }
        });
        imSender.addCmdListener(eCmdType.ANSWER_CARD_END, new iReceiveCustomMessageListener() {
            @Override
            public void onReceive(CourseIMRecData recData) {
                // The local end path in endQuestion does not call onAnswerEnded. That call happens
                // only here, for END commands from other senders.
                if (!recData.senderId.equals(AppInitializer.userSession.account.txImUserId)) {
                    control.onAnswerEnded();
                }
            }
        });
        checkOngoingQuestion();
    }

    /**
     * Restores a question that was running before this screen was built. If the server reports
     * hasQuestion, answering starts exactly as it does for a received START. A null response or an
     * error is ignored without feedback.
     */
    private void checkOngoingQuestion() {
        ServiceLocator.socialFeedService.checkQuestionValid(roomId, new ServiceCallback<SQuestionValidResponse>() {
            @Override
            public void onFinish(SQuestionValidResponse response, Exception e) {
                if (response != null && response.hasQuestion) {
                    control.prepareAnswering();
                    control.startAnswering();
                }
            }
        });
    }

    /**
     * control.requestStart decides asynchronously whether a new question may begin, and a fresh
     * dialog is built only on success. When requestStart reports false, the caller's callback is
     * never invoked; it is reached only through submitQuestion.
     */
    public void showDialog(final BaseActivity activity, final FinishCallback callback) {
        control.requestStart(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    dialog = new AnswerCardDialog(activity, roomId, colorType);
                    dialog.setOnConfirmListener(new AnswerCardDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(SQuestionArgu argu) {
                            submitQuestion(activity, argu, callback);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void submitQuestion(final BaseActivity activity, SQuestionArgu argu, final FinishCallback callback) {
        // The loading indicator is shown here and hidden on both outcomes below, at the end of the
        // send callback or in the failure branch.
        activity.showLoading();
        ServiceLocator.socialFeedService.createQuestion(argu, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult response, Exception e) {
                // The IM broadcast is attempted only when ResponseChecker.check accepts the
                // createQuestion result.
                if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.g.c(R.string.tst_c_jian))) {
                    imSender.sendCmd(eCmdType.ANSWER_CARD_START, new SendMsgCallback() {
                        @Override
                        public void onSendResult(boolean sendResult) {
                            // The caller receives the IM send result, not the server result. A
                            // question that was created but not broadcast reports false, while the
                            // dialog still closes and local answering still starts.
                            callback.onFinish(sendResult);
                            dialog.dismiss();
                            control.prepareAnswering();
                            control.startAnswering();
                            activity.hideLoading();
                        }
                    });
                } else {
                    // On failure the dialog stays open, so the teacher can edit the question and
                    // confirm again.
                    activity.hideLoading();
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * Reports true once the server accepts the end and the END send completes, whatever sendResult
     * says. It reports false when an exception is returned or the response is unsuccessful.
     */
    public void endQuestion(final FinishCallback callback) {
        ServiceLocator.socialFeedService.endQuestion(roomId, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult response, Exception e) {
                if (e == null && response.isSucess()) {
                    imSender.sendCmd(eCmdType.ANSWER_CARD_END, new SendMsgCallback() {
                        @Override
                        public void onSendResult(boolean sendResult) {
                            callback.onFinish(true);
                        }
                    });
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    @Override
    public void run() {

    }
}
