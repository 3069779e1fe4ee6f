// Stand-in for the KCT watch SDK's CommandEncoder (com.kct.command): a command as the group and
// command bytes, the data's length (2 bytes, big-endian) and the data.
package com.kct.command;

public class CommandEncoder {
    public byte[] encode(byte group, byte command, byte[] data) {
        byte[] out = new byte[4 + data.length];
        out[0] = group;
        out[1] = command;
        out[2] = (byte) (data.length >> 8);
        out[3] = (byte) data.length;
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }
}
