/*
 * Stand-in for AndPermission's RequestExecutor (com.yanzhenjie.permission): goes on with a request after
 * its rationale (execute) or gives it up (cancel, reported as denied).
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
