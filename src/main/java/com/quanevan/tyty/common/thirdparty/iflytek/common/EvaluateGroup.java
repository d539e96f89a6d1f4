package com.quanevan.tyty.common.thirdparty.iflytek.common;

import com.quanevan.common.cominterface.FinishCallback2;

/**
 * Collects the results of a batch of evaluations and reports them once every item of the batch
 * (known once finishAdding is called) has its result.
 */
public class EvaluateGroup {
    private final FinishCallback2<EvaluateGroupResult> onFinish;
    private final EvaluateGroupResult groupResult = new EvaluateGroupResult();
    private int added;
    private int done;
    private boolean closed;
    private boolean reported;

    public EvaluateGroup(FinishCallback2<EvaluateGroupResult> onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * The index of the next item of the batch.
     */
    public synchronized int nextIndex() {
        groupResult.results.add(null);
        return added++;
    }

    public void onItem(int index, SpeechEvaluateResultApi result) {
        synchronized (this) {
            groupResult.results.set(index, result);
            done++;
        }
        reportIfDone();
    }

    /**
     * No more items will be added.
     */
    public void finishAdding() {
        synchronized (this) {
            closed = true;
        }
        reportIfDone();
    }

    private void reportIfDone() {
        synchronized (this) {
            if (!closed || done < added || reported) return;
            reported = true;
        }
        if (onFinish != null) onFinish.onFinish(groupResult);
    }
}
