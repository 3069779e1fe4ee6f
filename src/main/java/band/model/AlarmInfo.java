package band.model;

/**
 * An alarm stored on the watch; repeat holds one flag character a day ("1" on).
 */
public class AlarmInfo {
    private int hour;
    private int minute;
    private String repeat;
    private int mode;
    private boolean enabled;

    public void setHour(int hour) { this.hour = hour; }
    public void setMinute(int minute) { this.minute = minute; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
    public void setMode(int mode) { this.mode = mode; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
