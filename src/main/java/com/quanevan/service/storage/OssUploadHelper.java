package com.quanevan.service.storage;

import android.text.TextUtils;

import com.quanevan.common.Utils.FilePathUtils;
import com.quanevan.common.ali.oss.OssUploader;
import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.downloader.FinishCallback;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.utils.LSLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Builds OSS object keys and forwards uploads to the shared OssUploader. GlobalConfig.user
 * must be set before any upload, since every key includes the user.
 */
public class OssUploadHelper {
    private final OssUploader ossUploader;
    /**
     * SimpleDateFormat is not thread-safe; this shared instance must not be used by path builds
     * running on different threads.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public OssUploadHelper() {
        // The uploader is captured once; replacing OssUploader.getInstance() later does not
        // affect this helper.
        ossUploader = OssUploader.getInstance();
    }

    /**
     * 根据文件名准备上传路径
     *
     * @param filePath     原文件路径
     * @param targetFolder 目标路径
     * @return 最终上传的路径
     */
    private String buildPath(String filePath, String targetFolder) {
        String suffix = FilePathUtils.getSuffix(filePath);
        if (TextUtils.isEmpty(suffix)) {
            LSLogUtils.dAli("后缀名未取到，可能导致某些问题, FileName:%s", filePath);
        }
        // Key is "<folder>/<yyyyMMdd>/<userId>/<uuid><suffix>", with the date in the device's
        // default time zone. The suffix follows the UUID with no separator added. A missing suffix
        // is only logged, leaving the key without an extension. The random UUID gives every upload
        // a new key.
        return String.format("%s/%s/%s/%s%s",
                targetFolder, dateFormat.format(new Date()), GlobalConfig.user.userId, UUID.randomUUID().toString(), suffix);
    }

    /**
     * 根据文件名准备上传路径，原文件名取不到后缀名时使用第三个参数
     *
     * @param targetFolder 目标路径
     * @param filePath     原文件路径
     * @param suffix       后缀名
     * @return 最终上传的路径
     */
    private String buildPathWithSuffix(String targetFolder, String filePath, String suffix) {
        // A suffix found in the file name always wins; the parameter is used only when none is
        // found. The argument order differs from buildPath.
        String suffixStr = FilePathUtils.getSuffix(filePath);
        if (TextUtils.isEmpty(suffixStr)) {
            LSLogUtils.dAli("后缀名未取到，添加后缀:%s, FileName:%s", suffix, filePath);
        } else {
            suffix = suffixStr;
        }
        return String.format("%s/%s/%s/%s%s",
                targetFolder, dateFormat.format(new Date()), GlobalConfig.user.userId, UUID.randomUUID().toString(), suffix);
    }

    /**
     * 根据目标目录和文件名准备上传路径
     *
     * @param folder   目标路径
     * @param filePath 原文件路径
     * @return 最终上传的路径
     */
    private String buildUserPath(String folder, String filePath) {
        String fileName = FilePathUtils.getFileName(filePath);
        // Key is "<folder>/android/<yyyyMMdd>/<mobile, or userName if mobile is
        // empty>/<fileName>". It keeps the original name, so the same file name uploaded by the
        // same user on the same day gets the same key.
        return String.format("%s/%s/%s/%s/%s", folder, "android", getTodayDate(), TextUtils.isEmpty(GlobalConfig.user.mobile) ? GlobalConfig.user.userName : GlobalConfig.user.mobile, fileName);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 向外提供的接口
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 通用的上传到OSS
     *
     * @param fileType          文件类型
     * @param contentType       contentType
     * @param filePath           本地文件路径
     * @param progressListener 进度条
     * @param callback          回调
     */
    public void uploadByContentType(eUploadFileType fileType, eContentType contentType, String filePath, ProgressListener progressListener, FinishCallback<String> callback) {
        // contentType's toString() becomes the target folder; a null contentType throws here.
        doUpload(fileType, contentType.toString(), filePath, progressListener, callback);
    }

    /**
     * 通用的上传到OSS，原文件名取不到后缀名时使用参数 suffix
     *
     * @param fileType          文件类型
     * @param contentType       contentType
     * @param filePath           本地文件路径
     * @param suffix            后缀名
     * @param progressListener 进度条
     * @param callback          回调
     */
    public void uploadByContentTypeWithSuffix(
            eUploadFileType fileType, eContentType contentType, String filePath, String suffix,
            ProgressListener progressListener, FinishCallback<String> callback) {
        doUploadWithSuffix(fileType, contentType.toString(), filePath, suffix, progressListener, callback);
    }

    /**
     * 通用的上传到OSS
     *
     * @param fileType          文件类型
     * @param targetFolder      目标路径
     * @param filePath           本地文件路径
     * @param progressListener 进度条
     * @param callback          回调
     */
    public void uploadByFileType(eUploadFileType fileType, String targetFolder, String filePath, ProgressListener progressListener, FinishCallback<String> callback) {
        doUpload(fileType, targetFolder, filePath, progressListener, callback);
    }

    /** Uploads the file into the folder: the upload that uploadByFileType makes. */
    public void upload(eUploadFileType fileType, String targetFolder, String filePath, ProgressListener progressListener, FinishCallback<String> callback) {
        uploadByFileType(fileType, targetFolder, filePath, progressListener, callback);
    }

    /**
     * 上传评语之类的评测图片到OSS（其实这个跟uploadByFileType一样）
     *
     * @param filePath           本地文件路径
     * @param progressListener 进度条
     * @param callback          回调
     */
    public void uploadReviewImage(String filePath, ProgressListener progressListener, FinishCallback<String> callback) {
        doUpload(eUploadFileType.image, "review", filePath, progressListener, callback);
    }

    /**
     * 上传照片到OSS
     *
     * @param filePath           本地图片路径
     * @param progressListener 进度条
     * @param callback          回调
     */
    public void uploadPhoto(String filePath, ProgressListener progressListener, FinishCallback<String> callback) {
        doUpload(eUploadFileType.image, "photo", filePath, progressListener, callback);
    }

    /**
     * 上传评测XML文件到OSS
     *
     * @param filePath 本地XML路径
     * @param callback  回调
     */
    public void uploadEvaluationXml(String filePath, FinishCallback<String> callback) {
        doUpload(eUploadFileType.normalFile, "evaluationXML", filePath, null, callback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // OSS 上传的方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 通用的上传文件到OSS方法
     * 注意，后缀名依赖原文件名进行获取
     *
     * @param fileType          文件类型
     * @param targetFolder      目标路径
     * @param filePath           本地文件路径
     * @param progressListener 进度条
     * @param callback          回调
     */
    private void doUpload(eUploadFileType fileType, String targetFolder, String filePath
            , ProgressListener progressListener, FinishCallback<String> callback) {
        // The key is built once and captured, so the success log shows the exact key of this
        // upload.
        String path = buildPath(filePath, targetFolder);

        ossUploader.upload(fileType, filePath, path, progressListener, (isSuccess, resultUrl) -> {
            notifyUploadResult(path, callback, isSuccess, resultUrl);
        });
  }

    private static void notifyUploadResult(String path, FinishCallback<String> callback, boolean isSuccess, String resultUrl) {
        // Only success is logged. The callback is always invoked, on failure too, so it must not
        // be null.
        if (isSuccess) {
            LSLogUtils.dUpload("上传到阿里的目标路径:%s\nURL: %s", path, resultUrl);
        }
        callback.onFinish(isSuccess, resultUrl);
    }

    /**
     * 通用的上传文件到OSS方法
     * 后缀名优先从原文件名获取，取不到时使用参数 suffix
     *
     * @param fileType          文件类型
     * @param targetFolder      目标路径
     * @param filePath           本地文件路径
     * @param suffix            后缀名
     * @param progressListener 进度条
     * @param callback          回调
     */
    private void doUploadWithSuffix(eUploadFileType fileType, String targetFolder, String filePath,
                                    String suffix, ProgressListener progressListener, FinishCallback<String> callback) {
        String path = buildPathWithSuffix(targetFolder, filePath, suffix);

        ossUploader.upload(fileType, filePath, path, progressListener, (isSuccess, resultUrl) -> {
            notifySuffixUploadResult(path, callback, isSuccess, resultUrl);
        });
  }

    private static void notifySuffixUploadResult(String path, FinishCallback<String> callback, boolean isSuccess, String resultUrl) {
        if (isSuccess) {
            LSLogUtils.dUpload("上传到阿里的目标路径:%s\nURL: %s", path, resultUrl);
        }
        callback.onFinish(isSuccess, resultUrl);
    }

    public void uploadNormalFile(String contentType, String filePath, FinishCallback<String> callback) {
        String path = buildUserPath(contentType, filePath);
        // No progress listener is passed, and the key comes from buildUserPath, so it keeps the
        // file name.
        ossUploader.upload(eUploadFileType.normalFile, filePath, path, null, (isSuccess, resultUrl) -> {
            notifyNormalUploadResult(path, callback, isSuccess, resultUrl);
        });
  }
    private static void notifyNormalUploadResult(String path, FinishCallback<String> callback, boolean isSuccess, String resultUrl) {
        if (isSuccess) {
            LSLogUtils.dUpload("上传到阿里的目标路径:%s\nURL: %s", path, resultUrl);
        }
        callback.onFinish(isSuccess, resultUrl);
    }
    /**
     * 上传文件到阿里云
     *
     * @param liveId           直播ID
     * @param filePath           文件本地路径
     * @param callback 回调
     */
    public void uploadLiveLog(String liveId, String filePath, FinishCallback<String> callback) {
        String path = buildLivePath(liveId, filePath);

        ossUploader.upload(eUploadFileType.normalFile, filePath, path, null, (isSuccess, resultUrl) -> {
            notifyLiveLogUploadResult(path, callback, isSuccess, resultUrl);
        });
  }

    private static void notifyLiveLogUploadResult(String path, FinishCallback<String> callback, boolean isSuccess, String resultUrl) {
        if (isSuccess) {
            LSLogUtils.dUpload("上传到阿里的目标路径:%s\nURL: %s", path, resultUrl);
        }
        callback.onFinish(isSuccess, resultUrl);
    }

    private String buildLivePath(String liveId, String path) {
        String fileName = FilePathUtils.getFileName(path);
        // Key is "log/android/<yyyyMMdd>/<mobile or userName>/live/<liveId>/<fileName>"; all logs
        // for one live session on one day share a folder.
        return String.format("%s/%s/%s/%s/%s/%s/%s", "log", "android", getTodayDate(), TextUtils.isEmpty(GlobalConfig.user.mobile) ? GlobalConfig.user.userName : GlobalConfig.user.mobile, "live", liveId, fileName);
    }

    public static String getTodayDate() {
        Date d = new Date();
        // Uses a new formatter on each call, so this static method never touches the shared
        // instance field.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(d);
    }

}
