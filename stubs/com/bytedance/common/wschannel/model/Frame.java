/*
 * Stand-in for the long-connection SDK's wire frame: a protobuf message written with the wire
 * runtime (2.x), fields 1 seqid, 2 logid, 3 service, 4 method, 5 headers, 6 payload_encoding,
 * 7 payload_type, 8 payload. ADAPTER encodes and decodes whole byte arrays; a malformed frame fails
 * with IllegalArgumentException.
 */
package com.bytedance.common.wschannel.model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/** One frame on the long connection. */
public final class Frame extends Message<Frame, Frame.ab> {
    public static final Long DEFAULT_SEQID = 0L;
    public static final Long DEFAULT_LOGID = 0L;
    public static final Integer DEFAULT_SERVICE = 0;
    public static final Integer DEFAULT_METHOD = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    static final ProtoAdapter<Frame> PROTO = new ProtoAdapter<Frame>(FieldEncoding.LENGTH_DELIMITED, Frame.class) {
        @Override
        public int encodedSize(Frame v) {
            return size(ProtoAdapter.UINT64, 1, v.seqid)
                    + size(ProtoAdapter.UINT64, 2, v.logid)
                    + size(ProtoAdapter.INT32, 3, v.service)
                    + size(ProtoAdapter.INT32, 4, v.method)
                    + ac.PROTO.asRepeated().encodedSizeWithTag(5, v.headers)
                    + size(ProtoAdapter.STRING, 6, v.payload_encoding)
                    + size(ProtoAdapter.STRING, 7, v.payload_type)
                    + size(ProtoAdapter.BYTES, 8, v.payload)
                    + v.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter w, Frame v) throws IOException {
            put(w, ProtoAdapter.UINT64, 1, v.seqid);
            put(w, ProtoAdapter.UINT64, 2, v.logid);
            put(w, ProtoAdapter.INT32, 3, v.service);
            put(w, ProtoAdapter.INT32, 4, v.method);
            ac.PROTO.asRepeated().encodeWithTag(w, 5, v.headers);
            put(w, ProtoAdapter.STRING, 6, v.payload_encoding);
            put(w, ProtoAdapter.STRING, 7, v.payload_type);
            put(w, ProtoAdapter.BYTES, 8, v.payload);
            w.writeBytes(v.unknownFields());
        }

        @Override
        public Frame decode(ProtoReader r) throws IOException {
            ab b = new ab();
            long token = r.beginMessage();
            for (int tag; (tag = r.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: b.a(ProtoAdapter.UINT64.decode(r)); break;
                    case 2: b.b(ProtoAdapter.UINT64.decode(r)); break;
                    case 3: b.a(ProtoAdapter.INT32.decode(r)); break;
                    case 4: b.b(ProtoAdapter.INT32.decode(r)); break;
                    case 5: b.headers.add(ac.PROTO.decode(r)); break;
                    case 6: b.a(ProtoAdapter.STRING.decode(r)); break;
                    case 7: b.b(ProtoAdapter.STRING.decode(r)); break;
                    case 8: b.a(ProtoAdapter.BYTES.decode(r)); break;
                    default:
                        FieldEncoding encoding = r.peekFieldEncoding();
                        b.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(r));
                }
            }
            r.endMessage(token);
            return b.a();
        }
    };

    /**
     * Unlike Wire-generated messages, whose public ADAPTER is itself a ProtoAdapter that can also
     * stream and throws IOException, this stub exposes a wrapper over byte arrays and keeps the
     * ProtoAdapter in the package-private PROTO.
     */
    public static final Adapter<Frame> ADAPTER = new Adapter<>(PROTO);

    /** Optional fields: an absent (null) one takes no room and is not written. */
    private static <T> int size(ProtoAdapter<T> adapter, int tag, T value) {
        return value != null ? adapter.encodedSizeWithTag(tag, value) : 0;
    }

    private static <T> void put(ProtoWriter w, ProtoAdapter<T> adapter, int tag, T value) throws IOException {
        if (value != null) {
            adapter.encodeWithTag(w, tag, value);
        }
    }

    /**
     * Unlike Wire-generated messages, which override equals and hashCode over all fields and the
     * unknown fields, this stub overrides neither, so two frames with the same fields compare by
     * identity.
     */
    public final Long seqid;
    public final Long logid;
    public final Integer service;
    public final Integer method;
    public final List<ac> headers;
    public final String payload_encoding;
    public final String payload_type;
    public final ByteString payload;

    /**
     * Wire-generated messages also have a public constructor that takes every field; in this stub
     * a Frame is made only through ab or by decoding.
     */
    Frame(ab b) {
        super(PROTO, b.buildUnknownFields());
        seqid = b.seqid;
        logid = b.logid;
        service = b.service;
        method = b.method;
        headers = Internal.immutableCopyOf("headers", b.headers);
        payload_encoding = b.payloadEncoding;
        payload_type = b.payloadType;
        payload = b.payload;
    }

    @Override
    public ab newBuilder() {
        ab b = new ab();
        b.seqid = seqid;
        b.logid = logid;
        b.service = service;
        b.method = method;
        b.headers = Internal.copyOf("headers", headers);
        b.payloadEncoding = payload_encoding;
        b.payloadType = payload_type;
        b.payload = payload;
        b.addUnknownFields(unknownFields());
        return b;
    }

    /** Encodes and decodes whole byte arrays of one message type. */
    public static final class Adapter<M> {
        private final ProtoAdapter<M> proto;

        Adapter(ProtoAdapter<M> proto) {
            this.proto = proto;
        }

        public byte[] encode(M message) {
            return proto.encode(message);
        }

        public M decode(byte[] bytes) {
            try {
                return proto.decode(bytes);
            } catch (IOException e) {
                throw new IllegalArgumentException("malformed frame", e);
            }
        }
    }

    /** Builds a Frame; a() builds. */
    public static final class ab extends Message.Builder<Frame, ab> {
        Long seqid;
        Long logid;
        Integer service;
        Integer method;
        List<ac> headers = Internal.newMutableList();
        String payloadEncoding;
        String payloadType;
        ByteString payload;

        public ab a(Long seqid) {
            this.seqid = seqid;
            return this;
        }

        public ab b(Long logid) {
            this.logid = logid;
            return this;
        }

        public ab a(Integer service) {
            this.service = service;
            return this;
        }

        public ab b(Integer method) {
            this.method = method;
            return this;
        }

        public ab a(List<ac> headers) {
            Internal.checkElementsNotNull(headers);
            this.headers = headers;
            return this;
        }

        public ab a(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding;
            return this;
        }

        public ab b(String payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public ab a(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Frame a() {
            return new Frame(this);
        }

        @Override
        public Frame build() {
            return a();
        }
    }

    /** A header of a frame: field 1 key (e), field 2 value (f). */
    public static final class ac extends Message<ac, ac.ab> {
        static final ProtoAdapter<ac> PROTO = new ProtoAdapter<ac>(FieldEncoding.LENGTH_DELIMITED, ac.class) {
            @Override
            public int encodedSize(ac v) {
                return size(ProtoAdapter.STRING, 1, v.e)
                        + size(ProtoAdapter.STRING, 2, v.f)
                        + v.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter w, ac v) throws IOException {
                put(w, ProtoAdapter.STRING, 1, v.e);
                put(w, ProtoAdapter.STRING, 2, v.f);
                w.writeBytes(v.unknownFields());
            }

            @Override
            public ac decode(ProtoReader r) throws IOException {
                ab b = new ab();
                long token = r.beginMessage();
                for (int tag; (tag = r.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: b.a(ProtoAdapter.STRING.decode(r)); break;
                        case 2: b.b(ProtoAdapter.STRING.decode(r)); break;
                        default:
                            FieldEncoding encoding = r.peekFieldEncoding();
                            b.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(r));
                    }
                }
                r.endMessage(token);
                return b.a();
            }
        };

        /**
         * As with Frame, this stub gives ac no field-wise equals or hashCode and no public field
         * constructor, unlike a Wire-generated message.
         */
        public final String e;
        public final String f;

        ac(ab b) {
            super(PROTO, b.buildUnknownFields());
            e = b.key;
            f = b.value;
        }

        @Override
        public ab newBuilder() {
            ab b = new ab();
            b.key = e;
            b.value = f;
            b.addUnknownFields(unknownFields());
            return b;
        }

        /** Builds a header; a() builds. */
        public static final class ab extends Message.Builder<ac, ab> {
            String key;
            String value;

            public ab a(String key) {
                this.key = key;
                return this;
            }

            public ab b(String value) {
                this.value = value;
                return this;
            }

            public ac a() {
                return new ac(this);
            }

            @Override
            public ac build() {
                return a();
            }
        }
    }
}
