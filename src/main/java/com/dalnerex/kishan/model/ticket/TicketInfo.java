/*
 * Carries a ticket's sponsor, link, time and heading strings, plus a regenerate flag, through
 * Android Parcels. The seven strings are written first and the flag last, and the Parcel
 * constructor reads them back in that order. Values are matched by position and not by name, so
 * reordering one side alone shifts every later field.
 */
package com.dalnerex.kishan.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketInfo implements Parcelable{
    public String sponsorUrl;
    public String sponsorName;
    public String ticketUrl;
    public String busTrackUrl;
    public String time;
    public String title;
    public String subTitle;
    public boolean regenerateFlag;

    protected TicketInfo(Parcel in) {
        this.sponsorUrl = (String) in.readValue(String.class.getClassLoader());
        this.sponsorName = (String) in.readValue(String.class.getClassLoader());
        this.ticketUrl = (String) in.readValue(String.class.getClassLoader());
        this.busTrackUrl = (String) in.readValue(String.class.getClassLoader());
        this.time = (String) in.readValue(String.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.subTitle = (String) in.readValue(String.class.getClassLoader());
        // regenerateFlag is a primitive boolean boxed by writeValue, so a Boolean always comes
        // back and the cast unboxes it without a null.
        this.regenerateFlag = (Boolean) in.readValue(String.class.getClassLoader());
    }

    public TicketInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sponsorUrl);
        dest.writeValue(sponsorName);
        dest.writeValue(ticketUrl);
        dest.writeValue(busTrackUrl);
        dest.writeValue(time);
        dest.writeValue(title);
        dest.writeValue(subTitle);
        // The flag is written last, matching the constructor's final read.
        dest.writeValue(regenerateFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
        @Override
        public TicketInfo createFromParcel(Parcel in) {
            return new TicketInfo(in);
        }

        @Override
        public TicketInfo[] newArray(int size) {
            return new TicketInfo[size];
        }
    };
}
