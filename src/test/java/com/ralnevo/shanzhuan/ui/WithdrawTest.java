/*
 * Robolectric tests of WithdrawFragment's form on MainActivity. Requesting a code disables the
 * code button and starts a 300-second countdown that gives the button back at zero. Submitting
 * with the code ServerStandIn issued for the phone replaces the form with SignedFragment. A wrong
 * code, a refused phone or an error message sent to the static callbackHandler leaves the form in
 * place, toasts, and restores the button or closes the progress dialog. The activity sits in a
 * static field and is built once, and WithdrawFragment's static instance, requestingCode and
 * countdownSeconds are reset before each test because they outlive any one fragment.
 */
package com.ralnevo.shanzhuan.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class WithdrawTest {
    /**
     * Eleven digits; the refused-phone test uses a ten-digit form and an eleven-character form
     * with a letter.
     */
    static final String PHONE = "13800138000";
    static MainActivity activity;
    WithdrawFragment f;
    Button code, submit;

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Before
    public void form() throws Exception {
        // Built only when null, so later tests reuse the activity the first one launched and skip
        // a second login.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Idle.until(() -> activity.findViewById(R.id.withdraw_phone) != null);
        }
        // Reset by hand so no request or countdown state from an earlier test carries over; 300 is
        // also the value countdownAtZeroGivesTheButtonBack expects once a countdown ends.
        WithdrawFragment.instance = null;
        WithdrawFragment.requestingCode = false;
        WithdrawFragment.countdownSeconds = 300;
        f = WithdrawFragment.getInstance();
        // commit() runs later on the main looper, so the test waits until the new fragment is
        // resumed before looking up its buttons.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.action_bar_content_view, f).commit();
        Idle.until(() -> f.isResumed());
        code = (Button) activity.findViewById(R.id.withdraw_code_button);
        submit = (Button) activity.findViewById(R.id.withdraw_submit);
        // Each test starts with the valid number in the phone field.
        f.phoneInput.setText(PHONE);
    }

    @Test
    public void codeCountdownAndRightCodeShowSignedDetails() throws Exception {
        requestCode();
        // Advancing the main looper clock by one second takes the countdown from 300 to 299.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.code_sent), f.countdownLabel.getText().toString());
        assertEquals(activity.getString(R.string.code_countdown, "299"), f.countdownText.getText().toString());
        // The correct code is read from the codes the server issued for this phone.
        f.codeInput.setText(ServerStandIn.codes.get(PHONE));
        f.nickNameInput.setText("小明");
        f.qqInput.setText("12345");
        f.alipayInput.setText("a@b.cn");
        submit.performClick();
        // The latest dialog is the one submit opened. It must be showing while the request runs
        // and gone once SignedFragment is resumed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Idle.until(() -> SignedFragment.getInstance().isResumed());
        assertFalse(wait.isShowing());
        // The form was replaced, not just hidden.
        assertFalse(f.isAdded());
        ViewGroup shown = (ViewGroup) SignedFragment.getInstance().getView();
        // The first child of SignedFragment's view shows the four submitted values formatted
        // through signed_details.
        assertEquals(activity.getString(R.string.signed_details, PHONE, "小明", "12345", "a@b.cn"),
                ((TextView) shown.getChildAt(0)).getText().toString());
    }

    @Test
    public void shortOrRefusedPhoneGetsNoCountdown() throws Exception {
        // Ten digits fail the local check: a phone_invalid toast appears, no request starts and
        // the button stays enabled.
        f.phoneInput.setText("1380013800");
        code.performClick();
        assertEquals(activity.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(WithdrawFragment.requestingCode);
        assertButton(true);
        // Eleven characters with a letter pass the local check, so the button is disabled and the
        // request goes out. The server's refusal text is toasted and the button comes back.
        f.phoneInput.setText("1380013800x");
        requestCode();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertButton(true);
    }

    @Test
    public void countdownAtZeroGivesTheButtonBack() throws Exception {
        requestCode();
        int s = 0;
        // Ticks one simulated second at a time while the button is disabled, at most 400 times; s
        // counts the ticks run.
        while (!code.isClickable() && s++ < 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The button must not return before 300 seconds, and assertButton then confirms it did
        // return.
        assertTrue(s >= 300);
        assertButton(true);
        // Both countdown views are cleared at zero, so their joined text is empty.
        assertEquals("", f.countdownText.getText().toString() + f.countdownLabel.getText());
        // The counter is back at its start value, ready for the next request.
        assertEquals(300, WithdrawFragment.countdownSeconds);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        requestCode();
        // Prefixing a character makes the code differ from the one issued.
        f.codeInput.setText("x" + ServerStandIn.codes.get(PHONE));
        submit.performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        Idle.until(() -> !wait.isShowing());
        // One more idle runs any work still queued on the main looper before the toast is read.
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the form in place.
        assertTrue(f.isResumed());
    }

    @Test
    public void errorsWhileACodeRequestIsPendingGiveTheButtonBack() throws Exception {
        // Each pair is a message code sent to callbackHandler and the string its toast should
        // show.
        int[][] cases = {{800001, R.string.server_fail}, {800003, R.string.parse_fail}};
        for (int[] c : cases) {
            // Puts the fragment into the pending-request state by hand, as a click would, so the
            // message alone is tested.
            WithdrawFragment.requestingCode = true;
            code.setClickable(false);
            code.setBackgroundResource(R.color.button_disabled);
            WithdrawFragment.callbackHandler.sendEmptyMessage(c[0]);
            idle();
            assertEquals(activity.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertButton(true);
            // The handler ends the pending request as well as restoring the button.
            assertFalse(WithdrawFragment.requestingCode);
        }
        // Offline, a click still disables the button first. The request then fails with
        // network_not_connected and the button comes back.
        offline();
        code.performClick();
        assertButton(false);
        Idle.until(() -> !WithdrawFragment.requestingCode);
        assertEquals(activity.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertButton(true);
    }

    @Test
    public void errorsWhileASubmitIsPendingCloseTheDialog() throws Exception {
        int[][] cases = {{800001, R.string.server_fail}, {800003, R.string.parse_fail}};
        for (int[] c : cases) {
            // A showing progress dialog is stored in the fragment so the handler has one to
            // dismiss.
            f.progressDialog = ProgressDialog.show(activity, null, "", true, false);
            WithdrawFragment.callbackHandler.sendEmptyMessage(c[0]);
            idle();
            assertEquals(activity.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertFalse(f.progressDialog.isShowing());
        }
        offline();
        submit.performClick();
        // Offline, submit opens a progress dialog that closes when the request fails, with a
        // network_not_connected toast.
        Idle.until(() -> !f.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only checks that the click disables the button at once, then waits for the request to
     * finish. Success or failure is left to the caller to check.
     */
    void requestCode() throws Exception {
        code.performClick();
        assertButton(false);
        Idle.until(() -> !WithdrawFragment.requestingCode);
    }

    /**
     * Checks clickability and background together. The background must be a ColorDrawable, so a
     * different drawable fails with a ClassCastException.
     */
    void assertButton(boolean on) {
        assertEquals(on, code.isClickable());
        int color = activity.getColor(on ? R.color.button_enabled : R.color.button_disabled);
        assertEquals(color, ((ColorDrawable) code.getBackground()).getColor());
    }

    /**
     * Runs what is due on the main looper now without advancing its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null active network makes the app see no connection.
     */
    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
