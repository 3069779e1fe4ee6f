// Stand-in for the KCT watch SDK's Utils (com.kct.command): joins two byte arrays.
package com.kct.command;

public class Utils {
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
