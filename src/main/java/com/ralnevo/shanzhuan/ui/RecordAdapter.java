/*
 * Feeds the exchange screen's list: position 0 is always an account summary header built from
 * prefs, and every later position shows one exchange record. setRecords replaces the rows from a
 * JSON array in reverse order. The header is also where the fragment's summary text views and the
 * four exchange buttons get bound. Both row types are inflated anew on every getView call, without
 * reusing convertView.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordAdapter extends ArrayAdapter
{
  private JSONArray records;
  final ExchangeFragment fragment;
  private final LayoutInflater inflater;

  public RecordAdapter(ExchangeFragment fragment, Context context)
  {
    // The layout id passed here is not used for rows, because getView inflates its own layouts.
    super(context, android.R.layout.simple_list_item_1);
    this.fragment = fragment;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public void setRecords(JSONArray records)
  {
    // The raw array is kept for getCount's empty check, while rows are built from the items added below.
    this.records = records;
    clear();
    // A null array leaves the list empty, so only the header is shown.
    if (records != null)
    {
      // Newest records come last in the array, so they are added in reverse
      for (int i = records.length() - 1; i > -1; i--)
      {
        // Null entries are skipped, and an entry that is not an object is logged and skipped, so
        // there can be fewer rows than records.length().
        if (!records.isNull(i))
        {
          try
          {
            add(records.getJSONObject(i));
          }
          catch (JSONException e)
          {
            Logger.error(ExchangeFragment.TAG, e.getMessage(), e);
          }
        }
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    // Example: a null or empty array gives 1 (header only); an array whose 3 entries were all
    // added gives 1 + 3 = 4.
    if ((this.records == null) || (this.records.length() == 0))
      return 1;
    return 1 + super.getCount();
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so a record's id changes when setRecords reorders the rows.
    return position;
  }

  // Position 0 is the account summary header, the rest are records
  @Override
  public int getItemViewType(int position)
  {
    if (position == 0)
      return 0;
    return 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    switch (getItemViewType(position))
    {
    case 0:
    {
      // The header is re-inflated each time and re-binds the fragment's text view fields, so those
      // fields point at the most recently built header.
      convertView = this.inflater.inflate(R.layout.account_summary, parent, false);
      fragment.levelText = ((TextView)convertView.findViewById(R.id.summary_level));
      String userName = ExchangeFragment.prefs.getString("uname", "");
      String greeting;
      // An empty stored user name puts the guest text in the greeting instead.
      if ("".equals(userName))
        greeting = fragment.getString(R.string.greeting, fragment.getString(R.string.guest));
      else
        greeting = fragment.getString(R.string.greeting, userName);
      String level = ExchangeFragment.prefs.getString("level", "");
      fragment.levelText.setText(greeting + "(" + level + ")");
      fragment.balanceText = ((TextView)convertView.findViewById(R.id.summary_balance));
      long points = ExchangeFragment.prefs.getLong("points", 0L);
      fragment.balanceText.setText(String.valueOf(points));
      fragment.incomeText = ((TextView)convertView.findViewById(R.id.summary_income));
      long totalPoints = ExchangeFragment.prefs.getLong("totalPoints", 0L);
      fragment.incomeText.setText(String.valueOf(totalPoints));
      fragment.announcementText = ((TextView)convertView.findViewById(R.id.summary_announcement));
      fragment.announcementText.setText(fragment.announcement);
      fragment.sxAmountText = ((TextView)convertView.findViewById(R.id.summary_sx_points));
      // Points needed for the first SX amount are the rate times the stored amount; for example,
      // rate 100 times "10" gives 1000. A stored amount that is not a number makes Long.valueOf
      // throw.
      long sxPoints = ExchangeFragment.prefs.getLong("sxRate", 0L) * Long.valueOf(ExchangeFragment.prefs.getString("sxAmount0", "0"));
      fragment.sxAmountText.setText(fragment.getString(R.string.points_cost, sxPoints));
      fragment.qbAmountText = ((TextView)convertView.findViewById(R.id.summary_qb_points));
      long qbPoints = ExchangeFragment.prefs.getLong("qbRate", 0L) * Long.valueOf(ExchangeFragment.prefs.getString("qbAmount0", "0"));
      fragment.qbAmountText.setText(fragment.getString(R.string.points_cost, qbPoints));
      fragment.alipayAmountText = ((TextView)convertView.findViewById(R.id.summary_alipay_points));
      long alipayPoints = ExchangeFragment.prefs.getLong("alipayRate", 0L) * Long.valueOf(ExchangeFragment.prefs.getString("alipayAmount0", "0"));
      fragment.alipayAmountText.setText(fragment.getString(R.string.points_cost, alipayPoints));
      fragment.totalText = ((TextView)convertView.findViewById(R.id.summary_telpay_points));
      // Phone top-up has no stored amount here, so its cost is the rate times a fixed 10.
      long telpayPoints = ExchangeFragment.prefs.getLong("telpayRate", 0L) * 10L;
      fragment.totalText.setText(fragment.getString(R.string.points_cost, telpayPoints));
      fragment.sxAmount0Text = ((TextView)convertView.findViewById(R.id.summary_sx_amount));
      fragment.sxAmount0Text.setText(fragment.getString(R.string.sx_amount, ExchangeFragment.prefs.getString("sxAmount0", "0")));
      fragment.qbAmount0Text = ((TextView)convertView.findViewById(R.id.summary_qb_amount));
      fragment.qbAmount0Text.setText(fragment.getString(R.string.qb_amount, ExchangeFragment.prefs.getString("qbAmount0", "0")));
      fragment.alipayAmount0Text = ((TextView)convertView.findViewById(R.id.summary_alipay_amount));
      fragment.alipayAmount0Text.setText(fragment.getString(R.string.alipay_amount, ExchangeFragment.prefs.getString("alipayAmount0", "0")));
      ((Button)convertView.findViewById(R.id.summary_sx_button)).setOnClickListener(fragment.clickListener);
      ((Button)convertView.findViewById(R.id.summary_qb_button)).setOnClickListener(fragment.clickListener);
      ((Button)convertView.findViewById(R.id.summary_alipay_button)).setOnClickListener(fragment.clickListener);
      ((Button)convertView.findViewById(R.id.summary_telpay_button)).setOnClickListener(fragment.clickListener);
      break;
    }
    case 1:
    {
      convertView = this.inflater.inflate(R.layout.record_item, parent, false);
      RecordViewHolder holder = new RecordViewHolder(this);
      holder.firstLabel = ((TextView)convertView.findViewById(R.id.record_label1));
      holder.secondLabel = ((TextView)convertView.findViewById(R.id.record_label2));
      holder.thirdLabel = ((TextView)convertView.findViewById(R.id.record_label3));
      // Record rows are offset by one because the header takes position 0, so list position 1
      // shows the first added item.
      JSONObject item = (JSONObject)getItem(position - 1);
      try
      {
        holder.firstLabel.setText(item.getString("label1").trim());
        holder.secondLabel.setText(item.getString("label2").trim());
        // A missing label key stops at that label: the row's later labels keep their layout text,
        // and the error is logged.
        holder.thirdLabel.setText(item.getString("label3").trim());
      }
      catch (JSONException e)
      {
        Logger.error(ExchangeFragment.TAG, e.getMessage(), e);
      }
      break;
    }
    default:
      break;
    }
    return convertView;
  }

  @Override
  public int getViewTypeCount()
  {
    // The two types, header and record, match the values returned by getItemViewType.
    return 2;
  }
}
