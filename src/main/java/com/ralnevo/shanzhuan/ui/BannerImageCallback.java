/*
 * Receives a bitmap that ImageLoader finished loading later and shows it on the image view the
 * load was started for.
 */
package com.ralnevo.shanzhuan.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnevo.common.util.ImageCallback;

class BannerImageCallback
  implements ImageCallback
{
  final BannerPagerAdapter adapter;

  BannerImageCallback(BannerPagerAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onImageLoaded(ImageView imageView, Bitmap bitmap)
  {
    imageView.setImageBitmap(bitmap);
  }
}
