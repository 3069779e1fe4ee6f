package band.model;

import ble.sdk.model.DialData;

/**
 * The watch's reply to a dial (0x16) request: its packet type and command, and what it carried.
 */
public class ParsedResponse extends DialData {
    public int type;
    public int command;
    public DialInfo dial;
    public ReminderSetting reminder;
    public SwitchSetting switchSetting;
}
