/* Stand-in for the payment SDK's base of the password guides shown after paying. */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import java.util.List;
import java.util.Map;

import jaldalix.optional.union.R;

/** A guide page: title, subtitle, agreement, security tips, a button and a bottom-right link; subclasses pick the title's look and the button height. */
public class PasswordRelatedGuideWrapper extends BaseWrapper {
    public TextView tvTitle;
    public TextView tvGuideAgreement;
    private final TextView tvSubTitle;
    private final TextView tvSecurityTips;
    private final TextView tvBottomRight;
    private final ImageView ivBack;
    private final CJPayCustomButton btnGuide;

    public PasswordRelatedGuideWrapper(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.cj_pay_guide_title);
        tvGuideAgreement = view.findViewById(R.id.cj_pay_guide_agreement);
        tvSubTitle = view.findViewById(R.id.cj_pay_middle_title);
        tvSecurityTips = view.findViewById(R.id.cj_pay_guide_security_tips);
        tvBottomRight = view.findViewById(R.id.cj_pay_right_text_view);
        ivBack = view.findViewById(R.id.cj_pay_back_view);
        btnGuide = view.findViewById(R.id.cj_pay_guide_button);
    }

    public void initBaseViews(String buttonText, int leftIconRes, boolean showLeftIcon, String bottomRightText,
                              boolean isNewStyle, String subTitle, String title, boolean showBottomRight) {
        btnGuide.setText(buttonText);
        ivBack.setImageResource(leftIconRes);
        ivBack.setVisibility(showLeftIcon ? View.VISIBLE : View.GONE);
        tvBottomRight.setText(bottomRightText);
        tvBottomRight.setVisibility(showBottomRight ? View.VISIBLE : View.GONE);
        tvSubTitle.setText(subTitle);
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    /** Applies the subclass's title colour, size and weight and its button height. */
    public void setCommon() {
        tvTitle.setTextColor(getTitleColor());
        tvTitle.setTextSize(getTitleSize());
        tvTitle.getPaint().setFakeBoldText(isTitleBold());
        btnGuide.getLayoutParams().height = getBtnHeight();
    }

    public void setAgreements(TextView view, Map<String, String> groupNames, String message, List<String> protocols,
                              float textSize, Rect padding) {
        view.setText(message);
        view.setTextSize(textSize);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public void setSecurityTips(String tips, int padding) {
        tvSecurityTips.setText(tips);
        tvSecurityTips.setCompoundDrawablePadding(padding);
        tvSecurityTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    public int getTitleColor() {
        return getContext().getResources().getColor(R.color.cj_pay_color_black_34);
    }

    public float getTitleSize() {
        return 17f;
    }

    public int getBtnHeight() {
        return CJPayBasicUtils.dipToPX(getContext(), 44f);
    }

    public boolean isTitleBold() {
        return false;
    }
}
