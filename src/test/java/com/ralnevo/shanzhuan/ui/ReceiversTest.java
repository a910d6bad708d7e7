/*
 * Robolectric tests of the app's broadcast handling. A push intent carrying an "action" and a
 * "clientid" extra should make ClientIdTask send the client id to the server for the logged-in
 * user, while other pushes create no task. Connectivity broadcasts toast or stay silent depending
 * on the active network info the test installs through the ConnectivityManager shadow. Before each
 * test the private static instance field of ClientIdTask is cleared by reflection, so a task left
 * by one test does not affect the next; one test reads that field to prove no task was made.
 * Toasts are read back through ShadowToast.
 */
package com.ralnevo.shanzhuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.network.ClientIdTask;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class ReceiversTest {
    /**
     * Action of every push intent; push() adds the extras the receiver reads.
     */
    private static final String PUSH = "com.igexin.sdk.action.shanzhuan";
    private final Application app = RuntimeEnvironment.getApplication();
    private Field task;

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Before
    public void freshTask() throws Exception {
        // Kept in a field so pushWithoutClientIdOrOfAnotherActionIsIgnored can read the instance
        // after its pushes.
        task = ClientIdTask.class.getDeclaredField("instance");
        task.setAccessible(true);
        task.set(null, null);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper. Idling it runs the receivers before send
        // returns, so checks after send see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent push(int action, String clientId) {
        return new Intent(PUSH).putExtra("action", action).putExtra("clientid", clientId);
    }

    private void network(NetworkInfo info) {
        // Passing null makes the device report no active network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void clientIdBroadcastReachesServerForTheLoggedInUser() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Waits until the login has stored a tid that the server has registered, so the push has a
        // user to attach to.
        Idle.until(() -> ServerStandIn.users.containsKey(prefs.getString("tid", "")));
        ServerStandIn.User user = ServerStandIn.users.get(prefs.getString("tid", ""));
        send(push(10002, "cid-1"));
        // The upload finishes outside the test thread, so the test polls the server's user record
        // rather than asserting at once.
        Idle.until(() -> "cid-1".equals(user.clientId));
        send(push(10002, "cid-2")); // 推送服务换了 clientid
        Idle.until(() -> "cid-2".equals(user.clientId));
    }

    @Test
    public void pushWithoutClientIdOrOfAnotherActionIsIgnored() throws Exception {
        // One push lacks clientid and the other carries a different action number; neither may
        // create a ClientIdTask.
        send(new Intent(PUSH).putExtra("action", 10002));
        send(push(10001, "cid-2"));
        assertNull(task.get(null));
    }

    @Test
    public void withoutNetworkClientIdTaskToastsAndOtherCodesShowNothing() throws Exception {
        // The receiver is made by hand with its context set directly, so its ToastHandler can be
        // fed a message without a broadcast; message 800003 must show no toast.
        GexinSdkMsgReceiver receiver = new GexinSdkMsgReceiver();
        receiver.context = app;
        new ToastHandler(receiver).handleMessage(Message.obtain(null, 800003));
        assertEquals(0, ShadowToast.shownToastCount());
        // With no active network the push leads to a toast, and Idle.until waits for it to appear.
        network(null);
        send(push(10002, "cid-3"));
        Idle.until(() -> ShadowToast.shownToastCount() > 0);
        // Compared against the same raw resource id that lostConnectivityToasts expects.
        assertEquals(app.getString(0x7f090011), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostConnectivityToasts() {
        network(null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(app.getString(0x7f090011), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedButUnavailableToastsAndAvailableShowsNothing() {
        // Under Robolectric's default active network the broadcast shows no toast.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(0, ShadowToast.shownToastCount());
        // The fourth argument marks the network unavailable while its state is CONNECTED. This
        // case toasts a different resource from the no-network one.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.CONNECTED));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(app.getString(0x7f090013), ShadowToast.getTextOfLatestToast());
    }
}
