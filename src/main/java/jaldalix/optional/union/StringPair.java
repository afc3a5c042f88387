/*
 * A serializable holder for one string key and its string value.
 */
package jaldalix.optional.union;

import java.io.Serializable;

public class StringPair implements Serializable {
    public String key;
    public String value;
}
