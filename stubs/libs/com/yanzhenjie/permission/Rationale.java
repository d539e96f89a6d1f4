/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): shown before asking again for
 * permissions the user refused; the executor goes on with the request or cancels it.
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
