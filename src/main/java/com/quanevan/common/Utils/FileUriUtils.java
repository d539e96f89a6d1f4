/*
 * Turns a File into a Uri that other apps can open: on Android 7.0 (API 24) and later through the
 * FileProvider registered under the package name plus ".fileprovider", and on older releases as a
 * plain file Uri. getFileUri also sets a read grant on the intent.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    public static Uri getFileUri(File file, Intent intent, Context context) {
        Uri uri;
        //android 7.0及以上通过fileprovider获得uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read flag is set only on the newer path; before API 24 the intent is left
            // unchanged.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Uri getFileUriSimple(File file,Context context){
        Uri uri;
        //android 7.0及以上通过fileprovider获得uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
