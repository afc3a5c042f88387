package jaldalix.optional.union;

/**
 * The account part's JS bridge module, which a web page registers like its other bridge modules.
 */
public interface AccountBridgeModule extends BridgeModule {
}
