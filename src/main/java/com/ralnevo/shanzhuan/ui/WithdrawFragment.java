/*
 * Collects withdrawal details: phone, verification code, nickname, QQ and Alipay account. onCreate
 * saves the host activity and context in statics and creates the click listener and
 * WithdrawHandler. onCreateView inflates the form and prefills it from preferences, and
 * onActivityCreated attaches the listener to both buttons. Static fields here are shared with
 * WithdrawClickListener, WithdrawHandler and CountdownTask, and countdownTask runs on uiHandler
 * until it stops itself or onDestroy removes it.
 */
package com.ralnevo.shanzhuan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;

public class WithdrawFragment extends Fragment
{
  private static final String TAG = WithdrawFragment.class.getSimpleName();
  static WithdrawFragment instance;
  static final PreferenceManager prefs = PreferenceManager.getInstance();

  /**
   * Replaced on every onCreate. Background UserInfoTask threads post their results here.
   */
  static Handler callbackHandler;
  static Context appContext;
  static Activity hostActivity;
  /**
   * True while a code request is outstanding. WithdrawHandler uses it to choose between restoring
   * the code button and dismissing progressDialog.
   */
  static boolean requestingCode = false;

  /**
   * Static, so the value carries over between fragment instances; CountdownTask resets it to 300
   * when it reaches zero.
   */
  static int countdownSeconds = 300;

  ProgressDialog progressDialog;
  /**
   * Bound to the looper of the thread that constructs the fragment.
   */
  Handler uiHandler = new Handler();
  private Button submitButton;
  private WithdrawClickListener clickListener;
  private TextView infoText;
  EditText phoneInput;
  EditText codeInput;
  EditText nickNameInput;
  EditText qqInput;
  EditText alipayInput;
  Button codeButton;
  /**
   * A single instance, so removeCallbacks can cancel exactly this runnable.
   */
  Runnable countdownTask = new CountdownTask(this);
  TextView countdownText;
  TextView countdownLabel;

  public WithdrawFragment()
  {
  }

  /**
   * Returns the cached fragment, creating it on the first call.
   */
  public static WithdrawFragment getInstance()
  {
    if (instance == null)
    {
      instance = new WithdrawFragment();
    }
    return instance;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onActivityCreated(savedInstanceState);
    // Relies on onCreate having built clickListener and onCreateView having found both buttons.
    submitButton.setOnClickListener(clickListener);
    codeButton.setOnClickListener(clickListener);
    Logger.debug(TAG, "" + TAG + "");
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
    Logger.debug(TAG, "" + TAG + "");
    super.onCreate(savedInstanceState);
    hostActivity = getActivity();
    appContext = hostActivity.getApplicationContext();
    clickListener = new WithdrawClickListener(this);
    // Created on the thread running onCreate, so its handleMessage runs there and can update
    // views.
    callbackHandler = new WithdrawHandler(this);
    Logger.debug(TAG, "" + TAG + "");
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Logger.debug(TAG, "" + TAG + "");
    ViewGroup view = (ViewGroup)inflater.inflate(R.layout.withdraw_form, container, false);
    infoText = (TextView)view.findViewById(R.id.withdraw_info);
    // The form is refilled from preferences each time the view is created.
    infoText.setText(getString(R.string.withdraw_info, prefs.getString("", "")));
    phoneInput = (EditText)view.findViewById(R.id.withdraw_phone);
    phoneInput.setText(prefs.getString("", ""));
    codeButton = (Button)view.findViewById(R.id.withdraw_code_button);
    codeInput = (EditText)view.findViewById(R.id.withdraw_code);
    countdownLabel = (TextView)view.findViewById(R.id.withdraw_countdown_label);
    countdownText = (TextView)view.findViewById(R.id.withdraw_countdown);
    nickNameInput = (EditText)view.findViewById(R.id.withdraw_nickname);
    nickNameInput.setText(prefs.getString("", ""));
    qqInput = (EditText)view.findViewById(R.id.withdraw_qq);
    qqInput.setText(prefs.getString("", ""));
    alipayInput = (EditText)view.findViewById(R.id.withdraw_alipay);
    alipayInput.setText(prefs.getString("", ""));
    submitButton = ((Button)view.findViewById(R.id.withdraw_submit));
    Logger.debug(TAG, "" + TAG + "");
    return view;
  }

  @Override
  public void onDestroy()
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onDestroy();
    // Stops pending ticks so they don't touch this fragment's views after destruction.
    // countdownSeconds is not reset, so a later countdown resumes from the remaining value.
    uiHandler.removeCallbacks(countdownTask);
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
    Logger.debug(TAG, "" + TAG + "");
  }


  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    Logger.debug(TAG, "" + TAG + "");
    super.onSaveInstanceState(outState);
    outState.putBoolean("", true);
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
