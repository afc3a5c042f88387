/* Stand-in for the long-connection SDK's frame codec type (carried under the plug-in's package). */
package jaldalix.optional.union;

import com.bytedance.common.wschannel.model.af;

/** Turns channel messages into frame bytes and back. */
public interface FrameCodec {
    byte[] encode(af message);

    af decode(byte[] data);
}
