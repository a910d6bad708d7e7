/*
 * Tests the update check and download against ServerStandIn, which reports newestVersion and
 * updateFlag and serves updateFile. Each test starts with version "1.1", flag 1 and mounted
 * storage. dialog() either builds MainActivity, whose setup starts the check, or builds a plain
 * Activity and calls UpdateManager.start(), then waits for the prompt.
 */
package com.ralnevo.shanzhuan.network;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ralnevo.shanzhuan.Idle;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.InstalledApp;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class)
public class UpdateTest {
    Activity activity;

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Before
    public void newer() {
        ServerStandIn.newestVersion = "1.1";
        // With flag 1 the prompt offers a cancel button; flag 0 hides it and makes the prompt
        // non-cancelable.
        ServerStandIn.updateFlag = 1;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** MainActivity can start once per JVM (its fragments are singletons): the branches use a plain activity. */
    AlertDialog dialog(boolean main) throws Exception {
        Class<? extends Activity> c = main ? MainActivity.class : Activity.class;
        activity = Robolectric.buildActivity(c).setup().get();
        if (!main) UpdateManager.getInstance(activity).start();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String toast() throws Exception {
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void newerVersionDownloadsTheFileAndRefusesAForeignSignature() throws Exception {
        // 30000 random bytes cannot be a package signed like the app, so the finished download is
        // expected to be refused.
        byte[] bytes = new byte[30000];
        new Random().nextBytes(bytes);
        ServerStandIn.updateFile = bytes;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // Created beforehand so that the hard link below has a file to point to.
        file.createNewFile();
        // 硬链接：下载写进同一文件，删除后仍可读
        Path kept = Files.createLink(file.toPath().resolveSibling("kept"), file.toPath());
        AlertDialog dialog = dialog(true);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        assertEquals(View.VISIBLE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Drains the looper so the progress dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.please_check_network), toast());
        assertFalse(progress.isShowing());
        // Max and progress both equal the byte count, so the whole file arrived before the
        // refusal.
        assertEquals(bytes.length, progress.getMax());
        assertEquals(bytes.length, progress.getProgress());
        assertArrayEquals(bytes, Files.readAllBytes(kept));
        // The refused file is deleted, and its bytes are still read through the link.
        assertFalse(file.exists());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        ServerStandIn.newestVersion = "1.0";
        UpdateManager manager = UpdateManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // The handler is set by hand because start() is not called here, and the check runs on the
        // test thread.
        manager.handler = new UpdateHandler(manager);
        new UpdateCheckTask(manager).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A newest version of "1.0" brings up no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedDialogHasNoCancelAndUnmountedStorageToasts() throws Exception {
        ServerStandIn.updateFlag = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AlertDialog dialog = dialog(false);
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.message_downloading_no_SDcard), toast());
        // Unmounted storage stops before any progress dialog opens.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadExceptionReachesDownloadHandler() throws Exception {
        AlertDialog dialog = dialog(false);
        UpdateManager.url = "http://server.example/"; // 无文件名：FileDownloader 抛出 NullPointerException
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // The download exception ends in the same please_check_network toast as a refused file.
        assertEquals(activity.getString(R.string.please_check_network), toast());
        // The progress dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
