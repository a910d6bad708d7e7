/*
 * Tests ExchangeFragment inside MainActivity: the summary header and record list, the amount
 * dialog's checks, the phone price lookup, and exchanges that ServerStandIn accepts or refuses.
 * Before each test the singletons and the AppConfig rates are cleared and a fresh MainActivity
 * logs in. The test then waits until the telpay rate and tid are saved, and user is the
 * ServerStandIn account for that tid. ok() clicks the dialog's confirm button and returns the
 * toast it caused, or null if it caused none.
 */
package com.ralnevo.shanzhuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralnevo.common.util.ConnectionChecker;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.controller.AppConfig;
import com.ralnevo.shanzhuan.controller.DataHandler;
import com.ralnevo.shanzhuan.network.InitTask;
import com.ralnevo.shanzhuan.network.TelTask;
import com.ralnevo.shanzhuan.sdk.AdInitTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class ExchangeTest {
    /**
     * The app's shared preferences; tests read the app's results here and plant their inputs here.
     */
    private final PreferenceManager prefs = PreferenceManager.getInstance();
    private MainActivity a;
    private ExchangeFragment f;
    private ServerStandIn.User user;

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Before
    public void login() throws Exception {
        ServerStandIn.reset();
        // a fresh login per test: these singletons and the rates in AppConfig would keep the last test's
        for (Class<?> c : new Class<?>[] {DataHandler.class, InitTask.class, AdInitTask.class, BannerData.class,
                ExchangeFragment.class, ExchangeView.class, WithdrawFragment.class, SignedFragment.class}) {
            Field i = c.getDeclaredField("instance");
            i.setAccessible(true);
            i.set(null, null);
        }
        // Cleared along with the singletons, since otherwise the previous login's rates would
        // remain.
        AppConfig.sxRate = AppConfig.qbRate = AppConfig.alipayRate = AppConfig.telpayRate = null;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        f = ExchangeFragment.getInstance();
        // Both values are saved only after login and the rate fetch finish, so waiting on them
        // means the fragment has its data.
        Idle.until(() -> prefs.getLong("telpayRate", 0L) > 0 && prefs.getString("tid", "").length() > 0);
        user = ServerStandIn.users.get(prefs.getString("tid", ""));
    }

    private View header(int id) {
        // Row 0 of the adapter is the summary header. A null convertView inflates a new header on
        // each call, so it reflects the current preferences.
        return f.recordAdapter.getView(0, null, f.getListView()).findViewById(id);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String ok() {
        // Counting toasts before and after tells a new toast apart from an old one that is still
        // reported as the latest.
        int n = ShadowToast.shownToastCount();
        f.amountDialog.findViewById(R.id.exchange_ok).performClick();
        shadowOf(a.getMainLooper()).idle();
        return ShadowToast.shownToastCount() > n ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void historyFillsTheSummaryAndListsRecordsNewestFirst() throws Exception {
        // Before any history is fetched, the adapter holds only the header.
        assertEquals(1, f.recordAdapter.getCount());
        user.records.add(new String[] {"d1", "old", "-100"});
        user.records.add(new String[] {"d2", "new", "-200"});
        user.points = 700;
        user.totalPoints = 1000;
        f.historyLoader.fetchHistory(user.tid);
        // The header plus the two records.
        Idle.until(() -> f.recordAdapter.getCount() == 3);
        assertEquals(Long.valueOf(700), prefs.getLong("points", 0L));
        assertEquals(Long.valueOf(1000), prefs.getLong("totalPoints", 0L));
        assertEquals(user.level, prefs.getString("level", ""));
        View row = f.recordAdapter.getView(0, null, f.getListView());
        assertEquals("700", text(row, R.id.summary_balance));
        assertEquals("1000", text(row, R.id.summary_income));
        assertEquals(ServerStandIn.announcement, text(row, R.id.summary_announcement));
        assertEquals(a.getString(R.string.greeting, user.uname) + "(" + user.level + ")", text(row, R.id.summary_level));
        // summary_sx_points shows points_cost formatted with 1000.
        assertEquals(a.getString(R.string.points_cost, 1000L), text(row, R.id.summary_sx_points));
        // The records were added old first, then new, and the list shows them newest first.
        assertEquals("new", text(f.recordAdapter.getView(1, null, f.getListView()), R.id.record_label2));
        assertEquals("old", text(f.recordAdapter.getView(2, null, f.getListView()), R.id.record_label2));

        // Only JSON objects become rows: the null and the string are skipped, which leaves the
        // header plus one record.
        f.recordAdapter.setRecords(new JSONArray("[null, \"x\", {\"label1\":\"d\",\"label2\":\"only\",\"label3\":\"0\"}]"));
        assertEquals(2, f.recordAdapter.getCount());
        assertEquals("only", text(f.recordAdapter.getView(1, null, f.getListView()), R.id.record_label2));
    }

    @Test
    public void exchangeLowersTheBalanceAndAddsARecord() throws Exception {
        header(R.id.summary_sx_button).performClick();
        assertTrue(f.amountDialog.isShowing());
        f.widgets.accountInput.setText("sx001");
        f.widgets.sxButton.performClick();
        // Choosing the sx amount sets 1000 points.
        assertEquals("1000", f.widgets.amountView.getText().toString());
        // No toast is expected here: every check passes and the dialog closes, leaving a confirm
        // prompt.
        ok();
        assertFalse(f.amountDialog.isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.confirm_message, "sx001"), shadowOf(confirm).getMessage().toString());
        // The exchange is confirmed through the negative button.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Idle.until(() -> f.recordAdapter.getCount() == 2);
        // The server balance and the saved balance both drop to 0, and the new record shows -1000.
        assertEquals(0, user.points);
        assertEquals(Long.valueOf(0), prefs.getLong("points", -1L));
        assertEquals("-1000", text(f.recordAdapter.getView(1, null, f.getListView()), R.id.record_label3));
    }

    @Test
    public void elevenDigitsPutTheCarriersPricesOnTheChoices() throws Exception {
        header(R.id.summary_telpay_button).performClick();
        // Ten digits do not start a price query.
        f.widgets.accountInput.setText("1381234567");
        assertFalse(ExchangeFragment.isQuerying);
        // The eleventh digit starts the query and shows the loading dialog.
        f.widgets.accountInput.append("8");
        assertTrue(f.loadingDialog.isShowing());
        // The prices looked up for the number replace the three choice labels with 30, 50 and 100.
        Idle.until(() -> !ExchangeFragment.isQuerying && "100".equals(f.widgets.alipayButton.getText().toString()));
        assertEquals("30", f.widgets.sxButton.getText().toString());
        assertEquals("50", f.widgets.qbButton.getText().toString());
        assertFalse(f.loadingDialog.isShowing());
    }

    @Test
    public void aPriceLookupReportsOnceAfterItsAnswer() {
        List<Integer> seen = new ArrayList<>();
        // TelTask runs on the test thread, and its reply arrives through a handler on the main
        // looper.
        TelTask.create("13812345678", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                seen.add(m.what);
            }
        }).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Each lookup sends exactly one message, with what 5.
        assertEquals(Arrays.asList(5), seen);
    }

    @Test
    public void rateButtonStopsOnZeroRateOrTooFewPoints() {
        // A zero rate stops at rate_unavailable.
        prefs.putLong("sxRate", 0L);
        header(R.id.summary_sx_button).performClick();
        assertEquals(a.getString(R.string.rate_unavailable), ShadowToast.getTextOfLatestToast());
        // A rate of 2000 stops at points_too_few; neither click opens the amount dialog.
        prefs.putLong("qbRate", 2000L);
        header(R.id.summary_qb_button).performClick();
        assertEquals(a.getString(R.string.points_too_few), ShadowToast.getTextOfLatestToast());
        assertFalse(f.amountDialog.isShowing());
    }

    @Test
    public void okRunsEachCheckInOrderWithItsToast() {
        header(R.id.summary_alipay_button).performClick();
        String tid = prefs.getString("tid", "");
        // Each step below breaks one check while the earlier ones pass, which fixes their order:
        // user, points, account, chosen amount, valid amount, phone format, balance, network. An
        // empty tid gives no_user.
        prefs.putString("tid", "");
        assertEquals(a.getString(R.string.no_user), ok());
        prefs.putString("tid", tid);
        f.amount = 0L;
        assertEquals(a.getString(R.string.points_too_few), ok());
        f.amount = 10L;
        f.widgets.accountInput.setText("");
        assertEquals(a.getString(R.string.account_empty), ok());
        f.widgets.accountInput.setText("a@b");
        assertEquals(a.getString(R.string.amount_not_chosen), ok());
        // Choosing an amount that shows amount_unavailable resets the amount to 0, sets the rate
        // text to not_chosen and toasts amount_invalid.
        f.widgets.qbButton.setText(R.string.amount_unavailable);
        f.widgets.qbButton.performClick();
        assertEquals(Long.valueOf(0), f.widgets.amount);
        assertEquals(a.getString(R.string.not_chosen), f.widgets.rateView.getText().toString());
        assertEquals(a.getString(R.string.amount_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.amount_invalid), ok());
        // TELPAY needs a phone number, so "a@b" fails here; it passes again once the type is back
        // to ALIPAY.
        f.selectedType = "TELPAY";
        assertEquals(a.getString(R.string.phone_invalid), ok());
        f.selectedType = "ALIPAY";
        f.widgets.sxButton.performClick();
        // The 1000-point sx choice fails with 999 points and passes with 1000.
        prefs.putLong("points", 999L);
        assertEquals(a.getString(R.string.points_not_enough), ok());
        prefs.putLong("points", 1000L);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // refresh() makes the checker see that the network is gone.
        ConnectionChecker.getInstance().refresh();
        assertEquals(a.getString(R.string.network_not_connected), ok());
        // A failed check leaves the dialog open.
        assertTrue(f.amountDialog.isShowing());
    }

    @Test
    public void aRefusedExchangeShowsTwoToastsAndKeepsTheBalance() throws Exception {
        header(R.id.summary_sx_button).performClick();
        f.widgets.accountInput.setText("sx001");
        f.widgets.sxButton.performClick();
        ok();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The server balance drops to 500 between the prompt and the confirm, so the server
        // refuses the exchange.
        user.points = 500;
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for both toasts and for the saved balance to follow the server's 500.
        Idle.until(() -> ShadowToast.shownToastCount() == 2 && prefs.getLong("points", 0L) == 500L);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.exchange_fail)));
        // The server's own message comes last, after exchange_fail.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refused exchange adds no record.
        assertTrue(user.records.isEmpty());
    }
}
