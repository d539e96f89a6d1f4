/*
 * Holds persisted OSS settings: the key pair, a CDN bucket list and a download-domain list.
 * ConfigBase stores the two lists as JSON strings, and they are parsed again into lists after
 * every load and save. initConfigFromServer turns these into one OssClient per bucket for the
 * shared ossManager and a host-to-CDN map for the domain redirector. load schedules that rebuild
 * on the app executor, and OssCredentialUpdater schedules it again when keys are applied.
 */
package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quanevan.common.ali.oss.OssClient;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.service.user.model.SCdnConfigPair;
import com.quanevan.service.user.model.SDownloadConfig;
import com.quanevan.tyty.common.app.AppInitializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliOssConfig extends ConfigBase {
    public String accessKey;
    public String secretKey;
    /**
     * The JSON strings are the persisted form. The private lists below are set only by
     * trasformToList, so changing a string takes effect only after save or load.
     */
    public String cdsConfigUrlsJson;
    public String downloadConfigUrlsJson;

    private List<SCdnConfigPair> cdsConfigUrls;
    private List<SDownloadConfig> downloadConfigUrls;

    /**
     * Valid only when both keys are non-empty; the URL lists are not checked.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(accessKey)) && (!TextUtils.isEmpty(secretKey));
    }

    public List<SCdnConfigPair> getCdsConfigUrls() {
        return cdsConfigUrls;
    }

    public List<SDownloadConfig> getDownloadConfigUrls() {
        return downloadConfigUrls;
    }

    public AliOssConfig(Context context) {
        super(context);
    }

    @Override
    public void save() {
        // Persists first, then re-parses the lists from the JSON just assigned, so callers must
        // set the JSON strings before calling save.
        super.save();
        trasformToList();
    }

    @Override
    public void load() {
        // The lists are parsed before the rebuild is queued, but the rebuild runs asynchronously,
        // so clients exist only some time after load returns.
        super.load();
        trasformToList();
        AppInitializer.appRuntime.executor.execute(new Runnable() {
            @Override
            public void run() {
                initConfigFromServer();
            }
        });

    }

    private void trasformToList() {
        // A null JSON string clears the matching list instead of keeping the old one.
        if (this.cdsConfigUrlsJson != null) {
            this.cdsConfigUrls = new Gson().fromJson(this.cdsConfigUrlsJson, type(List.class, SCdnConfigPair.class));
        } else {
            this.cdsConfigUrls = null;
        }

        if (this.downloadConfigUrlsJson != null) {
            this.downloadConfigUrls = new Gson().fromJson(this.downloadConfigUrlsJson, type(List.class, SDownloadConfig.class));
        } else {
            this.downloadConfigUrls = null;
        }
    }

    /**
     * Builds a ParameterizedType by hand so Gson creates SCdnConfigPair or SDownloadConfig
     * elements rather than generic maps. The owner type is null because List is a top-level type.
     */
    public static Type type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     *  根据服务器下发的阿里云配置， 初始化oss客户端和下载域名替换
     */
    public void initConfigFromServer(){
        // 初始化oss客户端
        List<OssClient> clientList = new ArrayList<OssClient>(2);
        if (this.getCdsConfigUrls() != null) {
            for (SCdnConfigPair urlPair : this.getCdsConfigUrls()) {
                // The image host is taken only from the first pair, since the list is empty only
                // then, and only if that domain is non-null. If the first domain is null,
                // imageHost keeps its previous value.
                if (clientList.isEmpty() && urlPair.domain != null) AppInitializer.appRuntime.imageHost = urlPair.domain;
                clientList.add(new OssClient(AppInitializer.appContext, this.accessKey, this.secretKey, urlPair.domain, urlPair.bucketName));
            }
        }

        // Called even when no CDN list exists, in which case an empty client list is passed.
        AppInitializer.commonAppConfig.ossManager.updateClients(clientList);

        Map<String, String> cdsMap = new HashMap<>();
        if (this.getDownloadConfigUrls() != null) {
            // 增加替换域名
            for (SDownloadConfig cdnDownloadConfig : this.getDownloadConfigUrls()) {
                try {
                    URL domain = new URL(cdnDownloadConfig.domain);
                    URL cdn = new URL(cdnDownloadConfig.cdn);
                    // The key is the origin domain's host, which has no port, and the value is the
                    // CDN authority, which keeps any port. A malformed entry is logged and
                    // skipped, and the remaining entries are still mapped.
                    cdsMap.put(domain.getHost(), cdn.getAuthority());
                } catch (MalformedURLException e) {
                    Log.e("OSSInitializer", "updateSDK: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // The redirector is updated only when at least one download entry parsed; otherwise update
        // is not called.
        if (cdsMap.size() > 0) {
            AppInitializer.commonAppConfig.domainRedirector.update(cdsMap);
        }
    }
}
