package com.ralnevo.shanzhuan.ui;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Views of the amount dialog, shared by the listeners; the stored points must reach amount
 * before an exchange.
 */
class WidgetHolder
{
  EditText accountInput;
  RadioButton alipayButton;
  Long amount;
  RadioGroup methodGroup;
  TextView amountView;
  TextView pointsView;
  RadioButton qbButton;
  TextView rateView;
  RadioButton sxButton;
  TextView labelOne;
  TextView labelTwo;
  TextView labelThree;
  final ExchangeFragment fragment;

  WidgetHolder(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }
}
