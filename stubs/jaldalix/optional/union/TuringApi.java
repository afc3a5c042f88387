/*
 * Stand-in for the captcha SDK's entry point (the SDK is carried under the plug-in's package). The
 * real SDK shows a puzzle served by its captcha server; this one shows a dialog with a random code
 * to type back, and reports whether the typed code matches, or an error when it can't show or the
 * user closes it.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import java.security.SecureRandom;

/** Shows a captcha for the request set in getRequestParams and reports its outcome. */
public final class TuringApi {
    /** Not started with an app id, or no live activity to show in. */
    public static final int ERROR_NOT_READY = 1;
    /** The user closed the captcha. */
    public static final int ERROR_CLOSED = 2;
    /** Result status of a wrong answer (0 is a pass). */
    public static final int STATUS_WRONG = 1;

    private static final TuringApi INSTANCE = new TuringApi();

    private final SecureRandom random = new SecureRandom();
    private final RequestParams requestParams = new RequestParams();
    private TuringConfig config;
    private AlertDialog dialog;

    private TuringApi() {
    }

    public static TuringApi getInstance() {
        return INSTANCE;
    }

    public TuringApi init(TuringConfig config) {
        this.config = config;
        return this;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /** Shows the captcha over the activity, replacing one still open; mode is the SDK's display mode. */
    public void showVerification(Activity activity, int mode, TuringCallback callback) {
        if (config == null || config.appId == null || config.appId.isEmpty()
                || activity == null || activity.isFinishing()) {
            callback.onError(ERROR_NOT_READY);
            return;
        }
        dismissVerification();
        final String code = String.valueOf(1000 + random.nextInt(9000));
        final String action = requestParams.action;
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Security check")
                .setMessage("Type " + code + " to go on")
                .setView(input)
                .setPositiveButton("OK", (d, which) -> {
                    boolean passed = code.equals(input.getText().toString().trim());
                    callback.onResult(passed ? 0 : STATUS_WRONG, passed ? code : null, action);
                })
                .setOnCancelListener(d -> callback.onError(ERROR_CLOSED))
                .create();
        dialog.show();
    }

    /** Closes the captcha without a result. */
    public void dismissVerification() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The request a captcha is shown for. */
    public static final class RequestParams {
        String deviceId;
        String installId;
        int type;
        String action;
        String userId;

        public RequestParams setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public RequestParams setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public RequestParams setType(int type) {
            this.type = type;
            return this;
        }

        public RequestParams setAction(String action) {
            this.action = action;
            return this;
        }

        public RequestParams setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
