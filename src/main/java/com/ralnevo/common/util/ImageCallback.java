package com.ralnevo.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调: called on the main thread once ImageLoader has the bitmap.
 */
public interface ImageCallback {
    void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
