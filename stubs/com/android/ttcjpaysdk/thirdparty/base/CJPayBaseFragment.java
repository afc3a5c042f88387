/* Stand-in for the payment SDK's fragment base. */
package com.android.ttcjpaysdk.thirdparty.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A part of a page: its layout, then its views, data and actions in that order. */
public abstract class CJPayBaseFragment extends Fragment {
    public abstract int getContentViewLayoutId();

    public abstract void bindViews(View contentView);

    public abstract void initViews(View contentView, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initActions(View contentView);

    public abstract void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews(view, savedInstanceState);
        initData();
        initActions(view);
    }
}
