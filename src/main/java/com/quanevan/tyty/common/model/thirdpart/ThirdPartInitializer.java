/*
 * Owns one initializer per SDK and feeds each one the matching config from a shared
 * ThirdPartConfigs. initSdks starts the log, IM and OSS SDKs only for a logged-in user. The live
 * SDK is started separately, with a key passed in by the caller.
 */
package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

public class ThirdPartInitializer {
    /**
     * app 共享配置
     */
    private ThirdPartConfigs configs;
    private LiveSdkInitializer liveSdk;
    private TxSdkInitializer imSdk;
    private OssCredentialUpdater ossSdk;
    private LogSdkInitializer logSdk;

    public ThirdPartInitializer(ThirdPartConfigs configs) {
        this.liveSdk = new LiveSdkInitializer();
        this.imSdk = new TxSdkInitializer();
        this.ossSdk = new OssCredentialUpdater();
        this.logSdk = new LogSdkInitializer();
        this.configs = configs;
    }

    /**
     * Runs log, then IM, then OSS. An exception from one of them skips the ones after it and is
     * only printed.
     */
    public void initSdks(Context classAppContext, boolean isLogin) {
        try {
            Context appContext = classAppContext.getApplicationContext();

            if(isLogin){
                // 登录后初始化log、im和oss sdk
                logSdk.init(appContext, configs.logConfig);
                imSdk.initIm(appContext, configs.imConfig);
                ossSdk.applyConfig(appContext, configs.ossConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is caught and dropped, so the caller cannot tell whether the live SDK started.
     */
    public void initLiveSdk(Context classAppContext, String liveKey){
        try{
            Context appContext = classAppContext.getApplicationContext();
            liveSdk.init(appContext, liveKey);
        }catch (Exception e){
        }
    }


}
