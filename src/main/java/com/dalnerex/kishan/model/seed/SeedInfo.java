/*
 * Describes a seed with an image, a description, a name and a list of key and value entries, and
 * flattens all four into an Android Parcel. The three strings go first and the list goes last, and
 * the Parcel constructor reads them back in that same order.
 */
package com.dalnerex.kishan.model.seed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeedInfo implements Parcelable {

    public String seedImage;
    public String description;
    public String seedName;
    public List<SeedArray> seedArray = null;

    public SeedInfo() {
    }

    protected SeedInfo(Parcel in) {
        this.seedImage = (String) in.readValue(String.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
        this.seedName = (String) in.readValue(String.class.getClassLoader());
        // readList fills this new ArrayList, so seedArray is never null after unparceling; each
        // entry is rebuilt with SeedArray's class loader.
        this.seedArray = new ArrayList<>();
        in.readList(this.seedArray, SeedArray.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(seedImage);
        dest.writeValue(description);
        dest.writeValue(seedName);
        // writeList stores a size and then each element through writeValue, so SeedArray entries
        // are written by their own writeToParcel.
        dest.writeList(seedArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeedInfo> CREATOR = new Creator<SeedInfo>() {
        @Override
        public SeedInfo createFromParcel(Parcel in) {
            return new SeedInfo(in);
        }

        @Override
        public SeedInfo[] newArray(int size) {
            return new SeedInfo[size];
        }
    };


}
