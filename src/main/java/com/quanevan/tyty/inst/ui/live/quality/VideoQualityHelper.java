/*
 * Chooses TRTC video encoder settings for the local stream. isHighEndChip classifies the device by
 * its CPU name string. getVideoEncParam builds a TRTCVideoEncParam for quality level 0 to 4, using
 * one table for high-end chips and another for all other chips. Both tables use 15 fps and
 * landscape mode and share the same resolution value per level; they differ only in target and
 * minimum bitrate.
 */
package com.quanevan.tyty.inst.ui.live.quality;

import android.text.TextUtils;

import com.quanevan.tyty.common.model.devUtil.DevUtil;
import com.tencent.trtc.TRTCCloudDef;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoQualityHelper {

    /**
     * 是否为高端芯片（高清模式使用）
     * qualcomm芯片型号：SDM845，或SM8150及以上
     * kirin芯片型号：Kirin820，或Kirin980及以上
     * mtk芯片型号：需要6885以上芯片，如MT6885
     */
    public static boolean isHighEndChip() {
        // A null or empty CPU name returns false before any parsing.
        String hardware = DevUtil.getCpuName();
        if (TextUtils.isEmpty(hardware)) return false;

        try {
            assert hardware != null;
            // SDM845 is accepted by name. Otherwise the text after the first "SM" must parse as an
            // integer: "Qualcomm Technologies, Inc SM8250" gives 8250, which is at least 8150, so
            // it returns true.
            if (hardware.contains("Qualcomm")) {
                if (hardware.contains("SDM845")) {
                    return true;
                } else if (hardware.contains("SM")) {
                    String[] split = hardware.split("SM");
                    int sm = Integer.parseInt(split[1]);
                    if (sm >= 8150) {
                        return true;
                    }
                }
            } else if (hardware.contains("Kirin")) {
                // The digits must follow "Kirin" directly. "Kirin980" gives 980 and returns true,
                // while "Kirin 990" fails parseInt because of the space, and the catch returns
                // false.
                String[] split = hardware.split("Kirin");
                int kirin = Integer.parseInt(split[1]);
                // 820 is accepted only as an exact value, so 810 or 970 return false.
                if (kirin == 820 || kirin >= 980) {
                    return true;
                }
            } else if (findMtModel(hardware) != null) {
                String match = findMtModel(hardware);
                String[] split = new String[]{};
                assert match != null;
                if (match.contains("MT")) {
                    split = match.split("MT");
                } else if (match.contains("mt")) {
                    split = match.split("mt");
                }
                int mt = Integer.parseInt(split[1]);
                int highEndMT = 6885;
                if (mt >= highEndMT) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String findMtModel(String cpuInfo) {
        // Matches "MT" in any case followed by exactly four digits, and only the first occurrence
        // is returned. "MT68851" yields "MT6885", and no match returns null.
        Pattern pattern = Pattern.compile("[M][T]\\d{4}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(cpuInfo);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * level:0  超清
     * level:1  高清
     * level:2  标清
     * level:3  流畅
     * level:4  节省
     */
    public static TRTCCloudDef.TRTCVideoEncParam getVideoEncParam(int level, boolean isHighEndChip) {
        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        // Frame rate and orientation are set before the level tables, so both tables share them.
        videoEncParam.videoFps = 15;
        videoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        // For a level outside 0 to 4, neither table changes anything, leaving resolution and
        // bitrates at the TRTCVideoEncParam defaults.
        if (isHighEndChip) {
            videoEncParam = applyHighQualityParams(level, videoEncParam);
        } else {
            videoEncParam = applyLowQualityParams(level, videoEncParam);
        }
        return videoEncParam;
    }

    private static TRTCCloudDef.TRTCVideoEncParam applyHighQualityParams(int level, TRTCCloudDef.TRTCVideoEncParam videoEncParam) {
        // In the high-end table the minimum bitrate equals the target, for example 500 and 500 at
        // level 1, so the encoder is held at that rate.
        switch (level) {
            case 0:
                videoEncParam.videoResolution = 64;
                videoEncParam.videoBitrate = 900;
                videoEncParam.minVideoBitrate = 900;
                break;
            case 1:
                videoEncParam.videoResolution = 62;
                videoEncParam.videoBitrate = 500;
                videoEncParam.minVideoBitrate = 500;
                break;
            case 2:
                videoEncParam.videoResolution = 56;
                videoEncParam.videoBitrate = 200;
                videoEncParam.minVideoBitrate = 200;
                break;
            case 3:
                videoEncParam.videoResolution = 54;
                videoEncParam.videoBitrate = 180;
                videoEncParam.minVideoBitrate = 180;
                break;
            case 4:
                videoEncParam.videoResolution = 50;
                videoEncParam.videoBitrate = 80;
                videoEncParam.minVideoBitrate = 80;
                break;
        }
        return videoEncParam;
    }

    private static TRTCCloudDef.TRTCVideoEncParam applyLowQualityParams(int level, TRTCCloudDef.TRTCVideoEncParam videoEncParam) {
        // The low-end table uses higher targets, for example 600 at level 1, with minVideoBitrate
        // 0 so TRTC sets no lower bound.
        switch (level) {
            case 0:
                videoEncParam.videoResolution = 64;
                videoEncParam.videoBitrate = 1000;
                videoEncParam.minVideoBitrate = 0;
                break;
            case 1:
                videoEncParam.videoResolution = 62;
                videoEncParam.videoBitrate = 600;
                videoEncParam.minVideoBitrate = 0;
                break;
            case 2:
                videoEncParam.videoResolution = 56;
                videoEncParam.videoBitrate = 250;
                videoEncParam.minVideoBitrate = 0;
                break;
            case 3:
                videoEncParam.videoResolution = 54;
                videoEncParam.videoBitrate = 200;
                videoEncParam.minVideoBitrate = 0;
                break;
            case 4:
                videoEncParam.videoResolution = 50;
                videoEncParam.videoBitrate = 100;
                videoEncParam.minVideoBitrate = 0;
                break;
        }
        return videoEncParam;
    }


}
