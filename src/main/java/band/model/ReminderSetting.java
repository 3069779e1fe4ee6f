package band.model;

/**
 * A repeating reminder's window (minutes of the day) and its interval.
 */
public class ReminderSetting {
    public int startMinutes;
    public int endMinutes;
    public int interval;
}
