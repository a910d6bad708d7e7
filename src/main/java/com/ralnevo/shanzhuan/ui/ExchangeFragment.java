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
    localBuilder.setMessage(getString(2131296336, new Object[] { paramEditText.getText() }));
    localBuilder.setTitle(2131296339);
    localBuilder.setNegativeButton(2131296337, new ConfirmClickListener(this, paramString1, paramString2));
    localBuilder.setPositiveButton(2131296338, new DismissClickListener(this));
    localBuilder.create().show();
  }

  void applyRate(RadioButton paramRadioButton)
  {
    // The rate depends on the currently selected exchange type.
    Long rate = selectedType.equals("") ? prefs.getLong("sxRate", Long.valueOf(0L))
        : selectedType.equals("") ? prefs.getLong("qbRate", Long.valueOf(0L))
        : selectedType.equals("ALIPAY") ? prefs.getLong("alipayRate", Long.valueOf(0L)) : prefs.getLong("telpayRate", Long.valueOf(0L));
    if (!paramRadioButton.getText().equals(getString(2131296326)))
    {
      widgets.amount = Long.valueOf(Long.valueOf(paramRadioButton.getText().toString()).longValue() * rate.longValue());
      widgets.amountView.setText(String.valueOf(widgets.amount));
      widgets.rateView.setText(paramRadioButton.getText().toString());
    }
    else
    {
      widgets.amount = Long.valueOf(0L);
      widgets.amountView.setText(getString(2131296325));
      widgets.rateView.setText(getString(2131296325));
      showToast(getString(2131296363), Boolean.valueOf(false));
    }
  }

  final void showToast(String paramString, Boolean paramBoolean)
  {
    if (paramBoolean.booleanValue())
    {
      Toast.makeText(appContext, paramString, 1).show();
      return;
    }
    Toast.makeText(appContext, paramString, 0).show();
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
    sxAmountText.setText(getString(2131296310, new Object[] { Long.valueOf(sxAmount) }));
    qbAmountText.setText(getString(2131296310, new Object[] { Long.valueOf(qbAmount) }));
    alipayAmountText.setText(getString(2131296310, new Object[] { Long.valueOf(alipayAmount) }));
    totalText.setText(getString(2131296310, new Object[] { Long.valueOf(10L * paramLong4) }));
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
      StringBuilder localStringBuilder = new StringBuilder(String.valueOf(getString(2131296298, new Object[] { paramString }))).append("");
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
    setEmptyText(getString(2131296304));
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
    ViewGroup localViewGroup1 = (ViewGroup)inflater.inflate(2130903068, container, false);
    ViewGroup view = localViewGroup1;
    View view2 = localView1;
    int i = view.indexOfChild(view.findViewById(2130968658));
    view.addView(view2, i + 1);
    dialogView = inflater.inflate(2130903063, null);
    widgets = new WidgetHolder(this);
    widgets.labelOne = ((TextView)dialogView.findViewById(2130968634));
    widgets.labelTwo = ((TextView)dialogView.findViewById(2130968636));
    widgets.labelThree = ((TextView)dialogView.findViewById(2130968644));
    widgets.pointsView = ((TextView)dialogView.findViewById(2130968635));
    widgets.amountView = ((TextView)dialogView.findViewById(2130968642));
    widgets.rateView = ((TextView)dialogView.findViewById(2130968643));
    widgets.accountInput = ((EditText)dialogView.findViewById(2130968637));
    RadioGroup localRadioGroup = (RadioGroup)dialogView.findViewById(2130968638);
    widgets.methodGroup = localRadioGroup;
    widgets.methodGroup.setOnCheckedChangeListener(rateChangeListener);
    widgets.sxButton = ((RadioButton)dialogView.findViewById(2130968639));
    widgets.qbButton = ((RadioButton)dialogView.findViewById(2130968640));
    widgets.alipayButton = ((RadioButton)dialogView.findViewById(2130968641));
    ((Button)dialogView.findViewById(2130968646)).setOnClickListener(dialogClickListener);
    ((Button)dialogView.findViewById(2130968645)).setOnClickListener(dialogClickListener);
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
