package lib.dfu.core.kit.remote.error;

/** A firmware-update failure: its message and the percentage reached when it happened. */
public final class DfuError extends Exception {
    public final int percentage;

    public DfuError(String message, int percentage) {
        super(message);
        this.percentage = percentage;
    }
}
