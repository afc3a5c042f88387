/*
 * Turns an event type and message into a LoginEventData, wraps it in a LoginEvent with the fixed
 * second argument 4 and posts it on the default EventBus; postLoginEventWithLevel also attaches an
 * EventExtra carrying the level.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.api.EventExtra;
import com.bytedance.ttgame.tob.optional.union.account.api.LoginEventData;

import org.greenrobot.eventbus.EventBus;

public class LoginEventPoster {

    public static void postLoginEventWithLevel(int eventType, String message, int level) {
        LoginEventData eventData = new LoginEventData();
        eventData.message = message;
        eventData.eventType = eventType;
        eventData.eventExtra = new EventExtra();
        eventData.eventExtra.setLevel(level);
        LoginEvent event = new LoginEvent(eventData, 4);
        EventBus.getDefault().post(event);
    }

    /**
     * Leaves eventExtra unset, so subscribers of this event get no level.
     */
    public static void postLoginEvent(int eventType, String message) {
        LoginEventData eventData = new LoginEventData();
        eventData.message = message;
        eventData.eventType = eventType;

        LoginEvent event = new LoginEvent(eventData, 4);
        EventBus.getDefault().post(event);
    }
}
