package app.watch.core.event;

/**
 * The one event the app posts on the event bus. {@code type} says what happened (a String such
 * as "BLUETOOTH_MESSAGE", EventCodes.DEVICE_MESSAGE or EventChannel.CAMERA); {@code data} carries
 * the value that goes with it and {@code extra} a second one where a command needs it.
 */
public final class BusEvent {
    public final Object type;
    public final Object data;
    public final Object extra;

    public BusEvent(Object type) {
        this(type, null, null);
    }

    public BusEvent(Object type, Object data) {
        this(type, data, null);
    }

    public BusEvent(Object type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "BusEvent{type=" + type + ", data=" + data + ", extra=" + extra + '}';
    }
}
