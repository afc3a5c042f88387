/* Stand-in for the payment SDK's six-digit password field: a plain number field. */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** A password field; the cursor colour is shared by all of them. */
public class CJPayPwdEditText extends EditText {
    public static String CJPayPwdEditTextCusorDefaultColor = "#FE2C55";

    public CJPayPwdEditText(Context context) {
        this(context, null);
    }

    public CJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
