/*
 * Runs the shared utilities under Robolectric on a plain Application, and each test checks one
 * rule. The rules are FinishAggregator's combined result, TimeTracker's flush, the fields
 * AliLogBase writes, PermissionUtils' answers and ToastUtils replacing a toast. Logs the tracker
 * sends are captured by pointing AppGlobals.appInitializer.scheduledTask at sentLogs. tearDown
 * resets that task to a no-op after each test, so no test sends into another's list.
 */
package com.quanevan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import com.aliyun.logsdk.Log;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.ThrowableLogItem;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.common.tracking.TimeTrackLog;
import com.quanevan.common.tracking.TimeTracker;
import com.quanevan.common.tracking.TrackingSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the app's jobs rest on: waiting for several steps (FinishAggregator), timing them
 * (TimeTracker) and logging (AliLogBase), asking for permissions and showing toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUtilsTest {
    /**
     * Collects whatever the scheduled log task receives while a test points it here.
     */
    private final List<Object> sentLogs = new ArrayList<>();

    @After
    public void tearDown() {
        // Without this reset, later tests would keep adding to a list that belongs to a finished
        // test instance.
        AppGlobals.appInitializer.scheduledTask = log -> { };
    }

    @Test
    public void aggregatorReportsTheAndOfAllWaitersOnce() {
        FinishAggregator aggregator = new FinishAggregator("test");
        FinishCallback first = aggregator.createWaiter("first");
        FinishCallback second = aggregator.createWaiter("second");
        List<Boolean> results = new ArrayList<>();
        aggregator.setCallback(results::add);

        first.onFinish(true);
        assertTrue("not all waiters finished yet", results.isEmpty());
        second.onFinish(false);
        assertEquals(List.of(false), results);
        // A repeated finish from an already finished waiter must neither fire again nor change the
        // recorded result.
        second.onFinish(true);
        assertEquals("the callback fires once", 1, results.size());
    }

    @Test
    public void aggregatorReportsAtOnceWhenEverythingFinishedBeforeTheCallbackIsSet() {
        FinishAggregator aggregator = new FinishAggregator("early");
        aggregator.createWaiter("only").onFinish(true);
        List<Boolean> results = new ArrayList<>();
        aggregator.setCallback(results::add);
        assertEquals(List.of(true), results);

        // The cast to String picks that constructor overload for a null argument.
        FinishAggregator empty = new FinishAggregator((String) null);
        List<Boolean> none = new ArrayList<>();
        empty.setCallback(none::add);
        assertEquals("no waiters: true", List.of(true), none);
    }

    @Test
    public void trackerLogsOnlyWhileAnItemStillRuns() {
        AppGlobals.appInitializer.scheduledTask = sentLogs::add;
        TimeTracker tracker = new TimeTracker(this, "load", 0);
        TrackingSession span = tracker.createSpan("step");
        span.begin();
        tracker.flushLog();
        assertEquals(1, sentLogs.size());
        assertTrue(sentLogs.get(0) instanceof TimeTrackLog);

        span.end();
        assertTrue(tracker.allFinished());
        tracker.flushLog();
        assertEquals("nothing is sent once every item ended", 1, sentLogs.size());
    }

    @Test
    public void logCarriesItsFieldsAndTheThrowable() {
        AliLogBase log = new AliLogBase(null, null);
        assertEquals(eLogTopic.error, log.getLogTopic());
        assertEquals("error_", log.getGroupKey());
        log.addLog("action", "open");
        log.addLogItem(new ThrowableLogItem(new IllegalStateException("broken", new RuntimeException("cause"))));

        Log written = new Log();
        log.fillLog(written);
        Map<String, String> content = written.GetContent();
        assertEquals("open", content.get("action"));
        assertEquals("AliLogBase", content.get("logClass"));
        assertEquals("IllegalStateException", content.get("exceptionName"));
        assertEquals("broken", content.get("exceptionDesc"));
        assertEquals(RuntimeException.class.getName(), content.get("causeExceptionName"));
    }

    @Test
    public void permissionsAreReportedAsHeldOnlyWhenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PermissionUtils.instance.hasRequiredPermissions(activity));
        List<Boolean> results = new ArrayList<>();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionUtils.instance.hasRecordAudioPermission(activity));
        PermissionUtils.instance.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, results::add);
        assertEquals("held permissions are reported at once", List.of(true), results);
    }

    @Test
    public void aDenialAnsweredWithTheSettingsDialogStillReportsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        PermissionUtils.instance.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, results::add);
        // Idling lets the request fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = activity.getFragmentManager().findFragmentByTag("com.yanzhenjie.permission.request");
        request.onRequestPermissionsResult(0x7e01, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the result posted after the click reach the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("going to the settings still ends the request as denied", List.of(false), results);
    }

    @Test
    public void aNewToastReplacesTheShownOne() {
        Toast first = ToastUtils.makeToast(RuntimeEnvironment.getApplication(), "first", Toast.LENGTH_SHORT);
        first.show();
        // The null context in the next call relies on this provider for its context.
        AppGlobals.Providers.AppContextProvider.set(RuntimeEnvironment.getApplication());
        ToastUtils.showToastShort(null, "second");
        assertEquals("without a context the app's context shows it", "second", ShadowToast.getTextOfLatestToast());
        assertTrue("the first toast was cancelled", shadowOf(first).isCancelled());
    }
}
