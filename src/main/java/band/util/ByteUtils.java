package band.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte conversions of the watch protocol. Multi-byte values are big-endian unless the name says
 * otherwise.
 */
public class ByteUtils {

    /** Low byte of the sum of the bytes, as the frame header carries it. */
    public static int checksumSum(byte[] data) {
        int sum = 0;
        for (byte b : data) sum += b & 0xFF;
        return sum & 0xFF;
    }

    /** XOR of the bytes, as the frame header carries it. */
    public static int checksumXor(byte[] data) {
        int x = 0;
        for (byte b : data) x ^= b & 0xFF;
        return x & 0xFF;
    }

    /** 1 to 4 bytes, big-endian, unsigned. */
    public static int bytesToShort(byte[] bytes) {
        return (int) bytesToLong(bytes);
    }

    /** 4 bytes, big-endian, signed. */
    public static int bytesToIntBE(byte[] bytes) {
        return bytesToShort(bytes);
    }

    /** 4 bytes, little-endian (the byte order of the dial id and the feature bits). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) value = value << 8 | bytes[i] & 0xFF;
        return value;
    }

    /** Big-endian, unsigned. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) value = value << 8 | b & 0xFF;
        return value;
    }

    /** 4 bytes, big-endian, unsigned (seconds since 1970). */
    public static long bytesToUnsignedInt(byte[] bytes) {
        return bytesToLong(bytes);
    }

    /** The IEEE 754 float in the 4 big-endian bytes from offset. */
    public static float bytesToFloat(byte[] bytes, int offset) {
        byte[] four = new byte[4];
        System.arraycopy(bytes, offset, four, 0, 4);
        return Float.intBitsToFloat(bytesToIntBE(four));
    }

    public static float toFloat(byte[] bytes) {
        return bytesToFloat(bytes, 0);
    }

    /** Two upper-case hex characters a byte, no separator: {1, 0xAB} is "01AB". */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    /** For the log: the bytes in hex, a space between them. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }

    /** The byte's 8 bits, highest first: 5 is "00000101". */
    public static String toBinaryString(byte b) {
        String bits = Integer.toBinaryString(b & 0xFF);
        return "00000000".substring(bits.length()) + bits;
    }

    /** The watch's name: UTF-8, up to the first zero byte. */
    public static String toDeviceName(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
