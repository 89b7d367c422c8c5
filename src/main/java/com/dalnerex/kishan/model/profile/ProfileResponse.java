/*
 * Adds a user image string and a proof string to the base response and makes them parcelable.
 * These two strings pass through writeToParcel and the Parcel constructor in the same fixed order.
 */
package com.dalnerex.kishan.model.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

public class ProfileResponse extends BaseResponseModel implements Parcelable {

    public String userImage;
    public String userProof;

    /**
     * Reads userImage and then userProof, mirroring writeToParcel; a string that was written as
     * null is read back as null.
     */
    protected ProfileResponse(Parcel in) {
        this.userImage = (String) in.readValue(String.class.getClassLoader());
        this.userProof = (String) in.readValue(String.class.getClassLoader());
    }

    public ProfileResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userImage);
        dest.writeValue(userProof);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse(in);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };
}
