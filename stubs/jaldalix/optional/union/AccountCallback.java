/* Stand-in for the sign-in SDK's account callback: success, error, or a check needed first. */
package jaldalix.optional.union;

/** The outcome of an account request; an error also reaches onFailure. */
public abstract class AccountCallback extends ApiCallback<AccountResponse> {
    @Override
    public void onError(AccountData data, int errorCode) {
        onFailure(data, errorCode);
    }

    public void onFailure(AccountData data, int errorCode) {
    }

    /** The request needs a captcha check first; data carries the captcha kind. */
    public void onNeedVerify(AccountData data) {
    }

    public void handleSuccess(ApiResponse<SendCodeData> response) {
    }

    public void handleResponseError(ApiResponse<SendCodeData> response, int errorCode) {
    }
}
