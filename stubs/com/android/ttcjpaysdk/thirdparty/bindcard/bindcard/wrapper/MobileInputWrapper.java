/* Stand-in for the payment SDK's phone number field of the bind-card page. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.view.View;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;

/** The field for the phone number the bank holds. */
public class MobileInputWrapper extends CJPayInputBoxGrayBaseWrapper {
    public MobileInputWrapper(View view, CJPayInputKeyboardHelper keyboardHelper) {
        super(view, keyboardHelper);
    }
}
