package ble.sdk.model;

/**
 * A reply of the watch about its dials (type 0x16, command 0x02).
 */
public class DialData {
}
