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
  static final PreferenceManager api = PreferenceManager.getInstance();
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
  PhoneTextWatcher listAdapter;
  AlertDialog dialog;
  View.OnClickListener clickListener;
  WidgetHolder widgetHolder;
  TextView balanceText;
  TextView incomeText;
  TextView levelText;
  TextView totalText;
  String selectedRate;
  String selectedType;
  Long amount;
  static boolean loaded = false;
  static String savedToken;

  private ExchangeFragment()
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

  private void applyRate(RadioButton paramRadioButton)
  {
    // The rate depends on the currently selected exchange type.
    Long rate = selectedType.equals("") ? api.getLong("sxRate", Long.valueOf(0L))
        : selectedType.equals("") ? api.getLong("qbRate", Long.valueOf(0L))
        : selectedType.equals("ALIPAY") ? api.getLong("alipayRate", Long.valueOf(0L)) : api.getLong("telpayRate", Long.valueOf(0L));
    if (!paramRadioButton.getText().equals(getString(2131296326)))
    {
      widgetHolder.amount = Long.valueOf(Long.valueOf(paramRadioButton.getText().toString()).longValue() * rate.longValue());
      widgetHolder.amountView.setText(String.valueOf(widgetHolder.amount));
      widgetHolder.rateView.setText(paramRadioButton.getText().toString());
    }
    else
    {
      widgetHolder.amount = Long.valueOf(0L);
      widgetHolder.amountView.setText(getString(2131296325));
      widgetHolder.rateView.setText(getString(2131296325));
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
    listAdapter = new PhoneTextWatcher(this);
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
    long sxAmount = Long.valueOf(api.getString("sxAmount0", "")).longValue() * paramLong1;
    long qbAmount = Long.valueOf(api.getString("qbAmount0", "")).longValue() * paramLong2;
    long alipayAmount = Long.valueOf(api.getString("alipayAmount0", "")).longValue() * paramLong3;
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
      String str = api.getString("level", "");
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
    widgetHolder = new WidgetHolder(this);
    widgetHolder.labelOne = ((TextView)dialogView.findViewById(2130968634));
    widgetHolder.labelTwo = ((TextView)dialogView.findViewById(2130968636));
    widgetHolder.labelThree = ((TextView)dialogView.findViewById(2130968644));
    widgetHolder.pointsView = ((TextView)dialogView.findViewById(2130968635));
    widgetHolder.amountView = ((TextView)dialogView.findViewById(2130968642));
    widgetHolder.rateView = ((TextView)dialogView.findViewById(2130968643));
    widgetHolder.accountInput = ((EditText)dialogView.findViewById(2130968637));
    RadioGroup localRadioGroup = (RadioGroup)dialogView.findViewById(2130968638);
    widgetHolder.methodGroup = localRadioGroup;
    widgetHolder.methodGroup.setOnCheckedChangeListener(rateChangeListener);
    widgetHolder.sxButton = ((RadioButton)dialogView.findViewById(2130968639));
    widgetHolder.qbButton = ((RadioButton)dialogView.findViewById(2130968640));
    widgetHolder.alipayButton = ((RadioButton)dialogView.findViewById(2130968641));
    ((Button)dialogView.findViewById(2130968646)).setOnClickListener(dialogClickListener);
    ((Button)dialogView.findViewById(2130968645)).setOnClickListener(dialogClickListener);
    dialog = new AlertDialog.Builder(hostActivity).setView(dialogView).create();
    Logger.debug(TAG, "" + TAG + "");
    return view;
  }

  @Override
  public void onDestroy()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onDestroy();
    dialog.dismiss();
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
    savedToken = api.getString("", "").trim();
    if (savedToken.length() > 0)
    {
      HistoryLoader localHistoryLoader = balanceListener;
      String token = savedToken;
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
