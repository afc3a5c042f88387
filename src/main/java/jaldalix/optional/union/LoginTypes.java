/*
 * String keys for the Aweme v2, Toutiao v2, mobile and guest login types.
 */
package jaldalix.optional.union;

public class LoginTypes {
    public static final String AWEME_V2 = "aweme_v2";
    public static final String TOUTIAO_V2 = "toutiao_v2";
    public static final String MOBILE = "mobile";
    public static final String GUEST = "guest";
}
