package band.model;

/**
 * A point of a sport's track (a kilometre mark): time, position in degrees and altitude.
 */
public class GpsPoint {
    public long time;
    public double latitude;
    public double longitude;
    public int altitude;

    @Override
    public String toString() {
        return "GpsPoint{time=" + time + ", latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + "}";
    }
}
