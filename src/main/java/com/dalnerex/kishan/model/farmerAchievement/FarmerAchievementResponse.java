/*
 * Holds a title and a list of achievements, carried between components as a Parcel and rebuilt
 * through CREATOR. The Parcel constructor must read title first and then the list, the same order
 * writeToParcel writes them.
 */
package com.dalnerex.kishan.model.farmerAchievement;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Only title and the list are parcelled. Inherited BaseResponseModel state is not written.
 */
public class FarmerAchievementResponse extends BaseResponseModel {

    public String title;
    public List<FarmerAchievement> farmerAchievement = null;

    public FarmerAchievementResponse() {
    }

    protected FarmerAchievementResponse(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        // readList appends into the list it is given, so the list must exist first. An unparcelled
        // object therefore always has a non-null list.
        farmerAchievement = new ArrayList<>();
        in.readList(farmerAchievement, FarmerAchievement.class.getClassLoader());
    }

    public static final Parcelable.Creator<FarmerAchievementResponse> CREATOR = new Parcelable.Creator<FarmerAchievementResponse>() {

        @Override
        public FarmerAchievementResponse createFromParcel(Parcel source) {
            return new FarmerAchievementResponse(source);
        }

        @Override
        public FarmerAchievementResponse[] newArray(int size) {
            return new FarmerAchievementResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeList(farmerAchievement);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
