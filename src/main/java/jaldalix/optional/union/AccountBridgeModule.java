package jaldalix.optional.union;

/**
 * The account part's JS bridge module, which a web page registers.
 */
public interface AccountBridgeModule {
}
