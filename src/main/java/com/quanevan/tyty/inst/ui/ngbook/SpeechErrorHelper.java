/*
 * Turns a failed speech evaluation into a user message. showResult unpacks a result object, and
 * showSpeechError maps known SpeechError codes to messages that end with the code in parentheses.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;

import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * 语音评测错误处理工具
 */
public class SpeechErrorHelper {
    private BaseActivity activity;
    
    public SpeechErrorHelper(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 显示语音评测错误
     */
    public void showSpeechError(boolean b, String code, SpeechError speechError) {
        if (!b) {
            if (speechError != null) {
                int errorCode = speechError.getErrorCode();

                switch (errorCode) {
                    case 10114:
                    case 20001:
                    case 20002:
                    case 20003:
                        activity.showMessage(String.format(Locale.getDefault(), "%s(%d)", g.c(R.string.message_evaluating_tips_network_unstable), errorCode));
                        break;
                    case 28680:
                        activity.showMessage(String.format(Locale.getDefault(), "%s(%d)", g.c(R.string.message_evaluating_tips_too_noisy), errorCode));
                        break;
                    case 11401:
                    case 11604:
                    case 11605:
                    case 28673:
                        activity.showMessage(String.format(Locale.getDefault(), "%s(%d)", g.c(R.string.message_evaluating_tips_voice_too_small), errorCode));
                        break;
                    case 11402:
                    case 11603:
                        activity.showMessage(String.format(Locale.getDefault(), "%s(%d)", g.c(R.string.message_evaluating_tips_too_noisy), errorCode));
                        break;
                    case 11606:
                    case 28674:
                        activity.showMessage(String.format(Locale.getDefault(), "%s(%d)", g.c(R.string.message_error_evaluate_short), errorCode));
                        break;
                }
            } else if (!TextUtils.isEmpty(code)) {
                ;
            }
        }
    }
    
    /**
     * 根据语音评测结果显示错误
     */
    public void showResult(SpeechEvaluateResultApi result) {
        if (result == null) {
            return;
        }
        
        showSpeechError(result.isSuccess(), result.getResultId(), result.getError());
    }
}
