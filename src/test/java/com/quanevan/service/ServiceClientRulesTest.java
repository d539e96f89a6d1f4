package com.quanevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetRequest;
import com.quanevan.service.common.LSHttpException;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.app.CoreJobsTest;
import com.quanevan.tyty.common.tools.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules every service call rests on, after the app's start on the backend stand-in: how
 * failures reach the callback and the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceClientRulesTest {
    /**
     * Callbacks come back through this main-looper handler; the first test checks that by
     * recording the callback's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Test
    public void anHttpErrorReachesTheCallbackAndTheUserSeesTheServerMessage() {
        Activity activity = CoreJobsTest.startCore();
        // The start-up call must succeed before the request below is built from
        // GlobalConfig.UserServiceBaseUrl.
        assertTrue(CoreJobsTest.call(cb -> IntentExtras.startUp(activity, false, cb)));
        // The one-element arrays let the lambda store its outcome for the test to read after
        // idling.
        final ServiceResult[] result = new ServiceResult[1];
        final Exception[] error = new Exception[1];
        final Looper[] thread = new Looper[1];
        GetRequest<ServiceResult> request = new GetRequest<>(GlobalConfig.UserServiceBaseUrl, "noSuchCall", ServiceResult.class);
        request.setCallback((response, e) -> {
            result[0] = response;
            error[0] = e;
            thread[0] = Looper.myLooper();
        });
        new BaseService(handler).execute(request);
        // Idles the main looper until the error arrives, so the posted callback has run.
        AppHarness.idleUntil(() -> error[0] != null);

        assertEquals("told on the caller's thread", Looper.getMainLooper(), thread[0]);
        assertTrue(error[0] instanceof LSHttpException);
        assertEquals(404, ((LSHttpException) error[0]).code);
        assertNotNull(result[0]);
        assertFalse(ResponseChecker.check(RuntimeEnvironment.getApplication(), result[0], error[0], "load"));
        assertEquals(result[0].message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithoutABodyIsNoData() throws java.io.IOException {
        CoreJobsTest.startCore();
        // Port 0 lets the system pick a free port, which is read back below to build the request's
        // address.
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 tells the JDK server that the answer has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            final ServiceResult[] result = new ServiceResult[1];
            GetRequest<ServiceResult> request = new GetRequest<>("http://127.0.0.1:" + empty.getAddress().getPort(), "Anything", ServiceResult.class);
            request.setCallback((response, e) -> result[0] = response);
            new BaseService(handler).execute(request);
            AppHarness.idleUntil(() -> result[0] != null);
            // The empty 200 answer reaches the callback as a result with code -9998, and check
            // rejects it.
            assertEquals(-9998, result[0].code);
            assertFalse(ResponseChecker.check(result[0], null, "load"));
        } finally {
            // The server stops with no delay, even when an assertion above fails.
            empty.stop(0);
        }
    }
}
