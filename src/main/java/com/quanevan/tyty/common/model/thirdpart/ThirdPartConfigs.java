/*
 * Holds six persisted SDK configs, and the constructor restores each one from storage through
 * load. applyStartupReader and applyCdnAndLogConfig take the values delivered at startup and split
 * each key string with ConfigStringParser. They copy the fields into the matching config and save
 * it. A string that parses to null or to too few fields leaves that config exactly as it was
 * loaded. The log config is filled only by applyCdnAndLogConfig, never from the startup reader.
 */
package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

import com.google.gson.Gson;
import com.quanevan.service.user.model.SCdnConfigPair;
import com.quanevan.service.user.model.SDownloadConfig;
import com.quanevan.service.user.model.SLogConfig;
import com.quanevan.service.user.model.StartupReader;
import com.quanevan.tyty.common.model.thirdpart.config.AliLogConfig;
import com.quanevan.tyty.common.model.thirdpart.config.AliOssConfig;
import com.quanevan.tyty.common.model.thirdpart.config.RAZConfig;
import com.quanevan.tyty.common.model.thirdpart.config.TXIMConfig;
import com.quanevan.tyty.common.model.thirdpart.config.TXLiveConfig;
import com.quanevan.tyty.common.model.thirdpart.config.WyWhiteBoardConfig;

import java.util.List;

public class ThirdPartConfigs {
    public TXIMConfig imConfig;
    public WyWhiteBoardConfig whiteBoardConfig;
    public AliOssConfig ossConfig;
    public AliLogConfig logConfig;
    public TXLiveConfig liveConfig;
    public RAZConfig razConfig;

    /**
     * Each load restores the last saved values. AliOssConfig.load also schedules an OSS client
     * rebuild, so constructing this object starts background work.
     */
    public ThirdPartConfigs(Context context) {
        imConfig = new TXIMConfig(context);
        imConfig.load();

        whiteBoardConfig = new WyWhiteBoardConfig(context);
        whiteBoardConfig.load();

        ossConfig = new AliOssConfig(context);
        ossConfig.load();

        logConfig = new AliLogConfig(context);
        logConfig.load();

        liveConfig = new TXLiveConfig(context);
        liveConfig.load();

        razConfig = new RAZConfig(context);
        razConfig.load();
    }

    /**
     * Each reader field feeds exactly one config. The boolean results are ignored, so a bad string
     * for one SDK does not stop the others. The reader itself must be non-null.
     */
    public void applyStartupReader(StartupReader reader) {
        parseImConfig(reader.TXKS, imConfig);

        parseWhiteBoardConfig(reader.WYKS, whiteBoardConfig);

        parseOssConfig(reader.AOKS, ossConfig);

        parseLiveConfig(reader.TXTRTCKS, liveConfig);

        parseRazConfig(reader.RAZKS, razConfig);
    }

    /**
     * The logConfig parameter shadows the field, which is why the target is written as
     * this.logConfig. A null SLogConfig leaves the log config untouched.
     */
    public void applyCdnAndLogConfig(List<SCdnConfigPair> cdnConfigs, List<SDownloadConfig> downloadConfigs, SLogConfig logConfig) {
        saveCdnUrls(cdnConfigs, downloadConfigs, ossConfig);

        if (logConfig != null) {
            parseLogConfig(logConfig.laks, logConfig.logAccessEndpoint, logConfig.logProjectName, this.logConfig);
        }
    }

    /**
     * Needs two integer fields: for example, fields "123" and "7" give appId 123 and accountType
     * 7. A non-numeric field throws inside the try, so save is skipped, although appId may already
     * have been assigned, and true is still returned.
     */
    private static boolean parseImConfig(String imKeyString, TXIMConfig imConfig) {
        String[] fields = ConfigStringParser.parse(imKeyString);
        if (fields == null || fields.length < 2) {
            return false;
        }

        try {
            imConfig.appId = Integer.parseInt(fields[0]);
            imConfig.accountType = Integer.parseInt(fields[1]);
            imConfig.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean parseWhiteBoardConfig(String wbKeyString, WyWhiteBoardConfig wbConfig) {
        String[] fields = ConfigStringParser.parse(wbKeyString);
        if (fields == null || fields.length < 1) {
            return false;
        }

        wbConfig.appKey = fields[0];
        wbConfig.save();
        return true;
    }

    /**
     * Field 0 becomes accessKey and field 1 becomes secretKey, and any further fields are ignored.
     * AliOssConfig.save also re-parses its URL lists.
     */
    private static boolean parseOssConfig(String ossKeyString, AliOssConfig ossConfig) {
        String[] fields = ConfigStringParser.parse(ossKeyString);
        if (fields == null || fields.length < 2) {
            return false;
        }

        ossConfig.accessKey = fields[0];
        ossConfig.secretKey = fields[1];
        ossConfig.save();
        return true;
    }

    /**
     * Returns false and keeps the stored lists only when the CDN list is null. A null download
     * list is still serialized and saved.
     */
    private static boolean saveCdnUrls(List<SCdnConfigPair> cdsConfigUrls, List<SDownloadConfig> downloadConfigUrls, AliOssConfig ossConfig) {
        if (cdsConfigUrls == null) {
            return false;
        }
        ossConfig.cdsConfigUrlsJson = new Gson().toJson(cdsConfigUrls);
        ossConfig.downloadConfigUrlsJson = new Gson().toJson(downloadConfigUrls);
        ossConfig.save();
        return true;
    }

    /**
     * Only the key pair comes from the parsed string. The endpoint and project name are copied
     * straight from SLogConfig and may be null.
     */
    private static boolean parseLogConfig(String logKeyString, String logAccessEndpoint, String logProjectName, AliLogConfig logConfig) {
        String[] fields = ConfigStringParser.parse(logKeyString);
        if (fields == null || fields.length < 2) {
            return false;
        }

        logConfig.accessKey = fields[0];
        logConfig.secretKey = fields[1];
        logConfig.endPoint = logAccessEndpoint;
        logConfig.projectName = logProjectName;
        logConfig.save();
        return true;
    }

    /**
     * Needs four fields, in the order SDKAppid, accountType, appid, bizid. All are kept as
     * strings, unlike the integer fields of the IM config.
     */
    private static boolean parseLiveConfig(String liveConfigString, TXLiveConfig liveConfigContainer) {
        String[] fields = ConfigStringParser.parse(liveConfigString);
        if (fields == null || fields.length < 4) {
            return false;
        }

        liveConfigContainer.SDKAppid = fields[0];
        liveConfigContainer.accountType = fields[1];
        liveConfigContainer.appid = fields[2];
        liveConfigContainer.bizid = fields[3];
        liveConfigContainer.save();
        return true;
    }

    /**
     * Field 0 becomes appId and field 1 becomes appKey; fewer than two fields leaves the RAZ
     * config unchanged.
     */
    private static boolean parseRazConfig(String keyString, RAZConfig razConfig) {
        String[] fields = ConfigStringParser.parse(keyString);
        if (fields == null || fields.length < 2) {
            return false;
        }

        razConfig.appId = fields[0];
        razConfig.appKey = fields[1];
        razConfig.save();
        return true;
    }
}
