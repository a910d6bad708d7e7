/*
 * Shows saved withdrawal details in one padded TextView. phoneNo, nickName, qq and alipayId are
 * read from prefs each time the view is created and formatted with signed_details; missing keys
 * become empty strings.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;

/**
 * 已登记提现信息时显示 prefs 中保存的信息。
 */
public class SignedFragment extends Fragment {
    private static SignedFragment instance;
    private static final PreferenceManager prefs = PreferenceManager.getInstance();

    public static SignedFragment getInstance() {
        if (instance == null) {
            instance = new SignedFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // These are pixels, not dp.
        view.setPadding(16, 16, 16, 16);
        view.setText(getString(R.string.signed_details, prefs.getString("phoneNo", ""), prefs.getString("nickName", ""),
                prefs.getString("qq", ""), prefs.getString("alipayId", "")));
        return view;
    }
}
