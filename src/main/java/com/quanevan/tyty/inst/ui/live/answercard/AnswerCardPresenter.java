/*
 * Student-side logic for the answer card, joining IM commands and the social feed service to an
 * AnswerCardCallback view. fetchQuestion is triggered by a START command or, during construction,
 * by a server report of an ongoing question, and its result always goes straight to showQuestion.
 * An END command calls onAnswerCardEnd. submitAnswer posts the chosen answers, privately tells the
 * given user with ANSWER_CARD_SUBMIT, shows the result and broadcasts ANSWER_CARD_RIGHT when the
 * answer is correct.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.app.Activity;

import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.bean.iReceiveCustomMessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.answercard.SQuestionResponse;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;
import com.quanevan.service.social.model.answercard.SUserAnswerResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;

import java.util.List;

public class AnswerCardPresenter {
    private String roomId;
    private SUser user;
    private LiveImManager imSender;
    private AnswerCardCallback callback;

    public AnswerCardPresenter(String roomId, SUser user, LiveImManager imSender, AnswerCardCallback callback) {
        this.roomId = roomId;
        this.user = user;
        this.imSender = imSender;
        this.callback = callback;

        // Unlike the teacher side, START is not filtered by sender, so every START received
        // triggers a new fetch.
        imSender.addCmdListener(eCmdType.ANSWER_CARD_START, new iReceiveCustomMessageListener() {
            @Override
            public void onReceive(CourseIMRecData recData) {
                fetchQuestion();
            }
        });
        imSender.addCmdListener(eCmdType.ANSWER_CARD_END, new iReceiveCustomMessageListener() {
            @Override
            public void onReceive(CourseIMRecData recData) {
                callback.onAnswerCardEnd();
            }
        });
        checkValidQuestion();
    }

    private void checkValidQuestion() {
        ServiceLocator.socialFeedService.checkQuestionValid(roomId, new ServiceCallback<SQuestionValidResponse>() {
            @Override
            public void onFinish(SQuestionValidResponse response, Exception e) {
                if (response != null && response.hasQuestion) {
                    fetchQuestion();
                }
            }
        });
    }

    /**
     * Success and error are both forwarded unchecked; validation happens in showQuestion.
     */
    public void fetchQuestion() {
        ServiceLocator.socialFeedService.getQuestion(roomId, new ServiceCallback<SQuestionResponse>() {
            @Override
            public void onFinish(SQuestionResponse response, Exception e) {
                callback.showQuestion(response, e);
            }
        });
    }

    /**
     * The callback parameter shadows the field. Inside the anonymous classes, plain callback means
     * this parameter, and the view is reached through AnswerCardPresenter.this.callback.
     */
    public void submitAnswer(Activity activity, String questionId, List<String> answers, final List<String> items, final FinishCallback callback) {
        ServiceLocator.socialFeedService.submitAnswer(questionId, answers, new ServiceCallback<SUserAnswerResponse>() {
            @Override
            public void onFinish(SUserAnswerResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.g.c(R.string.tst_q_qiu), false, true)) {
                    // Addressed only to the SUser given at construction, not the whole room. The
                    // caller gets true once the send completes, whatever sendResult says.
                    imSender.sendCmdToUser(user, eCmdType.ANSWER_CARD_SUBMIT, new SendMsgCallback() {
                        @Override
                        public void onSendResult(boolean sendResult) {
                            callback.onFinish(true);
                        }
                    });
                    // The result is shown immediately, without waiting for the IM send. The items
                    // are the labels the caller passed, which the view uses in its wrong-answer
                    // message.
                    AnswerCardPresenter.this.callback.showAnswerResult(response.userAnswer, items);
                    if (response.userAnswer.correct) {
                        // Only correct answers are announced to the room. After that send
                        // completes, event 85 is posted on the app event bus whatever the send
                        // result.
                        imSender.sendCmd(eCmdType.ANSWER_CARD_RIGHT, new SendMsgCallback() {
                            @Override
                            public void onSendResult(boolean sendResult) {
                                AppInitializer.appRuntime.eventBus.post(85, null, 0);
                            }
                        });
                    }
                } else {
                    // On failure only the caller's callback runs, with false; no result is shown.
                    callback.onFinish(false);
                }
            }
        });
    }
}
