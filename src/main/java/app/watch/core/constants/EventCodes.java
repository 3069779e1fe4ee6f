package app.watch.core.constants;

/** Event types read by BleService. */
public final class EventCodes {
    /** A command for the watch: data names it ("QUERY_BATTERY", "FIND_DEVICE" …), extra carries its argument. */
    public static final String DEVICE_MESSAGE = "DEVICE_MESSAGE";

    private EventCodes() {
    }
}
