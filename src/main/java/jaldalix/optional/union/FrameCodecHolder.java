/*
 * Process-wide holder for the FrameCodec. It starts with a WireFrameCodec and lets callers swap in
 * another one through setCodec, which getCodec then returns.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FrameCodecHolder {

    public static ChangeQuickRedirect patchRedirect;
    private static FrameCodec defaultCodec = new WireFrameCodec();
    /**
     * Both fields are static, so every caller shares one codec choice.
     */
    private static FrameCodec codec = defaultCodec;

    public static FrameCodec getCodec() {
        return codec;
    }

    // Replaces the codec in use; a null codec is ignored
    public static void setCodec(FrameCodec newCodec) {
        // If a Robust patch handles this call, the codec is left as it is.
        if (PatchProxy.proxy(new Object[]{newCodec}, null, patchRedirect, true, "2736e465ef302f7b96ebf41dd7164e1a") != null) {
            return;
        }
        // Passing null cannot restore defaultCodec; to go back, a WireFrameCodec has to be passed
        // in explicitly.
        FrameCodec wrappedCodec = (FrameCodec) ZeusTransformUtils.wrapperContextForParams(newCodec, FrameCodec.class, "jaldalix.plugin.union");
        if (wrappedCodec != null) {
            codec = wrappedCodec;
        }
    }
}
