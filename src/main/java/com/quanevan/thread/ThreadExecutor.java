package com.quanevan.thread;

import java.util.concurrent.Executor;

/**
 * Runs tasks off the main thread.
 */
public interface ThreadExecutor extends Executor {
}
