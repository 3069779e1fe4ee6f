package ext.data;

import java.io.IOException;

/** A stream could not be read as expected. */
public class ReadException extends IOException {
    public ReadException() {
    }
}
