/*
 * Adds a profile URL string and a badge number string to a base response and moves both through
 * Android Parcels in a fixed order. The class does not list Parcelable itself; its @Override marks
 * compile because BaseResponseModel declares writeToParcel and describeContents.
 */
package com.dalnerex.kishan.model.waterReport;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

public class CongratulationResponse extends BaseResponseModel {
    public String profileUrl;
    public String badgeNumber;

    protected CongratulationResponse(Parcel in) {
        // profileUrl is read before badgeNumber, mirroring writeToParcel, and strings written as
        // null come back as null.
        this.profileUrl = (String) in.readValue(String.class.getClassLoader());
        this.badgeNumber = (String) in.readValue(String.class.getClassLoader());
    }

    public CongratulationResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(profileUrl);
        dest.writeValue(badgeNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field to rebuild the response from a Parcel; newArray
     * returns a typed array of null slots.
     */
    public static final Parcelable.Creator<CongratulationResponse> CREATOR = new Parcelable.Creator<CongratulationResponse>() {
        @Override
        public CongratulationResponse createFromParcel(Parcel in) {
            return new CongratulationResponse(in);
        }

        @Override
        public CongratulationResponse[] newArray(int size) {
            return new CongratulationResponse[size];
        }
    };
}
