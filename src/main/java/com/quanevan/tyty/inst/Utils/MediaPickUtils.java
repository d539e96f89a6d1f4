/*
 * Shortcuts for picking a remark's pictures and videos. Each method creates a fresh MediaSelector,
 * sets only the limits it takes, and passes the activity and callback straight to the matching
 * pick.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.ui.doodle.DoodleImage;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector;

import java.util.List;

/**
 * Short forms of MediaSelector's picks for a remark's pictures and videos.
 */
public class MediaPickUtils {

    /** Picks up to maxNum pictures in all, hasNum of which are taken already. */
    public static void pickImages(BaseActivity activity, int maxNum, int hasNum, int limitSizeMb, String message, FinishCallback2<List<String>> callback) {
        // Example: with maxNum 9 and hasNum 3, room is left for 6 more pictures.
        MediaSelector.create().setMaxFileNum(maxNum).setHasFileNum(hasNum).setLimitSize(limitSizeMb).setMessage(message)
                .pickImages(activity, callback);
    }

    public static void pickImage(BaseActivity activity, int limitSizeMb, FinishCallback2<String> callback) {
        MediaSelector.create().setLimitSize(limitSizeMb).pickImage(activity, callback);
    }

    public static void takePhoto(BaseActivity activity, ResultCallback<DoodleImage> callback) {
        // The path is wrapped in a DoodleImage even when it is null, and success is reported only
        // when a path came back.
        MediaSelector.create().takePhoto(activity, path -> callback.onFinish(path != null, new DoodleImage(path)));
    }

    /** Shoots a video with the camera. */
    public static void pickVideo(BaseActivity activity, FinishCallback2<String> callback) {
        MediaSelector.create().openCamera(activity, callback);
    }

    /**
     * Unlike pickVideo, which opens the camera, this picks a video that is already in the album.
     */
    public static void pickVideoFromAlbum(BaseActivity activity, FinishCallback2<String> callback) {
        MediaSelector.create().pickVideo(activity, callback);
    }
}
