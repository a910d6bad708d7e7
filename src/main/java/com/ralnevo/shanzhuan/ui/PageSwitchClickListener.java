/*
 * Switches the activity's view pager to the fixed page index given at construction, so one
 * instance serves one page.
 */
package com.ralnevo.shanzhuan.ui;

import android.view.View;

public class PageSwitchClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private int position;

  public PageSwitchClickListener(MainActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    activity.viewPager.setCurrentItem(this.position);
  }
}
