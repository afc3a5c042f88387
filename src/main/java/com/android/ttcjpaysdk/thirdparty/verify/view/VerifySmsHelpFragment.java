/*
 * Shows a help screen for when an SMS verification code does not arrive. It loads a layout, sets a
 * title, and fills a tip from a masked phone number, bank name and masked card number supplied
 * through GetParams. setParams must run before bindViews, because bindViews reads mParams only
 * once to build the tip. initData and onHiddenChanged show the root view without animation, and
 * the back button hands off to the host activity's back handling. Most methods first ask
 * PatchProxy about changeQuickRedirect and return early when it yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class VerifySmsHelpFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    /**
     * Set by setParams and read only in bindViews; if it is still null there, the tip text is left
     * as the layout defines it.
     */
    private GetParams mParams;
    private TextView mTipView;


    public void setParams(GetParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "327ce49a820f218acef3c247bdd08ec7")
                != null) {
            return;
        }
        // The supplied object goes through wrapperContextForParams for the plugin before it is
        // stored.
        mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(params, GetParams.class, "jaldalix.plugin.union");
    }




    @Override
    public int getContentViewLayoutId() {
        // A non-null PatchProxy result supplies the layout id in place of the mapped resource
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "0ef6382802e5f636d72b018873e9861a");
        if (result != null) {
            return (Integer) result.result;
        }
        // mapRes resolves the layout id from both the constant and its type and name strings.
        return ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_fragment_sms_code_received_exception_layout,
                "layout", "cj_pay_fragment_sms_code_received_exception_layout");
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "97769335b03f4b2f46d768952fab6436")
                != null) {
            return;
        }
        mRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(
                ResourceIds.id.cj_pay_sms_code_received_exception_root_view, "id",
                "cj_pay_sms_code_received_exception_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(
                ResourceIds.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(
                ResourceIds.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // The title is only set while the fragment has an activity to resolve resources through;
        // otherwise it keeps its layout text.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,
                    "jaldalix.plugin.union"), "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_cannot_receive_sms_code, "string",
                            "cj_pay_cannot_receive_sms_code")));
        }
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(
                ResourceIds.id.cj_pay_sms_code_received_exception_tip, "id",
                "cj_pay_sms_code_received_exception_tip")), TextView.class, "jaldalix.plugin.union");

        // Without params there is nothing to build a tip from, so the method stops after binding
        // the views.
        if (mParams == null) {
            return;
        }

        String mobileMask = mParams.getMobileMask();
        String bankName = mParams.getBankName();
        String cardNoMask = mParams.getCardNoMask();

        // Pick the most detailed tip the available data allows
        String content = "";
        // Chooses among three tips. All three fields present gives the full phone-plus-card tip;
        // only the phone mask gives the phone-only tip; anything else gives the generic text. Each
        // branch also needs an attached activity. If there is none, content stays empty and the
        // tip is cleared.
        if (!TextUtils.isEmpty(mobileMask) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNoMask)
                && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            // Keeps the last four characters of the card mask, so the mask must be at least four
            // long. For example, bank "Bank" with mask "**** 1234" gives "Bank(1234)".
            String bankCardDes = bankName + "(" + cardNoMask.substring(cardNoMask.length() - 4, cardNoMask.length()) + ")";
            // The string resource is formatted with the phone mask first and the card description
            // second.
            content = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_verification_smscode_tips, "string",
                            "cj_pay_verification_smscode_tips"), mobileMask, bankCardDes);
        } else if (!TextUtils.isEmpty(mobileMask) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            content = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_verification_smscode_only_mobile_tips,
                            "string", "cj_pay_verification_smscode_only_mobile_tips"), mobileMask);
        } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            content = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_sms_code_received_content, "string",
                            "cj_pay_sms_code_received_content"));
        }
        mTipView.setText(content);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7d03d53a7583d546c2436ff3a5ce3961")
                != null) {
            return;
        }
        // Makes the root view visible immediately, with no animation, when data is initialised.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "088f23b5d05069bd97c7c910293c5c93") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding needs nothing beyond the base behaviour. Only becoming visible again re-shows the
        // root view.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8dae7343dd1e58e17097685c2f7021d9")
                != null) {
            return;
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        "f59edf5400b530bf6fa72021157cae55") != null) {
                    return;
                }
                // The tap is ignored when the fragment has no activity or getIsQueryConnecting
                // reports true, so the user cannot back out mid-query.
                if (HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union") == null
                        || VerifySmsHelpFragment.this.getIsQueryConnecting()) {
                    return;
                }
                HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union").onBackPressed();
            }
        });
    }

    @Override
    public boolean whenBackPressedExit() {
        // Reports false to the base class for back-press exit handling.
        return false;
    }

    @Override
    public void inOrOutWithAnimation(final boolean needAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(needAnimation ? (byte) 1 : (byte) 0),
                new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "493ecedb5d2a7c19827323ca52918a91") != null) {
            return;
        }
        // Without an activity, neither branch runs and visibility is left unchanged.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (needAnimation) {
            // Posting queues the animation on the root view's message queue instead of running it
            // inside this call.
            mRootView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "748bd96bf106547296e102d1db663ee6") != null) {
                        return;
                    }
                    // The host activity is looked up again when the runnable runs, not when it was
                    // posted.
                    CJPayBasicUtils.upAndDownAnimation(VerifySmsHelpFragment.this.mRootView, isShow,
                            HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union"), null);
                }
            });
        } else {
            // The path without animation only toggles visibility, switching between VISIBLE and
            // GONE.
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Supplies the values behind the tip. Any of them may be empty or null, which selects a less
     * detailed tip in bindViews.
     */
    public interface GetParams {
        String getMobileMask();

        String getBankName();

        String getCardNoMask();
    }
}
