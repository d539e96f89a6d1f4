/*
 * Builds and launches media picking, camera capture and cropping flows, and lists audio files from
 * the media store. Builder calls on a fresh instance fill one options Bundle and a crop flag. The
 * pick methods then ask for storage permission, pass that Bundle as extras to a selector activity,
 * and hand the parsed paths to a callback. takePhoto captures into a new cache file, reports its
 * aspect ratio and, when crop was enabled, sends the file through crop before the callback. The
 * pick and capture flows call their callback only on a RESULT_OK result, so configure the instance
 * before launching.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.UriUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.crop.CropActivity;
import com.quanevan.tyty.common.customView.crop.CropBuilder;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.yalantis.ucrop.model.AspectRatio;
import solid.ren.skinlibrary.b.g;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 1，支持图片/视频选择， 拍摄图片
 * 2，支持多选，
 * 3，支持方型，长方型裁剪。
 * 4，可以设置大小限制。
 */
public class MediaSelector {

    /**
     * Settings gathered by the builder calls. The whole Bundle is copied into the selector
     * intent's extras, and crop() reads its ratio list back from it.
     */
    private Bundle options = new Bundle();
    /**
     * Set only by enableCrop. takePhoto checks it to decide whether the captured file goes through
     * crop() before the callback.
     */
    private boolean cropEnabled;
    /**
     * Optional. takePhoto reports the captured image's width divided by its height to it, measured
     * before any cropping.
     */
    private SizeCallback ratioListener;

    /**
     * Private so instances come from create(). Each instance owns its own options Bundle, so
     * settings do not carry over between selectors.
     */
    private MediaSelector() {
    }

    public static MediaSelector create() {
        return new MediaSelector();
    }

    /**
     * Stores the flag in the options, so it only affects selector activities launched later from
     * this instance.
     */
    public MediaSelector enableCapture() {
        options.putBoolean("canShoot", true);
        return this;
    }

    /**
     * Turns on cropping for takePhoto and stores the ratios for crop(). Called with no ratios, it
     * stores an empty list, which crop() uses as is instead of falling back to getDefaultRatios().
     */
    public MediaSelector enableCrop(AspectRatio... ratios) {
        cropEnabled = true;
        options.putBoolean("canCrop", true);
        ArrayList<AspectRatio> aspectRatios = new ArrayList<>(Arrays.asList(ratios));
        options.putParcelableArrayList(".Aspcets", aspectRatios);

        return this;
    }

    /**
     * Like the other setters below, this only writes to the options Bundle. The value reaches the
     * selector activity as an intent extra, so it has no effect on takePhoto or crop().
     */
    public MediaSelector setLimitSize(int size) {
        options.putInt(".LimitSize", size);
        return this;
    }

    /**
     * Stored with putSerializable, so the String travels in the extras under this key like the
     * other options.
     */
    public MediaSelector setMessage(String message) {
        options.putSerializable(".Message", message);
        return this;
    }

    /** The size (px) a picked image is cropped to. */
    public MediaSelector setCropSize(int width, int height) {
        options.putInt(".CropWidth", width);
        options.putInt(".CropHeight", height);
        return this;
    }

    public MediaSelector setMaxFileNum(int num) {
        options.putInt(".MaxFileNum", num);
        return this;
    }

    public MediaSelector setHasFileNum(int num) {
        options.putInt(".HasFileNum", num);
        return this;
    }

    public MediaSelector setPhoneType(boolean isPhoneType) {
        options.putBoolean(".mIsPhoneType", isPhoneType);
        return this;
    }

    public MediaSelector setRatioListener(SizeCallback listener) {
        this.ratioListener = listener;
        return this;
    }

    /**
     * Multi-select entry point: paths arrive as a list, which is empty when the result could not
     * be parsed.
     */
    public void pickImages(BaseActivity activity, FinishCallback2<List<String>> callback) {
        launchMultiSelect(activity, ImageSelectorActivity.class, callback);
    }

    /**
     * Single-select entry point: the callback receives only the first selected path, and is
     * skipped when nothing or an empty path comes back.
     */
    public void pickImage(BaseActivity activity, FinishCallback2<String> callback) {
        launchSingleSelect(activity, ImageSelectorActivity.class, callback);
    }


    /**
     * Same flows as the image pickers, but they launch the video selector activity with the same
     * options.
     */
    public void pickVideos(BaseActivity activity, FinishCallback2<List<String>> callback) {
        launchMultiSelect(activity, VideoSelectActivity.class, callback);
    }

    public void pickVideo(BaseActivity activity, FinishCallback2<String> callback) {
        launchSingleSelect(activity, VideoSelectActivity.class, callback);
    }

    public void takePhoto(BaseActivity activity, FinishCallback2<String> callback) {

        // On these devices the flow stops at the toast and the callback is never called.
        if (AppInitializer.isPhaseSeventeen()) {
            ToastUtils.showToastShort(activity, g.c(R.string.message_tst_your_device_not_support_this_function));
        }else {

            // A fresh random name in the cache directory gives the camera an empty file to write
            // to. The same path is later measured, cropped or returned.
            final File imageFile = new File(AppInitializer.appRuntime.cachePath, java.util.UUID.randomUUID().toString() + ".jpg");

            try {
                // Deleting and recreating guarantees an empty file. An IOException is only logged,
                // and the capture goes ahead anyway.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                Uri uri = activity.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            // Only RESULT_OK continues; a cancelled capture never calls the callback.
            activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == activity.RESULT_OK) {
                        BitmapFileUtils.scanFile(activity, imageFile.getAbsolutePath());

                        if (imageFile.exists()) {
                            // inJustDecodeBounds fills outWidth and outHeight without decoding
                            // pixels, so measuring a large photo allocates no bitmap. A 4000x3000
                            // shot reports 4000 / 3000 = 1.333.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
                            Log.e("hy", "返回的尺寸是：" + "Width " + opts.outWidth + "  height " + opts.outHeight);
                            if (ratioListener != null) {
                                ratioListener.onSizeMeasured((float) opts.outWidth / (float) opts.outHeight);
                            }
                        }

                        // With crop enabled, the callback gets crop()'s output path instead of the
                        // captured file, and only if cropping succeeds.
                        if (cropEnabled) {
                            crop(activity.getResultHost(), imageFile.getAbsolutePath(), new FinishCallback2<String>() {
                                @Override
                                public void onFinish(String path) {
                                    callback.onFinish(path);
                                }
                            });
                        } else {
                            callback.onFinish(imageFile.getAbsolutePath());
                        }
                    }
                }
            });
        }

    }

    /**
     * Starts the crop screen for a local file and hands the cropped file's path to the callback. A
     * null file does nothing, so the callback is never called.
     */
    public void crop(final ActivityResultHost host, String file, FinishCallback2<String> callback) {

        if (file != null) {
            // The extension is everything from the last dot, e.g. ".jpg" for "/cache/a.jpg", so
            // the output keeps the input's type. Without a dot, the output name has no extension.
            String type = "";
            if (file.contains(".")) {
                type = file.substring(file.lastIndexOf("."));
            }
            // Output goes to a new file named from cachePath, a random UUID and the input's
            // extension, so each crop writes a distinct file.
            CropBuilder data = CropBuilder.of(Uri.fromFile(new File(file)), Uri.fromFile(new File(AppInitializer.appRuntime.cachePath + java.util.UUID.randomUUID().toString() + type)));
            CropBuilder.CropOptions options = new CropBuilder.CropOptions();

            // The local CropOptions named options shadows the field, hence this.options here.
            // Ratios come from enableCrop; only a selector that never called it falls back to
            // getDefaultRatios().
            ArrayList<AspectRatio> aspects = this.options.getParcelableArrayList(".Aspcets");

            if (aspects == null) {
                options.setAspectRatioOptions(0, getDefaultRatios());
            } else {
                options.setAspectRatioOptions(0, aspects);
            }
            options.setAllowedGestures(3, 0, 3);
            options.setFreeStyleCropEnabled(false);
            data.withOptions(options);
            data.start(host, new ActivityResultHost.ActivityResultCallback() {

                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // A cancelled or data-less crop leaves the callback uncalled.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The cropped file's Uri is read from the result under this extra key and
                        // turned back into a file path.
                        Uri uri = data.getParcelableExtra("2.2.0-native.OutputUri");
                        String file = UriUtils.getPath(host.getContext(), uri);
                        callback.onFinish(file);
                    }
                }
            });
        }
    }

    /**
     * Delegates entirely to CameraActivity with its default mode and limit; none of this
     * selector's options are used.
     */
    public void openCamera(BaseActivity activity, FinishCallback2<String> callback) {
        CameraActivity.start(activity, CameraActivity.getDefaultMode(), CameraActivity.getDefaultLimit(), callback);
    }

    /**
     * Holds the intent of the most recent launch; each launch overwrites it.
     */
    private Intent intent;

    private void launchMultiSelect(final BaseActivity activity, final Class<?> clazz, final FinishCallback2<List<String>> callback) {
        // Storage permission comes first. On denial nothing is launched and the callback is never
        // called.
        PermissionUtils.instance.requestStoragePermissions(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean flag) {
                if (flag) {
                    intent = new Intent(activity, clazz);
                    // Set on this intent only, so a later single pick from this same instance
                    // does not carry it.
                    intent.putExtras(options);
                    intent.putExtra("multiable", true);

                    activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            // A cancel or a missing data Intent skips the callback. A result that
                            // cannot be parsed gives an empty list rather than null.
                            if (data != null && resultCode == activity.RESULT_OK) {
                                MediaSelectBaseActivity.SelectResult result = IntentExtras.parse(data, MediaSelectBaseActivity.SelectResult.class);
                                callback.onFinish(result == null ? new ArrayList<String>() : result.items);
                            }
                        }
                    });
                }
            }
        });
    }

    private void launchSingleSelect(final BaseActivity activity, final Class<?> clazz, final FinishCallback2<String> callback) {
        PermissionUtils.instance.requestStoragePermissions(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean flag) {
                if (flag) {
                    intent = new Intent(activity, clazz);
                    // Unlike launchMultiSelect, no multiable extra is added here.
                    intent.putExtras(options);
                    activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            if (resultCode == activity.RESULT_OK) {
                                if (data != null) {
                                    MediaSelectBaseActivity.SelectResult result = IntentExtras.parse(data, MediaSelectBaseActivity.SelectResult.class);
                                    // Only the first path is delivered. An empty list or an empty
                                    // first path skips the callback, so callers get no signal for
                                    // those cases.
                                    if (result != null && result.items.size() > 0) {
                                        MediaSelectBaseActivity.SelectResult result2 = IntentExtras.parse(data, MediaSelectBaseActivity.SelectResult.class);
                                        if (!TextUtils.isEmpty(result2.items.get(0)))
                                            callback.onFinish(result2.items.get(0));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Lists audio files from two media store queries and merges them by display name. The first
     * query runs over all files and matches three MIME types; the second takes every row of the
     * audio table. Rows from the first query win, so a song found by both appears once.
     */
    public List<SongModel> loadSongs(Context context) {

        Uri uri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null,
                MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                new String[]{"audio/mpeg", "audio/wav", "audio/mp4a-latm"}, null);

        List<SongModel> items = new ArrayList<>();

        // Keyed by display name and shared by both fillSongs calls, so duplicates are dropped
        // across the two queries as well as within one.
        HashMap<String, SongModel> repeatItems = new HashMap<>();
        fillSongs(cursor, items, repeatItems);


        // An explicit projection limits the audio query to the columns fillSongs reads. The first
        // query passed null and so gets every column.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA
        };
        ContentResolver cr = context.getContentResolver();
        Cursor songCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        fillSongs(songCursor, items, repeatItems);

        return items;
    }

    /**
     * Turns each cursor row into a SongModel, setting only the fields whose column exists in the
     * cursor, and closes a non-null cursor once the loop ends. A row is added only if no earlier
     * row, in this call or a prior call with the same map, had the same file name. A null name is
     * a valid HashMap key, so only one unnamed row is kept.
     */
    public void fillSongs(Cursor cursor, List<SongModel> items, Map<String, SongModel> resultRepeat) {
        // moveToFirst fails on an empty cursor, so an empty result adds nothing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SongModel cm = new SongModel();

                if (cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME) != -1) {
                    cm.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.TITLE) != -1) {
                    cm.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.DURATION) != -1) {
                    cm.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST) != -1) {
                    cm.setSinger(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM) != -1) {
                    cm.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.YEAR) != -1) {
                    // A null year becomes a fixed placeholder text rather than null.
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)) != null) {
                        cm.setYear(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)));
                    } else {
                        cm.setYear("未知");
                    }
                }
                // Maps the three queried MIME types to mp3, wav and m4a. Any other type, possible
                // in the second query, leaves the type unset.
                if (cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE) != -1) {
                    if ("audio/mpeg".equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)).trim())) {
                        cm.setType("mp3");
                    } else if ("audio/wav".equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)).trim())) {
                        cm.setType("wav");
                    } else if ("audio/mp4a-latm".equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)).trim())) {
                        cm.setType("m4a");
                    }
                }
                if (cursor.getColumnIndex(MediaStore.Audio.Media.SIZE) != -1) {
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)) != null) {
                        // Converts bytes to megabytes by dividing by 1024 twice, then cuts the
                        // text to four characters without rounding. For example, 3,000,000 bytes
                        // gives 2.861023, shown as 2.86M, and 12,000,000 bytes gives 11.444092,
                        // shown as 11.4M.
                        float size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        float sizeM = size / 1024 / 1024;
                        // A megabyte value that prints in under four characters (exactly 1.0 or
                        // 1.5 MB, for instance) is kept whole.
                        if (("" + sizeM).length() < 4) {
                            cm.setSize(sizeM + "M");
                        } else {
                            String sizeLimit = ("" + sizeM).substring(0, 4);
                            cm.setSize(sizeLimit + "M");
                        }
                    } else {
                        cm.setSize("未知");
                    }
                }
                // The file path is set only when DATA is non-null; otherwise the model keeps its
                // default.
                if (cursor.getColumnIndex(MediaStore.Audio.Media.DATA) != -1) {
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)) != null) {
                        cm.setFileUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                    }
                }
                SongModel repeat = resultRepeat.get(cm.getFileName());
                if (repeat == null) {
                    resultRepeat.put(cm.getFileName(), cm);
                    items.add(cm);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Three choices: the two CropActivity ratios, alternate first, plus 16:9.
     */
    public static AspectRatio[] getAllCropRatios() {
        return new AspectRatio[]{CropActivity.ALTERNATE_RATIO, CropActivity.DEFAULT_RATIO, new AspectRatio(16, 9)};
    }

    /**
     * A single 1:1 ratio, which showPickerDialog uses for camera shots.
     */
    public static AspectRatio[] getSquareRatio() {
        return new AspectRatio[]{new AspectRatio(1, 1)};
    }

    /**
     * The fallback crop() uses when no ratio list was stored: CropActivity's default ratio, then
     * its alternate.
     */
    public static AspectRatio[] getDefaultRatios() {
        return new AspectRatio[]{CropActivity.DEFAULT_RATIO, CropActivity.ALTERNATE_RATIO};
    }

    /**
     * Six fixed choices, ending with CropActivity's default ratio.
     */
    public static AspectRatio[] getPresetRatios() {
        return new AspectRatio[]{new AspectRatio(16, 9), new AspectRatio(9, 16), new AspectRatio(1, 1), new AspectRatio(4, 3), new AspectRatio(3, 4), CropActivity.DEFAULT_RATIO};
    }

    /**
     * Shows a two-button dialog. The first button asks for camera permission, then takes a photo
     * cropped to 1:1; the second picks one image cropped to the given ratios. Each button builds
     * its own MediaSelector, so the two flows share no options, and a denied camera permission
     * calls nothing.
     */
    public static void showPickerDialog(final BaseActivity activity, final FinishCallback2<String> callback, final AspectRatio... ratios) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setTitleText(g.c(com.quanevan.tyty.common.R.string.title_xztp));
        confirmDialog.addButton(g.c(com.quanevan.tyty.common.R.string.button_p_zhao), com.quanevan.tyty.common.R.color.ls_color_theme, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.instance.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean flag) {
                        if (flag) {
                            if (AppInitializer.isPhaseSeventeen()) {
                                ToastUtils.showToastShort(activity, g.c(com.quanevan.tyty.common.R.string.message_tst_your_device_not_support_this_function));
                            } else {
                                MediaSelector.create()
                                        .enableCrop(getSquareRatio())
                                        .takePhoto(activity, callback);
                            }
                        }
                    }
                });

            }
        });
        confirmDialog.addButton(g.c(com.quanevan.tyty.common.R.string.button_bdtp), com.quanevan.tyty.common.R.color.ls_color_theme, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {

                MediaSelector.create()
                        .enableCrop(ratios)
                        .pickImage(activity, callback);
            }
        });
        confirmDialog.show();
        confirmDialog.applyLayout();
    }


    /**
     * Implemented by callers of setRatioListener. The ratio is width over height, so portrait
     * shots give values under 1, e.g. 3000x4000 gives 0.75.
     */
    public interface SizeCallback {
        void onSizeMeasured(float ratio);
    }
}
