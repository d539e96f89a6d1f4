package com.quanevan.tyty.inst.ui.live.helper;

/**
 * Callbacks of the audio/video room's role switch (anchor or audience).
 */
public class LiveRoleCallbacks {
    public interface SwitchRoleCallback {
        void onSuccess();

        void onFail(int errCode, String errInfo);
    }
}
