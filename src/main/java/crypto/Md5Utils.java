/*
 * Hashing helper in a class that cannot be instantiated. md5Decode32 digests the text and
 * hex-encodes the digest in a single pass.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits. */
    public static String md5Decode32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two digits, high nibble first, with leading zeros kept. The &
                // 0xF drops the sign extension of negative bytes: byte -1 (0xFF) gives "ff". The
                // 16-byte digest therefore always yields 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this only rewraps the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
