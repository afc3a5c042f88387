/*
 * Holds one login option as a numeric type and a display label, and compares by value, so two
 * items with the same type and label are equal.
 */
package jaldalix.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class LoginWayItem implements Serializable {
    public int type;
    public String label;

    public LoginWayItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (ZeusTransformUtils.instanceOf(o, LoginWayItem.class)) {
            LoginWayItem other = (LoginWayItem) ZeusTransformUtils.preCheckCast(o, LoginWayItem.class, "jaldalix.plugin.union");
            if (other == null) {
                return super.equals(o);
            }
            // Objects.equals treats two null labels as equal, so (1, null) equals (1, null) but
            // not (1, "x").
            return type == other.type && Objects.equals(label, other.label);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items give equal hash codes.
        return Arrays.hashCode(new Object[] {type, label});
    }
}
