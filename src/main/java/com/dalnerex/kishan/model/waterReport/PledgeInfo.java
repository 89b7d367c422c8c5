/*
 * Holds a title, an image URL, a message and a screen title, plus two boolean flags, and parcels
 * them both on their own and inside WaterResponse. The four strings are written first and the two
 * flags last, and the Parcel constructor reads them back in exactly that order.
 */
package com.dalnerex.kishan.model.waterReport;

import android.os.Parcel;
import android.os.Parcelable;

public class PledgeInfo implements Parcelable {
    public String title;
    public String imageUrl;
    public String message;
    public String screenTitle;
    public boolean profileCheck;
    public boolean waterPledge;

    protected PledgeInfo(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        this.screenTitle = (String) in.readValue(String.class.getClassLoader());
        // Both flags are primitive booleans boxed by writeValue, so each read yields a Boolean and
        // the casts unbox it without meeting a null.
        this.profileCheck = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.waterPledge = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public PledgeInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(imageUrl);
        dest.writeValue(message);
        dest.writeValue(screenTitle);
        // profileCheck goes before waterPledge. Both have the same type, so swapping them on one
        // side only would not fail; it would silently exchange the two flags.
        dest.writeValue(profileCheck);
        dest.writeValue(waterPledge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PledgeInfo> CREATOR = new Creator<PledgeInfo>() {
        @Override
        public PledgeInfo createFromParcel(Parcel in) {
            return new PledgeInfo(in);
        }

        @Override
        public PledgeInfo[] newArray(int size) {
            return new PledgeInfo[size];
        }
    };
}
