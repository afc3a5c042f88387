/*
 * Converts between the channel's message model and protobuf Frame bytes using Square Wire. encode
 * copies the message's fields into a Frame builder, maps its header list to Frame headers and
 * serializes the result with Frame.ADAPTER. decode parses bytes with the same adapter, reads each
 * field through Wire.get so that missing fields fall back to defaults, and fills a new message.
 * FrameCodecHolder uses an instance as its default codec.
 */
package jaldalix.optional.union;

import com.bytedance.common.wschannel.model.Frame;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.wire.Wire;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.ByteString;

public class WireFrameCodec implements FrameCodec {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * The constructor is package-private, so instances are created only inside this package, as
     * FrameCodecHolder does for its default.
     */
    WireFrameCodec() {
    }

    @Override
    public byte[] encode(com.bytedance.common.wschannel.model.af message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "f322088a741b8f31d1c3e623c9e5ec05");
        if (proxy != null) {
            return (byte[]) proxy.result;
        }
        // A null message gives null bytes instead of an exception.
        if (message == null) {
            return null;
        }
        // A null k() becomes ByteString.EMPTY, so the builder always receives a payload value.
        ByteString payload = message.k() != null ? ByteString.of(message.k()) : ByteString.EMPTY;
        // Each primitive getter result is boxed with Long.valueOf or Integer.valueOf, because the
        // builder's setters take object types and overloads are picked by argument type.
        Frame.ab builder = new Frame.ab().b(Long.valueOf(message.d())).a(Long.valueOf(message.c())).a(Integer.valueOf(message.e())).a(message.i()).b(message.j()).a(payload).b(Integer.valueOf(message.f()));
        List<com.bytedance.common.wschannel.model.af.ac> headers = message.g();
        List<Frame.ac> frameHeaders = new ArrayList<>();
        // A null header list is treated the same as an empty one.
        if (headers != null) {
            for (Object item : headers) {
                com.bytedance.common.wschannel.model.af.ac header = (com.bytedance.common.wschannel.model.af.ac) ZeusTransformUtils.preCheckCast(item, com.bytedance.common.wschannel.model.af.ac.class, "jaldalix.plugin.union");
                frameHeaders.add(new Frame.ac.ab().a(header.a()).b(header.b()).a());
            }
        }
        // Headers are set only when at least one exists, so an empty list leaves the builder's
        // headers unset.
        if (!frameHeaders.isEmpty()) {
            builder.a(frameHeaders);
        }
        // The built Frame is serialized to a new byte array by the generated adapter.
        return Frame.ADAPTER.encode(builder.a());
    }

    @Override
    public com.bytedance.common.wschannel.model.af decode(byte[] data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "bfc07184203ccec84b3ab2798dffa26c");
        if (proxy != null) {
            return (com.bytedance.common.wschannel.model.af) proxy.result;
        }
        Frame frame = (Frame) ZeusTransformUtils.preCheckCast(Frame.ADAPTER.decode(data), Frame.class, "jaldalix.plugin.union");
        // Wire.get returns the field, or the given default when the field is null, so a frame
        // without seqid decodes to DEFAULT_SEQID instead of failing on unboxing.
        long seqId = ((Long) ZeusTransformUtils.preCheckCast(Wire.get(frame.seqid, Frame.DEFAULT_SEQID), Long.class, "jaldalix.plugin.union")).longValue();
        long logId = ((Long) ZeusTransformUtils.preCheckCast(Wire.get(frame.logid, Frame.DEFAULT_LOGID), Long.class, "jaldalix.plugin.union")).longValue();
        int service = ((Integer) ZeusTransformUtils.preCheckCast(Wire.get(frame.service, Frame.DEFAULT_SERVICE), Integer.class, "jaldalix.plugin.union")).intValue();
        int method = ((Integer) ZeusTransformUtils.preCheckCast(Wire.get(frame.method, Frame.DEFAULT_METHOD), Integer.class, "jaldalix.plugin.union")).intValue();
        // Missing headers become an empty list, and missing string fields become empty strings.
        List headers = (List) ZeusTransformUtils.preCheckCast(Wire.get(frame.headers, Collections.emptyList()), List.class, "jaldalix.plugin.union");
        String payloadEncoding = (String) ZeusTransformUtils.preCheckCast(Wire.get(frame.payload_encoding, ""), String.class, "jaldalix.plugin.union");
        String payloadType = (String) ZeusTransformUtils.preCheckCast(Wire.get(frame.payload_type, ""), String.class, "jaldalix.plugin.union");
        byte[] payload = ((ByteString) ZeusTransformUtils.preCheckCast(Wire.get(frame.payload, Frame.DEFAULT_PAYLOAD), ByteString.class, "jaldalix.plugin.union")).toByteArray();
        com.bytedance.common.wschannel.model.af message = new com.bytedance.common.wschannel.model.af();
        message.b(logId);
        message.a(seqId);
        message.a(service);
        message.b(method);
        // Each Frame header is converted into a new model header, and any null field is read as an
        // empty string.
        if (headers != null) {
            int size = headers.size();
            if (size >= 0) {
                List<com.bytedance.common.wschannel.model.af.ac> headerList = new ArrayList<>();
                for (Object item : headers) {
                    Frame.ac frameHeader = (Frame.ac) ZeusTransformUtils.preCheckCast(item, Frame.ac.class, "jaldalix.plugin.union");
                    com.bytedance.common.wschannel.model.af.ac header = new com.bytedance.common.wschannel.model.af.ac();
                    header.a((String) ZeusTransformUtils.preCheckCast(Wire.get(frameHeader.e, ""), String.class, "jaldalix.plugin.union"));
                    header.b((String) ZeusTransformUtils.preCheckCast(Wire.get(frameHeader.f, ""), String.class, "jaldalix.plugin.union"));
                    headerList.add(header);
                }
                // The list is set even when it is empty, so a frame without headers decodes to a
                // message with an empty header list.
                message.a(headerList);
            }
        }
        message.a(payloadEncoding);
        message.b(payloadType);
        // toByteArray gives a fresh copy of the bytes, which are DEFAULT_PAYLOAD's bytes when the
        // frame had no payload.
        message.a(payload);
        return message;
    }
}
