package band.model;

/**
 * Steps of a sport session in one interval, with its calories and distance.
 */
public class StepRecord {
    public long time;
    public int count;
    public int calories;
    public int distance;

    @Override
    public String toString() {
        return "StepRecord{time=" + time + ", count=" + count + ", calories=" + calories + ", distance=" + distance + "}";
    }
}
