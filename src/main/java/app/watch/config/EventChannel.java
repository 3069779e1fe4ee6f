package app.watch.config;

/** Event types of the watch's remote controls; the event's data names the action. */
public final class EventChannel {
    /** Camera remote: "TAKE_PHOTO", "START_CAMERA", "END_CAMERA". */
    public static final String CAMERA = "CAMERA";

    private EventChannel() {
    }
}
