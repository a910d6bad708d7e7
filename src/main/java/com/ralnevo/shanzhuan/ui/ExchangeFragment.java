/*
 * Shows the points exchange page: a list of exchange records under a header, plus a dialog for
 * choosing an exchange amount. onCreate stores the host activity and its application context in
 * static fields, builds the adapter, listeners and callbacks, and registers the callbacks with the
 * HistoryLoader and PointsManager singletons. onCreateView inflates the page, inserts the list
 * below the header and builds the amount dialog, whose widgets are kept in a WidgetHolder shared
 * with the listener classes. onResume reloads history whenever a stored id is present.
 */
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

/**
 * The list view itself comes from SherlockListFragment's onCreateView, and recordAdapter feeds it.
 */
public class ExchangeFragment extends SherlockListFragment
{
  /**
   * Created lazily by getInstance and then reused by every later caller.
   */
  private static ExchangeFragment instance;
  static final String TAG = ExchangeFragment.class.getSimpleName();
  static final PreferenceManager prefs = PreferenceManager.getInstance();
  /**
   * Stays null until onCreate runs, so showToast must not be called before then.
   */
  private static Context appContext;
  Handler uiHandler;
  private View.OnClickListener dialogClickListener;
  private RadioGroup.OnCheckedChangeListener rateChangeListener;
  private ResultCallback exchangeCallback;
  private ResultCallback pointsCallback;
  private View dialogView;
  static final StorageManager storage = StorageManager.getInstance();
  /**
   * Set in onCreate; showConfirmDialog and the amount dialog both build on this activity.
   */
  static Activity hostActivity;
  ProgressDialog loadingDialog;

  public PointsManager pointsManager;
  public HistoryLoader historyLoader;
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
  /**
   * Re-read from preferences and trimmed on each onResume.
   */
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

  /**
   * Returns the one cached fragment, creating it on the first call only.
   */
  public static ExchangeFragment getInstance()
  {
    if (instance == null)
    {
      instance = new ExchangeFragment();
    }
    return instance;
  }

  /**
   * The confirm action is placed on the negative button and the cancel action on the positive
   * button. The message shows the account text currently in the input, and amount and account are
   * handed to ConfirmClickListener.
   */
  final void showConfirmDialog(EditText accountInput, String amount, String account)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
    builder.setMessage(getString(R.string.confirm_message, accountInput.getText()));
    builder.setTitle(R.string.confirm_title);
    builder.setNegativeButton(R.string.confirm_ok, new ConfirmClickListener(this, amount, account));
    builder.setPositiveButton(R.string.confirm_cancel, new DismissClickListener(this));
    builder.create().show();
  }

  /**
   * Treats the chosen button's label as a count and multiplies it by a rate read from preferences
   * for the selected type. For example, a label "10" with rate 100 gives amount 1000 in amountView
   * and "10" in rateView. The unavailable label instead resets the amount to 0 and shows a toast.
   * Any other non-numeric label makes Long.valueOf throw NumberFormatException.
   */
  void applyRate(RadioButton button)
  {
    // The rate depends on the currently selected exchange type.
    Long rate = selectedType.equals("") ? prefs.getLong("sxRate", 0L)
        : selectedType.equals("") ? prefs.getLong("qbRate", 0L)
        : selectedType.equals("ALIPAY") ? prefs.getLong("alipayRate", 0L) : prefs.getLong("telpayRate", 0L);
    if (!button.getText().equals(getString(R.string.amount_unavailable)))
    {
      widgets.amount = Long.valueOf(button.getText().toString()) * rate;
      widgets.amountView.setText(String.valueOf(widgets.amount));
      widgets.rateView.setText(button.getText().toString());
    }
    else
    {
      widgets.amount = 0L;
      widgets.amountView.setText(getString(R.string.not_chosen));
      widgets.rateView.setText(getString(R.string.not_chosen));
      showToast(getString(R.string.amount_invalid), false);
    }
  }

  /**
   * isLong is a boxed Boolean and is unboxed here, so passing null throws NullPointerException.
   */
  final void showToast(String text, Boolean isLong)
  {
    if (isLong)
    {
      Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
      return;
    }
    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
  }


  /**
   * Must run before registerListeners and onCreateView, which read these fields; onCreate calls
   * the three in that order. Before this runs, the fields are null.
   */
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

  /**
   * Does nothing until the views exist. Each amount is a stored base value times its rate:
   * sxAmount0 "5" with sxRate 20 shows 100. The stored strings must parse as longs, otherwise
   * Long.valueOf throws NumberFormatException. The telpay total always uses a fixed base of 10, so
   * telpayRate 3 shows 30.
   */
  public void updateAmounts(long sxRate, long qbRate, long alipayRate, long telpayRate)
  {
    if ((sxAmountText == null) || (qbAmountText == null) || (alipayAmountText == null) || (totalText == null)) {
      return;
    }
    long sxAmount = Long.valueOf(prefs.getString("sxAmount0", "")) * sxRate;
    long qbAmount = Long.valueOf(prefs.getString("qbAmount0", "")) * qbRate;
    long alipayAmount = Long.valueOf(prefs.getString("alipayAmount0", "")) * alipayRate;
    sxAmountText.setText(getString(R.string.points_cost, sxAmount));
    qbAmountText.setText(getString(R.string.points_cost, qbAmount));
    alipayAmountText.setText(getString(R.string.points_cost, alipayAmount));
    totalText.setText(getString(R.string.points_cost, 10L * telpayRate));
  }

  public void setBalance(Long points)
  {
    if (balanceText != null) {
      balanceText.setText(String.valueOf(points));
    }
  }

  /**
   * Appends the stored level to the greeting built from name; skipped while the view is absent.
   */
  public void setLevel(String name)
  {
    if (levelText != null)
    {
      String level = prefs.getString("level", "");
      levelText.setText(getString(R.string.greeting, name) + "" + level + "");
    }
  }

  /**
   * pointsCallback goes to HistoryLoader and exchangeCallback to PointsManager. Both singletons
   * hold these callbacks after this fragment registers them.
   */
  public void registerListeners()
  {
    historyLoader = HistoryLoader.getInstance();
    historyLoader.setListener(pointsCallback);
    pointsManager = PointsManager.getInstance();
    pointsManager.setListener(exchangeCallback);
  }

  public void setIncome(Long totalPoints)
  {
    if (incomeText != null) {
      incomeText.setText(String.valueOf(totalPoints));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setEmptyText(getString(R.string.no_records));
    setHasOptionsMenu(false);
    setListAdapter(recordAdapter);
    // The list stays hidden, showing a progress indicator, until something calls setListShown;
    // onResume does this at once when no id is stored.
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
    View list = super.onCreateView(inflater, container, savedInstanceState);
    ViewGroup view = (ViewGroup)inflater.inflate(R.layout.exchange_page, container, false);
    // Inserting at the header's index plus one keeps the header above the list. If the header is
    // not a child, indexOfChild returns -1 and the list goes to index 0.
    int headerIndex = view.indexOfChild(view.findViewById(R.id.exchange_header));
    view.addView(list, headerIndex + 1);
    // Inflated without a parent because it becomes the content of amountDialog rather than part of
    // the page.
    dialogView = inflater.inflate(R.layout.amount_dialog, null);
    widgets = new WidgetHolder(this);
    widgets.labelOne = ((TextView)dialogView.findViewById(R.id.exchange_label_one));
    widgets.labelTwo = ((TextView)dialogView.findViewById(R.id.exchange_label_two));
    widgets.labelThree = ((TextView)dialogView.findViewById(R.id.exchange_label_three));
    widgets.pointsView = ((TextView)dialogView.findViewById(R.id.exchange_points));
    widgets.amountView = ((TextView)dialogView.findViewById(R.id.exchange_cost));
    widgets.rateView = ((TextView)dialogView.findViewById(R.id.exchange_amount));
    widgets.accountInput = ((EditText)dialogView.findViewById(R.id.exchange_account));
    widgets.methodGroup = (RadioGroup)dialogView.findViewById(R.id.exchange_amounts);
    widgets.methodGroup.setOnCheckedChangeListener(rateChangeListener);
    widgets.sxButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_one));
    widgets.qbButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_two));
    widgets.alipayButton = ((RadioButton)dialogView.findViewById(R.id.exchange_amount_three));
    ((Button)dialogView.findViewById(R.id.exchange_ok)).setOnClickListener(dialogClickListener);
    ((Button)dialogView.findViewById(R.id.exchange_cancel)).setOnClickListener(dialogClickListener);
    // The dialog is only built here; showing it is left to the listeners.
    amountDialog = new AlertDialog.Builder(hostActivity).setView(dialogView).create();
    Logger.debug(TAG, "" + TAG + "");
    return view;
  }

  @Override
  public void onDestroy()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onDestroy();
    // Expects onCreateView to have run, since amountDialog is assigned only there.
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
    // With a stored id, history is fetched and pointsCallback receives the result. Without one,
    // the empty list and its empty text are shown at once.
    tid = prefs.getString("", "").trim();
    if (tid.length() > 0)
    {
      historyLoader.fetchHistory(tid);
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
