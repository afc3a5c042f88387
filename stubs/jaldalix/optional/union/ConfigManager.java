/* Stand-in for the sign-in SDK's configuration registry. */
package jaldalix.optional.union;

/** The host's configuration the sign-in SDK works with. */
public final class ConfigManager {
    private static AccountConfig config;

    private ConfigManager() {
    }

    public static void register(AccountConfig accountConfig) {
        config = accountConfig;
    }

    public static AccountConfig get() {
        return config;
    }
}
