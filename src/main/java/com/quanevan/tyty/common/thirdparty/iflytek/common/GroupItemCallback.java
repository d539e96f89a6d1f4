package com.quanevan.tyty.common.thirdparty.iflytek.common;

import com.quanevan.common.cominterface.FinishCallback2;

/**
 * Hands the result of one item of a batch to its group.
 */
public class GroupItemCallback implements FinishCallback2<SpeechEvaluateResultApi> {
    private final EvaluateGroup group;
    private final int index;

    public GroupItemCallback(EvaluateGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public void onFinish(SpeechEvaluateResultApi result) {
        group.onItem(index, result);
    }
}
