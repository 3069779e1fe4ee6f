package band.model;

/**
 * A setting of the watch that is switched on or off, with its value and how it alerts.
 */
public class SwitchSetting {
    public boolean enabled;
    public boolean vibrate;
    public boolean remind;
    public int value;
}
