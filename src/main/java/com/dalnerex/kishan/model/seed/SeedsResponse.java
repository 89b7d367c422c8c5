/*
 * Wraps one SeedInfo in a base response and parcels it as a single nested value.
 */
package com.dalnerex.kishan.model.seed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

public class SeedsResponse extends BaseResponseModel implements Parcelable {

    public SeedInfo seedInfo;

    protected SeedsResponse(Parcel in) {
        // readValue rebuilds the nested SeedInfo through its CREATOR, found with SeedInfo's class
        // loader; a seedInfo written as null is read back as null.
        this.seedInfo = (SeedInfo) in.readValue(SeedInfo.class.getClassLoader());
    }

    public SeedsResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores SeedInfo as a Parcelable, so SeedInfo's own writeToParcel lays out the
        // nested fields.
        dest.writeValue(seedInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeedsResponse> CREATOR = new Creator<SeedsResponse>() {
        @Override
        public SeedsResponse createFromParcel(Parcel in) {
            return new SeedsResponse(in);
        }

        @Override
        public SeedsResponse[] newArray(int size) {
            return new SeedsResponse[size];
        }
    };

}
