/* Stand-in for the sign-in SDK's callback base: one success or one error per request. */
package jaldalix.optional.union;

/** A request's outcome; the SDK calls one of the two once. */
public abstract class ApiCallback<T extends AccountData> {
    public void onSuccess(AccountData data) {
    }

    public void onError(AccountData data, int errorCode) {
    }
}
