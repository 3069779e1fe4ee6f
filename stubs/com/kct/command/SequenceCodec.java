// Stand-in for the KCT watch SDK's SequenceCodec (com.kct.command): the prefix followed by the
// sequence number (2 bytes, big-endian).
package com.kct.command;

public class SequenceCodec {
    public static byte[] encode(int sequence, byte[] prefix) {
        return Utils.concat(prefix, new byte[]{(byte) (sequence >> 8), (byte) sequence});
    }
}
