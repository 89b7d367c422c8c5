/*
 * A notification record carried between components as a Parcel. writeToParcel writes each field as
 * a tagged value, and the Parcel constructor, called through CREATOR, reads them back in the same
 * order.
 */
package com.dalnerex.kishan.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is rowId, readmark, url, heading, description, time, date.
 */
public class Notification implements Parcelable {

    public String rowId;
    public boolean readmark;
    public String url;
    public String heading;
    public String description;
    public String time;
    public String date;

    protected Notification(Parcel in) {
        this.rowId = (String) in.readValue(String.class.getClassLoader());
        // readmark was written by writeValue as a boxed Boolean, so it comes back as a Boolean and
        // is unboxed here. If the reads drift from the write order, a cast throws
        // ClassCastException or fields swap.
        this.readmark = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.url = (String) in.readValue(String.class.getClassLoader());
        this.heading = (String) in.readValue(String.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
        this.time = (String) in.readValue(String.class.getClassLoader());
        this.date = (String) in.readValue(String.class.getClassLoader());
    }

    public Notification() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rowId);
        // writeValue boxes the boolean, which is what makes the Boolean cast on the read side
        // work.
        dest.writeValue(readmark);
        dest.writeValue(url);
        dest.writeValue(heading);
        dest.writeValue(description);
        dest.writeValue(time);
        dest.writeValue(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
