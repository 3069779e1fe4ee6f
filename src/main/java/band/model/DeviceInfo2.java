package band.model;

import ble.sdk.model.CallBTState;

/**
 * The watch's classic Bluetooth (calls) as its 0x02/0x43 reply gives it: the state byte, the
 * 6-byte address and the name. It is the CallBTState that the message handler waits for.
 */
public class DeviceInfo2 extends CallBTState {
    public void setType(int type) {
        state = type;
    }

    public void setName(String name) {
        callBTName = name;
    }

    /** The address as BluetoothAdapter takes it, "AA:BB:CC:DD:EE:FF". */
    public void setAddress(byte[] address) {
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.format("%02X", b & 0xFF));
        }
        callBTMac = sb.toString();
    }
}
