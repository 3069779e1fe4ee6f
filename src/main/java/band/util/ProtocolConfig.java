package band.util;

/**
 * The watch protocol's settings shared by the sender and the parser.
 */
public class ProtocolConfig {
    /**
     * How a frame's checksum byte is made from its payload: 0 is the low byte of the sum of the
     * payload bytes, any other value their XOR.
     */
    public static int mode = 0;
}
