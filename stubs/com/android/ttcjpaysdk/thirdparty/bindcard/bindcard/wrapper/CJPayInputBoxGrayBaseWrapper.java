/* Stand-in for the payment SDK's gray input box of the bind-card pages. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;

import jaldalix.optional.union.R;

/** A labelled input field with an error line under it; tapping it shows the SDK's keyboard. */
public class CJPayInputBoxGrayBaseWrapper extends BaseWrapper {
    public TextView mTvLabel;
    private final CJPayPasteAwareEditText mEditText;
    private final TextView mTvError;
    private int mNormalBackground;
    private int mErrorBackground;

    public CJPayInputBoxGrayBaseWrapper(View view, final CJPayInputKeyboardHelper keyboardHelper) {
        super(view);
        mTvLabel = view.findViewById(R.id.cj_pay_input_box_label);
        mEditText = view.findViewById(R.id.cj_pay_input_box_edit);
        mTvError = view.findViewById(R.id.cj_pay_input_error_tip);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHelper.showKeyboard(getContext(), mEditText);
            }
        });
    }

    public CJPayPasteAwareEditText getEditText() {
        return mEditText;
    }

    public void bindData(InputData data) {
        mEditText.setHint(data.hint);
        mTvLabel.setText(data.label);
    }

    public void setBackGroundDrawables(int normalBackground, int errorBackground) {
        mNormalBackground = normalBackground;
        mErrorBackground = errorBackground;
        mEditText.setBackgroundResource(normalBackground);
    }

    /** Shows the message under the field, the label in red and the error background. */
    public void updateErrorMsg(String msg) {
        mTvError.setText(msg);
        mTvError.setVisibility(View.VISIBLE);
        mTvLabel.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
        if (mErrorBackground != 0) {
            mEditText.setBackgroundResource(mErrorBackground);
        }
    }

    public void clearErrorMsg() {
        mTvError.setVisibility(View.GONE);
        if (mNormalBackground != 0) {
            mEditText.setBackgroundResource(mNormalBackground);
        }
    }

    /** The field's hint and label. */
    public static class InputData {
        final String hint;
        final String label;

        public InputData(String hint, String label) {
            this.hint = hint;
            this.label = label;
        }
    }
}
