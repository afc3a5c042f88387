/*
 * Gson model of a real-name verification record: the full and masked name, the full and masked
 * identity number, age type, a step string and a ticket. The step string can be converted with
 * RealNameStep.fromValue, which returns null for any value other than the four step strings.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RealNameInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("real_name")
    public String realName;

    @SerializedName("real_name_mask")
    public String realNameMask;

    @SerializedName("identity_number")
    public String identityNumber;

    @SerializedName("identity_code_mask")
    public String identityCodeMask;

    @SerializedName("age_type")
    public int ageType;

    @SerializedName("step")
    public String step;

    @SerializedName("ticket")
    public String ticket;

    /**
     * Some labels differ from the field names: realName prints as name and identityNumber as
     * idNumber. The output includes the unmasked values as well as the masked ones.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "fac2e4b8066afa0bdd9c1854d0a0184f");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "RealNameInfo{" +
                "name='" + realName + '\'' +
                ", nameMask='" + realNameMask + '\'' +
                ", idNumber='" + identityNumber + '\'' +
                ", idNumberMask='" + identityCodeMask + '\'' +
                ", ageType=" + ageType +
                ", step=" + step +
                ", ticket=" + ticket +
                '}';
    }
}
