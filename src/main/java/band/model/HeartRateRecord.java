package band.model;

/**
 * A heart-rate sample of a sport session and the sport's status at that moment.
 */
public class HeartRateRecord {
    public long time;
    public int heartRate;
    public int status;

    @Override
    public String toString() {
        return "HeartRateRecord{time=" + time + ", heartRate=" + heartRate + ", status=" + status + "}";
    }
}
