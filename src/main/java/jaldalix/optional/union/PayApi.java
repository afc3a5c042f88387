/*
 * Declares three payment endpoints for the Retrofit-style client. Each method only builds a Call,
 * and nothing is sent until the caller executes or enqueues it. payBenefits and directPay post
 * form-encoded bodies, while queryPayStatus is a GET with two query parameters. The directPay
 * reply is parsed into CreateOrderResponse, whose predicates sort its result codes.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse;

import java.util.Map;

public interface PayApi {


    /**
     * The body is whatever keys the caller puts in the map, since no field is fixed here; the
     * boolean is handed to the client through AddCommonParam.
     */
    @FormUrlEncoded
    @POST("gsdk/usdk/payment/pay_benefits")
    Call<PayCheckResult> payBenefits(
            @AddCommonParam boolean addCommonParam
            , @FieldMap Map<String, String> params
    );

    //主动查询支付状态
    @GET("gsdk/usdk/payment/pay_status")
    Call<WXPayStatusResponse> queryPayStatus(
            @Query("cp_order_id") String orderId,
            @Query("order_app_id") String orderAppId
    );

    /**
     * Amounts travel as plain form numbers. couponId is a boxed Long and may be null, unlike the
     * primitive numeric fields, which always carry a value.
     */
    @FormUrlEncoded
    @POST("gsdk/usdk/payment/direct_pay")
    Call<CreateOrderResponse> directPay(
            @Field("cp_order_id") String cpOrderId,
            @Field("sdk_open_id") String sdkOpenId,
            @Field("mobile_access_token") String mobileToken,
            @Field("amount") int amount,
            @Field("actual_amount") int actualAmount,
            @Field("coupon_id") Long couponId,
            @Field("pay_channel") int payChannel,
            @Field("pay_subway") int paySubway,
            @Field("product_name") String productName,
            @Field("product_id") String productId,
            @Field("product_desc") String productDesc,
            @Field("callback_url") String callBackUrl,
            @Field("extra_info") String extraInfo,
            @Field("bytecoin_deduction_amount") long bytecoinDeductionAmount
    );

}
