/*
 * Shows a live preview from an already opened Camera on a SurfaceView and sets its sizes,
 * orientation and focus. When the surface is created, startCameraPreview reads every supported
 * preview, picture and video size into three PreviewSizeMap groups, storing each size shorter side
 * first. It then picks sizes for the 9:16 ratio and applies them before starting the preview.
 * surfaceChanged restarts the preview on the same holder, and surfaceDestroyed or an explicit
 * releaseCamera stops and releases the camera. A ReleaseListener gets false after each successful
 * start and true after a release.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quanevan.tyty.common.tools.DeviceUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Set to true only after startPreview returns without an exception in startCameraPreview.
     */
    private boolean previewing;
    // 定义手机支持预览的尺寸
    private Size previewSize;
    // 定义手机支持拍照的尺寸
    private Size pictureSize;
    // 定义手机支持拍取视频时的尺寸
    private Size videoSize;

    /**
     * Each of the three maps is cleared and refilled on every startCameraPreview call, with sizes
     * stored shorter side first.
     */
    private final PreviewSizeMap previewSizes = new PreviewSizeMap(); // 手机支持的所有预览尺寸

    private final PreviewSizeMap pictureSizes = new PreviewSizeMap(); // 手机支持的所有拍照尺寸

    private final PreviewSizeMap videoSizes = new PreviewSizeMap(); // 手机支持的所有视频尺寸

    private SurfaceHolder surfaceHolder;
    private Camera camera;

    private ReleaseListener releaseListener;

    private Context context;

    private int cameraId;
    private boolean focusLocked;
    private boolean videoMode;

    private AspectRatio targetRatio;


    /**
     * Surface rotation constant read once in the constructor; later device rotation does not
     * update it, so the orientation and the best-size swap use the value from construction.
     */
    private int displayRotation;

    /**
     * The getters return the larger side as width, so this gives 1280 wide and 720 high for the
     * tablet video preview.
     */
    private Size videoConstantSize = new Size(1280, 720);


    // 相机释放或预览开始时的回调接口
    public interface ReleaseListener {
        void cameraRelease(boolean release);
    }

    /**
     * The context must be an Activity, since it is cast to read the display rotation; any other
     * Context throws ClassCastException. The camera must already be open, as this class only
     * configures and releases it.
     */
    public CameraPreview(Context context, Camera camera, int cameraId, boolean focusLocked, boolean videoMode) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.cameraId = cameraId;
        this.focusLocked = focusLocked;
        this.videoMode = videoMode;
        surfaceHolder = this.getHolder();
        // Registering this view as the callback makes surface creation start the preview and
        // surface destruction release the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Activity activity = (Activity) context;
        displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        targetRatio = AspectRatio.of(9, 16);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startCameraPreview(surfaceHolder);
    }

    /**
     * Any exception during setup is only logged, which leaves previewing false and the listener
     * uncalled. A null holder starts the preview without binding a display.
     */
    public void startCameraPreview(SurfaceHolder surfaceHolder) {
        try {
            // 获取摄像头支持的PreviewSize列表
            camera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = camera.getParameters();

            previewSizes.clear();
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                int width = Math.min(size.width, size.height);
                int heigh = Math.max(size.width, size.height);
                previewSizes.addSize(new Size(width, heigh));
            }

            pictureSizes.clear();
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                int width = Math.min(size.width, size.height);
                int heigh = Math.max(size.width, size.height);
                pictureSizes.addSize(new Size(width, heigh));
            }

            videoSizes.clear();
            // getSupportedVideoSizes returns null when the camera has no separate video sizes; the
            // video map then stays empty and videoSize falls back to previewSize.
            if (parameters.getSupportedVideoSizes() != null) {
                for (Camera.Size size : parameters.getSupportedVideoSizes()) {
                    int width = Math.min(size.width, size.height);
                    int heigh = Math.max(size.width, size.height);
                    videoSizes.addSize(new Size(width, heigh));
                }
            }

            // 默认宽高比为 9:16
            previewSize = chooseBestSize(previewSizes.getSizesForRatio(targetRatio));
            // Takes the last element of the sorted set for this ratio, or a default when there is none.
            Camera.Size defaultPicture = parameters.getPictureSize();
            pictureSize = lastOrDefault(pictureSizes.getSizesForRatio(targetRatio),
                    new Size(Math.min(defaultPicture.width, defaultPicture.height),
                            Math.max(defaultPicture.width, defaultPicture.height)));
            // Video takes the last size in the 9:16 group, or the chosen preview size when the
            // camera reports no video sizes.
            videoSize = lastOrDefault(videoSizes.getSizesForRatio(targetRatio), previewSize);

            if (!videoMode) {
                // Camera.Parameters takes the longer side as width, so the getters turn the stored
                // shorter-first sizes back round; a stored 1080x1920 is set as 1920x1080.
                parameters.setPreviewSize(getPreviewWidth(), getPreviewHeight());
                parameters.setPictureSize(getPictureWidth(), getPictureHeight());
                parameters.setPictureFormat(ImageFormat.JPEG);
            }else {
       // On tablets, video mode uses 1280x720 when it is in the supported list.
       // Picture size and format are only set in photo mode.
       if(  DeviceUtils.isTablet(context) && isPreviewSizeSupported(parameters, getVideoConstantWidth(), getVideoConstantHeight()))
           parameters.setPreviewSize(getVideoConstantWidth(),getVideoConstantHeight());
           else
           parameters.setPreviewSize(getPreviewWidth(),getPreviewHeight());

            }
            // The same orientation value is used both for the display and for the rotation written
            // to captured pictures.
            parameters.setRotation(getDisplayOrientation());
            // Continuous video focus is applied only when focus is not locked and the camera lists
            // that mode; otherwise the camera's current focus mode is kept.
            if (!focusLocked && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Parameters are applied before the display is bound and the preview starts, so the
            // preview opens at the chosen size.
            camera.setParameters(parameters);
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
            if (null != releaseListener) {
                releaseListener.cameraRelease(false);
            }
            previewing=true;
        } catch (Exception e) {
            Log.e("CameraPreview", "相机预览错误: " + e.getMessage());
        }
    }


    /**
     * Only the presence of a surface is checked. The new format and dimensions are ignored and the
     * parameters are not applied again, so the preview restarts at the sizes chosen in
     * startCameraPreview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        // Stopping first lets the display be bound again; it is bound to the holder saved in the
        // constructor, not to the argument.
        camera.stopPreview();
        try {
            camera.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        camera.startPreview();
    }

    /**
     * Width getters return the longer stored side and height getters the shorter, which gives the
     * landscape order the camera expects.
     */
    public int getPreviewWidth() {
        return Math.max(previewSize.first(), previewSize.second());
    }

    public int getPreviewHeight() {
        return Math.min(previewSize.first(), previewSize.second());
    }


    public int getPictureWidth() {
        return Math.max(pictureSize.first(), pictureSize.second());
    }

    public int getPictureHeight() {
        return Math.min(pictureSize.first(), pictureSize.second());
    }

    public int getVideoWidth() {
        return Math.max(videoSize.first(), videoSize.second());
    }

    public int getVideoHeight() {
        return Math.min(videoSize.first(), videoSize.second());
    }

    public int getVideoConstantWidth() {
        return Math.max(videoConstantSize.first(), videoConstantSize.second());
    }

    public int getVideoConstantHeight() {
        return Math.min(videoConstantSize.first(), videoConstantSize.second());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }


    /**
     * The null check makes repeated calls do nothing: only a call with an open camera stops it,
     * releases it, clears the field and notifies the listener with true.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            if (null != releaseListener) {
                releaseListener.cameraRelease(true);
            }
        }
    }

    /**
     * 选取第一个不小于视图尺寸的尺寸,都不够大时取最后一个
     */
    private Size chooseBestSize(SortedSet<Size> choices) {
        // Uses the view's current size as the target. In side rotations the view is landscape, so
        // width and height are swapped, which compares the short side with first and the long side
        // with second, matching how sizes are stored.
        int width = getWidth();
        int height = getHeight();
        if(isSideRotation(displayRotation)){
            int temp = height;
            height = width;
            width = temp;
        }

        // With null or empty choices, the view's own dimensions are returned as the size.
        Size bestChoice = new Size(width, height);
        if (choices != null && !choices.isEmpty()) {
            Iterator<Size> iterator = choices.iterator();

            // Walks the set in its order and keeps each size in turn. The first size that covers
            // both target sides stops the loop; otherwise the last one visited is kept. For a
            // 1080x2000 target and choices 720x1280, 1080x1920, 1440x2560 in that order, it stops
            // at 1440x2560.
            while (iterator.hasNext()) {
                Size size = iterator.next();
                bestChoice = size;
                if (width <= size.first() && height <= size.second()) {
                    break;
                }
            }
        }

        return bestChoice;
    }

    private boolean isSideRotation(int rotation) {
        // 1 and 3 are Surface.ROTATION_90 and Surface.ROTATION_270.
        return rotation == 1 || rotation == 3;
    }

    private Size lastOrDefault(SortedSet<Size> sizes, Size fallback) {
        // Used for picture and video sizes, which take the last size in the set rather than one
        // fitted to the view.
        return (sizes == null || sizes.isEmpty()) ? fallback : sizes.last();
    }

    /**
     * Compares against the camera's raw sizes, so width and height must be given in the order the
     * camera reports them, not in the shorter-first order of the maps.
     */
    private boolean isPreviewSizeSupported(Camera.Parameters parameters, int width, int height) {
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取相机显示的旋转角度
     */
    public int getDisplayOrientation() {
        // Combines the display rotation with the sensor orientation from CameraInfo to get the
        // degrees the preview must turn.
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        int rotation = displayRotation;
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = -90;
                break;
            case Surface.ROTATION_180:
                degrees = -180;
                break;
            case Surface.ROTATION_270:
                degrees = -270;
                break;
        }

        // Subtracting 45 and then truncating through integer division keeps each value on its
        // quarter: ROTATION_90 gives -90 - 45 = -135, and -135 / 90 * 90 = -90; ROTATION_0 gives
        // -45, which truncates to 0.
        degrees -= 45; // 相机预览界面旋转纠正
        degrees = degrees / 90 * 90; // 旋转角度值归纳为：0°, 90°，180°，270°

        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // degrees is never positive, so the front camera subtracts it and then mirrors the
            // result. For example 270 - 0 gives 270, mirrored to 90.
            result = (360 - (info.orientation - degrees) % 360) % 360;
        } else {
            // For a back sensor at 90 with ROTATION_0, this gives (90 + 0 + 360) % 360 = 90.
            result = (info.orientation + degrees + 360) % 360;
        }

        // Adding 360 keeps the back-camera result non-negative. For example 0 + (-90) + 360
        // gives 270.
        return Math.abs(result);
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setCameraReleaseListener(ReleaseListener listener) {
        this.releaseListener = listener;
    }
}
