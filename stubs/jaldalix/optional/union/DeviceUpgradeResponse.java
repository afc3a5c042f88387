/* Stand-in for the sign-in SDK's device check: whether this device logs in as a guest. */
package jaldalix.optional.union;

/** Whether the device is a guest one. */
public class DeviceUpgradeResponse extends AccountData {
    public boolean success;
    public boolean isVisitor;
    public String errorMsg;
}
