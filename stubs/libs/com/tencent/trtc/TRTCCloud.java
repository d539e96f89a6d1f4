/*
 * Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc): there is no audio/video cloud, camera or
 * microphone here. The shared instance keeps the room state the app sets (room, role, preview, audio,
 * mutes, remote views, encoder settings) and reports each call's outcome to its listener on the main
 * thread as the service would: entering a room succeeds for a valid room id, leaving, switching role and
 * setting a mix config succeed. No remote user ever joins.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    /** Background music events. */
    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    private static TRTCCloud instance;
    private static int logLevel;
    private static boolean consoleEnabled;
    private final TXAudioEffectManager audioEffectManager;
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, View> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private TXCloudVideoView localPreview;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteAudioMuted;
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private TRTCCloudDef.TRTCTranscodingConfig mixConfig;

    private TRTCCloud(Context context) {
        audioEffectManager = new TXAudioEffectManager(context);
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.audioEffectManager.stopAll();
            instance = null;
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void report(java.util.function.Consumer<TRTCCloudListener> event) {
        TRTCCloudListener target = listener;
        if (target != null) new Handler(Looper.getMainLooper()).post(() -> event.accept(target));
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * Ignored, as no remote user ever sends a stream here.
     */
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    /**
     * Only the room id and user id are checked, never the app id or userSig, and scene is ignored;
     * on success onEnterRoom gets the milliseconds spent here, at least 1.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params == null || params.roomId <= 0 || params.userId == null || params.userId.isEmpty()) {
            report(l -> l.onEnterRoom(-3316));
            return;
        }
        room = params;
        role = params.role;
        report(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        room = null;
        remoteViews.clear();
        report(l -> l.onExitRoom(0));
    }

    public boolean isInRoom() {
        return room != null;
    }

    public void switchRole(int role) {
        this.role = role;
        report(l -> l.onSwitchRole(0, ""));
    }

    public int getRole() {
        return role;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        this.videoEncParam = param;
    }

    /**
     * This and the encoder, rotation, mirror, render and G-sensor setters below do nothing, as no
     * video is captured, sent or shown.
     */
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    /**
     * Enables no second stream and always returns 0.
     */
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        return 0;
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localPreview = view;
    }

    public void stopLocalPreview() {
        localPreview = null;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "/" + streamType, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "/" + streamType);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        this.mixConfig = config;
        report(l -> l.onSetMixTranscodingConfig(0, ""));
    }

    /** Sends a message with the video stream: accepted while in the room, up to 1000 bytes. */
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        // Nothing is sent and repeatCount is ignored; the result only reflects being in a room and
        // the message size.
        return room != null && data != null && data.length > 0 && data.length <= 1000;
    }

    /**
     * Ignored: no experimental option takes effect here.
     */
    public void callExperimentalAPI(String jsonStr) {
    }
}
