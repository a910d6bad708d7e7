package com.ralnevo.shanzhuan.ui;

import android.widget.RadioGroup;

class AmountCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ExchangeFragment fragment;

  AmountCheckedListener(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    switch (checkedId)
    {
    default:
      return;
    case 2130968639:
      fragment.applyRate(fragment.widgets.sxButton);
      return;
    case 2130968640:
      fragment.applyRate(fragment.widgets.qbButton);
      return;
    // The third id leaves the switch and reaches the alipay button; any other id returns without
    // applying a rate.
    case 2130968641:
    }
    fragment.applyRate(fragment.widgets.alipayButton);
  }
}
