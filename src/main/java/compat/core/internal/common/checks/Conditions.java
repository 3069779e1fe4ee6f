package compat.core.internal.common.checks;

public final class Conditions {
    private Conditions() {
    }

    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
