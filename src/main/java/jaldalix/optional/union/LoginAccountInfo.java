/*
 * Serializable holder that pairs an account response with an int login type; its toString flattens
 * the account's user data into one readable line.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;

import java.io.Serializable;

public class LoginAccountInfo implements Serializable {

    /**
     * Named login type codes 1 through 11; loginType is a plain int, so nothing here limits it to
     * these values.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;

    /**
     * Serializing this object also serializes account, so it succeeds only if that object can
     * itself be serialized.
     */
    private ApiResponse2 account;
    private int loginType;

    public ApiResponse2 getAccount() {
        return account;
    }

    public void setAccount(ApiResponse2 account) {
        this.account = account;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public LoginAccountInfo(ApiResponse2 account, int loginType) {
        this.account = account;
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // Both account and its data must be non-null before any field is printed; each getter
        // result is concatenated as is, so a null string prints as null.
        if (account != null && account.data != null) {
            return "UserInfoData{" +
                    "userId=" + account.data.getUserId() +
                    ", nickname='" + account.data.getNickname() + '\'' +
                    ", avatarUrl='" + account.data.getAvatarUrl() + '\'' +
                    ", token='" + account.data.getToken() + '\'' +
                    ", isVerified=" + account.data.isVerified() +
                    ", userType=" + account.data.getUserType() +
                    ", isPay=" + account.data.isPay() +
                    ", isBound=" + account.data.isBound() +
                    ", loginTime=" + account.data.getLoginTime() +
                    '}';
        } else {
            // An empty string, not null, marks a missing account or missing data.
            return "";
        }
    }
}
