package band.model;

/**
 * One swimming lap group: laps, strokes, SWOLF and pace.
 */
public class SwimRecord {
    public long time;
    public int laps;
    public int strokes;
    public int swolf;
    public int pace;
}
