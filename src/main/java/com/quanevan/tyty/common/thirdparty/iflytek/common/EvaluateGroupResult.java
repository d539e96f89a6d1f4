package com.quanevan.tyty.common.thirdparty.iflytek.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a batch of evaluations, in the order of the batch (null for one that gave none).
 */
public class EvaluateGroupResult {
    public final List<SpeechEvaluateResultApi> results = new ArrayList<>();

    public int getPassedCount() {
        int n = 0;
        for (SpeechEvaluateResultApi r : results) {
            if (r != null && r.isPassed()) n++;
        }
        return n;
    }
}
