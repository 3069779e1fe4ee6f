package ble.sdk.util;

/**
 * Hex text to bytes and back, for the ids and addresses the pairing command carries.
 */
public class ByteUtils {
    /** "A1B2" is {0xA1, 0xB2}. */
    public static byte[] hexToBytes(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        return band.util.ByteUtils.toHexString(bytes);
    }
}
