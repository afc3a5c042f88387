/*
 * Sends real-name outcome events through Tracker. setStartTime records when the flow began so
 * reportSuccess can attach the elapsed time to the all-status event. reportFailure sends one error
 * payload, including user_id, to both the all-status and error events, clears the start time, and
 * catches any exception from building the JSON.
 */
package jaldalix.optional.union;

import org.json.JSONObject;

public class RealNameAuthReporter {

    public static final String ALL_STATUS_EVENT = "realname_auth_status_all";
    public static final String ERROR_STATUS_EVENT = "realname_auth_status_error";

    /**
     * Epoch milliseconds; 0 until setStartTime is called.
     */
    private long startTime;

    public RealNameAuthReporter() {

    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void reportSuccess(long userId) {
        //上报事件实名认证流程成功
        long now = System.currentTimeMillis();
        Tracker.track(ALL_STATUS_EVENT, Tracker.buildCategory(0),
                Tracker.durationOf(now - startTime), Tracker.userParams(userId));
    }

    //上报实名认证失败
    public void reportFailure(long userId, int code, String message) {
        try {
            JSONObject jsonObject = Tracker.errorParams(code, message, "");
            jsonObject.put("user_id", userId);
            Tracker.track(ALL_STATUS_EVENT, Tracker.buildCategory(
                        1, code), null, jsonObject);
            Tracker.track(ERROR_STATUS_EVENT, Tracker.buildCategory(
                    1, code), null, jsonObject);

            startTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
