/*
 * Opens the amount dialog for the exchange type whose summary button was clicked. It records the
 * type in fragment.selectedType, looks up that type's rate in prefs, and divides the stored points
 * by it to get how many units can be bought. If that count is positive, it fills the dialog's
 * labels, account field and amount buttons for the type. For TELPAY the amounts instead come from
 * a phone lookup wired up here. Otherwise it shows a toast.
 */
package com.ralnevo.shanzhuan.ui;

import android.view.View;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;

class RateButtonListener
  implements View.OnClickListener
{
  final ExchangeFragment fragment;

  RateButtonListener(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.summary_sx_button:
      fragment.selectedType = "SX";
      break;
    case R.id.summary_qb_button:
      fragment.selectedType = "QB";
      break;
    case R.id.summary_telpay_button:
      fragment.selectedType = "TELPAY";
      break;
    case R.id.summary_alipay_button:
      fragment.selectedType = "ALIPAY";
      break;
    default:
      // Any other view id leaves selectedType and the dialog untouched.
      return;
    }
    Long rate;
    if (fragment.selectedType.equals("SX"))
      rate = ExchangeFragment.prefs.getLong("sxRate", 0L);
    else if (fragment.selectedType.equals("QB"))
      rate = ExchangeFragment.prefs.getLong("qbRate", 0L);
    else if (fragment.selectedType.equals("ALIPAY"))
      rate = ExchangeFragment.prefs.getLong("alipayRate", 0L);
    else
      rate = ExchangeFragment.prefs.getLong("telpayRate", 0L);
    // A missing rate reads as 0, which is refused here before the division below could divide by
    // zero.
    if (rate == 0L)
    {
      fragment.showToast(fragment.getString(R.string.rate_unavailable), true);
      return;
    }
    Long points = ExchangeFragment.prefs.getLong("points", 0L);
    // Integer division floors the result: 1000 points at rate 30 gives 33, and 20 points at rate
    // 30 gives 0.
    fragment.amount = points / rate;
    if ((rate > 0L) && (fragment.amount > 0L))
    {
      fragment.amountDialog.show();
      fragment.widgets.rateView.setText(fragment.getString(R.string.not_chosen));
      fragment.widgets.amountView.setText(fragment.getString(R.string.not_chosen));
      if (!fragment.selectedType.equals("TELPAY"))
      {
        // The three radio buttons are reused for every type. For SX, QB or ALIPAY they take that
        // type's stored amounts 0, 1 and 2, falling back to the unavailable text.
        fragment.widgets.sxButton.setText(fragment.selectedType.equals("SX") ? ExchangeFragment.prefs.getString("sxAmount0", fragment.getString(R.string.amount_unavailable))
            : fragment.selectedType.equals("QB") ? ExchangeFragment.prefs.getString("qbAmount0", fragment.getString(R.string.amount_unavailable))
            : ExchangeFragment.prefs.getString("alipayAmount0", fragment.getString(R.string.amount_unavailable)));
        fragment.widgets.qbButton.setText(fragment.selectedType.equals("SX") ? ExchangeFragment.prefs.getString("sxAmount1", fragment.getString(R.string.amount_unavailable))
            : fragment.selectedType.equals("QB") ? ExchangeFragment.prefs.getString("qbAmount1", fragment.getString(R.string.amount_unavailable))
            : ExchangeFragment.prefs.getString("alipayAmount1", fragment.getString(R.string.amount_unavailable)));
        fragment.widgets.alipayButton.setText(fragment.selectedType.equals("SX") ? ExchangeFragment.prefs.getString("sxAmount2", fragment.getString(R.string.amount_unavailable))
            : fragment.selectedType.equals("QB") ? ExchangeFragment.prefs.getString("qbAmount2", fragment.getString(R.string.amount_unavailable))
            : ExchangeFragment.prefs.getString("alipayAmount2", fragment.getString(R.string.amount_unavailable)));
      }
      else
      {
        // Phone top-up amounts are looked up once a full phone number is typed
        fragment.uiHandler = new AmountUpdateHandler(this);
        // DialogButtonListener removes this watcher when it hides the dialog for TELPAY.
        fragment.widgets.accountInput.addTextChangedListener(fragment.phoneWatcher);
      }
      fragment.widgets.labelOne.setText(fragment.selectedType.equals("SX") ? R.string.sx_title : fragment.selectedType.equals("QB") ? R.string.qb_title : fragment.selectedType.equals("ALIPAY") ? R.string.alipay_title : R.string.telpay_title);
      fragment.widgets.labelTwo.setText(fragment.selectedType.equals("SX") ? R.string.sx_account : fragment.selectedType.equals("QB") ? R.string.qb_account : fragment.selectedType.equals("ALIPAY") ? R.string.alipay_account : R.string.telpay_account);
      fragment.widgets.labelThree.setText(fragment.selectedType.equals("SX") ? R.string.sx_account : fragment.selectedType.equals("QB") ? R.string.qb_account : fragment.selectedType.equals("ALIPAY") ? R.string.alipay_account : R.string.telpay_account);
      fragment.widgets.accountInput.setHint(fragment.selectedType.equals("SX") ? R.string.sx_hint : fragment.selectedType.equals("QB") ? R.string.qb_hint : fragment.selectedType.equals("ALIPAY") ? R.string.alipay_hint : R.string.telpay_hint);
      // SX starts with an empty account field; the other types prefill the account saved under
      // their own prefs key.
      fragment.widgets.accountInput.setText(fragment.selectedType.equals("SX") ? ""
          : fragment.selectedType.equals("QB") ? ExchangeFragment.prefs.getString("qq", "")
          : fragment.selectedType.equals("ALIPAY") ? ExchangeFragment.prefs.getString("alipayId", "")
          : ExchangeFragment.prefs.getString("phoneNo", ""));
      // Shows the computed unit count, for example 33 from the division above.
      fragment.widgets.pointsView.setText(String.valueOf(fragment.amount));
      return;
    }
    if (fragment.amount <= 0L)
    {
      fragment.showToast(fragment.getString(R.string.points_too_few), true);
      return;
    }
    // Reached with a negative rate and a positive quotient, that is, when the stored points are
    // negative too.
    fragment.showToast(fragment.getString(R.string.rate_unavailable), false);
    Logger.warn(ExchangeFragment.TAG, "sxRate is not positive!");
  }
}
