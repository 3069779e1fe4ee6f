package ext.data;

/** Reads a stream by position. */
public interface StreamReader {
    /** Skips count units; fails when the stream ends first. */
    void advance(int count) throws ReadException;
}
