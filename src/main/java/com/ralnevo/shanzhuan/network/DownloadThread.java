/*
 * Downloads the update package from UpdateManager.url on its own thread, then closes the progress
 * dialog. It hands the file to UpdateManager.install only when the archive's package name and
 * signatures match the running app. A missing or rejected file produces a toast posted to the UI
 * thread. Any exception dismisses the dialog and sends message 0 to the handler.
 */
package com.ralnevo.shanzhuan.network;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import com.ralnevo.common.util.FileDownloader;
import com.ralnevo.shanzhuan.R;

class DownloadThread extends Thread{
    private final ProgressDialog dialog;
    private final Handler handler;
    final UpdateManager manager;
    
    DownloadThread(UpdateManager manager, ProgressDialog dialog, Handler handler) {
        this.manager = manager;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            File file = FileDownloader.download(UpdateManager.url,dialog);
            sleep(1000L);
            dialog.dismiss();
            
            // A file that fails the signature check is deleted and then handled like a failed
            // download.
            if (file != null && !hasSameSignature(file)) {
                file.delete();
                file = null;
            }
            
            if (file == null) {
                // Toast 只能在UI线程中显示
                manager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(manager.activity,R.string.please_check_network,Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                manager.install(file);
            }
        }catch (Exception e) {
            dialog.dismiss();
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
    
    private boolean hasSameSignature(File file) {
        PackageManager pm = manager.activity.getPackageManager();
        String pkg = manager.activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive is rejected when it cannot be read, names another package, or carries no
        // signatures.
        if (archive == null || !pkg.equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so both
            // the count and each signature must match; an installed package without signatures is
            // rejected.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
