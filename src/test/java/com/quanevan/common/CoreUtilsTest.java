package com.quanevan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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
    private final List<Object> sentLogs = new ArrayList<>();

    @After
    public void tearDown() {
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
    public void settingsKeepEveryKindOfValueAndClearToDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs prefs = new Prefs(app);
        prefs.name = "n";
        prefs.count = 7;
        prefs.on = true;
        prefs.topic = eLogTopic.crash;
        prefs.list = new ArrayList<>(List.of("a", "b"));
        prefs.save();

        Prefs again = new Prefs(app);
        again.load();
        assertEquals("n", again.name);
        assertEquals(7, again.count);
        assertTrue(again.on);
        assertEquals(eLogTopic.crash, again.topic);
        assertEquals(List.of("a", "b"), again.list);

        again.clear();
        Prefs cleared = new Prefs(app);
        cleared.load();
        assertNull(cleared.name);
        assertEquals(0, cleared.count);
    }

    public static class Prefs extends com.quanevan.common.config.ConfigBase {
        public String name;
        public int count;
        public boolean on;
        public eLogTopic topic;
        public List<String> list;

        public Prefs(android.content.Context context) {
            super(context);
        }
    }

    @Test
    public void messagesReachOnlyTheListenersOfTheirId() {
        com.quanevan.common.message.MessageBus bus = new com.quanevan.common.message.MessageBus();
        List<Object> got = new ArrayList<>();
        com.quanevan.common.message.MessageListener listener = (id, value) -> got.add(id + ":" + value);
        bus.addListener(37, listener);
        bus.post(37, "group");
        bus.post(38, "other");
        bus.removeListener(listener);
        bus.post(37, "late");
        assertEquals(List.of("37:group"), got);
    }

    @Test
    public void aBadgeShowsItsCountAndHidesAtZero() {
        com.quanevan.tyty.common.app.DotGroup dots = new com.quanevan.tyty.common.app.DotGroup();
        android.widget.TextView total = new android.widget.TextView(RuntimeEnvironment.getApplication());
        android.widget.TextView moments = new android.widget.TextView(RuntimeEnvironment.getApplication());
        dots.bind(total);
        dots.bind(com.quanevan.service.message.model.eDotType.inst_moment, moments);
        dots.update(java.util.Map.of("inst_moment", 2, "class_notice", 1));
        dots.add("lessons", "lesson-1");
        dots.add("lessons", "lesson-1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("4", total.getText().toString());
        assertEquals("2", moments.getText().toString());

        dots.markRead("inst_moment");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, moments.getVisibility());
        assertEquals("2", total.getText().toString());
    }

    @Test
    public void anAccountIsValidUntilTheEndOfItsLastDay() {
        com.quanevan.tyty.common.model.SessionUser user = new com.quanevan.tyty.common.model.SessionUser(RuntimeEnvironment.getApplication());
        assertFalse("no end date: valid", user.isExpired());
        user.endDate = com.quanevan.tyty.common.tools.DateUtils.today();
        assertFalse("valid on its last day", user.isExpired());
        assertTrue(user.needRemindUserExpire());
        user.endDate = com.quanevan.tyty.common.tools.DateUtils.addDays(com.quanevan.tyty.common.tools.DateUtils.today(), -1);
        assertTrue(user.isExpired());
        assertTrue(user.needPopRenewDialog());
        user.endDate = com.quanevan.tyty.common.tools.DateUtils.addDays(com.quanevan.tyty.common.tools.DateUtils.today(), 30);
        assertFalse(user.needShowValidOnMain());
    }

    @Test
    public void aNewToastReplacesTheShownOne() {
        Toast first = ToastUtils.makeToast(RuntimeEnvironment.getApplication(), "first", Toast.LENGTH_SHORT);
        first.show();
        AppGlobals.Providers.AppContextProvider.set(RuntimeEnvironment.getApplication());
        ToastUtils.showToastShort(null, "second");
        assertEquals("without a context the app's context shows it", "second", ShadowToast.getTextOfLatestToast());
        assertTrue("the first toast was cancelled", shadowOf(first).isCancelled());
    }
}
