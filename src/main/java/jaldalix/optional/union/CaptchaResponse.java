package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Gson model for a captcha reply. error_code reads 0 when the JSON omits it.
 */
public class CaptchaResponse extends BaseResponse {
    @SerializedName("data")
    public CaptchaData data;

    public static class CaptchaData {
        @SerializedName("captcha")
        public String captcha;
        /**
         * Each connects entry is a map keyed by strings. The list is null when the key is missing.
         */
        @SerializedName("connects")
        public List<Map<String, Object>> connects;
        @SerializedName("description")
        public String description;
        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("mobile")
        public String mobile;
    }
}
