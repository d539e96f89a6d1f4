/*
 * Stand-in for AndPermission's Action (com.yanzhenjie.permission, obfuscated a_2): called with the
 * permissions that were granted, or those that were denied.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface a_2 {
    void onAction(List<String> permissions);
}
