package com.quanevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetRequest;
import com.quanevan.service.common.LSHttpException;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.StartupReader;
import com.quanevan.service.user.model.StartupResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The rules every service call rests on, against the backend stand-in: server-line discovery at
 * start-up, the session token, the answer envelope and how failures reach the callback and the
 * user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceClientRulesTest {
    private static StubServer server;
    private Handler handler;
    private UserService userService;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfig.init(app);
        GlobalConfig.user.clear();
        GlobalConfig.startUpLineUrls = new String[0];
        GlobalConfig.setWebsite(server.baseUrl());
        handler = new Handler(Looper.getMainLooper());
        userService = new UserService(handler);
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private StartupResponse startUp() {
        final StartupResponse[] answer = new StartupResponse[1];
        final boolean[] called = new boolean[1];
        userService.startUp((response, e) -> {
            answer[0] = response;
            called[0] = true;
        });
        await(() -> called[0]);
        return answer[0];
    }

    /** Logs in through the start-up answer's URLs; the answer's token goes to the session. */
    private AuthResponse login(String phone, String password) {
        GlobalConfig.applyStartup(new StartupReader(startUp()));
        final AuthResponse[] auth = new AuthResponse[1];
        userService.login(true, phone, password, (response, e) -> auth[0] = response);
        await(() -> auth[0] != null);
        GlobalConfig.user.token = auth[0].token;
        return auth[0];
    }

    @Test
    public void startUpFillsTheServiceUrlsAndFallsBackToAnotherLine() {
        StartupResponse answer = startUp();
        assertNotNull(answer);
        assertTrue(answer.isSucess());
        GlobalConfig.applyStartup(new StartupReader(answer));
        assertEquals(server.baseUrl() + "/social", GlobalConfig.SocialServiceBaseUrl);
        assertTrue(GlobalConfig.isBaseUrlValid());

        // the start-up line is down: the answer of the other line is used
        GlobalConfig.setWebsite("http://127.0.0.1:1");
        GlobalConfig.startUpLineUrls = new String[]{server.baseUrl() + "/user"};
        StartupResponse fromLine = startUp();
        assertNotNull(fromLine);
        assertTrue(fromLine.isSucess());
    }

    @Test
    public void theLoginTokenOpensTheCallsThatNeedIt() {
        GlobalConfig.applyStartup(new StartupReader(startUp()));

        final MyProfileResponse[] profile = new MyProfileResponse[1];
        final Exception[] error = new Exception[1];
        userService.getMyProfile((response, e) -> {
            profile[0] = response;
            error[0] = e;
        });
        await(() -> profile[0] != null);
        assertNull(error[0]);
        assertEquals(-401, profile[0].code);
        assertFalse(ResponseChecker.check(profile[0], error[0], "profile"));

        AuthResponse refused = login("13800000000", "654321");
        assertFalse(ResponseChecker.check(refused, null, "login"));
        assertNull(refused.token);

        AuthResponse auth = login("13800000000", "123456");
        assertTrue(ResponseChecker.check(auth, null, "login"));
        assertNotNull(auth.token);

        profile[0] = null;
        userService.getMyProfile((response, e) -> profile[0] = response);
        await(() -> profile[0] != null);
        assertTrue(ResponseChecker.check(profile[0], null, "profile"));
        assertNotNull(profile[0].user);
    }

    @Test
    public void anHttpErrorReachesTheCallbackAndTheUserSeesTheServerMessage() {
        GlobalConfig.applyStartup(new StartupReader(startUp()));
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
        await(() -> error[0] != null);

        assertEquals("told on the caller's thread", Looper.getMainLooper(), thread[0]);
        assertTrue(error[0] instanceof LSHttpException);
        assertEquals(404, ((LSHttpException) error[0]).code);
        assertNotNull(result[0]);
        assertFalse(ResponseChecker.check(RuntimeEnvironment.getApplication(), result[0], error[0], "load"));
        assertEquals(result[0].message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithoutABodyIsNoData() throws java.io.IOException {
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            String url = "http://127.0.0.1:" + empty.getAddress().getPort();
            ServiceResult result = answer(cb -> {
                GetRequest<ServiceResult> request = new GetRequest<>(url, "Anything", ServiceResult.class);
                request.setCallback(cb);
                new BaseService(handler).execute(request);
            });
            assertEquals(-9998, result.code);
            assertFalse(ResponseChecker.check(result, null, "load"));
        } finally {
            empty.stop(0);
        }
    }

    private <T> T answer(java.util.function.Consumer<ServiceCallback<T>> call) {
        final Object[] box = new Object[1];
        call.accept((response, e) -> box[0] = e != null ? e : response);
        await(() -> box[0] != null);
        if (box[0] instanceof Exception) {
            throw new AssertionError((Exception) box[0]);
        }
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }
}
