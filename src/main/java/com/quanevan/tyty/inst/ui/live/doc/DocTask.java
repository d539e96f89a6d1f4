package com.quanevan.tyty.inst.ui.live.doc;

/**
 * A running load of a document onto the live board, which the board can cancel.
 */
public class DocTask {
    public interface DocCallback {
        void onDocLoaded(boolean success);
    }

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
