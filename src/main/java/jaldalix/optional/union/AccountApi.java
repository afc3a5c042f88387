/*
 * Declares asynchronous account operations, mostly keyed by a platform name string. Every method
 * returns void and hands its outcome to a callback argument, so callers must read results from
 * that callback and not from the call itself.
 */
package jaldalix.optional.union;

import java.util.Map;

public interface AccountApi {
    /**
     * Interface fields are implicitly static final, so these int constants are inlined into
     * callers at compile time; changing one requires recompiling every class that reads it.
     */
    public static final int RESULT_CODE = 1001;
    public static final int TIMEOUT_SECONDS = 30;

    /**
     * Overload of the next declaration that takes one more String, extra, between token and
     * params; Java picks between the two by argument count.
     */
    void authorize(String platform, String code, String state, String token, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void authorize(String platform, String code, String state, String token, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void bindAccount(String platform, String code, String state, int type, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback);

    /**
     * type is a boxed Integer here, unlike the int used elsewhere, so callers may pass null.
     */
    void fetchByCode(String platform, String code, Integer type, DataCallback callback);

    /**
     * params is a raw Map here and in fetchData and submitRecord, so the compiler does not check
     * its key and value types.
     */
    void fetchByKey(String platform, String key, Map params, DataCallback callback);

    void fetchData(String platform, int type, Map params, DataCallback callback);

    void fetchInfo(String platform, int type, Map<String, String> params, InfoCallback callback);

    void login(String platform, int type, String code, String state, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void loginSimple(String platform, int type, String code, String state, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void publish(String platform, String code, String state, String token, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void sendAll(Map<String, String> params, ApiCallback<BatchResponse> callback);

    void sendRequest(String platform, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void share(String platform, String code, String state, String token, Map<String, String> params, ApiCallback<AccountResponse> callback);

    void submitRecord(String platform, String code, String state, int type, Map params, RecordCallback callback);

    void verify(String platform, String code, String state, int type, VerifyCallback callback);

    /** Sends a code of the type to the phone. */
    void sendCode(String phone, int type, Map<String, String> extra, AccountCallback callback);
}
