/*
 * Carries the game's pay request and the user's benefits to the cashier through a Parcel as one
 * JSON string. writeToParcel serialises the whole object with the shared Gson instance, and
 * CREATOR parses that string back into a new object.
 */
package jaldalix.optional.union;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierInfo;
import com.google.gson.Gson;

/**
 * What the cashier shows and pays: the game's pay request and the user's benefits for it. It
 * travels to the cashier as its JSON.
 */
public class PayRequestParams implements Parcelable {
    /**
     * One Gson instance serves both writing and reading, so both directions use the same field
     * mapping.
     */
    private static final Gson GSON = new Gson();

    private final PayInfo payInfo;
    private final CashierInfo benefits;

    public PayRequestParams(PayInfo payInfo, CashierInfo benefits) {
        this.payInfo = payInfo;
        this.benefits = benefits;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getProductName() {
        // Reads through payInfo, so payInfo must not be null here.
        return payInfo.getProductName();
    }

    public CashierInfo getBenefits() {
        return benefits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, with both fields, goes into a single string, and flags is ignored.
        // createFromParcel reads exactly one string, so the two methods must stay in step.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<PayRequestParams> CREATOR = new Creator<PayRequestParams>() {
        @Override
        public PayRequestParams createFromParcel(Parcel source) {
            // The string is parsed with the same Gson instance that wrote it in writeToParcel.
            return GSON.fromJson(source.readString(), PayRequestParams.class);
        }

        @Override
        public PayRequestParams[] newArray(int size) {
            return new PayRequestParams[size];
        }
    };
}
