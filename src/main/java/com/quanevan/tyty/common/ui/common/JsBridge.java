package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * The bridge the app's web pages call: messages, closing, exchanges and tool commands are handed
 * to the listener (which handles the ones its page sends).
 */
public class JsBridge implements WebCallback {

    public interface Listener {
        default void onMessage(String json) {
        }

        default void onClose() {
        }

        default void onExchange(String json) {
        }

        default void onCommand(String command) {
        }

        default void onEmpty(String text) {
        }
    }

    private final Listener listener;

    public JsBridge(Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        listener.onMessage(json);
    }

    @JavascriptInterface
    public void close() {
        listener.onClose();
    }

    @JavascriptInterface
    public void exchange(String json) {
        listener.onExchange(json);
    }

    @JavascriptInterface
    public void command(String command) {
        listener.onCommand(command);
    }

    @JavascriptInterface
    public void empty(String text) {
        listener.onEmpty(text);
    }
}
