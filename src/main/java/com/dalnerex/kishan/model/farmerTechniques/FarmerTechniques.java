/*
 * One farming technique entry with a title, an image reference and a web URL, parcelled in that
 * same order by both writeToParcel and the Parcel constructor; FarmerTechniquesResponseModel
 * carries a list of these.
 */
package com.dalnerex.kishan.model.farmerTechniques;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class FarmerTechniques implements Parcelable {

    public String title;
    public String imageUrl;
    public String webUrl;

    protected FarmerTechniques(Parcel in) {
        // readValue with the String class loader returns the tagged value written by writeValue,
        // so null strings survive the round trip.
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.webUrl = (String) in.readValue(String.class.getClassLoader());
    }

    public FarmerTechniques() {
    }

    public static final Creator<FarmerTechniques> CREATOR = new Creator<FarmerTechniques>() {

        @Override
        public FarmerTechniques createFromParcel(Parcel source) {
            return new FarmerTechniques(source);
        }

        @Override
        public FarmerTechniques[] newArray(int size) {
            return new FarmerTechniques[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(imageUrl);
        dest.writeValue(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
