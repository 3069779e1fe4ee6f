/*
 * Turns a characteristic's property bit mask into readable names by walking two arrays in step.
 * Names come out in array order, joined by "|", whatever order the bits were set in.
 */
package lib.ble.sdk.base.gatt.util;

import android.bluetooth.BluetoothGattCharacteristic;

/** Names the property bits of a GATT characteristic, e.g. "READ|NOTIFY". */
public final class PropertyFormatter {
    /**
     * BITS and NAMES are parallel: index i of one matches index i of the other. Adding a property
     * means inserting it into both arrays at the same position.
     */
    private static final int[] BITS = {BluetoothGattCharacteristic.PROPERTY_BROADCAST, BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS};
    private static final String[] NAMES = {"BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE",
            "SIGNED_WRITE", "EXTENDED_PROPS"};

    private PropertyFormatter() {
    }

    public static String format(int properties) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < BITS.length; i++) {
            if ((properties & BITS[i]) != 0) {
                // The separator goes before every name except the first. For example, properties
                // 0x12 (READ 0x02 plus NOTIFY 0x10) give "READ|NOTIFY".
                builder.append(builder.length() == 0 ? "" : "|").append(NAMES[i]);
            }
        }
        // Bits outside the eight listed are ignored, so a mask with none of them, such as 0,
        // yields an empty result.
        return builder.toString();
    }
}
