/*
 * Hands a valid OSS config to a background job that rebuilds the OSS clients and download-domain
 * redirects from it. The last applied key pair is kept in fields, but the rebuild is scheduled on
 * every valid call, whether or not the keys changed.
 */
package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.thirdpart.config.AliOssConfig;

public class OssCredentialUpdater {

    private String accessKey;
    private String secretKey;

    public OssCredentialUpdater() {

    }

    /**
     * Does nothing when config is null or either key is empty. The rebuild runs on
     * AppInitializer's executor, so this returns before any client exists.
     */
    public void applyConfig(final Context context, final AliOssConfig config) {
        if (config != null && config.isValid() &&
                !TextUtils.isEmpty(config.accessKey) && !TextUtils.isEmpty(config.secretKey)) {

            if (accessKey == null || !accessKey.equals(config.accessKey)
                    || secretKey == null || !secretKey.equals(config.secretKey)) {
                accessKey = config.accessKey;
                secretKey = config.secretKey;
            }

            AppInitializer.appRuntime.executor.execute(new Runnable() {
                @Override
                public void run() {
                    config.initConfigFromServer();
                }
            });

        }
    }

}
