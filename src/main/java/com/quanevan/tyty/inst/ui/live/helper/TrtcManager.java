/*
 * Wraps a shared TRTC SDK instance for a live room: it joins and leaves rooms, switches roles,
 * runs the local camera and microphone preview, pulls remote main and screen-share video, and
 * keeps a server-side mixed stream in step as remote users come and go. The constructor and
 * rebindTrtc fetch the shared TRTCCloud and hand it listenerProxy as its listener; setTrtcListener
 * passes another listener into that proxy. Encoder, render and mirror settings are worked out from
 * the constructor flags plus global runtime config and reapplied by startPreviewWithParams,
 * restartPreview and updateLocalMirror. The listener overrides at the end finish pending room,
 * role and mix requests, retrying role switches and mix configs on failure. Teardown runs through
 * destroy and then release; rebindTrtc can fetch a fresh instance after destroy.
 */
package com.quanevan.tyty.inst.ui.live.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.b.a.i;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.live.quality.VideoQualityHelper;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all SDK state for one live session; one-shot callbacks for entering or leaving a room are
 * kept in fields and cleared once the matching event has been handled.
 */
public class TrtcManager extends TRTCCloudListener {
    // 切换角色回调
    private List<LiveRoleCallbacks.SwitchRoleCallback> switchRoleCallbacks = new ArrayList<>();

    // trtc 代理
    private ListenerProxy listenerProxy = new ListenerProxy();
    // trtc
    private TRTCCloud trtcCloud;
    // 音频效果管理对象
    private TXAudioEffectManager audioEffectManager;

    // 混流主画面的用户id
    private final String userId;
    /**
     * Resolution preset; HD moves encoder quality level 1 to level 0 in applyLowQualityEncParams
     * and setEncodeResolution.
     */
    private final eResolution resolution;
    /**
     * When set, and no global high-sound-quality setting applies, local audio starts with the
     * speech quality preset.
     */
    private final boolean lowQualityAudio;
    /**
     * Picks the higher encoder levels when encoder params are first built.
     */
    private final boolean highResolution;
    /**
     * Passed to VideoQualityHelper so the encoder params match the orientation.
     */
    private final boolean landscape;
    /**
     * Chooses the mix layout: true keeps a row of remote users through appendMixUser and
     * removeMixUser, false keeps one remote inset through replaceMixUser and
     * clearAndRemoveMixUser.
     */
    private final boolean oneToOne;
    // 默认预览模式
    private final int initialMode = 0;
    // 混流userId列表
    private final List<String> mixUserIds = new ArrayList<>();
    // 已拉取的远端视频流表
    private final Map<String, Boolean> remoteStreamPlaying = new HashMap<>();
    // 是否使用前置摄像头
    private boolean frontCamera = true;
    // 本地画面是否开启镜像功能
    private boolean mirror = false;

    // 视频编码参数
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    // 混流设置失败的重试次数
    private int mixRetryCount;
    // 切换角色失败的重试次数
    private int switchRoleRetryCount;

    // 是否已开启本地视频预览
    private volatile boolean previewStarted;
    // 是否已开启屏幕共享流
    private volatile boolean screenShareActive;
    // 当前屏幕共享流的用户
    private String screenShareUserId;
    // 是否已destroy
    private boolean destroyed;

    // 通过 startSubStreamView 拉流的用户
    private final Set<String> subStreamUsers = new HashSet<>();
    // 通过 startMainStreamView 拉流的用户
    private final Set<String> mainStreamUsers = new HashSet<>();
    // 本地音频静音
    private boolean audioMuted;
    // 本地视频已关闭
    private boolean cameraDisabled;
    // 暂停前本地视频是否已关闭
    private boolean cameraMutedBeforePause;

    // 加入房间回调
    private LiveCallbacks.ResultCallback enterRoomCallback;
    // 退出房间回调
    private LiveCallbacks.FinishListener exitRoomCallback;
    // 远端用户加入房间回调
    private LiveCallbacks.SuccessCallback remoteUserListener;
    // 预览参数
    private final PreviewParams previewParams = new PreviewParams();
    // 是否已在房间中
    private volatile boolean inRoom;
    // 渲染参数
    private final TRTCCloudDef.TRTCRenderParams localRenderParams = new TRTCCloudDef.TRTCRenderParams();
    /**
     * Shared by startRemoteView and startScreenShareView; each call sets fillMode before use,
     * because the two paths need different fill modes.
     */
    private final TRTCCloudDef.TRTCRenderParams remoteRenderParams = new TRTCCloudDef.TRTCRenderParams();

    /**
     * 初始化 TRTC，获取 TRTCCloud 实例
     */
    public TrtcManager(Activity context, String userId, boolean lowQualityAudio, boolean oneToOne, boolean highResolution, boolean landscape, eResolution resolution) {
        // The SDK instance is process-wide, so destroy ends it for every holder; rebindTrtc
        // fetches it again.
        trtcCloud = TRTCCloud.sharedInstance(context);
        // The proxy, not this object, is the SDK listener, so the listener set through
        // setTrtcListener can be swapped without registering with the SDK again.
        trtcCloud.setListener(listenerProxy);
        audioEffectManager = trtcCloud.getAudioEffectManager();
        this.userId = userId;
        this.oneToOne = oneToOne;
        this.resolution = resolution;
        this.lowQualityAudio = lowQualityAudio;
        this.highResolution = highResolution;
        this.landscape = landscape;
    }

    /**
     * Forwards to the proxy; after release the proxy field is null.
     */
    public void setTrtcListener(TRTCCloudListener listener) {
        listenerProxy.setListener(listener);
    }

    // 加入房间
    public void enterRoom(int roomId, boolean asAudience, LiveCallbacks.ResultCallback callback) {
        // Stored until onEnterRoom reports a result, then cleared, so each enterRoom gets at most
        // one answer.
        enterRoomCallback = callback;

        // SDK app id, IM user id and signature come from global runtime config and the session;
        // Integer.parseInt throws NumberFormatException if the configured app id is not a plain
        // integer.
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(Integer.parseInt(AppInitializer.appRuntime.thirdPartConfigs.liveConfig.SDKAppid), AppInitializer.userSession.imAccount.txImUserId, AppInitializer.userSession.imAccount.usersig, roomId, "", "");
        // The SDK's default role (anchor) is left unless asAudience asks for the audience role.
        if (asAudience) {
            trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        }
        // Audio is received automatically but remote video is not, so every remote picture has to
        // be pulled with one of the start...View methods.
        trtcCloud.setDefaultStreamRecvMode(true, false);
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    /**
     * 切换角色，失败时重试
     */
    public void switchRole(int role, LiveRoleCallbacks.SwitchRoleCallback callback) {
        if (trtcCloud == null) {
            return;
        }
        // Wraps the caller's callback so that failures are retried here and the caller hears only
        // the final result.
        LiveRoleCallbacks.SwitchRoleCallback proxyCallback = new LiveRoleCallbacks.SwitchRoleCallback() {
            @Override
            public void onSuccess() {
                // 重试次数清零
                switchRoleRetryCount = 0;

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errCode, String errInfo) {
                // The counter is only reset on success, so it builds up across switchRole calls
                // until one succeeds. From zero, failures 1 to 9 each retry, and the 10th reaches
                // the caller's onFail.
                switchRoleRetryCount++;
                if (switchRoleRetryCount >= 10) {
                    if (callback != null) {
                        callback.onFail(errCode, errInfo);
                    }
                } else {
                    // Re-registers itself before the retry so that the next onSwitchRole call
                    // finds it; onSwitchRole clears the list before calling callbacks, which lets
                    // this add survive.
                    switchRoleCallbacks.add(this);
                    trtcCloud.switchRole(role);
                }
            }
        };
        // Clearing first means an older pending request gets no result from the switch started
        // here.
        switchRoleCallbacks.clear();
        switchRoleCallbacks.add(proxyCallback);
        trtcCloud.switchRole(role);
    }

    // 离开房间
    public void exitRoom(LiveCallbacks.FinishListener callback) {
        // Answered once in onExitRoom; the callback is stored even when there is no SDK instance
        // to exit.
        exitRoomCallback = callback;
        if (trtcCloud != null)
            trtcCloud.exitRoom();
    }

    /**
     * 应用编码参数
     */
    private void applyEncParamsForMode() {
        // A global runtime flag picks the parameter set; both paths cache videoEncParam the first
        // time and then reuse it.
        if (AppInitializer.isPhaseSeventeen()) {
            applyHighQualityEncParams();
        } else {
            applyLowQualityEncParams();
        }
    }

    /**
     * Builds encoder params only while none are cached, so an earlier setEncodeResolution choice
     * survives later preview restarts.
     */
    private void applyHighQualityEncParams() {
        if (trtcCloud == null) {
            return;
        }
        if (videoEncParam == null) {
            // Member sessions with highResolution get level 1; everyone else gets level 4.
            int videoQuality = AppInitializer.userSession.isMemberRole() && highResolution ? 1 : 4;
            videoEncParam = VideoQualityHelper.getVideoEncParam(videoQuality, landscape);
        }
        trtcCloud.setVideoEncoderParam(videoEncParam);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        // 拥塞控制
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        // 弱网对抗
        qosParam.preference = TRTCCloudDef.TRTCVideoQosPreferenceSmooth;
        trtcCloud.setNetworkQosParam(qosParam);
        // Turns off the small (dual) video stream, so only the big stream is encoded.
        trtcCloud.enableEncSmallVideoStream(false, null);
    }

    private void applyLowQualityEncParams() {
        if (trtcCloud == null) {
            return;
        }
        // Level choice: with highResolution, members get 1 and others 2, and HD overrides both
        // with 0; without highResolution the level is 3. Example: non-member, highResolution, HD
        // gives 0.
        if (videoEncParam == null) {
            int videoQuality;
            if (highResolution) {
                videoQuality = AppInitializer.userSession.isMemberRole() ? 1 : 2;

                if (resolution == eResolution.HD) {
                    videoQuality = 0;
                }
            } else {
                videoQuality = 3;
            }
            videoEncParam = VideoQualityHelper.getVideoEncParam(videoQuality, landscape);
        }
        trtcCloud.setVideoEncoderParam(videoEncParam);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        // 拥塞控制
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        // 弱网对抗
        qosParam.preference = TRTCCloudDef.TRTCVideoQosPreferenceSmooth;
        trtcCloud.setNetworkQosParam(qosParam);
        trtcCloud.enableEncSmallVideoStream(false, null);
    }

    /**
     * Landscape true fixes the layout to the UI orientation; false turns gravity-sensor rotation
     * off.
     */
    private void setGSensorMode(boolean landscape) {
        if (trtcCloud == null) {
            return;
        }
        // startPreviewWithParams passes the inverse of the phase-seventeen flag here, not the
        // landscape field.
        trtcCloud.setGSensorMode(landscape ? TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT : TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
    }


    // publish stream
    public void startPreview(TXCloudVideoView videoView) {
        // Uses initialMode, which is 0, as the stored preview mode.
        startPreviewWithMode(videoView, initialMode);
    }

    // publish stream
    public void startPreviewWithMode(TXCloudVideoView videoView, int appScene) {
        startPreviewWithParams(videoView, false, appScene);
    }

    /**
     * 开启本地预览和音频采集
     *
     * @param audioMute 是否静音
     * @param appScene  预览模式
     */
    public void startPreviewWithParams(TXCloudVideoView videoView, boolean audioMute, int appScene) {
        if (trtcCloud == null) {
            LSLogUtils.d("startPreview, but trtc is null");
            return;
        }
        // Stored so restartPreview can reopen the preview on the same view.
        previewParams.view = videoView;
        previewParams.audioMute = audioMute;
        previewParams.mode = appScene;
        LSLogUtils.d("startPreview, audioMute: %s, cloudVideoView: %s", audioMute, videoView);

        // 应用编码参数
        applyEncParamsForMode();

        localRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        // With the phase-seventeen flag on, the gravity sensor is disabled, the local render is
        // rotated 90 degrees and the encoder output 180 degrees.
        setGSensorMode(!AppInitializer.isPhaseSeventeen());
        if (AppInitializer.isPhaseSeventeen()) {
            localRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
            trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_180);
        }
        // Render params must be set before startLocalPreview so the first frames already use fill
        // mode, rotation and mirror type.
        trtcCloud.setLocalRenderParams(localRenderParams);

        trtcCloud.startLocalPreview(frontCamera, videoView);
        // A global high-sound-quality setting wins over lowQualityAudio; only when it is off does
        // lowQualityAudio choose the speech preset.
        if (AppInitializer.subjectModelConfig.needHighSoundQuality) {
            trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        } else {
            if (lowQualityAudio) {
                trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
            } else {
                trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            }
        }

        // Unmutes the big stream every time preview starts, whatever was muted before.
        trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);

        // 打开ＡＥＣ
        enableAudioAEC(true);
        // The mute is applied 500 ms later on the main handler rather than right after
        // startLocalAudio, and it does not update audioMuted.
        AppInitializer.appRuntime.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                muteLocalAudioInternal(audioMute);
            }
        }, 500L);
        // Has to be set before setMirror, which returns early until the preview has started.
        previewStarted = true;
        setMirror(isMirror());
    }

    /**
     * Unlike muteLocalAudio, this neither checks trtcCloud for null nor records the state in
     * audioMuted.
     */
    private void muteLocalAudioInternal(boolean audioMute) {
        trtcCloud.muteLocalAudio(audioMute);
    }

    /**
     * Replaces the cached encoder params, so later applyEncParamsForMode calls reuse this choice.
     */
    public void setEncodeResolution(int videoQuality) {
        if (trtcCloud == null) {
            return;
        }
        // Level remapping: HD turns 1 into 0, and with the phase-seventeen flag 3 turns into 4;
        // other levels pass through unchanged, e.g. 2 stays 2.
        if (resolution == eResolution.HD && videoQuality == 1) {
            videoQuality = 0;
        }

        if (AppInitializer.isPhaseSeventeen() && videoQuality == 3) {
            videoQuality = 4;
        }

        videoEncParam = VideoQualityHelper.getVideoEncParam(videoQuality, landscape);
        trtcCloud.setVideoEncoderParam(videoEncParam);
    }

    // 开启关闭ＡＥＣ（回音消除）
    public void enableAudioAEC(boolean enable) {
        // Sends {"api":"enableAudioAEC","params":{"enable":1}} for true, or enable 0 for false; a
        // JSONException is only printed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioAEC");
            JSONObject feature = new JSONObject();
            feature.put("enable", enable ? 1 : 0);
            jsonObject.put("params", feature);
            String jsonString = jsonObject.toString();
            trtcCloud.callExperimentalAPI(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // stop publish stream
    public void stopPreview() {
        if (trtcCloud == null) {
            return;
        }
        // Both stops depend on previewStarted, which no shown method clears, so after one preview
        // this runs on every call.
        if (previewStarted) {
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
        }
    }

    // send sei
    public boolean sendSeiMessage(String message) {
        if (trtcCloud != null) {
            LSLogUtils.dLive("SEI msg: %s", message);
            // Encodes the text with the platform default charset and asks the SDK to send it once;
            // returns false when there is no SDK instance.
            return trtcCloud.sendSEIMsg(message.getBytes(), 1);
        }

        return false;
    }

    /**
     * 重新应用编码和渲染参数并重启预览
     */
    public void restartPreview() {
        if (trtcCloud == null) {
            return;
        }
        // Does nothing until a preview has been started, since the view it reopens comes from
        // previewParams.
        if (previewStarted) {
            trtcCloud.stopLocalPreview();

            // Encoder params are reapplied while the preview is stopped; local audio keeps running
            // throughout.
            applyEncParamsForMode();

            localRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            if (AppInitializer.isPhaseSeventeen()) {
                localRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
            }
            trtcCloud.setLocalRenderParams(localRenderParams);
            trtcCloud.startLocalPreview(frontCamera, previewParams.view);
            trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
            setMirror(isMirror());
        }
    }

    // play stream
    public void startRemoteView(String streamUserId, TXCloudVideoView videoView) {
        if (trtcCloud == null) {
            return;
        }
        // Duplicate guard: a user already marked as playing is not pulled again, even with a
        // different view.
        if (isRemoteStreaming(streamUserId)) {
            return;
        }
        remoteRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        trtcCloud.setRemoteRenderParams(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteRenderParams);
        trtcCloud.startRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);

        // Entries are kept after stop with the value false; only stopAllRemoteViews removes them.
        remoteStreamPlaying.put(streamUserId, true);
        LSLogUtils.d("开始拉取视频流, %s", streamUserId);
    }

    // 判断是否已经在播了
    public boolean isRemoteStreaming(String streamUserId) {
        // True only for a stored true; a missing entry or a stored false both mean not playing.
        Boolean playing = remoteStreamPlaying.get(streamUserId);
        return !(remoteStreamPlaying.get(streamUserId) == null || playing == null || playing == false);
    }

    // stop play stream
    public void stopRemoteView(String streamUserId) {
        if (trtcCloud == null) {
            return;
        }
        if (!isRemoteStreaming(streamUserId)) {
            return;
        }
        trtcCloud.stopRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        LSLogUtils.d("停止拉取视频流, %s", streamUserId);
        // Marks the user as stopped without removing the entry, so a later startRemoteView pulls
        // it again.
        remoteStreamPlaying.put(streamUserId, false);
    }

    /**
     * @param streamUserId 直播流名称
     * @param videoView    主播屏幕共享流渲染视图
     */
    public synchronized void startScreenShareView(String streamUserId, TXCloudVideoView videoView) {
        // Any running share is stopped first, using the user it was started for.
        if (this.screenShareActive) {
            // Stops the earlier share with the user it was started for, before that user is
            // overwritten below.
            stopScreenShareView(screenShareUserId);
        }
        // The active flag and user are set before the null and view checks, so isScreenSharing
        // reports true even when nothing was pulled.
        this.screenShareActive = true;
        this.screenShareUserId = streamUserId;
        if (trtcCloud == null) {
            return;
        }
        if (videoView == null) {
            LSLogUtils.d("老师屏幕共享流没有载体");
            return;
        }
        // Screen share uses fit mode so the whole shared screen stays visible, unlike the fill
        // mode of camera streams.
        remoteRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
        trtcCloud.setRemoteRenderParams(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, remoteRenderParams);
        trtcCloud.startRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, videoView);
        LSLogUtils.dLive("开始拉取老师屏幕共享流");
    }

    public boolean isScreenSharing() {
        return screenShareActive;
    }

    public synchronized void stopScreenShareView(String streamUserId) {
        // A second stop, or a stop with no active share, only logs.
        if (!screenShareActive) {
            LSLogUtils.dLive("已经关闭屏幕共享流");
            return;
        }
        // The flag is cleared before the null check, so the state is reset even without an SDK
        // instance.
        this.screenShareActive = false;
        if (trtcCloud == null) {
            return;
        }
        // Stops the sub stream of the user passed in; screenShareUserId is not consulted.
        trtcCloud.stopRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        LSLogUtils.dLive("停止拉取屏幕共享流");
    }

    // 是否在房间中
    public boolean isInRoom() {
        return this.inRoom;
    }

    /**
     * 静音或恢复本地音频的上行。
     */
    public void muteLocalAudio(boolean mute) {
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.muteLocalAudio(mute);
        // The flag is updated only after the SDK call; with no SDK instance, both are skipped.
        this.audioMuted = mute;
        LSLogUtils.dLive("muteLocalAudio(%s), mAudioMute = %s", mute, this.audioMuted);
    }

    /**
     * 暂停或恢复本地视频流的传输
     */
    public void muteLocalVideo(boolean mute) {
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
        // Recorded so pauseCameraForBackground can restore the same state later.
        this.cameraDisabled = mute;
        LSLogUtils.dLive("muteLocalVideo(%s), mDisableCamera = %s", mute, this.cameraDisabled);
    }

    /**
     * 设置是否静音所有远端用户的声音
     *
     * @param mute 是否静音所有人的音频
     */
    public void muteAllRemoteAudio(boolean mute) {
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.muteAllRemoteAudio(mute);
        LSLogUtils.dLive("muteAllRemoteAudio(%s)", mute);
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isCameraDisabled() {
        return cameraDisabled;
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        if (trtcCloud == null) {
            return;
        }
        // Flipped before the SDK call, so frontCamera names the camera now in use when
        // updateLocalMirror reads it.
        frontCamera = !frontCamera;
        trtcCloud.getDeviceManager().switchCamera(frontCamera);
        updateLocalMirror();
    }

    public void updateLocalMirror() {
        if (trtcCloud == null) {
            return;
        }
        int mirrorType;
        // Mirror matrix: with mirror on, front gets DISABLE and back gets ENABLE; with mirror off,
        // front gets AUTO and back gets DISABLE.
        if (mirror) {
            mirrorType = isFrontCamera() ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
        } else {
            mirrorType = isFrontCamera() ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        }
        localRenderParams.mirrorType = mirrorType;
        // Rotation is set again because localRenderParams is resent whole and has to keep the
        // phase-seventeen rotation.
        if (AppInitializer.isPhaseSeventeen()) {
            localRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        }
        trtcCloud.setLocalRenderParams(localRenderParams);
    }

    public boolean isFrontCamera() {
        return this.frontCamera;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        // Before the preview starts the call is dropped and the stored mirror flag stays as it
        // was.
        if (trtcCloud == null || !previewStarted) {
            return;
        }
        this.mirror = mirror;
        // The encoder mirror affects what remote viewers receive; updateLocalMirror handles only
        // the local render.
        trtcCloud.setVideoEncoderMirror(mirror);
        updateLocalMirror();
    }

    public void startMainStreamView(String streamUserId, TXCloudVideoView videoView) {
        if (trtcCloud == null) {
            return;
        }
        // 跳过本地用户
        if (AppInitializer.userSession.imAccount.txImUserId.equals(streamUserId)) {
            return;
        }

        // Each set records which path last pulled a user; a user already in the set is not pulled
        // again, and switching paths drops the user from the other set.
        if (!mainStreamUsers.contains(streamUserId)) {
            trtcCloud.startRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
            mainStreamUsers.add(streamUserId);
        }
        subStreamUsers.remove(streamUserId);
    }

    public void startSubStreamView(String streamUserId, TXCloudVideoView videoView) {
        if (trtcCloud == null) {
            return;
        }
        // 跳过本地用户
        if (AppInitializer.userSession.imAccount.txImUserId.equals(streamUserId)) {
            return;
        }

        if (!subStreamUsers.contains(streamUserId)) {
            // Pulls the big stream, like startMainStreamView; only the set used for bookkeeping
            // differs.
            trtcCloud.startRemoteView(streamUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
            subStreamUsers.add(streamUserId);
        }
        mainStreamUsers.remove(streamUserId);
    }

    /**
     * Only forgets the user so the next start call pulls again; no SDK view is stopped here.
     */
    public void removeStreamUser(String streamUserId) {
        subStreamUsers.remove(streamUserId);
        mainStreamUsers.remove(streamUserId);
    }

    /**
     * 清除混流配置
     */
    private void clearMixConfig() {
        mixUserIds.clear();
        // A null config tells the SDK to stop server-side mixing.
        trtcCloud.setMixTranscodingConfig(null);
    }

    /**
     * 有远端用户加入房间，同步混流
     *
     * @param streamUserId 混流的用户
     */
    private void updateMixOnUserEnter(String streamUserId) {
        // With oneToOne true, users are added to the list and laid out as a row; otherwise the
        // list is reduced to this one user.
        if (oneToOne) {
            appendMixUser(streamUserId);
        } else {
            replaceMixUser(streamUserId);
        }
    }

    /**
     * 有远端用户离开房间，同步混流
     *
     * @param streamUserId 混流的用户
     */
    private void updateMixOnUserLeave(String streamUserId) {
        if (oneToOne) {
            removeMixUser(streamUserId);
        } else {
            clearAndRemoveMixUser(streamUserId);
        }
    }

    /**
     * 多人混流
     */
    private void appendMixUser(String streamUserId) {
        // Empty ids are skipped but the mix is still resent with the current list.
        if (!TextUtils.isEmpty(streamUserId)) {
            mixUserIds.add(streamUserId);
        }

        mixMultiUsers();
    }

    private void removeMixUser(String streamUserId) {
        if (!TextUtils.isEmpty(streamUserId)) {
            mixUserIds.remove(streamUserId);
        }
        mixMultiUsers();
    }

    /**
     * 一对一混流
     */
    private void replaceMixUser(String streamUserId) {
        // Only the newest remote user is kept in the mix.
        mixUserIds.clear();
        if (!TextUtils.isEmpty(streamUserId)) {
            mixUserIds.add(streamUserId);
        }

        mixOneToOne();
    }

    /**
     * After removal the list is normally empty, so mixOneToOne sends a config with only the local
     * user.
     */
    private void clearAndRemoveMixUser(String streamUserId) {
        if (!TextUtils.isEmpty(streamUserId)) {
            mixUserIds.remove(streamUserId);
        }

        mixOneToOne();
    }

    /**
     * Shared base for both layouts: a 640x480 canvas at 600 kbps and 15 fps, with 48 kHz mono
     * audio at 64 kbps; app id and biz id are parsed from config and throw if they are not
     * integers.
     */
    public TRTCCloudDef.TRTCTranscodingConfig buildTranscodingConfig() {
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.appId = Integer.parseInt(AppInitializer.appRuntime.thirdPartConfigs.liveConfig.appid);
        config.bizId = Integer.parseInt(AppInitializer.appRuntime.thirdPartConfigs.liveConfig.bizid);
        int videoWidth = 640;
        int videoHeight = 480;
        config.videoWidth = videoWidth;
        config.videoHeight = videoHeight;
        config.videoBitrate = 600;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;
        return config;
    }

    /**
     * The main user covers the whole 640x480 canvas at zOrder 1, so every remote tile sits above
     * it.
     */
    private TRTCCloudDef.TRTCMixUser buildLocalMixUser() {
        TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
        mixUser.userId = userId;
        mixUser.zOrder = 1;
        mixUser.x = 0;
        mixUser.y = 0;
        int videoWidth = 640;
        int videoHeight = 480;
        mixUser.width = videoWidth;
        mixUser.height = videoHeight;
        return mixUser;
    }

    /**
     * 按当前混流用户重新设置混流
     */
    public void refreshMixConfig() {
        // Picks the layout from oneToOne in the same way as the enter and leave paths, so a retry
        // or room entry rebuilds the same layout.
        if (oneToOne) {
            mixMultiUsers();
        } else {
            mixOneToOne();
        }
    }

    // 多流混合
    private void mixMultiUsers() {
        TRTCCloudDef.TRTCTranscodingConfig config = buildTranscodingConfig();
        config.mixUsers = new ArrayList<>();
        TRTCCloudDef.TRTCMixUser mixUser = buildLocalMixUser();
        config.mixUsers.add(mixUser);
        int videoWidth = 640;
        int videoHeight = 480;
        // Tiles are 106 px wide for up to six users (6 x 106 = 636, which fits in 640); beyond six
        // the width is split evenly, e.g. 8 users get 640 / 8 = 80.
        int widthPer = 106;
        if (mixUserIds.size() > 6) {
            widthPer = videoWidth / mixUserIds.size();
        }
        // Keeps the 4:3 canvas ratio in integer math: 106 gives 106 x 480 / 640 = 79, and 80 gives
        // 60.
        int heightPer = widthPer * videoHeight / videoWidth;
        for (int i = 0; i < mixUserIds.size(); ++i) {
            TRTCCloudDef.TRTCMixUser mixUserEach = new TRTCCloudDef.TRTCMixUser();
            mixUserEach.userId = mixUserIds.get(i);
            mixUserEach.zOrder = i + 2; // zOrder(1) 留给主画面用户
            // Tiles run left to right along the top edge, tile i starting at i x widthPer.
            mixUserEach.x = i * widthPer;
            mixUserEach.y = 0;
            mixUserEach.width = widthPer;
            mixUserEach.height = heightPer;
            config.mixUsers.add(mixUserEach);
            LSLogUtils.d("混流：" + mixUserEach.userId + "," + mixUserEach.zOrder + ", " + mixUserEach.x + ", " + mixUserEach.y);
        }
        trtcCloud.setMixTranscodingConfig(config);
        // Reported only when at least one remote user is in the list.
        logMixStartMulti(mixUserIds);
    }

    // 一对一混流：远端用户以小窗叠在左上角
    private void mixOneToOne() {
        TRTCCloudDef.TRTCTranscodingConfig config = buildTranscodingConfig();
        TRTCCloudDef.TRTCMixUser localMixUser = buildLocalMixUser();
        config.mixUsers = new ArrayList<>();
        config.mixUsers.add(localMixUser);
        // Only the first listed user is mixed; an empty list sends a config with just the local
        // user.
        if (mixUserIds.size() > 0 && !TextUtils.isEmpty(mixUserIds.get(0))) {
            TRTCCloudDef.TRTCMixUser remoteMixUser = new TRTCCloudDef.TRTCMixUser();
            remoteMixUser.userId = mixUserIds.get(0);
            remoteMixUser.zOrder = 2;
            remoteMixUser.x = 0;
            remoteMixUser.y = 0;
            // The inset is 35% of the canvas width at 4:3: (int)(640 x 0.35) = 224 wide and 224 x
            // 3 / 4 = 168 high, placed at the top-left corner.
            int width = (int) (640 * 0.35F);
            int height = width * 3 / 4;
            remoteMixUser.width = width;
            remoteMixUser.height = height;
            config.mixUsers.add(remoteMixUser);
            LSLogUtils.d("混流：" + remoteMixUser.userId + "," + remoteMixUser.zOrder + ", " + remoteMixUser.x + ", " + remoteMixUser.y);
            // The log is sent before the config is applied, and only when an inset user exists.
            logMixStartOneToOne(mixUserIds);
        }

        trtcCloud.setMixTranscodingConfig(config);
    }

    // start mix multi users
    private void logMixStartMulti(List<String> users) {
        if (null == users || users.size() == 0) {
            return;
        }
        // Reports each mixed user id followed by a tab in one field, tagged as the one-to-many
        // layout.
        AliLogBase log = new AliLogBase(eLogTopic.infoCollection, "live");

        StringBuilder sb = new StringBuilder();
        for (String user : users) {
            sb.append(user).append("\t");
        }
        log.addLog("message", "MixedFlowStart/" + "一对多");
        log.addLog("mixUser", sb.toString());

        ServiceLocator.logService.report(log);
    }

    // start mix one to one
    private void logMixStartOneToOne(List<String> users) {
        if (null == users || users.size() == 0) {
            return;
        }
        // Same report as logMixStartMulti, tagged as one-to-one.
        AliLogBase log = new AliLogBase(eLogTopic.infoCollection, "live");

        StringBuilder sb = new StringBuilder();
        for (String user : users) {
            sb.append(user).append("\t");
        }
        log.addLog("message", "MixedFlowStart/" + "一对一");
        log.addLog("mixUser", sb.toString());

        ServiceLocator.logService.report(log);
    }

    public void stopAllRemoteViews() {
        if (trtcCloud != null)
            trtcCloud.stopAllRemoteView();
        // Clears the playing map even with no SDK instance, so later startRemoteView calls pull
        // again.
        remoteStreamPlaying.clear();
    }

    public void rebindTrtc(Activity context) {
        // Tears down the current instance first so the listener is detached and the shared
        // instance ended before a new one is fetched.
        if (!isDestroyed()) {
            destroy();
        }
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setListener(listenerProxy);
        audioEffectManager = trtcCloud.getAudioEffectManager();
        // Resetting the flag lets a later destroy run again on the new instance.
        destroyed = false;
    }

    // trtc 销毁
    public void destroy() {
        // Repeat calls are ignored until rebindTrtc resets the flag.
        if (destroyed) {
            return;
        }
        // Remote views are stopped here only if the local preview was ever started.
        if (previewStarted) {
            stopPreview();
            stopAllRemoteViews();
        }
        if (trtcCloud != null) {
            // 本地用户是混流主画面用户时清除混流配置
            if (AppInitializer.userSession.imAccount.txImUserId.equals(userId)) {
                clearMixConfig();
            }
            // The listener is detached before the shared instance is destroyed; trtcCloud keeps
            // its old reference until release nulls it.
            trtcCloud.setListener(null);
            TRTCCloud.destroySharedInstance();
        }
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    // 释放
    public void release() {
        // Runs once: after trtcCloud is nulled, later calls do nothing; the proxy and
        // role-callback list are nulled too, so this object is not meant for use afterwards.
        if (trtcCloud != null) {
            destroy();
            trtcCloud = null;
            audioEffectManager = null;
            listenerProxy.clear();
            listenerProxy = null;
            switchRoleCallbacks.clear();
            switchRoleCallbacks = null;
        }
    }

    /**
     * One-shot: onRemoteUserEnterRoom clears it after the first remote user arrives.
     */
    public void setRemoteUserListener(LiveCallbacks.SuccessCallback callback) {
        this.remoteUserListener = callback;
    }

    //////////////////////////////////////////////////////////////////////////////////
    //
    // trtc listener
    //
    //////////////////////////////////////////////////////////////////////////////////
    // 进入房间
    @Override
    public void onEnterRoom(long result) {
        // Marks the session in the room whatever the result; only the callback tells success from
        // failure.
        inRoom = true;
        LSLogUtils.dLive("用户进入房间，onEnterRoom(%s)", result);
        // The main mix user sets up the mix as soon as the room is entered.
        if (AppInitializer.userSession.imAccount.txImUserId.equals(userId)) {
            refreshMixConfig();
        }
        if (enterRoomCallback != null) {
            // A positive result counts as success; zero or negative counts as failure.
            enterRoomCallback.onResult(result > 0 ? true : false);
            enterRoomCallback = null;
        }
    }

    // 离开房间
    @Override
    public void onExitRoom(int reason) {
        // The exit callback is always told true, whatever the reason code.
        inRoom = false;
        LSLogUtils.dLive("用户离开房间，onExitRoom(%s)", reason);
        if (exitRoomCallback != null) {
            exitRoomCallback.onFinish(true);
            exitRoomCallback = null;
        }
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        super.onSwitchRole(errCode, errMsg);
        if (errCode == 0) {
            i.a("onSwitchRole:Success");
        } else {
            LSLogUtils.dLive("onSwitchRole:Fail code-> %d ,error-> %s", errCode, errMsg);
        }
        // Iterates over a copy and clears the real list first, so a proxy that fails and re-adds
        // itself lands in the now-empty list for the next event.
        Iterator<LiveRoleCallbacks.SwitchRoleCallback> iterator = new ArrayList<>(switchRoleCallbacks).iterator();
        switchRoleCallbacks.clear();

        while (iterator.hasNext()) {
            LiveRoleCallbacks.SwitchRoleCallback next = iterator.next();
            if (errCode == 0) {
                next.onSuccess();
            } else {
                next.onFail(errCode, errMsg);
            }
            // Removes from the copy only; the real list was already cleared above.
            iterator.remove();
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // Only the first remote user after setRemoteUserListener is reported.
        if (remoteUserListener != null) {
            remoteUserListener.onSuccess(userId);
            remoteUserListener = null;
        }

        // 本地用户是混流主画面用户时同步混流
        if (AppInitializer.userSession.imAccount.txImUserId.equals(this.userId)) {
            updateMixOnUserEnter(userId);
        }
    }

    // 远端用户离开，同步混流
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        if (AppInitializer.userSession.imAccount.txImUserId.equals(this.userId)) {
            updateMixOnUserLeave(userId);
        }
    }

    @Override
    public void onSetMixTranscodingConfig(int errCode, String err) {
        // Failures are retried through refreshMixConfig while the count is at most 3: failures 1,
        // 2 and 3 retry, the 4th stops, and the count resets only after a success.
        if (errCode != 0) {
            mixRetryCount++;
            if (mixRetryCount <= 3) {
                refreshMixConfig();
            }
        } else {
            mixRetryCount = 0;
        }
    }

    /**
     * 背景音乐
     */
    public void startBgMusic(String url, TXAudioEffectManager.TXMusicPlayObserver observer) {
        // Every background-music method uses music id 0, so only one track is controlled at a
        // time; a new start reuses that id.
        TXAudioEffectManager.AudioMusicParam musicParam = new TXAudioEffectManager.AudioMusicParam(0, url);
        // Marks the music to be published with the outgoing stream, not just played locally.
        musicParam.publish = true;
        audioEffectManager.startPlayMusic(musicParam);
        audioEffectManager.setMusicObserver(musicParam.id, observer);
    }

    /**
     * 从指定时间点开始播放。
     */
    public void seekBgMusic(int pos) {
        // Position is in milliseconds for track 0.
        audioEffectManager.seekMusicToPosInMS(0, pos);
    }

    /**
     * 恢复背景音乐
     */
    public void resumeBgMusic() {
        audioEffectManager.resumePlayMusic(0);
    }


    /**
     * 暂停播放背景音乐
     */
    public void pauseBgMusic() {
        audioEffectManager.pausePlayMusic(0);
    }

    /**
     * 停止播放背景音乐
     */
    public void stopBgMusic() {
        audioEffectManager.stopPlayMusic(0);
    }

    // 关闭本地视频，记住之前的状态
    public void pauseCameraForBackground() {
        if (previewStarted) {
            // Saves the state from before the pause so a user-muted camera stays off when resumed;
            // calling this twice in a row saves true and leaves the camera off after resume.
            cameraMutedBeforePause = isCameraDisabled();
            muteLocalVideo(true);
        }
    }

    // 恢复关闭前的本地视频状态
    public void resumeCameraFromBackground() {
        if (previewStarted) {
            // Restores the saved mute state, and only while a preview has been started.
            muteLocalVideo(cameraMutedBeforePause);
        }
    }

    /**
     * Arguments of the last startPreviewWithParams call; restartPreview reads view to reopen the
     * preview on the same surface.
     */
    private static class PreviewParams {
        TXCloudVideoView view;
        boolean audioMute;
        int mode;
    }
}
