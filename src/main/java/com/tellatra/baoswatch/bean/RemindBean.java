/*
 * Stores one watch reminder as a Realm record and makes it Parcelable so it can travel in a
 * Parcel. writeToParcel and CREATOR must handle the fields in the same order: address, open, type,
 * hour, minute, repeat. Adding a field to one side only would shift every later value into the
 * wrong field.
 */
package com.tellatra.baoswatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * A reminder of the bound watch: type 1 wake, 2 meeting, 3 sport, 4 eat, 5 medicine, 6 sleep; repeat
 * has one "0"/"1" per weekday from Sunday.
 */
public class RemindBean extends RealmObject implements Parcelable {
    private String bleMac;
    private boolean open;
    /**
     * These boxed Integers may be null. They go through writeValue and readValue, which keep a
     * null, whereas writeInt could not.
     */
    private Integer type;
    private Integer startHour;
    private Integer startMinute;
    private String repeat;

    public String getBleMac() { return bleMac; }
    public void setBleMac(String bleMac) { this.bleMac = bleMac; }
    public boolean getOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getStartHour() { return startHour; }
    public void setStartHour(Integer startHour) { this.startHour = startHour; }
    public Integer getStartMinute() { return startMinute; }
    public void setStartMinute(Integer startMinute) { this.startMinute = startMinute; }
    public String getRepeat() { return repeat; }
    public void setRepeat(String repeat) { this.repeat = repeat; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bleMac);
        // open is a primitive, so it travels as an int: 1 for true and 0 for false.
        dest.writeInt(open ? 1 : 0);
        dest.writeValue(type);
        dest.writeValue(startHour);
        dest.writeValue(startMinute);
        dest.writeString(repeat);
    }

    public static final Creator<RemindBean> CREATOR = new Creator<RemindBean>() {
        @Override
        public RemindBean createFromParcel(Parcel in) {
            // Builds a fresh object that Realm does not manage and assigns the fields directly,
            // without the setters.
            RemindBean bean = new RemindBean();
            bean.bleMac = in.readString();
            // Any value other than 1 reads back as false.
            bean.open = in.readInt() == 1;
            bean.type = (Integer) in.readValue(Integer.class.getClassLoader());
            bean.startHour = (Integer) in.readValue(Integer.class.getClassLoader());
            bean.startMinute = (Integer) in.readValue(Integer.class.getClassLoader());
            bean.repeat = in.readString();
            return bean;
        }

        @Override
        public RemindBean[] newArray(int size) {
            return new RemindBean[size];
        }
    };
}
