/* Stand-in for the sign-in SDK's plain callback: the result (onSuccess), or the error code. */
package jaldalix.optional.union;

/** A user-info request's outcome. */
public abstract class BaseAccountCallback extends ApiCallback<AccountResponse> {
    public abstract void onResultWithCode(AccountData data, int code);
}
