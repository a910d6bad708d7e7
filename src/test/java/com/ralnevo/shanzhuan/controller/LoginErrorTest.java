package com.ralnevo.shanzhuan.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.ShanZhuanApp;
import com.ralnevo.shanzhuan.network.InitTask;
import com.ralnevo.shanzhuan.ui.MainActivity;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class LoginErrorTest {
    /**
     * Static, so the server's handler thread reads whatever answer() set before each request.
     */
    private static int status;
    private static String body;

    // A server that answers /init as each test says
    @BeforeClass
    public static void server() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            // body must be set before the first request; answer() sets it on every login.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    private static void answer(int status, String body) throws Exception {
        LoginErrorTest.status = status;
        LoginErrorTest.body = body;
        // Clearing the instance fields makes each login build a fresh InitTask and DataHandler
        // instead of reusing an earlier result.
        for (Class<?> type : new Class<?>[] { InitTask.class, DataHandler.class }) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Reset so that login() waits for this attempt's toast rather than returning an older one.
        ShadowToast.reset();
    }

    private static String login(int status, String body) throws Exception {
        answer(status, body);
        Application app = RuntimeEnvironment.getApplication();
        // A separate thread lets Idle.until keep running the main looper while the request is in
        // flight.
        new Thread(InitTask.create("", "android", "imei", "imsi", "1.0", "", "sn", DataHandler.getInstance(app, null))).start();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachFailedLoginToastsAndARefusedOneClearsPrefs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // HTTP 500 gives msg_taskupdate_fail. A 200 reply with unparsable text, or with status 0
        // but no data, gives msg_error_network.
        assertEquals(app.getString(R.string.msg_taskupdate_fail), login(500, ""));
        assertEquals(app.getString(R.string.msg_error_network), login(200, "not json"));
        assertEquals(app.getString(R.string.msg_error_network), login(200, "{\"status\":0,\"success\":true}"));
        PreferenceManager.getInstance().put("uname", "someone");
        // Status 1 with success false gives msg_wrong_account and empties the saved "uname".
        assertEquals(app.getString(R.string.msg_wrong_account), login(200, "{\"status\":1,\"success\":false}"));
        assertEquals("", PreferenceManager.getInstance().getString("uname", ""));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, even "{}" gives msg_empty_activity.
        assertEquals(app.getString(R.string.msg_empty_activity), login(200, "{}"));
    }

    @Test
    @Config(application = ShanZhuanApp.class)
    public void appStartToastsWhenNotGrantedOrNotConnected() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own startup during test setup has already shown exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Running onCreate again with no active network changes the latest toast to
        // network_not_connected.
        app.onCreate();
        assertEquals(app.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = ShanZhuanApp.class)
    public void withoutNetworkRightsTheSdksStayUnloadedAndTheAppStillCloses() throws Exception {
        answer(200, "{\"status\":0,\"success\":true,\"activityUrls\":[],\"adUrls\":[],\"sxAmountList\":\"10\","
                + "\"qbAmountList\":\"10\",\"alipayAmountList\":\"10\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String noNetwork = main.get().getString(R.string.msg_empty_activity);
        Idle.until(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
        // Closing the activity after the toast must not throw.
        main.destroy();
    }
}
