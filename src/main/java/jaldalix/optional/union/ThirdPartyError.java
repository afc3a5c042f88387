package jaldalix.optional.union;

/**
 * The error of a sign-in with another app: its code and description.
 */
public class ThirdPartyError {
    public String code;
    public String description;
}
