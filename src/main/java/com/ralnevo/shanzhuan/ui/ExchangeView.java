/*
 * Third page of MainActivity. It is a single FrameLayout with id action_bar_content_view and no
 * content of its own, so other code can place a fragment into it by that id once the view exists.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnevo.shanzhuan.R;

/**
 * 提现页：只有一个容器，DataHandler 的消息4把 WithdrawFragment 或 SignedFragment 放进去。
 */
public class ExchangeView extends Fragment {
    private static ExchangeView instance;

    public static ExchangeView getInstance() {
        if (instance == null) {
            instance = new ExchangeView();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        // A fragment transaction finds the container by this id, and the view must already exist
        // when that transaction runs.
        view.setId(R.id.action_bar_content_view);
        return view;
    }
}
