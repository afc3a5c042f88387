package jaldalix.optional.union;

/**
 * The game's configuration as the plug-in reads it; the app id comes from the host.
 */
public class SdkConfig {
    public String appId;
    /** The game's keys with the platform, the region and the channel it was published through. */
    public String clientKey;
    public String clientSecret;
    public String serverKey;
    public String serverSecret;
    public String region;
    public String channel;
    /** How login errors show to the game's players: 0 by code, 1 a plain toast, else not at all. */
    public int loginScene;
    /** The game's screen orientation: "sensorPortrait" or "sensorLandscape". */
    public String screenOrientation;
}
