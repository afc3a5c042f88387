/*
 * Describes a sign-in platform by its name string and a string resource id, plus mutable status
 * that callers fill in. fromName and create are the factories: fromName passes 0 as the resource,
 * and create, when given 0, maps a known name to a resource through two switches before
 * constructing the object. Both factories first offer the call to the Robust PatchProxy and return
 * its result instead when it is non-null. reset returns an instance to its freshly built status
 * without touching name, resId or sourceTag.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AccountPlatform {
    /**
     * Handed to every PatchProxy.proxy call in this class; a non-null result from that call
     * replaces the method's own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Platform name constants. create matches its name argument against these through a String
     * switch, which compares with equals, so matching is case-sensitive and "Weixin" matches
     * nothing.
     */
    public static final String FLYME = "flyme";
    public static final String HUAWEI = "huawei";
    public static final String SINA_WEIBO = "sina_weibo";
    public static final String TELECOM = "telecom";
    public static final String QQ_WEIBO = "qq_weibo";
    public static final String RENREN_SNS = "renren_sns";
    public static final String KAIXIN_SNS = "kaixin_sns";
    public static final String QZONE_SNS = "qzone_sns";
    public static final String MOBILE = "mobile";
    public static final String LIVE_STREAM = "live_stream";
    public static final String AWEME = "aweme";
    public static final String AWEME_V2 = "aweme_v2";
    public static final String WEIXIN = "weixin";
    public static final String XIAOMI = "xiaomi";
    public static final String EMAIL = "email";
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String INSTAGRAM = "instagram";
    public static final String LINE = "line";
    public static final String KAKAOTALK = "kakaotalk";
    public static final String VK = "vk";
    public static final String TOUTIAO = "toutiao";
    public static final String TOUTIAO_V2 = "toutiao_v2";
    public static final String FLIPCHAT = "flipchat";
    public static final String GOGOKID = "gogokid";
    /**
     * Mutable status fields. The constructor sets loaded false, errorMessage and description to
     * empty and token to null, and leaves the four time fields at their default 0.
     */
    public boolean loaded;
    /**
     * name and resId are final and fixed at construction, so reset cannot change them.
     */
    public final String name;
    public final int resId;
    public String token;
    public String description;
    public long startTime;
    public long retryTime;
    public long lastTime;
    public long endTime;
    /**
     * Neither the constructor nor reset assigns sourceTag, so it starts null and keeps its value
     * across reset.
     */
    public String sourceTag;
    public String errorMessage;
    /**
     * Lists all 26 name constants declared above, in the same order.
     */
    public static final String[] ALL_PLATFORMS = {FLYME, HUAWEI, SINA_WEIBO, TELECOM, QQ_WEIBO, RENREN_SNS, KAIXIN_SNS, QZONE_SNS, MOBILE, LIVE_STREAM, AWEME, AWEME_V2, WEIXIN, XIAOMI, EMAIL, GOOGLE, FACEBOOK, TWITTER, INSTAGRAM, LINE, KAKAOTALK, VK, TOUTIAO, TOUTIAO_V2, FLIPCHAT, GOGOKID};

    /**
     * Builds a platform with resId 0, which makes create look up the display string; for example,
     * fromName("weixin") yields the same as create("weixin", 0).
     */
    public static AccountPlatform fromName(String name) {
        // Robust hotfix hook: a loaded patch may take over this call
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, patchRedirect, true, "d74b2cdfb5b2e088b9184191995eeadc");
        if (proxy != null) {
            return (AccountPlatform) proxy.result;
        }
        return create(name, 0);
    }

    /**
     * A nonzero resId is kept as given and skips the lookup, and only 0 triggers it. A null name
     * with resId 0 throws NullPointerException at the String switch, while a null name with a
     * nonzero resId is stored as is.
     */
    public static AccountPlatform create(String name, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, new Integer(resId)}, null, patchRedirect, true, "0d2e0112532172c43a40d9b718f295cb");
        if (proxy != null) {
            return (AccountPlatform) proxy.result;
        }
        // Two-stage lookup: the first switch turns the name into an index c, and the second maps c
        // to a resource. Several names share a resource by sharing a case group.
        if (resId == 0) {
            // Without an explicit resource, pick the display name string for known platforms
            int c = -1;
            // Example: "aweme" gives c = 15 and "aweme_v2" gives c = 1, and both land in the
            // douyin group below; "toutiao_v2" gives 21, which is grouped with toutiao's 5.
            switch (name) {
                case QZONE_SNS:
                    c = 0;
                    break;
                case AWEME_V2:
                    c = 1;
                    break;
                case TELECOM:
                    c = 2;
                    break;
                case GOOGLE:
                    c = 3;
                    break;
                case HUAWEI:
                    c = 4;
                    break;
                case TOUTIAO:
                    c = 5;
                    break;
                case MOBILE:
                    c = 6;
                    break;
                case LIVE_STREAM:
                    c = 7;
                    break;
                case TWITTER:
                    c = 8;
                    break;
                case WEIXIN:
                    c = 9;
                    break;
                case XIAOMI:
                    c = 10;
                    break;
                case QQ_WEIBO:
                    c = 11;
                    break;
                case SINA_WEIBO:
                    c = 12;
                    break;
                case VK:
                    c = 13;
                    break;
                case LINE:
                    c = 14;
                    break;
                case AWEME:
                    c = 15;
                    break;
                case EMAIL:
                    c = 16;
                    break;
                case FLYME:
                    c = 17;
                    break;
                case GOGOKID:
                    c = 18;
                    break;
                case KAKAOTALK:
                    c = 19;
                    break;
                case FACEBOOK:
                    c = 20;
                    break;
                case TOUTIAO_V2:
                    c = 21;
                    break;
                case RENREN_SNS:
                    c = 22;
                    break;
                case KAIXIN_SNS:
                    c = 23;
                    break;
                case FLIPCHAT:
                    c = 24;
                    break;
                // Any unmatched name, including one that differs only in letter case, gives -1,
                // which the second switch ignores.
                default:
                    c = -1;
                    break;
            }
            // Each case passes the generated ResourceIds value to ZeusTransformUtils.mapRes along
            // with its resource type and name, and stores what it returns.
            switch (c) {
                case 0:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_qzone, "string", "ss_account_pname_qzone");
                    break;
                case 1:
                case 15:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_douyin, "string", "ss_account_pname_douyin");
                    break;
                case 2:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_telecom, "string", "ss_account_pname_telecom");
                    break;
                case 3:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_google, "string", "ss_account_pname_google");
                    break;
                case 4:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_huawei, "string", "ss_account_pname_huawei");
                    break;
                case 5:
                case 21:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_toutiao, "string", "ss_account_pname_toutiao");
                    break;
                case 6:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_mobile, "string", "ss_account_pname_mobile");
                    break;
                case 7:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_huoshan, "string", "ss_account_pname_huoshan");
                    break;
                case 8:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_twitter, "string", "ss_account_pname_twitter");
                    break;
                case 9:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_weixin, "string", "ss_account_pname_weixin");
                    break;
                case 10:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_xiaomi, "string", "ss_account_pname_xiaomi");
                    break;
                case 11:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_tencent, "string", "ss_account_pname_tencent");
                    break;
                case 12:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_weibo, "string", "ss_account_pname_weibo");
                    break;
                case 13:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_vk, "string", "ss_account_pname_vk");
                    break;
                case 14:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_line, "string", "ss_account_pname_line");
                    break;
                case 16:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_email, "string", "ss_account_pname_email");
                    break;
                case 17:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_flyme, "string", "ss_account_pname_flyme");
                    break;
                case 18:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_gogokid, "string", "ss_account_pname_gogokid");
                    break;
                case 19:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_kakao, "string", "ss_account_pname_kakao");
                    break;
                case 20:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_fb, "string", "ss_account_pname_fb");
                    break;
                case 22:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_renren, "string", "ss_account_pname_renren");
                    break;
                case 23:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_kaixin, "string", "ss_account_pname_kaixin");
                    break;
                case 24:
                    resId = ZeusTransformUtils.mapRes(ResourceIds.StringRes.ss_account_pname_flipchat, "string", "ss_account_pname_flipchat");
                    break;
                // c = -1 falls here, so resId stays 0 and the platform is built without a display
                // resource.
                default:
                    break;
            }
        }
        // resId is now the caller's nonzero value, the mapped resource, or 0 for an unmatched
        // name.
        return new AccountPlatform(name, resId);
    }

    /**
     * Public, so callers can bypass create and pass any resId, including 0, without a lookup.
     */
    public AccountPlatform(String name, int resId) {
        this.name = name;
        this.resId = resId;
        this.loaded = false;
        this.errorMessage = "";
        this.token = null;
        this.description = "";
    }

    /**
     * Restores the constructor's status values and also zeroes startTime, retryTime, lastTime and
     * endTime. Unlike the factories, it does not consult PatchProxy.
     */
    public void reset() {
        this.loaded = false;
        this.errorMessage = "";
        this.token = null;
        this.description = "";
        this.startTime = 0L;
        this.retryTime = 0L;
        this.lastTime = 0L;
        this.endTime = 0L;
    }
}
