/*
 * Plain profile fields carried between components as a Parcel and rebuilt by CREATOR through the
 * Parcel constructor.
 */
package com.dalnerex.kishan.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is userName, address, profileImage, webUrl.
 */
public class UserProfile implements Parcelable {

    public String userName;
    public String address;
    public String profileImage;
    public String webUrl;

    protected UserProfile(Parcel in) {
        // Reads must follow the write order exactly. readValue returns the null that writeValue
        // recorded, so fields that were absent stay null.
        this.userName = (String) in.readValue(String.class.getClassLoader());
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.profileImage = (String) in.readValue(String.class.getClassLoader());
        this.webUrl = (String) in.readValue(String.class.getClassLoader());
    }

    public UserProfile() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userName);
        dest.writeValue(address);
        dest.writeValue(profileImage);
        dest.writeValue(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field by name to rebuild UserProfile objects and arrays from a
     * Parcel.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
