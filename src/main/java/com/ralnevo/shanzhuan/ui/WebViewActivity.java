/*
 * Loads the given url in a WebView whose title comes from the extras. When the extras name a
 * package, the page becomes an app task. It then points PackageReceiver at that package and id,
 * reads the status map that AppStatusTask filled, and sets actionButton's text, tag and step from
 * it. A click downloads the package and opens the installer for tags 0 and 2, shows a toast for 4,
 * and otherwise opens the app and starts CountService. The public static fields let other classes
 * update the button and counters.
 */
package com.ralnevo.shanzhuan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import com.ralnevo.common.util.FileDownloader;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.controller.CountService;
import com.ralnevo.shanzhuan.controller.PackageReceiver;
import com.ralnevo.shanzhuan.network.AppStatusTask;

/**
 * 任务详情页。应用任务时显示 actionButton，按其 tag 执行：0、2 下载安装，6、3、7 打开应用并计时，4 今日已完成。
 * PackageHandler 和 LockTaskHandler 推进 tag 与 step。
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    // tag 依次对应的步骤：0 安装为第1步，6 体验为第2步，3、7 两次签到，4 已完成
    private static final String STEPS = "06374";
    /**
     * A tag's index here picks its label in TEXTS. For example, tag 6 is index 2, so the button
     * reads 体验软件.
     */
    private static final String TAGS = "026374";
    private static final String[] TEXTS = { "下载安装", "重新安装", "体验软件", "第一次签到", "第二次签到", "今日任务已完成" };

    public static WebView webView;
    public static Button actionButton;
    public static int step;
    public static int limitMinutes = 1;
    /**
     * Reset to 0 on every create and on every launch click.
     */
    public static int elapsed;
    public static boolean paused;
    public static String targetPackage = "";
    public static String tIdSuffix;
    public static String canSign;
    public static String buttonTag;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extras.getString("url"));
        actionButton = (Button) findViewById(R.id.action_button);
        targetPackage = extras.getString("packageName", "");
        // With no package name, the page is a plain web view and the button keeps its layout
        // defaults.
        if (targetPackage.length() == 0) {
            return;
        }
        // 应用任务：监听该应用的安装
        PackageReceiver.installedPackage = targetPackage;
        PackageReceiver.taskId = tIdSuffix = extras.getString("appId");
        Map status = AppStatusTask.getStatusMap();
        String tag = (String) status.get("status");
        buttonTag = (String) status.get("content");
        canSign = (String) status.get("canSign");
        downloadUrl = (String) status.get("downloadUrl");
        // 重新安装后回到 buttonTag 的步骤，PackageHandler 收到结果后再加一
        step = "2".equals(tag) ? STEPS.indexOf(buttonTag) : STEPS.indexOf(tag) + 1;
        elapsed = 0;
        // A tag missing from TAGS gives index -1, and indexing TEXTS with it throws.
        actionButton.setText(TEXTS[TAGS.indexOf(tag)]);
        actionButton.setTag(tag);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // PackageHandler or LockTaskHandler may have changed the tag since onCreate, so it is read
        // on each click.
        String tag = actionButton.getTag().toString();
        if ("0".equals(tag) || "2".equals(tag)) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(getString(R.string.mesage_wait_download));
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download blocks, so it runs on its own thread. A null file means it
                    // failed, and nothing is launched.
                    File file = FileDownloader.download(downloadUrl, dialog);
                    dialog.dismiss();
                    if (file != null) {
                        // This MIME type makes the system open its package installer on the saved
                        // file.
                        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive"));
                    }
                }
            }).start();
        } else if ("4".equals(tag)) {
            Toast.makeText(this, actionButton.getText(), Toast.LENGTH_SHORT).show();
        } else {
            // 打开应用并开始计时
            Intent launch = getPackageManager().getLaunchIntentForPackage(targetPackage);
            if (launch != null) {
                startActivity(launch);
            }
            // Each launch restarts counting from zero and unpaused. CountService then replaces any
            // LockTimerTask already running.
            elapsed = 0;
            paused = false;
            startService(new Intent(this, CountService.class));
        }
    }
}
