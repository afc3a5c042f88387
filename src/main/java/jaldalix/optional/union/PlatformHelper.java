/*
 * Static lookups between LoginType constants, the int platform codes 1 to 4, display names and
 * icons. getPlatformByCode and getTypeId are inverses over those four codes.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PlatformHelper {

    /**
     * Groups login types into two classes: the three non-device types give 2, while Device and any
     * other constant give 1. A null type throws NullPointerException at the switch.
     */
    public static int getTypeCode(LoginType type) {
        switch (type) {
            case Toutiao:
            case Aweme:
            case Mobile:
                return 2;
            case Device:
            default:
                return 1;
        }
    }

    /**
     * Gives the platform code of a type, the reverse of getPlatformByCode, for example Mobile
     * gives 2 and getPlatformByCode(2) gives Mobile again; a null type throws at the switch.
     */
    public static int getTypeId(LoginType type) {
        switch (type) {
            case Toutiao:
                return 3;
            case Aweme:
                return 4;
            case Mobile:
                return 2;
            case Device:
            default:
                return 1;
        }
    }

    /**
     * Returns null only when the wrapped context is null. Codes 1 to 4 each have an icon, and any
     * other code falls back to the device icon.
     */
    public static Drawable getPlatformIcon(Context context, int type) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        if (context == null) return null;
        switch (type) {
            case 1:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
            case 2:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_mobile, "drawable", "icon_mobile"));
            case 3:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_tt, "drawable", "icon_tt"));
            case 4:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_dy, "drawable", "icon_dy"));
            default:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
        }
    }

    /**
     * Same drawable as code 1 in getPlatformIcon, with the same null-context rule.
     */
    public static Drawable getDefaultIcon(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        if (context != null) return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
        else return null;
    }

    /**
     * Codes 1 to 4 map to Device, Mobile and the other two types in getTypeId order. Any other
     * code gives null, which getLoginTypeKey turns into an empty key.
     */
    public static LoginType getPlatformByCode(int platform) {
        switch (platform) {
            case 1:
                return LoginType.Device;
            case 2:
                return LoginType.Mobile;
            case 3:
                return LoginType.Toutiao;
            case 4:
                return LoginType.Aweme;
            default:
                return null;
        }
    }

    /**
     * Lower-case name of a platform code; any unknown code gives unknown instead of null.
     */
    public static String getPlatformName(int platform) {
        switch (platform) {
            case 1:
                return "device";
            case 2:
                return "phone";
            case 3:
                return "toutiao";
            case 4:
                return "douyin";
            default:
                return "unknown";
        }
    }
}
