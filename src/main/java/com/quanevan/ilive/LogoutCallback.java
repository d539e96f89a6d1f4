/*
 * Told how a logout ended: success with any data, or an error code and message.
 */
package com.quanevan.ilive;

public interface LogoutCallback {
    void onSuccess(Object... data);

    void onError(int code, String message);
}
