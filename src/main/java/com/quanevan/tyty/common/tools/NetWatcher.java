/*
 * Reports the connection in one of three states, either on request through current() or, after
 * start(), through a connectivity broadcast that re-reads current() and hands the result to the
 * listener. The listener is read at each broadcast, so it can be set before or after start().
 * start() and stop() each check the receiver field, so repeated calls register or unregister only
 * once.
 */
package com.quanevan.tyty.common.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells when the device's network changes: none, Wi-Fi or mobile data.
 */
public class NetWatcher {
    public enum eNetStatus {
        none,
        wifi,
        mobile
    }

    public interface Listener {
        void onChanged(eNetStatus status);
    }

    private final Context context;
    private Listener listener;
    private BroadcastReceiver receiver;

    public NetWatcher(Context context) {
        // The application context outlives any activity, so the receiver registered in start() is
        // not tied to the caller's screen.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public eNetStatus current() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or an active network that is not connected
        // all count as none.
        if (info == null || !info.isConnected()) return eNetStatus.none;
        // Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? eNetStatus.wifi : eNetStatus.mobile;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The status is computed again here instead of being read from the intent's
                // extras.
                if (listener != null) listener.onChanged(current());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets start() register again and makes a second stop() do nothing.
            receiver = null;
        }
    }
}
