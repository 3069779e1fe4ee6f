package ext.data;

/** Takes characters written into the arrays it hands out. */
public interface CharSink {
    /** Room for count more characters. */
    char[] reserve(int count);
}
