/*
 * A set of unrelated helpers. It builds a device id from the Android ID and UTDevice's utdid,
 * counts decimal digits, and re-encodes URL paths. It also waits on a worker thread for network
 * connectivity and posts the outcome back to the calling thread's Looper. The rest formats stack
 * frames for logs and binary-searches a SparseIntArray for the first missing key.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseIntArray;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.thread.ThreadPool;
import com.ut.device.UTDevice;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class SystemUtils {
    /**
     * 获得唯一标示
     */
    public static String getDeviceId(Context context) {

        // The "" + prefix turns a null id into the text "null", so hashCode never fails. The two
        // hashes become the two halves of a UUID and the package name is appended, so equal inputs
        // give the same id on every call.
        String androidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String tmDevice = "" + UTDevice.getUtdid(context);
        String returnid = String.format("%s-%s", new UUID(androidID.hashCode(), tmDevice.hashCode()).toString(), context.getPackageName());

        Log.i("tmdDevice:", "android id=" + androidID + "tmDevice=" + tmDevice + "returnid=" + returnid);

        return returnid;

    }

    /**
     * Entry k is the largest number with k+1 digits, and the last entry ends the search for any
     * int.
     */
    static final int[] THRESHOLDS = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * 这里假设传进来的范围是必须大于0，避免负数位数判断
     *
     * @return 该数字的长度
     */
    public static int digitCount(int i) {
        int k = 0;
        while (i > THRESHOLDS[k]) k++;
        return ++k;
    }


    /**
     * Only the path is encoded, one segment at a time. Protocol, authority and query are copied as
     * parsed, and any fragment is dropped. URLEncoder turns a space into "+", which is then
     * rewritten as %20, so "/a b/c" becomes "/a%20b/c". A trailing slash is lost because split
     * drops trailing empty segments.
     */
    public static String encodeUrl(String originUrl) throws MalformedURLException {
        if (originUrl == null)
            return null;

        URL url = new URL(originUrl);

        String[] array = url.getPath().split("/");
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < array.length; i++) {
            String str = array[i];
            // 对字符串进行编码
            builder.append("/");
            builder.append(URLEncoder.encode(str));
        }

        String path = builder.toString();
        path = path.replace("+", "%20"); // 替换空格
        String newStr = String.format("%s://%s%s", url.getProtocol(), url.getAuthority(), path);

        String query = url.getQuery();
        if (query != null && !query.isEmpty()) {
            newStr += ("?" + query);
        }

        return newStr;
    }

    public static void waitForNetwork(Context context, FinishCallback finishCallback) {

        if (context != null) {
            // new Handler() binds to the calling thread's Looper, so the caller needs one, and the
            // result is delivered on that thread.
            Handler handler = new Handler();
            ThreadPool.getInstance().execute(() -> waitForNetworkLoop(context, handler, finishCallback));
        } else {
            finishCallback.onFinish(false);
        }
    }

    /**
     * Polls until ElapsedClock has advanced by 10000 since the start. CONNECTED reports true,
     * CONNECTING sleeps 1000 ms and polls again, and any other state reports false. When there is
     * no active network at all, the loop exits and the timeout path reports false.
     */
    private static void waitForNetworkLoop(Context context, Handler handler, FinishCallback finishCallback) {
        long beginTime = AppGlobals.Providers.ElapsedClock.now();

        while (AppGlobals.Providers.ElapsedClock.now() - beginTime < 10000L) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                break;
            }
            switch (mNetworkInfo.getState()) {
                case CONNECTED:
                    handler.post(() -> notifySuccess(finishCallback));
                    return;
                case CONNECTING: {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    handler.post(() -> notifyFailure(finishCallback));
                    return;
            }
        }

        handler.post(() -> notifyTimeout(finishCallback));
    }

    private static void notifySuccess(FinishCallback finishCallback) {
        finishCallback.onFinish(true);
    }

    private static void notifyFailure(FinishCallback finishCallback) {
        finishCallback.onFinish(false);
    }

    private static void notifyTimeout(FinishCallback finishCallback) {
        finishCallback.onFinish(false);
    }

    public static void logStackTrace() {
        // Asks for depth 3 so that the caller of logStackTrace and that caller's caller are
        // logged.
        logStackTraceDepth(2 + 1/*包含调用logStackTrace的方法 */);
    }

    public static void logStackTraceDepth(int layerDepth) {
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        StringBuilder sb = null;
        // Frame 0 is this method. The first pass only creates the builder, so frame 1 is skipped
        // and frames 2 through layerDepth are appended. A depth of 1 logs " --> " only, and a
        // depth of 0 or less logs nothing.
        for (int i = 1; null != traceElements && i < Math.min(traceElements.length, layerDepth + 1); i++) {
            if (null == sb) {
                sb = new StringBuilder(" --> ");
            } else {
                sb.append(traceElements[i]).append("\n");
            }
        }

        if (null != sb) {
            com.b.a.i.a("执行方法：" + new String(sb));
        }
    }

    public static String getStackTraceString(Throwable throwable, int layerDepth) {
        StackTraceElement[] traceElements = throwable.getStackTrace();
        StringBuilder sb = null;
        // The same folding as logStackTraceDepth, applied to the throwable's own frames. When
        // layerDepth is below 1 or the trace has fewer than two frames, "无" is returned.
        for (int i = 1; null != traceElements && i < Math.min(traceElements.length, layerDepth + 1); i++) {
            if (null == sb) {
                sb = new StringBuilder(" --> ");
            } else {
                sb.append(traceElements[i]).append("\n");
            }
        }

        if (null != sb) {
            return new String(sb);
        }

        return "无";
    }

    /**
     * 二分查找从0开始第一个不存在的key
     */
    public static int findFirstMissingKey(SparseIntArray arr) {
        // Relies on SparseIntArray keeping its keys sorted and distinct, and assumes they are
        // non-negative. Key mid sits at index mid exactly when keys 0 to mid are all present.
        // Example with keys 0,1,2,5: mid=1 matches, so start=2. mid=2 matches, so start=3. mid=3
        // is not found, so end=2. The result is 3. An empty array gives 0.
        int start = 0;
        int end = arr.size() - 1;
        while (start <= end) {
            int mid = (int) Math.floor((start + end) / 2);
            if (arr.indexOfKey(mid) == mid) {
                start = ++mid;
            } else {
                end = --mid;
            }
        }
        return start;
    }

}
