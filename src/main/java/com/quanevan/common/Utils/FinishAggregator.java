/*
 * Collects the outcomes of several asynchronous tasks into one result. Each call to createWaiter
 * registers an entry and returns a Waiter for one task to call when it finishes. Each report comes
 * back through onFinish to markFinished, which records it. Once every registered entry has
 * finished and a final callback is set, that callback gets the AND of all results and is cleared,
 * so it fires at most once per setCallback. The entry list and the callback share one lock, and
 * the final callback runs outside it. When a tracker and a label are given, each waiter also times
 * its task with a span.
 */
package com.quanevan.common.Utils;

import com.quanevan.common.cominterface.BiFinishCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.tracking.TimeTracker;
import com.quanevan.common.tracking.Tracker;
import com.quanevan.common.tracking.TrackingSession;

import java.util.ArrayList;

public class FinishAggregator implements BiFinishCallback {
    /**
     * One row per waiter handed out. key is the Waiter object itself and is matched by identity,
     * and result means something only once finished is true.
     */
    private static class WaiterEntry {
        Object key;
        boolean finished;
        boolean result;

        WaiterEntry(Object key) {
            this.key = key;
            this.finished = false;
        }
    }

    /**
     * The callback given to one task. When it finishes, it ends its span if it has one, then
     * passes itself and the outcome to the owner, which is how markFinished finds the matching
     * entry.
     */
    private static class Waiter implements FinishCallback {

        private final BiFinishCallback<Object, Boolean> owner;
        TrackingSession session;

        public Waiter(BiFinishCallback<Object, Boolean> owner, TrackingSession session) {
            this.owner = owner;
            this.session = session;
        }

        @Override
        public void onFinish(boolean bResult) {
            if (session != null)
                session.end();

            owner.onFinish(this, bResult);
        }
    }


    final String tag = getClass().getSimpleName();
    /**
     * Guarded by synchronizing on the list itself, and the same lock is taken whenever callback is
     * set from a non-null value or taken.
     */
    private final ArrayList<WaiterEntry> waiters = new ArrayList<>();
    private String key = "NK";
    private FinishCallback callback;
    private final Tracker tracker;

    /**
     * The key must be a Waiter created here and success must be a Boolean, because of the cast.
     */
    @Override
    public void onFinish(Object key, Object success) {
        markFinished(key, (Boolean) success);
    }

    public FinishAggregator(Tracker tracker) {
        if (tracker != null) {
            this.key = tracker.getTag();
            this.tracker = tracker;
        } else {
            this.key = "NK";
            // The field key is already "NK" at this point, so the fallback tracker is tagged "NK".
            this.tracker = new TimeTracker(this, key, 120000);
        }
    }

    public FinishAggregator(String key) {
        this.key = key;
        if (this.key == null) {
            this.key = "NK";
        }

        tracker = new TimeTracker(this, key, 120000);

    }

    /**
     * A span is opened only when there is both a tracker and a runContent. It begins now and ends
     * when the waiter reports. The entry is added under the lock before the waiter is returned, so
     * the waiter is counted before any task can call it.
     */
    public FinishCallback createWaiter(String runContent) {
        TrackingSession span;
        Waiter newWaitingObj;
        if (tracker != null && runContent != null) {
            span = tracker.createSpan(runContent);
            span.begin();
            newWaitingObj = new Waiter(this, span);
        } else {
            newWaitingObj = new Waiter(this, null);
        }
        com.b.a.i.a("TAG:%s  threadId: %d key: %s all:0x%x newWaitingObj: 0x%x",
                tag, Thread.currentThread().getId(), key, this.hashCode(), newWaitingObj.hashCode());
        synchronized (waiters) {
            waiters.add(new WaiterEntry(newWaitingObj));
            return newWaitingObj;
        }
    }

    /**
     * A non-null callback is checked against the current state at once. If it is set after all
     * waiters have finished, or when there are no waiters at all, it fires right away, and with
     * zero waiters it gets true. Passing null clears the callback without notifying.
     */
    public void setCallback(FinishCallback callback) {
        if (callback != null) {
            synchronized (waiters) {
                this.callback = callback;
            }
            checkAllFinished();
        } else {
            this.callback = null;
        }

    }

    /**
     * The whole state is recomputed on every report. The matching entry is marked, finished
     * entries add their result to the AND, and unfinished entries count as true but block the
     * notification. Example: with three waiters, A reports true and C is still open, so nothing
     * happens. B then reports false, and still nothing happens. When C reports true, the result is
     * true&false&true = false. A waiter that is not in the list, for example one from before
     * reset, marks nothing, but it can still trigger the notification if every listed entry is
     * done.
     */
    public void markFinished(Object passInWaiter, Boolean success) {
        boolean allFinished = true;
        boolean bResult = true;

        synchronized (waiters) {
            for (WaiterEntry entry : waiters) {
                boolean result = true;
                if (entry.key == passInWaiter) {
                    result = success;
                    entry.finished = true;
                    entry.result = result;
                } else {
                    if (entry.finished)
                        result = entry.result;
                }

                if (!entry.finished)
                    allFinished = false;

                bResult &= result;

            }
        }

        com.b.a.i.a("TAG:%s threadId: %d key: %s all:0x%x onFinish: 0x%x",
                tag, Thread.currentThread().getId(), key, this.hashCode(), passInWaiter.hashCode());
        if (allFinished) {
            notifyAllFinished(bResult);
        }
    }

    /**
     * The callback is taken and cleared under the lock, so when two threads reach this point only
     * one gets it. It runs after the lock is released, and an exception it throws is logged and
     * swallowed.
     */
    private void notifyAllFinished(boolean result) {
        com.b.a.i.a(String.format("TAG:%s threadId: %d key: %s all:0x%x allFinish",
                tag, Thread.currentThread().getId(), key, this.hashCode()));
        FinishCallback cb;
        synchronized (waiters) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            try {
                cb.onFinish(result);
            } catch (Exception ex) {
                com.b.a.i.a("app_exception, %s", ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the same folding as markFinished but marks nothing. It lets a callback set after the
     * last report still fire.
     */
    private void checkAllFinished() {
        boolean allFinished = true;
        boolean bResult = true;

        synchronized (waiters) {
            for (WaiterEntry entry : waiters) {
                if (entry.finished) {
                    bResult &= entry.result;
                } else {
                    allFinished = false;
                }
            }
        }

        if (allFinished) {
            notifyAllFinished(bResult);
        }
    }

    /**
     * Drops all entries but keeps any callback that is set. Waiters handed out earlier that report
     * afterwards no longer affect the result.
     */
    public void clearWaiters() {
        synchronized (waiters) {
            waiters.clear();
        }
    }

    public FinishCallback newTask(String runContent) {
        return createWaiter(runContent);
    }

    public void setOnFinished(FinishCallback callback) {
        setCallback(callback);
    }

    /**
     * Starts a new round: the waiters of the last one are dropped.
     */
    public void reset() {
        clearWaiters();
    }
}
