/*
 * Lists the supported login ways, each with a fixed key string and mutable code, display name and
 * token fields.
 */
package jaldalix.optional.union;

public enum  LoginType {
    Toutiao("toutiao_v2"),
    Aweme("aweme_v2"),
    Mobile("mobile"),
    Device("guest");

    private int code;
    private String displayName;
    private String key;
    /**
     * Enum constants are single shared instances, so a value set here is visible to every user of
     * that constant.
     */
    private String token;

    LoginType(String key) {
        this.key = key;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return key;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
