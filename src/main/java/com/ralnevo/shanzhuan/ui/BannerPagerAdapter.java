/*
 * Pages a ViewPager through banner images, one page per URL. Each page is inflated on demand and
 * shows a returned bitmap or a placeholder until the loader calls back. Each page also gives its
 * click listener the BannerData bundle at the same index. No state is saved or restored, so pages
 * are rebuilt from the URLs.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevo.common.util.ImageLoader;
import com.ralnevo.shanzhuan.R;

public class BannerPagerAdapter extends PagerAdapter
{
  BannerData banners;
  private Context context;
  /**
   * Sets the page count; position n reads urls[n] and adBundles[n].
   */
  private String[] urls;

  public BannerPagerAdapter(Context context, String[] urls)
  {
    this.context = context;
    this.urls = urls;
    this.banners = BannerData.getInstance();
  }

  @Override
  public Parcelable saveState()
  {
    // Returning null means the pager stores nothing for this adapter across recreation.
    return null;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.banner_page, container, false);
    ImageView imageView = (ImageView)view.findViewById(R.id.banner_image);
    ImageLoader loader = new ImageLoader();
    String url = this.urls[position];
    BannerImageCallback callback = new BannerImageCallback(this);
    // When load returns null the placeholder is set, and BannerImageCallback replaces it if the
    // loader later calls back.
    Bitmap bitmap = loader.load(imageView, url, callback);
    if (bitmap == null)
      imageView.setImageResource(R.drawable.banner_placeholder);
    else
      imageView.setImageBitmap(bitmap);
    // banners.adBundles must hold at least as many entries as urls, or this index fails.
    Bundle bundle = this.banners.adBundles[position];
    view.setOnClickListener(new BannerClickListener(this, bundle));
    ((ViewPager)container).addView(view, 0);
    return view;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  @Override
  public void startUpdate(View view)
  {
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // The page view itself is the key returned by instantiateItem, so a view matches only its own
    // key.
    return view.equals(object);
  }

  @Override
  public int getCount()
  {
    return this.urls.length;
  }

  @Override
  public void finishUpdate(View view)
  {
  }
}
