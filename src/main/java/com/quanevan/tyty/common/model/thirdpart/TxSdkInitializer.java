/*
 * Starts the IM SDK once per appId/accountType pair and remembers the pair it last started
 * successfully. Calling again with the same pair returns at once. A different pair first shuts
 * down a running TIMManager, then initializes through IMManager with a log config stored under the
 * app storage root. Nothing is initialized unless live is enabled in the app runtime.
 */
package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

import com.quanevan.ilive.IMManager;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.thirdpart.config.TXIMConfig;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.trtc.TRTCCloud;

import java.io.File;

public class TxSdkInitializer {

    /**
     * tx im 标志
     */
    private int appId = 0;
    /**
     * Zero in either field means this instance has not started the SDK. Both are reset to zero
     * after a successful unInit and set only after initSdk succeeds.
     */
    private int accountType = 0;

    public TxSdkInitializer() {

    }

    public void initIm(Context appContext, TXIMConfig config) {

        if (config == null || !config.isValid()) {
            LSLogUtils.dAli("TX SDK未初始化，程序异常");
            return;
        }

        // 已经初始化则忽略,没有变化
        if (appId != 0 && accountType != 0) {
            // Reached only when both stored values are nonzero. For example, stored 123/7 with
            // config 123/7 returns here, while config 123/8 falls through to re-initialize.
            if (appId == config.appId && accountType == config.accountType) {
                LSLogUtils.dAli("TX SDK已初始化，appId:%d, accountType:%d", appId, accountType);
                return;
            }
        }

        if (AppInitializer.appRuntime.liveEnabled) {
            // 设置TRTC日志级别
            TRTCCloud.setLogLevel(2);
            TRTCCloud.setConsoleEnabled(true);
            // If unInit fails, the method stops rather than initializing a second time, and the
            // stored pair is left unchanged.
            if (TIMManager.getInstance().isInited()) {
                if (!TIMManager.getInstance().unInit()) {
                    LSLogUtils.dAli("TX SDK反初始化失败");
                    return;
                } else {
                    this.appId = 0;
                    this.accountType = 0;
                    LSLogUtils.dAli("TX SDK反初始化成功");
                }
            }

            // The stored pair changes only on success, so the early return above reflects an SDK
            // that this instance actually started.
            if (IMManager.getInstance().initSdk(appContext, config.appId, config.accountType, buildSdkConfig(config.appId))) {
                this.appId = config.appId;
                this.accountType = config.accountType;
                LSLogUtils.dAli("TX SDK初始化成功 appId:%d, accountType:%d", appId, accountType);
            } else {
                LSLogUtils.dAli("TX SDK初始化失败");
            }

        } else {
            LSLogUtils.dAli("不支持直播");
        }
    }

    /**
     * The log path is storageRootPath joined directly to "thirdparty", so the root must end with a
     * separator. Log level 3 is used in both branches; only console printing depends on
     * debugEnabled.
     */
    private TIMSdkConfig buildSdkConfig(int appId) {
        TIMSdkConfig sdkConfig = new TIMSdkConfig(appId);
        sdkConfig.setLogPath(AppInitializer.appRuntime.storageRootPath + "thirdparty" + File.separator + "tim");
        if (AppInitializer.appRuntime.debugEnabled) {
            sdkConfig.setLogLevel(3);
            sdkConfig.enableLogPrint(true);
        } else {
            sdkConfig.setLogLevel(3);
            sdkConfig.enableLogPrint(false);
        }

        return sdkConfig;
    }
}
