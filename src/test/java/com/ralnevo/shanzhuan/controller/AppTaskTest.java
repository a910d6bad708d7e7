/*
 * Robolectric tests of the app-task flow: the home screen links, the app list, the install and
 * timed-use steps, and the handlers that move the detail page's action button. Each test starts
 * signed in as "u1", stored in ServerStandIn's users under id "1". The tests read and write
 * WebViewActivity's static fields directly, so each test sets the ones it depends on first.
 */
package com.ralnevo.shanzhuan.controller;

import static com.ralnevo.shanzhuan.ui.WebViewActivity.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.ralnevo.common.util.DeviceInfo;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.*;
import com.ralnevo.shanzhuan.ui.*;

import java.net.URL;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class AppTaskTest {
    static final String PKG = "com.example.app1";
    Application app;
    ServerStandIn.User user = new ServerStandIn.User();
    ListView apps;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        InitTask.getInfo(); // loads libsign, as the start does
        ServerStandIn.start();
        ServerStandIn.reset();
        // AppConfig.userName and the "uname" preference both hold "u1". That is the name the list
        // request is checked against in eachListAsksForItsOwnUserAndAnErrorReplyToasts.
        user.uname = AppConfig.userName = "u1";
        ServerStandIn.users.put("1", user);
        PreferenceManager.getInstance().put("uname", "u1");
    }

    /**
     * Pops the next started activity, asserts its class and returns its extras, so consecutive
     * calls check the starts in the order they happened.
     */
    Bundle next(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i.getExtras();
    }

    @Test
    public void homeItemsOpenTheirPages() throws Exception {
        AppConfig.helpUrl = "http://server.example/page/help"; // 再次启动：帮助链接已保存
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.banner_pager);
        // Waits for the withdraw row and both banner pages, which come from background loads.
        Idle.until(() -> main.findViewById(R.id.withdraw_phone) != null && pager.getChildCount() == 2);
        Map[] ads = InitTask.getAdUrls();
        for (int p = 0; p < 2; p++) {
            ImageView image = (ImageView) pager.getChildAt(p).findViewById(R.id.banner_image);
            pager.getChildAt(p).performClick();
            String url = next(WebViewActivity.class).getString("url");
            // The pager's child order need not follow the ad list, so the ad is picked by which
            // adUrl the click opened.
            Map ad = ads[url.equals(ads[0].get("adUrl")) ? 0 : 1];
            assertEquals(ad.get("adUrl"), url);
            Bitmap served = BitmapFactory.decodeStream(new URL((String) ad.get("adImgUrl")).openStream());
            // The banner image loads asynchronously, so the test waits until it equals a fresh
            // decode of the served image.
            Idle.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(served));
        }
        ListView list = (ListView) main.findViewById(R.id.activity_list);
        list.performItemClick(null, 1, 1);
        Bundle b = next(WebViewActivity.class);
        Map a = InitTask.getActivityUrls()[1];
        // Activity entry 1 must open its url with "&imei=" and the device IMEI appended, and carry
        // its title, subtitle and isApp extras.
        assertEquals(a.get("url") + "&imei=" + DeviceInfo.imei + a.get("title") + a.get("subTitle") + a.get("isApp"),
                b.getString("url") + b.getString("title") + b.getString("subtitle") + b.getString("isApp"));
        // The position just past the activity entries opens the app list on tab "2".
        list.performItemClick(null, InitTask.getActivityUrls().length + 1, 0);
        assertEquals("2", next(AppListActivity.class).getString("tabId"));
        main.findViewById(R.id.help_button).performClick();
        assertEquals(AppConfig.helpUrl, next(WebViewActivity.class).getString("url"));
    }

    /**
     * Opens the app list on tab "2", waits for its three rows, taps the first and returns the
     * intent it starts; apps keeps the list so the caller can inspect it.
     */
    Intent tapFirstApp() throws Exception {
        apps = Robolectric.buildActivity(AppListActivity.class,
                new Intent(app, AppListActivity.class).putExtra("tabId", "2")).setup().get().getListView();
        Idle.until(() -> apps.getChildCount() == 3);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appListTapOpensDetail() throws Exception {
        Intent detail = tapFirstApp();
        View row = apps.getChildAt(0);
        // The title joins the name and reward with a full-width space, then the description on a
        // new line.
        assertEquals("天气预报　+50钻石\n安装并体验1分钟得50钻石", ((TextView) row.findViewById(R.id.title)).getText().toString());
        Idle.until(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
        // One concatenated comparison covers the detail page class, the package name, appId "1"
        // and the page url.
        assertEquals(WebViewActivity.class.getName() + PKG + "1http://server.example/page/app", detail.getComponent()
                .getClassName() + detail.getStringExtra("packageName") + detail.getStringExtra("appId") + detail.getStringExtra("url"));
        AppStatusTask task = AppStatusTask.getInstance(null);
        // "120" means the status task holds id "1", tab "2" and isInstall "0".
        assertEquals("120", task.id + task.tabId + task.isInstall);
    }

    @Test
    public void eachListAsksForItsOwnUserAndAnErrorReplyToasts() throws Exception {
        tapFirstApp();
        assertEquals("u1", ServerStandIn.lastUser);
        // The second list reads the changed preference, so its request carries "nobody" and the
        // error reply becomes a toast.
        PreferenceManager.getInstance().put("uname", "nobody");
        Robolectric.buildActivity(AppListActivity.class, new Intent(app, AppListActivity.class).putExtra("tabId", "2")).setup();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("nobody", ServerStandIn.lastUser);
        assertEquals(app.getString(R.string.msg_error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installMovesButtonToSix() throws Exception {
        Robolectric.buildActivity(WebViewActivity.class, tapFirstApp()).setup();
        Button button = actionButton;
        // Tag "0" with the download text is the starting state for an app that is not installed.
        assertEquals("0下载安装", button.getTag() + button.getText().toString());
        button.performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // host: PACKAGE_ADDED to the manifest receiver (Robolectric drops its scheme); an SDK 17
        // target may start a service by action (Robolectric wants explicit intents)
        Context host = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                return super.startService(service.setPackage(getPackageName()));
            }
        };
        new PackageReceiver().onReceive(host, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        Idle.until(() -> "6".equals(button.getTag()));
        assertEquals("体验软件2", button.getText().toString() + step);
        // After the install step, app "1" has progress 1 and the user has 1050 points.
        assertEquals("1 1050", user.progress.get("1") + " " + user.points);
        // CountService was started by an action equal to its class name, routed through the host
        // wrapper.
        assertEquals(CountService.class.getName(), shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * Makes pkg the top activity of the running task, the app the timer sees in front.
     */
    void top(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Runs the timer on the test thread, then drains the main looper so that anything it posted
     * has run before the asserts.
     */
    static void tick(LockTimerTask timer) {
        timer.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerAtLimitMovesToFirstSignIn() throws Exception {
        // Progress 1 with the package installed makes the detail page open at tag "6".
        user.progress.put("1", 1);
        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(installed);
        Robolectric.buildActivity(WebViewActivity.class, tapFirstApp()).setup();
        Button button = actionButton;
        assertEquals("6", button.getTag());
        button.performClick();
        assertEquals(CountService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        top(PKG);
        LockTimerTask timer = new LockTimerTask(app);
        limitMinutes = 1;
        // With a one-minute limit and elapsed at 58, the first tick must not finish the task and
        // the second must.
        elapsed = 58;
        tick(timer);
        assertEquals(0, ShadowToast.shownToastCount());
        timer.run();
        Idle.until(() -> "3".equals(button.getTag()));
        assertEquals("任务已完成！", ShadowToast.getTextOfLatestToast());
        assertEquals("第一次签到3", button.getText().toString() + step);
        // Completion reloads the web view once and moves app "1" to progress 2 without changing
        // the points.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals("2 1050", user.progress.get("1") + " " + user.points);
    }

    @Test
    public void packageHandlerAfterReinstall() {
        actionButton = new Button(app);
        Handler handler = new PackageReceiver().handler;
        AppSignTask.getState().put("nextTime", "1");
        // buttonTag, canSign -> tag, step - 1
        for (String c : new String[] {"3true32", "3false42", "6true61", "7true73", "7false43", "4true44"}) {
            // Reset to "2" each round so that a case which leaves the tag alone is caught.
            actionButton.setTag("2");
            buttonTag = c.substring(0, 1);
            step = "06374".indexOf(buttonTag);
            AppSignTask.getState().put("canSign", c.substring(1, c.length() - 2));
            handler.handleMessage(Message.obtain(handler, 9));
            assertEquals(c, c.substring(c.length() - 2), actionButton.getTag() + "" + (step - 1));
        }
    }

    @Test
    public void lockTaskHandlerSteps() {
        actionButton = new Button(app);
        webView = new WebView(app);
        Handler handler = new LockTimerTask(app).handler;
        AppSignTask.getState().put("nextTime", "2");
        // step, canSign -> tag
        for (String c : new String[] {"1true6", "2true3", "2false4", "3true7", "3false4", "4true4"}) {
            int s = c.charAt(0) - '0';
            step = s;
            AppSignTask.getState().put("canSign", c.substring(1, c.length() - 1));
            handler.handleMessage(Message.obtain(handler, 9));
            assertEquals(c, c.charAt(c.length() - 1) + "" + (s + 1), actionButton.getTag() + "" + step);
        }
        assertEquals(2, limitMinutes);
    }

    @Test
    public void leavingMidCountToastsOnce() {
        top("com.example.other");
        targetPackage = PKG;
        paused = false;
        elapsed = 0;
        LockTimerTask timer = new LockTimerTask(app);
        tick(timer);
        assertEquals(0, ShadowToast.shownToastCount());
        elapsed = 5;
        tick(timer);
        tick(timer);
        // Two ticks with another app in front give a single toast, not one per tick.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("任务未完成！", ShadowToast.getTextOfLatestToast());
        // elapsed stays at 5, so time spent away from the target is not counted.
        assertEquals(5, elapsed);
    }
}
