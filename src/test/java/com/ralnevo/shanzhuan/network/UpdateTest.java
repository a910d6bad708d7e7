package com.ralnevo.shanzhuan.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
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
    MainActivity activity;

    @BeforeClass
    public static void server() {
        ServerStandIn.start();
    }

    @Before
    public void newer() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ServerStandIn.newestVersion = "1.1";
        ServerStandIn.updateFlag = 1;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    AlertDialog open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String toast() throws Exception {
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void optionalUpdateDownloadsTheFileAndRefusesAForeignSignature() throws Exception {
        byte[] bytes = new byte[30000];
        new Random().nextBytes(bytes);
        ServerStandIn.updateFile = bytes;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        file.createNewFile();
        // 硬链接：下载写入同一文件，删除后仍可读到内容
        Path kept = Files.createLink(file.toPath().resolveSibling("kept"), file.toPath());
        AlertDialog dialog = open();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.please_check_network), toast());
        assertEquals(bytes.length, progress.getMax());
        assertEquals(bytes.length, progress.getProgress());
        assertArrayEquals(bytes, Files.readAllBytes(kept));
        assertFalse(file.exists());
    }
}
