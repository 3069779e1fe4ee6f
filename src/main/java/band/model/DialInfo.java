package band.model;

/**
 * The dials on the watch: the one shown, its style, and the ids of the preset and custom dials.
 */
public class DialInfo {
    public int dialId;
    public int style;
    public int presetCount;
    public int customCount;
    public long[] presetIds;
    public long[] customIds;
}
