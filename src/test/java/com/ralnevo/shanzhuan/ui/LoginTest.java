/*
 * Robolectric tests of MainActivity's login and of two of its pages. The first test launches the
 * activity and polls with Idle.until until the login's results reach the screen. It then checks
 * the announcement, the activity list, the values saved through PreferenceManager and the account
 * tab against the user that ServerStandIn holds, and runs InitTask again to see that the server
 * keeps one user. The second test adds ExchangeFragment and WithdrawFragment by class name to a
 * bare host activity and recreates it. ServerStandIn is started in @BeforeClass, before either
 * test builds an activity.
 */
package com.ralnevo.shanzhuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.InitTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class LoginTest {
    /**
     * Read after login, so the test sees the tid, uname, points and sxRate values the login
     * stored.
     */
    private final PreferenceManager prefs = PreferenceManager.getInstance();

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Test
    public void loginFillsHomeAndAccountPagesAndASecondLoginFindsTheSameUser() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView announcement = (TextView) activity.findViewById(R.id.announcement);
        // The checks below read the screen only after Idle.until finds both the withdraw phone
        // field and a non-empty announcement.
        Idle.until(() -> activity.findViewById(R.id.withdraw_phone) != null && announcement.length() > 0);

        // The map is expected to hold one user, as asserted at the end, so its first value is the
        // one the login registered.
        ServerStandIn.User user = ServerStandIn.users.values().iterator().next();
        assertEquals(ServerStandIn.announcement, announcement.getText().toString());
        ListAdapter titles = ((ListView) activity.findViewById(R.id.activity_list)).getAdapter();
        // The list has one row per InitTask activity URL plus five fixed rows, so 3 URLs give a
        // count of 8. The first row is the first URL's title and the last is the fixed text
        // checked next.
        assertEquals(InitTask.getActivityUrls().length + 5, titles.getCount());
        assertEquals(InitTask.getActivityUrls()[0].get("title"), titles.getItem(0));
        assertEquals("钻石开采区五", titles.getItem(titles.getCount() - 1));
        assertEquals(user.tid, prefs.getString("tid", ""));
        assertEquals(user.uname, prefs.getString("uname", ""));
        assertEquals(Long.valueOf(user.points), prefs.getLong("points", 0L));
        // Only the sign is checked: the default 0 returned for a missing key fails, and any stored
        // positive rate passes.
        assertTrue(prefs.getLong("sxRate", 0L) > 0);

        activity.findViewById(R.id.page_account).performClick();
        // Clicking the account tab moves the pager to page index 2.
        assertEquals(2, activity.viewPager.getCurrentItem());

        // 再次登录：服务器按设备找到同一用户
        new Thread(InitTask.create("", "", "", "", "", "", "", null)).start();
        // The repeated login runs on a plain thread, so the test polls until InitTask's info map
        // holds a tid.
        Idle.until(() -> ServerStandIn.users.get(user.tid) != null && InitTask.getInfo().get("tid") != null);
        // Still one user means the second login reused the existing one instead of registering
        // another.
        assertEquals(1, ServerStandIn.users.size());
        assertEquals(user.tid, InitTask.getInfo().get("tid"));
    }

    @Test
    public void aRotatedScreenRebuildsTheExchangeAndWithdrawPages() {
        // A bare SherlockFragmentActivity hosts the two pages, so they are rebuilt without
        // MainActivity around them.
        ActivityController<SherlockFragmentActivity> host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup();
        // 系统按类名重建页面，与 Fragment.instantiate 相同
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment.instantiate(host.get(), ExchangeFragment.class.getName()), "exchange")
                .add(android.R.id.content, Fragment.instantiate(host.get(), WithdrawFragment.class.getName()), "withdraw").commit();
        // recreate() destroys the activity and builds a new one. Its FragmentManager re-creates
        // each fragment from its class name, which needs the public no-argument constructor
        // Android requires of fragments.
        host.recreate();
        FragmentManager pages = host.get().getSupportFragmentManager();
        // Each tag must be found and resumed in the new activity; a null lookup would fail the
        // test with an exception.
        assertTrue(pages.findFragmentByTag("exchange").isResumed());
        assertTrue(pages.findFragmentByTag("withdraw").isResumed());
    }
}
