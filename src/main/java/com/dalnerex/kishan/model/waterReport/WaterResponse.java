/*
 * Combines a title, one PledgeInfo and a list of WaterInfo entries in a base response, and parcels
 * them in that order. The class relies on BaseResponseModel declaring the Parcelable methods it
 * overrides.
 */
package com.dalnerex.kishan.model.waterReport;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class WaterResponse extends BaseResponseModel {
    public String title;
    public PledgeInfo pledgeInfo;
    public List<WaterInfo> waterInfo = null;

    public WaterResponse() {
    }


    protected WaterResponse(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        // The nested PledgeInfo is rebuilt through its CREATOR with PledgeInfo's class loader; a
        // pledgeInfo written as null comes back as null.
        this.pledgeInfo = (PledgeInfo) in.readValue(PledgeInfo.class.getClassLoader());
        // readList fills this fresh list, so waterInfo is non-null after unparceling.
        this.waterInfo = new ArrayList<>();
        in.readList(this.waterInfo, WaterInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(pledgeInfo);
        // The list is written last, matching the constructor, which reads it after title and
        // pledgeInfo.
        dest.writeList(waterInfo);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WaterResponse> CREATOR = new Parcelable.Creator<WaterResponse>() {
        @Override
        public WaterResponse createFromParcel(Parcel in) {
            return new WaterResponse(in);
        }

        @Override
        public WaterResponse[] newArray(int size) {
            return new WaterResponse[size];
        }
    };
}
