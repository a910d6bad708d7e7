/*
 * Streams a URL's response body into a file in the public Downloads folder and advances the
 * dialog's bar by bytes written. It returns the file, or null on a non-200 reply or an
 * IOException.
 */
package com.ralnevo.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Environment;

/**
 * 文件下载: fetches a URL into the public Downloads folder, showing progress.
 */
public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * @return the file, or null if the download failed
     */
    public static File download(String url, ProgressDialog dialog) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength returns -1 when the server sends no length, so the bar's maximum
            // then does not match the file size.
            dialog.setMax(conn.getContentLength());
            // The name is the URL's last path segment, so ".../files/app.apk" saves as app.apk.
            // FileOutputStream replaces any existing file with that name.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    Uri.parse(url).getLastPathSegment());
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // total is the running byte count, so reads of 8192 and then 100 bytes set progress to
            // 8192 and then 8292.
            int n, total = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
                dialog.setProgress(total);
            }
            out.close();
            in.close();
            conn.disconnect();
            return file;
        } catch (IOException e) {
            Logger.error(TAG, "IOException: " + e.toString(), e);
            return null;
        }
    }
}
