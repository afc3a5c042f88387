package jaldalix.optional.union;

/**
 * When the player's health state last came from the game server (milliseconds; 0 before it did).
 */
public final class HealthTimeManager {
    private static final HealthTimeManager INSTANCE = new HealthTimeManager();

    private long healthRefreshTime;

    private HealthTimeManager() {
    }

    public static HealthTimeManager getInstance() {
        return INSTANCE;
    }

    public long getHealthRefreshTime() {
        return healthRefreshTime;
    }

    public void setHealthRefreshTime(long time) {
        healthRefreshTime = time;
    }
}
