/*
 * Shows a fingerprint prompt as soon as the fragment's views are bound, and after a successful
 * scan asks the fingerprint service to turn on password-free payment for the current checkout's
 * user and trade. bindViews reads an optional height from the arguments, builds the
 * PreBioGuideWrapper in a loading state and, on API 23+, opens the dialog. auth sends each helper
 * callback to onAuthSucceeded, onAuthFailed or onAuthError. The cancel button, enable success or
 * failure, a third failed scan and a system error all end by posting a back press through
 * delayClosePage. The counters and cancel flags are shared between the dialog's click handler and
 * these callbacks.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PreBioGuideWrapper
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils

import javax.crypto.Cipher

import org.json.JSONObject

class CJPayPreBioGuideFragment : CJPayBaseFragment() {

    /**
     * Set only when the helper reports an error that did not follow the cancel button.
     */
    private var systemCancelFingerprint = false
    /**
     * Counts success and failure results reported in the check-pop input event; it starts at 0, so
     * the first upload sends 1.
     */
    private var fingerCheckTimes: Int = 0
    /**
     * Counts failed scans only; the third failure ends the flow.
     */
    private var mFingerCheckFailedTimes: Int = 0
    /**
     * The cancel button sets this before cancelling verification, so onAuthError ignores any error
     * that arrives afterwards instead of toasting and closing a second time.
     */
    private var manualCancelFingerprint = false
    private var fingerprintService: ICJPayFingerprintService? = null
    private var commonParams: JSONObject? = null
    /**
     * Used when the arguments carry no height or an out-of-range one.
     */
    private var argsHeight = 520

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_pre_bio_guide_layout
    }

    override fun bindViews(contentView: View?) {
        if (contentView == null) {
            return
        }
        arguments?.let {
            // getInt returns 0 for a missing key, which fails the range check and keeps 520; 540
            // is accepted, 600 is ignored.
            val height = it.getInt(PRE_BIO_GUIDE_FRAGMENT_HEIGHT)
            // only heights within [520, 560] are accepted
            if (520 <= height && 560 >= height) {
                argsHeight = height
            }
        }
        // The apply block runs before the assignment, so the field is still null during
        // showFingerprintGuide; later callbacks see the assigned wrapper.
        preBioGuideWrapper = PreBioGuideWrapper(contentView.findViewById(R.id.cj_pay_pre_bio_guide_root_view)).apply {
            init(this@CJPayPreBioGuideFragment.argsHeight)
            showLoading()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerprintGuide()
            }
        }
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // If no service is registered this stays null, and the safe calls later skip both enabling
        // and cancelling.
        fingerprintService = (CJPayServiceManager.getInstance()
                .getIService(ICJPayFingerprintService::class.java) as ICJPayFingerprintService?)
    }

    override fun initActions(contentView: View?) {

    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        this.activity?.let { mActivity ->
            if (isWithAnimation) {
                // post queues the animation on the root view instead of running it during this
                // call.
                preBioGuideWrapper?.rootView?.post {
                    CJPayBasicUtils.rightInAndRightOutAnimation(preBioGuideWrapper?.rootView, isShow, mActivity, null)
                }
            } else {
                preBioGuideWrapper?.rootView?.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showFingerprintGuide() {
        // The dialog needs a live activity, and the enable request later reads the static checkout
        // response, so both must be present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.activity == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return
        }
        val fingerprintDialog = CJPayFingerprintDialog(activity!!, R.style.CJ_Pay_Dialog_With_Layer, true)
        // Order matters: the manual flag is set before verification is cancelled, so the resulting
        // error path is suppressed before the page closes.
        fingerprintDialog.setBtnSingleClick(View.OnClickListener {
            try {
                manualCancelFingerprint = true
                UploadEventUtils.walletCashierFingerprintEnableCheckPopClick(getCommonParams(), "wallet_cashier_paying")
                fingerprintDialog.dismiss()
                CJPayFingerprintHelper.getInstance().cancelFingerprintVerify()
                delayClosePage(0)
            } catch (e: Throwable) {
            }
        })
        fingerprintDialog.setBtnSingleText(this.activity!!.getString(R.string.cj_pay_common_dialog_cancel))
        fingerprintDialog.setTitle(this.activity!!.getString(R.string.cj_pay_fingerprint_verify_identity_tips),
                activity!!.resources.getColor(R.color.cj_pay_color_black_34))

        auth(fingerprintDialog)
        fingerprintDialog.show()
        // The impression event is sent after the dialog is shown and after auth has started
        // listening.
        UploadEventUtils.walletCashierFingerprintEnableCheckPopImp(getCommonParams(), "wallet_cashier_paying")
    }

    private fun auth(fingerprintDialog: CJPayFingerprintDialog) {
        CJPayFingerprintHelper.getInstance().auth(activity, object : ICJPayFingerprintAuthCallback {
            override fun onAuthSucceeded(cipher: Cipher?) {
                this@CJPayPreBioGuideFragment.onAuthSucceeded(fingerprintDialog, cipher)
                // Success and failure both bump the input counter; errors do not.
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "成功", "wallet_cashier_paying")
            }

            override fun onAuthFailed() {
                this@CJPayPreBioGuideFragment.onAuthFailed(fingerprintDialog)
                logWalletCashierFingerprintEnableCheckPopInput()
                UploadEventUtils.walletCashierFingerprintEnableResult(getCommonParams(), "失败", "wallet_cashier_paying")
            }

            override fun onAuthError() {
                this@CJPayPreBioGuideFragment.onAuthError(fingerprintDialog)
            }
        })
    }

    private fun onAuthSucceeded(fingerprintDialog: CJPayFingerprintDialog, cipher: Cipher?) {
        fingerprintDialog.dismiss()
        // The dialog is already dismissed here; if the checkout response is gone, nothing closes
        // the page.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return
        }
        fingerprintService?.enableFingerprintWithoutPwd(cipher,
                CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson(),
                CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid,
                CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo),
                CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no,
                object : ICJPayFingerprintEnableCallback {
                    override fun onEnableSucceeded() {
                        CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_succeed)
                        delayClosePage(0)
                    }

                    override fun onEnableFailed(msg: String?, code: String?, buttonInfo: JSONObject?) {
                        // Toast choice: offline gives the network message, online with an empty
                        // msg gives the generic failure, otherwise the server's msg is shown; the
                        // page closes in all three cases.
                        if (!CJPayBasicUtils.isNetworkAvailable(context)) {
                            CJPayBasicUtils.displayToast(context, R.string.cj_pay_network_error)
                        } else if (TextUtils.isEmpty(msg)) {
                            CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed_new)
                        } else {
                            CJPayBasicUtils.displayToast(context, msg)
                        }

                        delayClosePage(0)
                    }
                })
    }

    private fun onAuthFailed(fingerprintDialog: CJPayFingerprintDialog) {
        // With 3 as the limit, the first and second failures show the red retry title for 1000 ms
        // and then restore it; the third calls handleVerifyFingerprintError.
        mFingerCheckFailedTimes++
        if (mFingerCheckFailedTimes >= 3) {
            handleVerifyFingerprintError(fingerprintDialog)
        } else {
            // The title is left alone once the dialog is closed or the activity is finishing.
            if (!fingerprintDialog.isShowing || this.activity == null || (this.activity?.isFinishing == true))
                return
            fingerprintDialog.setTitle(this.activity!!.getString(R.string.cj_pay_fingerprint_try_again),
                    activity!!.resources.getColor(R.color.cj_pay_color_red))
            preBioGuideWrapper?.rootView?.postDelayed({
                // Checked again because the activity can finish during the one-second delay.
                if (this.activity == null || (this.activity?.isFinishing == true))
                    return@postDelayed
                fingerprintDialog.setTitle(this.activity!!.getString(R.string.cj_pay_fingerprint_verify_identity_tips),
                        activity!!.resources.getColor(R.color.cj_pay_color_black_34))
            }, 1000)
        }
    }

    private fun onAuthError(fingerprintDialog: CJPayFingerprintDialog) {
        // Errors reported after the cancel button was pressed are dropped, since that path already
        // closes the page.
        if (!manualCancelFingerprint) {
            systemCancelFingerprint = true
            handleVerifyFingerprintError(fingerprintDialog)
        }
    }

    private fun handleVerifyFingerprintError(fingerprintDialog: CJPayFingerprintDialog) {
        // Below API 23 this does nothing, and the page is not closed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintService?.cancelFingerprintVerify()
            if (fingerprintDialog.isShowing) {
                // Dismissing is skipped when the activity is gone or finishing.
                if (activity != null && (this.activity?.isFinishing == false)) {
                    fingerprintDialog.dismiss()
                }
            }
            CJPayBasicUtils.displayToast(context, R.string.cj_pay_fingerprint_enable_failed_new)
            this.delayClosePage(0)
        }
    }

    /**
     * The close goes through the root view's queue, so a time of 0 still runs after current work;
     * if the wrapper or root view is null, nothing is posted and the page stays open.
     */
    private fun delayClosePage(time: Long) {
        preBioGuideWrapper?.rootView?.postDelayed({
            if (activity != null && (this.activity?.isFinishing == false)) {
                activity?.onBackPressed()
            }
        }, time)
    }

    private fun logWalletCashierFingerprintEnableCheckPopInput() {
        // Incremented before the upload, so each event carries the count including the current
        // scan.
        fingerCheckTimes++
        UploadEventUtils.walletCashierFingerprintEnableCheckPopInput(getCommonParams(), fingerCheckTimes, "wallet_cashier_paying")
    }

    fun setLogCommonParams(params: JSONObject?) {
        this.commonParams = params
    }

    /**
     * Falls back to a fresh empty object, so the event helpers never receive null.
     */
    private fun getCommonParams(): JSONObject {
        return commonParams ?: JSONObject()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val PRE_BIO_GUIDE_FRAGMENT_HEIGHT = "pre_bio_guide_fragment_height"
    }

    /**
     * Assigned in bindViews and null before then; the animation, retry title and page closing all
     * depend on its root view.
     */
    internal var preBioGuideWrapper: PreBioGuideWrapper? = null
}
