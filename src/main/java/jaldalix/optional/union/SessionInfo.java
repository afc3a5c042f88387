/*
 * Mutable session record with one getter and one setter per field and no checks of any kind, so
 * every value, null included, is stored exactly as given. Primitive fields read 0 until they are
 * set.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class SessionInfo {
    public static ChangeQuickRedirect patchRedirect;
    private int status;
    private String nickname;

    private String accountName;
    /**
     * Primitive, so it reads 0 until set; nothing in this class relates it to timestamp.
     */
    private long expireTime;

    private String sessionKey;

    private String openId;
    /**
     * Boxed, unlike expireTime, so it stays null until set. Unboxing getTimestamp() into a long
     * before setTimestamp is called throws NullPointerException.
     */
    private Long timestamp;
    private int errorCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
