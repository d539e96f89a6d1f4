/*
 * Photographs works with camera 0, saves each shot as a JPEG in a cache folder for the lecture,
 * adds it to a ClipList and shows it in a SimpleFrameView. The capturing flag keeps only one
 * takePicture in flight, and the list's limit stops further shots. The back view and the back
 * button both run handOn. It loads the lecture, uploads each clip without a remotePath, publishes
 * it for the lecture's group and closes only when the aggregated result is ok.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.SimpleFrameView;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.camera.CameraPreview;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.media.ClipList;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.media.MediaClip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * Shows students' works in class: the teacher photographs a work with the camera and it is shown
 * framed; the pictures taken for the lecture are kept in its clip list (up to the list's limit).
 * Leaving the screen uploads the pictures (each clip's remotePath) and publishes them as works of
 * the lecture's class.
 */
public class ProductionShowActivity extends BaseActivity {
    private static final String EXTRA_LECTURE_ID = "lecture_id";
    private static final String EXTRA_SOURCE_COURSE_ID = "sourceCourseId";

    private final ClipList clipList = new ClipList();
    private Camera camera;
    private CameraPreview preview;
    private SimpleFrameView frameView;
    private TextView countView;
    private MediaClip shownClip;
    private boolean capturing;

    public static void start(BaseActivity activity, String lectureId, String sourceCourseId) {
        Intent intent = new Intent(activity, ProductionShowActivity.class);
        intent.putExtra(EXTRA_LECTURE_ID, lectureId);
        intent.putExtra(EXTRA_SOURCE_COURSE_ID, sourceCourseId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_show);
        String lectureId = getIntent().getStringExtra(EXTRA_LECTURE_ID);
        // Each lecture gets its own folder under the cache directory; mkdirs just returns false
        // when it already exists.
        File dir = new File(getCacheDir(), "production_" + lectureId);
        dir.mkdirs();
        // clips is set before setPaths and before any button can add to it.
        clipList.clips = new ArrayList<>();
        clipList.setPaths(lectureId, dir.getAbsolutePath(), null, null, null);
        frameView = findViewById(R.id.production_frame);
        countView = findViewById(R.id.production_count);
        findViewById(R.id.production_back).setOnClickListener(v -> handOn());
        findViewById(R.id.production_shoot).setOnClickListener(v -> shoot());
        // Next moves on from the shown clip through getNextClip; a null result empties the frame.
        findViewById(R.id.production_next).setOnClickListener(v -> showClip(clipList.getNextClip(shownClip)));
        openCamera();
        refreshCount();
    }

    private void openCamera() {
        try {
            // Camera.open throws RuntimeException when the camera is unavailable. The camera then
            // stays null, no preview is added and shoot does nothing.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            preview = new CameraPreview(this, camera, 0, false, false);
            ((ViewGroup) findViewById(R.id.production_camera_container)).addView(preview);
        }
    }

    /**
     * Takes a picture of the work; at the list's limit no more are taken.
     */
    public void shoot() {
        // Stops when there is no camera, when a shot is still being processed, or when the list is
        // full; only the full list gives a toast.
        if (camera == null || capturing || clipList.isAtLimit()) {
            if (clipList.isAtLimit()) showToast(getString(R.string.opw_production_limit));
            return;
        }
        // capturing stays true until onPicture finishes, so repeated taps do not start a second
        // takePicture while one is running.
        capturing = true;
        camera.takePicture(null, null, (data, cam) -> onPicture(data));
    }

    /**
     * Keeps the picture as the next clip of the lecture and shows it framed.
     */
    public void onPicture(byte[] data) {
        // The file is named by capture time in milliseconds and placed in the clip list's local
        // path.
        File file = new File(clipList.localPath, "work_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (data != null) out.write(data);
        } catch (IOException e) {
            showToast(getString(R.string.opw_production_failed));
            if (camera != null) {
                // The camera stops its preview after takePicture, so the preview is restarted on
                // failure too. capturing is cleared so another shot can be taken.
                camera.startPreview();
            }
            capturing = false;
            return;
        }
        MediaClip clip = new MediaClip("image", file.getAbsolutePath());
        clipList.addClip(clip);
        showClip(clip);
        // The clip is added before the count is refreshed, so the count includes it.
        refreshCount();
        if (camera != null) {
            camera.startPreview();
        }
        capturing = false;
    }

    private void showClip(MediaClip clip) {
        shownClip = clip;
        if (clip == null) {
            frameView.setEmptyImageData();
            return;
        }
        // Decodes the saved file at full size and hands the bitmap to the frame's inner view,
        // which keeps and shows it.
        Bitmap bitmap = BitmapFactory.decodeFile(clip.localPath);
        frameView.getInnerView().setImageData(bitmap);
    }

    private void refreshCount() {
        countView.setText(String.valueOf(clipList.getClipCount()));
    }

    @Override
    public void onBackPressed() {
        handOn();
    }

    /**
     * Uploads each picture and publishes it as a work of the lecture's class, then closes.
     */
    private void handOn() {
        showLoading();
        ServiceLocator.socialEventService.getLecture(getIntent().getStringExtra(EXTRA_LECTURE_ID), (response, e) -> {
            // On an error or a null response, the screen just closes when there are no clips.
            // Otherwise it shows a toast and stays open so the pictures can be sent again.
            if (e != null || response == null) {
                runOnUiThread(() -> {
                    hideLoading();
                    if (clipList.clips.isEmpty()) {
                        finish();
                        return;
                    }
                    showToast(getString(R.string.opw_production_failed));
                });
                return;
            }
            SLecture lecture = response != null ? response.lecture : null;
            FinishAggregator published = new FinishAggregator("publishProductions");
            int index = 0;
            for (MediaClip clip : clipList.clips) {
                // The number is the clip's 1-based place in the whole list, counted before
                // published clips are skipped. So the third picture is still titled 3 when the
                // first two were published earlier.
                String title = String.format(g.c(R.string.opw_production_work_title), lecture != null ? lecture.title : "", ++index);
                if (clip.remotePath != null) {
                    continue; // published by an earlier try
                }
                // One waiter per clip still to publish. It finishes false on a failed upload and
                // otherwise with the publish result.
                FinishCallback waiter = published.createWaiter("publishProduction");
                ServiceLocator.storageCacheService.uploadPhoto(clip.localPath, null, (ok, url) -> {
                    if (!ok) {
                        waiter.onFinish(false);
                        return;
                    }
                    // The uploaded URL becomes the creation's picture and the lecture's groupId
                    // its group. remotePath is set only after publishing succeeds.
                    SAgcContent work = new SAgcContent().createDrawAgc(title, null, url);
                    work.groupId = lecture != null ? lecture.groupId : null;
                    ServiceLocator.communityService.publishAgc(work, (result, e1) -> {
                        boolean done = result != null && result.isSucess();
                        if (done) {
                            clip.remotePath = url;
                        }
                        waiter.onFinish(done);
                    });
                });
            }
            // The callback is set after every waiter has been created in the loop. When it reports
            // ok the screen closes; otherwise a toast is shown and the screen stays open.
            published.setCallback(ok -> runOnUiThread(() -> {
                hideLoading();
                if (!ok) {
                    showToast(getString(R.string.opw_production_failed));
                    return;
                }
                finish();
            }));
        });
    }

    public ClipList getClipList() {
        return clipList;
    }

    @Override
    protected void onDestroy() {
        // When a preview exists it is asked to release the camera it was built with. Otherwise the
        // camera, if it was opened, is released here.
        if (preview != null) {
            preview.releaseCamera();
        } else if (camera != null) {
            camera.release();
        }
        clipList.releaseClips();
        super.onDestroy();
    }
}
