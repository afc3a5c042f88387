package jaldalix.optional.union;

/**
 * A service of the login part that other parts look up by its interface.
 */
public interface BaseService {
}
