/* Stand-in for the payment SDK's password entry part, used to turn fingerprint payment on: not rebuilt. */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;

/** The password entry: the SDK's password field. */
public class CJPayInputPasswordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new CJPayPwdEditText(inflater.getContext());
    }
}
