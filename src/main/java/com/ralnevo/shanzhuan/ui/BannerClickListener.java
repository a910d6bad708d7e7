/*
 * Forwards a click on a banner page to BannerData.onItemClick, with the bundle captured for that
 * page when it was built.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Bundle;
import android.view.View;

class BannerClickListener
  implements View.OnClickListener
{
  final BannerPagerAdapter adapter;
  private final Bundle bundle;

  BannerClickListener(BannerPagerAdapter adapter, Bundle bundle)
  {
    this.adapter = adapter;
    this.bundle = bundle;
  }

  @Override
  public void onClick(View view)
  {
    adapter.banners.onItemClick(bundle);
  }
}
