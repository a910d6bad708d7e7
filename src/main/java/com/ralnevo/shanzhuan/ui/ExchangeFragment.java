package com.ralnevo.shanzhuan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.ralnevo.common.util.ConnectionChecker;
import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.common.util.StorageManager;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.HistoryLoader;
import com.ralnevo.shanzhuan.network.PointsManager;
import com.ralnevo.shanzhuan.network.ResultCallback;

public class ExchangeFragment extends SherlockListFragment
{
  private static ExchangeFragment instance;
  static final String TAG = ExchangeFragment.class.getSimpleName();
  static final PreferenceManager prefs = PreferenceManager.getInstance();
  private static Context appContext;
  Handler uiHandler;
  private View.OnClickListener dialogClickListener;
  private RadioGroup.OnCheckedChangeListener rateChangeListener;
  private ResultCallback exchangeCallback;
  private ResultCallback pointsCallback;
  private View dialogView;
  static final StorageManager storage = StorageManager.getInstance();
  static Activity hostActivity;
  ProgressDialog loadingDialog;

  public PointsManager accountListener;
  public HistoryLoader balanceListener;
  TextView rateText;
  TextView sxAmountText;
  TextView qbAmountText;
  TextView telpayAmountText;
  TextView alipayAmountText;
  TextView hintText;
  TextView noteText;
  RecordAdapter recordAdapter;
  PhoneTextWatcher phoneWatcher;
  AlertDialog amountDialog;
  View.OnClickListener clickListener;
  WidgetHolder widgets;
  TextView balanceText;
  TextView incomeText;
  TextView levelText;
  TextView totalText;
  String selectedRate;
  String selectedType;
  Long amount;
  static boolean loaded = false;
  static String tid;
  static boolean isQuerying = false;
  static final ConnectionChecker connectionChecker = ConnectionChecker.getInstance();
  String announcement;
  TextView announcementText;
  TextView sxAmount0Text;
  TextView qbAmount0Text;
  TextView alipayAmount0Text;

  public ExchangeFragment()
  {
  }

  public static ExchangeFragment getInstance()
  {
    if (instance == null)
    {
      instance = new ExchangeFragment();
    }
    return instance;
  }

  final void showConfirmDialog(EditText paramEditText, String paramString1, String paramString2)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(hostActivity);
    localBuilder.setMessage(getString(R.string.confirm_message, new Object[] { paramEditText.getText() }));
    localBuilder.setTitle(R.string.confirm_title);
    localBuilder.setNegativeButton(R.string.confirm_ok, new ConfirmClickListener(this, paramString1, paramString2));
    localBuilder.setPositiveButton(R.string.confirm_cancel, new DismissClickListener(this));
    localBuilder.create().show();
  }

  void applyRate(RadioButton paramRadioButton)
  {
    // The rate depends on the currently selected exchange type.
    Long rate = selectedType.equals("") ? prefs.getLong("sxRate", Long.valueOf(0L))
        : selectedType.equals("") ? prefs.getLong("qbRate", Long.valueOf(0L))
        : selectedType.equals("ALIPAY") ? prefs.getLong("alipayRate", Long.valueOf(0L)) : prefs.getLong("telpayRate", Long.valueOf(0L));
    if (!paramRadioButton.getText().equals(getString(R.string.amount_unavailable)))
    {
      widgets.amount = Long.valueOf(Long.valueOf(paramRadioButton.getText().toString()).longValue() * rate.longValue());
      widgets.amountView.setText(String.valueOf(widgets.amount));
      widgets.rateView.setText(paramRadioButton.getText().toString());
    }
    else
    {
      widgets.amount = Long.valueOf(0L);
      widgets.amountView.setText(getString(R.string.not_chosen));
      widgets.rateView.setText(getString(R.string.not_chosen));
      showToast(getString(R.string.amount_invalid), Boolean.valueOf(false));
    }
  }

  final void showToast(String paramString, Boolean paramBoolean)
  {
    if (paramBoolean.booleanValue())
    {
      Toast.makeText(appContext, paramString, Toast.LENGTH_LONG).show();
      return;
    }
    Toast.makeText(appContext, paramString, Toast.LENGTH_SHORT).show();
  }


  private void initListeners()
  {
    recordAdapter = new RecordAdapter(this, appContext);
    phoneWatcher = new PhoneTextWatcher(this);
    pointsCallback = new PointsResponseHandler(this);
    exchangeCallback = new ExchangeResponseHandler(this);
    clickListener = new RateButtonListener(this);
    rateChangeListener = new AmountCheckedListener(this);
    dialogClickListener = new DialogButtonListener(this);
  }

  public void updateAmounts(long paramLong1, long paramLong2, long paramLong3, long paramLong4)
  {
    if ((sxAmountText == null) || (qbAmountText == null) || (alipayAmountText == null) || (totalText == null)) {
      return;
    }
    long sxAmount = Long.valueOf(prefs.getString("sxAmount0", "")).longValue() * paramLong1;
    long qbAmount = Long.valueOf(prefs.getString("qbAmount0", "")).longValue() * paramLong2;
    long alipayAmount = Long.valueOf(prefs.getString("alipayAmount0", "")).longValue() * paramLong3;
    sxAmountText.setText(getString(R.string.points_cost, new Object[] { Long.valueOf(sxAmount) }));
    qbAmountText.setText(getString(R.string.points_cost, new Object[] { Long.valueOf(qbAmount) }));
    alipayAmountText.setText(getString(R.string.points_cost, new Object[] { Long.valueOf(alipayAmount) }));
    totalText.setText(getString(R.string.points_cost, new Object[] { Long.valueOf(10L * paramLong4) }));
  }

  public void setBalance(Long paramLong)
  {
    if (balanceText != null) {
      balanceText.setText(String.valueOf(paramLong));
    }
  }

  public void setLevel(String paramString)
  {
    if (levelText != null)
    {
      String str = prefs.getString("level", "");
      TextView localTextView = levelText;
      StringBuilder localStringBuilder = new StringBuilder(String.valueOf(getString(R.string.greeting, new Object[] { paramString }))).append("");
      String string = localStringBuilder.append(str).append("").toString();
      localTextView.setText(string);
    }
  }

  public void registerListeners()
  {
    balanceListener = HistoryLoader.getInstance();
    ResultCallback localResultCallback = pointsCallback;
    balanceListener.setListener(localResultCallback);
    accountListener = PointsManager.getInstance();
    ResultCallback localResultCallback2 = exchangeCallback;
    accountListener.setListener(localResultCallback2);
  }

  public void setIncome(Long paramLong)
  {
    if (incomeText != null) {
      incomeText.setText(String.valueOf(paramLong));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setEmptyText(getString(R.string.no_records));
    setHasOptionsMenu(false);
    setListAdapter(recordAdapter);
    setListShown(false);
  }


  @Override
  public void onAttach(Activity activity)
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onAttach(activity);
    Logger.debug(TAG, "" + TAG + "");
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "" + TAG + "");
    super.onCreate(savedInstanceState);
    hostActivity = getActivity();
    appContext = hostActivity.getApplicationContext();
    initListeners();
    registerListeners();
    Logger.debug(TAG, "" + TAG + "");
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Logger.debug(TAG, "" + TAG + "");
    View localView1 = super.onCreateView(inflater, container, savedInstanceState);
    ViewGroup localViewGroup1 = (ViewGroup)inflater.inflate(R.layout.exchange_page, container, false);
    ViewGroup view = localViewGroup1;
    View view2 = localView1;
    int i = view.indexOfChild(view.findViewById(R.id.exchange_header));
    view.addView(view2, i + 1);
    dialogView = inflater.inflate(R.layout.amount_dialog, null);
    widgets = new WidgetHolder(this);
    widgets.labelOne = ((TextView)dialogView.findViewById(R.id.exchange_label_one));
    widgets.labelTwo = ((TextView)dialogView.findViewById(R.id.exchange_label_two));
    widgets.labelThree = ((TextView)dialogView.findViewById(R.id.exchange_label_three));
    widgets.pointsView = ((TextView)dialogView.findViewById(R.id.exchange_points));
    widgets.amountView = ((TextView)dialogView.findViewById(R.id.exchange_cost));
    widgets.rateView = ((TextView)dialogView.findViewById(R.id.exchange_amount));
    widgets.accountInput = ((EditText)dialogView.findViewById(R.id.exchange_account));
    RadioGroup localRadioGroup = (RadioGroup)dialogView.findViewById(R.id.exchange_amounts);
    widgets.methodGroup = localRadioGroup;
    widgets.methodGroup.setOnCheckedChangeListener(rateChangeListener);
    widgets.sxButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_one));
    widgets.qbButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_two));
    widgets.alipayButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_three));
    ((Button)dialogView.findViewById(R.id.exchange_ok)).setOnClickListener(dialogClickListener);
    ((Button)dialogView.findViewById(R.id.exchange_cancel)).setOnClickListener(dialogClickListener);
    amountDialog = new AlertDialog.Builder(hostActivity).setView(dialogView).create();
    Logger.debug(TAG, "" + TAG + "");
    return view;
  }

  @Override
  public void onDestroy()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onDestroy();
    amountDialog.dismiss();
    Logger.debug(TAG, "" + TAG + "");
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onPause()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onPause();
    Logger.debug(TAG, "" + TAG + "");
  }

  @Override
  public void onResume()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onResume();
    tid = prefs.getString("", "").trim();
    if (tid.length() > 0)
    {
      HistoryLoader localHistoryLoader = balanceListener;
      String token = tid;
      localHistoryLoader.fetchHistory(token);
    }
    else
    {
      setListShownNoAnimation(true);
    }
    Logger.debug(TAG, "" + TAG + "");
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onSaveInstanceState(outState);
    outState.putBoolean("something", true);
    Logger.debug(TAG, "" + TAG + "");
  }

  @Override
  public void onStart()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onStart();
    Logger.debug(TAG, "" + TAG + "");
  }


  @Override
  public void onStop()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onStop();
    Logger.debug(TAG, "" + TAG + "");
  }
}
