package jaldalix.optional.union;

import org.json.JSONObject;

/**
 * The plug-in's events and the signed-in session's facts that the events carry; null facts before
 * login.
 */
public final class UnionSdkContext {
    private static final UnionSdkContext INSTANCE = new UnionSdkContext();

    private UnionSdkContext() {
    }

    public static UnionSdkContext getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, JSONObject params) {
        Tracker.getInstance().sendEvent(event, params);
    }

    /** The way the user logged in, as a number's text. */
    public String getLoginType() {
        return AccountSession.getInstance().getLoginWay();
    }

    public String getPassportUid() {
        return AccountSession.getInstance().getUid();
    }

    public String getSdkOpenId() {
        return AccountSession.getInstance().getSdkOpenId();
    }
}
