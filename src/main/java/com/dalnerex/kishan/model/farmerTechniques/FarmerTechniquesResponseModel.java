/*
 * Response with a title and a list of FarmerTechniques entries; writeToParcel puts the title first
 * and the list second, and the Parcel constructor reached through CREATOR reads them back in that
 * order.
 */
package com.dalnerex.kishan.model.farmerTechniques;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FarmerTechniquesResponseModel extends BaseResponseModel{

    public String title;
    /**
     * Null until assigned or unparcelled; writeList writes each element, and on reading the
     * entries are rebuilt with the FarmerTechniques class loader.
     */
    public List<FarmerTechniques> farmerGuidelines = null;

    public FarmerTechniquesResponseModel() {
    }

    protected FarmerTechniquesResponseModel(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        // A new list is needed because readList only adds to the list it is given.
        farmerGuidelines = new ArrayList<>();
        in.readList(farmerGuidelines, FarmerTechniques.class.getClassLoader());
    }

    public static final Parcelable.Creator<FarmerTechniquesResponseModel> CREATOR = new Parcelable.Creator<FarmerTechniquesResponseModel>() {

        @Override
        public FarmerTechniquesResponseModel createFromParcel(Parcel source) {
            return new FarmerTechniquesResponseModel(source);
        }

        @Override
        public FarmerTechniquesResponseModel[] newArray(int size) {
            return new FarmerTechniquesResponseModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeList(farmerGuidelines);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
