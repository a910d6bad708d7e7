/*
 * Returns bitmaps from a static map keyed by URL, shared by every ImageLoader instance. On a miss
 * it starts a thread that downloads and decodes the URL, then posts to the main looper to store
 * the bitmap and call the callback with the given view. The caller shows whatever load returns
 * (null on a miss) and replaces it when the callback arrives.
 */
package com.ralnevo.common.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 图片加载: bitmaps by URL, kept in memory; a miss is fetched in the background.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * Static, so the new ImageLoader made for each list row still shares one cache. Entries are
     * never removed, and writes happen only inside the main-thread runnable.
     */
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /**
     * @return the cached bitmap, or null if it is being loaded (callback follows)
     */
    public Bitmap load(final ImageView imageView, final String url, final ImageCallback callback) {
        Bitmap bitmap = cache.get(url);
        // Every miss starts its own thread, so two loads of one URL before the first finishes
        // download it twice.
        if (bitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        final Bitmap b = BitmapFactory.decodeStream(conn.getInputStream());
                        conn.disconnect();
                        // A stream that fails to decode gives null. Then nothing is cached and the
                        // callback never fires.
                        if (b != null) {
                            // Posting to the main looper keeps the cache write and the callback on
                            // the thread that may touch views.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cache.put(url, b);
                                    callback.onImageLoaded(imageView, b);
                                }
                            });
                        }
                    } catch (IOException e) {
                        Logger.error(TAG, "IOException: " + e.toString(), e);
                    }
                }
            }.start();
        }
        return bitmap;
    }
}
