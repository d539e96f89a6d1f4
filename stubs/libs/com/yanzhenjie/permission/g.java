/*
 * Stand-in for AndPermission's runtime request (com.yanzhenjie.permission, obfuscated g): a(permissions),
 * a(rationale), a(onGranted), b(onDenied), then a() asks Android for the permissions not yet held (through
 * a headless fragment that receives the answer) and calls back onGranted or onDenied.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.yanzhenjie.permission.a.r;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class g {
    private static final String FRAGMENT_TAG = "com.yanzhenjie.permission.request";
    private static final int REQUEST_CODE = 0x7e01;
    private final Activity activity;
    private String[] permissions = new String[0];
    private Rationale rationale;
    private a_2 onGranted;
    private a_2 onDenied;

    g(Activity activity) {
        this.activity = activity;
    }

    public g a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public g a(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    /** onGranted. */
    public g a(a_2 granted) {
        this.onGranted = granted;
        return this;
    }

    /** onDenied. */
    public g b(a_2 denied) {
        this.onDenied = denied;
        return this;
    }

    /** start. */
    public void a() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationaleNeeded = new ArrayList<>();
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) rationaleNeeded.add(permission);
        }
        if (rationale != null && !rationaleNeeded.isEmpty()) {
            rationale.showRationale(activity, rationaleNeeded, new RequestExecutor() {
                @Override
                public void execute() {
                    request(denied);
                }

                @Override
                public void cancel() {
                    dispatch();
                }
            });
        } else {
            request(denied);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!new r().a(activity, permission)) denied.add(permission);
        }
        return denied;
    }

    /** Calls onGranted when every permission is held, else onDenied with those that are not. */
    private void dispatch() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            if (onGranted != null) onGranted.onAction(Arrays.asList(permissions));
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    @SuppressWarnings("deprecation")
    private void request(List<String> denied) {
        FragmentManager fm = activity.getFragmentManager();
        // Android's answer comes back to a headless fragment added to the calling activity;
        // AndPermission itself asks from its own transparent activity.
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.permissions = denied.toArray(new String[0]);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that asks for the permissions and receives Android's answer. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        g request;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || request == null) return;
            g done = request;
            request = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.dispatch();
        }
    }
}
