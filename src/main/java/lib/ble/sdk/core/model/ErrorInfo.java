package lib.ble.sdk.core.model;

/** An error of the BLE layer: the class it came from and its code. */
public final class ErrorInfo {
    public final String source;
    public final int code;

    public ErrorInfo(String source, int code) {
        this.source = source;
        this.code = code;
    }

    @Override
    public String toString() {
        return source + ": " + code;
    }
}
