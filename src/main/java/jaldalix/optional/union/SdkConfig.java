package jaldalix.optional.union;

/**
 * The game's configuration as the plug-in reads it; the app id comes from the host.
 */
public class SdkConfig {
    public String appId;
    /** The game's screen orientation: "sensorPortrait" or "sensorLandscape". */
    public String screenOrientation;
}
