/*
 * Carries one event's text fields (title, session, time, city, heading, a login image reference
 * and an event URL) and lets Android pass them between components as a Parcel. writeToParcel and
 * the Parcel constructor, reached through CREATOR, must handle the seven values in the same order,
 * because a Parcel is read back by position, not by name.
 */
package com.dalnerex.kishan.model.event;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class EventInfo implements Parcelable {

    public String title;
    public String session;
    public String time;
    public String cityName;
    public String heading;
    public String loginImage;
    public String eventUrl;

    /**
     * Reads in write order, which puts heading before cityName, unlike the field declarations;
     * swapping these two reads would silently exchange the two strings.
     */
    protected EventInfo(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.session = (String) in.readValue(String.class.getClassLoader());
        this.time = (String) in.readValue(String.class.getClassLoader());
        this.heading = (String) in.readValue(String.class.getClassLoader());
        this.cityName = (String) in.readValue(String.class.getClassLoader());
        this.loginImage = (String) in.readValue(String.class.getClassLoader());
        this.eventUrl = (String) in.readValue(String.class.getClassLoader());

    }

    public EventInfo() {
    }

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {

        @Override
        public EventInfo createFromParcel(Parcel source) {
            return new EventInfo(source);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null field is written as null and comes
        // back null.
        dest.writeValue(title);
        dest.writeValue(session);
        dest.writeValue(time);
        dest.writeValue(heading);
        dest.writeValue(cityName);
        dest.writeValue(loginImage);
        dest.writeValue(eventUrl);

    }

    @Override
    public int describeContents() {
        return 0;
    }

}
