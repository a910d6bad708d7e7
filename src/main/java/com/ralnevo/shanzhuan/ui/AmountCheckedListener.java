/*
 * Maps each checked amount radio button in the amount dialog to ExchangeFragment.applyRate with
 * the matching button. Any other id is ignored, such as the -1 a RadioGroup reports when its check
 * is cleared.
 */
package com.ralnevo.shanzhuan.ui;

import android.widget.RadioGroup;

import com.ralnevo.shanzhuan.R;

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
    case R.id.exchange_amount_one:
      fragment.applyRate(fragment.widgets.sxButton);
      return;
    case R.id.exchange_amount_two:
      fragment.applyRate(fragment.widgets.qbButton);
      return;
    // The third id has no body and falls out of the switch to the alipayButton call below.
    case R.id.exchange_amount_three:
    }
    fragment.applyRate(fragment.widgets.alipayButton);
  }
}
