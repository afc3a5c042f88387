/*
 * Maps a server response whose data object carries a user's anti-addiction timing state:
 * accumulated and maximum play time, try time, operation, time node, force-exit rest, ban and
 * curfew times. Gson fills the fields by their serialized names. toString gives a short text of
 * the id and counter fields, and toJsonObject rebuilds a JSONObject from every field. When the
 * account service has a logged-in user, toJsonObject also adds the user's device flag and the
 * refresh time from HealthTimeManager.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class AntiAddictionResponse extends BaseResponse {
    @SerializedName("data")
    public AntiAddictionData data;

    public static class AntiAddictionData {
        /**
         * Shared patch redirect for both methods below. When PatchProxy returns a non-null result,
         * that result is returned and the method body is skipped.
         */
        public static ChangeQuickRedirect perfPatchRedirect;
        @SerializedName("accumu_time")
        public int accumuTime;
        @SerializedName("ban_end_time")
        public long banEndTime;
        @SerializedName("character_id")
        public String characterId;
        @SerializedName("curfew_begin_time")
        public long curfewBeginTime;
        @SerializedName("curfew_end_time")
        public long curfewEndTime;
        @SerializedName("force_exit_rest_end_time")
        public long forceExitRestEndTime;
        @SerializedName("force_exit_rest_time")
        public int forceExitRestTime;
        @SerializedName("max_time")
        public int maxTime;
        @SerializedName("open_id")
        public String openId;
        @SerializedName("operation")
        public int operation;
        @SerializedName("time_node")
        public int timeNode;
        @SerializedName("try_time")
        public int tryTime;

        public AntiAddictionData() {
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, perfPatchRedirect, false, "60e1c997db19ba8d58dc5f36bdc1bd63");
            if (proxy != null) {
                return (String) proxy.result;
            }
            // Only the two ids and the five int counters are written. The ban, curfew and
            // force-exit times are left out, so use toJsonObject when those are needed.
            StringBuilder sb = new StringBuilder();
            sb.append("open_id: ");
            sb.append(this.openId);
            sb.append(", character_id ");
            sb.append(this.characterId);
            sb.append(", max_time ");
            sb.append(this.maxTime);
            sb.append(", accumu_time ");
            sb.append(this.accumuTime);
            sb.append(", try_time ");
            sb.append(this.tryTime);
            sb.append(", operation ");
            sb.append(this.operation);
            sb.append(", time_node ");
            sb.append(this.timeNode);
            return sb.toString();
        }

        public JSONObject toJsonObject() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, perfPatchRedirect, false, "5dd222c885c8ea0fbc73a2d4fd32be49");
            if (proxy != null) {
                return (JSONObject) proxy.result;
            }
            // The keys repeat the @SerializedName values above, so the object reads back with the
            // same names Gson used to fill this class.
            JSONObject json = new JSONObject();
            try {
                json.put("open_id", this.openId);
                json.put("character_id", this.characterId);
                json.put("max_time", this.maxTime);
                json.put("accumu_time", this.accumuTime);
                json.put("try_time", this.tryTime);
                json.put("operation", this.operation);
                json.put("time_node", this.timeNode);
                json.put("force_exit_rest_time", this.forceExitRestTime);
                json.put("force_exit_rest_end_time", this.forceExitRestEndTime);
                json.put("ban_end_time", this.banEndTime);
                json.put("curfew_begin_time", this.curfewBeginTime);
                json.put("curfew_end_time", this.curfewEndTime);
                // The account service is looked up through ServiceManager on every call and cast
                // for the "jaldalix.plugin.union" plugin. The two extra keys are added only when
                // it returns a user.
                UserInfo2 userInfo = ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getUserInfo();
                if (userInfo != null) {
                    // is_device is true only when getUserType() returns exactly 1. Any other value
                    // gives false.
                    json.put("is_device", userInfo.getUserType() == 1);
                    json.put("health_refresh_time", HealthTimeManager.getInstance().getHealthRefreshTime());
                }
            } catch (Throwable t) {
                // Any Throwable, including one from the service lookup, is only printed. The
                // object is still returned with the keys put before the failure. For example, if
                // getUserInfo throws, all twelve data fields are present but is_device and
                // health_refresh_time are not.
                t.printStackTrace();
            }
            return json;
        }
    }
}
