package app.watch.core.constants;

/** Event types for phone notifications forwarded to the watch. */
public final class NotificationCodes {
    /** A notification to forward: data is its NotificationDate. */
    public static final String NOTIFICATION = "NOTIFICATION";

    private NotificationCodes() {
    }
}
