/*
 * Robolectric tests of three payment screens: the result pages, the payment-method lists and the
 * ID card field. Each test builds the real wrappers around inflated layouts, sets their public
 * fields or static beans directly, and asserts on the text and visibility the views end up with.
 * The status helper flattens a result page into one string, so each expected value encodes both
 * the status text and whether the status button is showing.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.integrated.counter.normal.adapter.MethodNormalAdapter;
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder;
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseCompleteWrapper;
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteHalfScreenNormalWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayIdCardInputWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteNormalWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FrontMethodWrapper;
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo;
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldalix.optional.union.R;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh Activity to
     * inflate layouts and build adapters with.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The FrameLayout parent only provides layout params; with attachToRoot false, the inflated
     * root is returned on its own.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
    }

    /**
     * The status text has " +button" appended only when the button is VISIBLE. For example,
     * "Payment failed" means the button is hidden or gone.
     */
    private static String status(View page) {
        TextView button = page.findViewById(R.id.cj_pay_status_button);
        return ((TextView) page.findViewById(R.id.cj_pay_status_view)).getText()
                + (button.getVisibility() == View.VISIBLE ? " +button" : "");
    }

    @Test
    public void resultPagesShowEachTradeStatus() {
        View view = inflate(R.layout.cj_pay_fragment_integrated_complete_layout);
        CompleteHalfScreenNormalWrapper page = new CompleteHalfScreenNormalWrapper(view, R.layout.cj_pay_fragment_integrated_complete_layout);
        page.bindViews();
        page.queryResponseBean = new TradeQueryBean();
        page.queryResponseBean.data.trade_info.amount = 1234;
        // The test expects the first processing call to leave the status layout GONE and only the
        // second to show "Payment processing" with its button.
        page.mTradeQueryLiveHeart = new BaseCompleteWrapper.TradeQueryLiveHeart(2, () -> { });
        page.mTradeQueryLiveHeart.goOnQuerying();
        page.processProcessingStatus();
        assertEquals(View.GONE, view.findViewById(R.id.cj_pay_status_layout).getVisibility());
        page.processProcessingStatus();
        assertEquals("Payment processing +button", status(view));
        page.processSuccessStatus();
        assertEquals("Payment succeeded", status(view));
        // An amount of 1234 shows as "12.34", that is, the stored value divided by 100 with two
        // decimals.
        assertEquals("12.34", ((TextView) view.findViewById(R.id.cj_pay_total_value)).getText().toString());
        page.processFailStatus();
        assertEquals("Payment failed", status(view));
        page.processTimeoutStatus();
        assertEquals("Payment timed out +button", status(view));
        page.processNetworkTimeoutStatus();
        assertEquals("Network timed out +button", status(view));

        View counterView = inflate(R.layout.cj_pay_fragment_payment_complete_layout);
        CompleteNormalWrapper counterPage = new CompleteNormalWrapper(counterView, 0, 0);
        CJPayCounterTradeQueryResponseBean response = new CJPayCounterTradeQueryResponseBean();
        String[] shown = {"Payment succeeded", "Payment processing", "Payment timed out", "Payment failed", "Network timed out +button"};
        // Status codes 1 to 5 map, in order, to succeeded, processing, timed out, failed and
        // network timed out. The two flags and the empty response stay fixed, and only code 5
        // expects the button, unlike the half-screen page, which shows it on processing and
        // timeout too.
        for (int status = 1; status <= 5; status++) {
            counterPage.updateView(status, false, false, response);
            assertEquals(shown[status - 1], status(counterView));
        }
    }

    @Test
    public void methodListsPutUnusableCardsLastAndAddCardRowsApart() {
        CJPayFrontCheckoutCounterActivity counter = Robolectric.setupActivity(CJPayFrontCheckoutCounterActivity.class);
        // Card "0001" is marked unusable with the reason "Card frozen", which later appears as its
        // subtitle.
        counter.unavailableCards.put("0001", "Card frozen");
        CJPayCheckoutCounterActivity.checkoutResponseBean = new CJPayCheckoutCounterResponseBean();
        // With pwd_check_way set to "3", the title is expected to read "(no password)".
        CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way = "3";
        View view = LayoutInflater.from(counter).inflate(R.layout.cj_pay_fragment_integrated_method_style, null);
        FrontMethodWrapper wrapper = new FrontMethodWrapper(view, CJPayFragmentManager.ANIM_HORIZONTAL);
        assertEquals("Choose a payment method (no password)",
                ((TextView) view.findViewById(R.id.cj_pay_middle_title)).getText().toString());

        FrontPreTradeInfo info = new FrontPreTradeInfo();
        // Five sub pay types go in this order: a card, the balance, another card, a new card and a
        // coupon.
        String[][] methods = {{"bank_card", "0001"}, {"balance", null}, {"bank_card", "0002"}, {"new_bank_card", null}, {"coupon", null}};
        for (String[] method : methods) {
            FrontSubPayTypeInfo sub = new FrontSubPayTypeInfo();
            sub.sub_pay_type = method[0];
            sub.pay_type_data.card_no = method[1];
            info.pre_trade_info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.add(sub);
        }
        List<String> shown = new ArrayList<>();
        for (FrontPaymentMethodInfo method : wrapper.getCardInfoList(info)) {
            shown.add(method.paymentType + " " + method.card_no + " " + method.sub_title);
        }
        // The expected order is the balance first, then usable card 0002 as quickpay, then
        // new_bank_card as addcard, and finally the frozen card 0001 with its reason. The coupon
        // entry does not appear at all.
        assertEquals("[balance null null, quickpay 0002 null, addcard null null, quickpay 0001 Card frozen]", shown.toString());

        MethodNormalAdapter adapter = new MethodNormalAdapter(activity);
        for (String type : new String[]{"quickpay", "addnormalcard"}) {
            PaymentMethodInfo method = new PaymentMethodInfo();
            method.paymentType = type;
            adapter.getData().add(method);
        }
        FrameLayout list = new FrameLayout(activity);
        // The quickpay row gets view type 0, while the addnormalcard row gets a different type
        // whose holder is a MoreMethodViewHolder.
        assertEquals(0, adapter.getItemViewType(0));
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(1)) instanceof MoreMethodViewHolder);
    }

    @Test
    public void idCardFieldGroupsTheNumberAndTakesX() {
        View box = inflate(R.layout.cj_pay_view_input_box_gray_layout);
        CJPayInputKeyboardHelper keyboard = new CJPayInputKeyboardHelper(false, new CJPayKeyboardView(activity));
        CJPayIdCardInputWrapper field = new CJPayIdCardInputWrapper(box, keyboard);
        // The counter is a one-element array so the lambda can change it. It only needs to exceed
        // 0 at the end.
        int[] changes = {0};
        field.initEditText(() -> changes[0]++);
        EditText edit = field.getEditText();
        TextView error = box.findViewById(R.id.cj_pay_input_error_tip);

        // An 18-character number is split 6-8-4 with spaces, and the trailing X is accepted
        // without an error.
        edit.setText("11010519491231002X");
        assertEquals("110105 19491231 002X", edit.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
        // An X before the last position makes the error tip visible with the check message.
        edit.setText("1101X5");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Check the ID card number", error.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Pasting "1101-0519 4912 3100 2x77" drops the dashes and spaces, keeps the first 18
        // characters "11010519491231002x" (so "77" is cut), keeps the lowercase x and groups the
        // result 6-8-4.
        clipboard.setPrimaryClip(ClipData.newPlainText("id", "1101-0519 4912 3100 2x77"));
        edit.setText("");
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("110105 19491231 002x", edit.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
        // After the paste, the keyboard is expected to offer the X key, and the change callback
        // has run at least once.
        assertTrue(keyboard.getShowXInKeyboard());
        assertTrue(changes[0] > 0);
    }
}
