package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

/**
 * The start-up answer of a server line: the base URL of every service (members named as the
 * GlobalConfig settings they fill), the other lines to ask next time, and the third-party keys.
 */
public class StartupResponse extends ServiceResult {
    public boolean offlineMode;

    public String UserServiceBaseUrl;
    public String LoginServiceBaseUrl;
    public String centerUserBaseUrl;
    public String SocialServiceBaseUrl;
    public String MediaServiceBaseUrl;
    public String EvaluationServiceBaseUrl;
    public String ExternalServiceBaseUrl;
    public String ManagementServiceUrl;
    public String AiServiceBaseUrl;
    public String OssBaseDomain;
    public String StoreServiceUrl;
    public String ActivityCenterUrl;
    public String ToolBaseUrl;
    public String WatermelonCourseMapWebUrl;
    public String WatermelonDissertationWebUrl;
    public String WechatMarketingUrl;
    public String[] startUpLineUrls;

    public String TXKS;
    public String WYKS;
    public String AOKS;
    public String TXTRTCKS;
    public String RAZKS;
    /** The object storage buckets (the first is the image bucket), download CDNs and the log service. */
    public java.util.List<SCdnConfigPair> cdsConfigUrls;
    public java.util.List<SDownloadConfig> downloadConfigUrls;
    public SLogConfig logConfig;

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
