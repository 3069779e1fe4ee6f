package ble.sdk.model;

/**
 * The state of the watch's classic Bluetooth, which carries calls and contacts (state 0: the
 * phone is to bond with it), with its address and name.
 */
public class CallBTState {
    protected int state;
    protected String callBTMac;
    protected String callBTName;

    public int getState() {
        return state;
    }

    public String getCallBTMac() {
        return callBTMac;
    }

    public String getCallBTName() {
        return callBTName;
    }
}
