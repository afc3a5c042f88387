package jaldalix.optional.union;

/**
 * An account page's end, posted on EventBus: its data (an ApiResponse2 with the user, or a
 * LoginEventData with a code and message) and the kind of flow it ends.
 */
public class LoginEvent {
    public final Object data;
    public final int type;

    public LoginEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
