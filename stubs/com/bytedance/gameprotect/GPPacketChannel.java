/*
 * Stand-in for the anti-cheat SDK's packet channel. The real channel carries packets between the
 * SDK and its server through the game's own connection; with no such server here, the channel is
 * a loopback: each packet the game writes comes back, in order, from the next read of its kind.
 */
package com.bytedance.gameprotect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/** The game's side of the anti-cheat packet channel. */
public final class GPPacketChannel {
    private final ArrayDeque<byte[]> packets = new ArrayDeque<>();
    private final ArrayDeque<byte[]> texts = new ArrayDeque<>();

    private GPPacketChannel() {
    }

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    /** Queues an echo request packet carrying the sequence number, for a debug check of the channel. */
    public synchronized void testEchoRequest(int seq) {
        packets.add(("echo:" + seq).getBytes(StandardCharsets.UTF_8));
    }

    /** The next packet for the game to send, or null when there is none. */
    public synchronized byte[] readPacket() {
        return packets.poll();
    }

    public synchronized byte[] readPacketText() {
        return texts.poll();
    }

    /** Hands the SDK a packet: 0 when taken, -1 for an empty one or before the SDK is started. */
    public synchronized int writePacket(byte[] data) {
        return take(packets, data);
    }

    public synchronized int writePacketText(byte[] text) {
        return take(texts, text);
    }

    private static int take(ArrayDeque<byte[]> queue, byte[] data) {
        if (data == null || data.length == 0 || GameProtect.config == null) {
            return -1;
        }
        queue.add(data.clone());
        return 0;
    }
}
