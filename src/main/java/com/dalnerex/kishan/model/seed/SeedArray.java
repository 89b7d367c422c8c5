/*
 * Holds one key and value string pair, used as an element of SeedInfo's seedArray list and
 * parceled along with it. key is always written and read before value.
 */
package com.dalnerex.kishan.model.seed;

import android.os.Parcel;
import android.os.Parcelable;

public class SeedArray implements Parcelable {
    public String key;
    public String value;

    /**
     * Either string may be null; readValue returns null wherever null was written.
     */
    protected SeedArray(Parcel in) {
        this.key = (String) in.readValue(String.class.getClassLoader());
        this.value = (String) in.readValue(String.class.getClassLoader());
    }

    public SeedArray() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(key);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray returns a typed array in which every slot is null.
     */
    public static final Creator<SeedArray> CREATOR = new Creator<SeedArray>() {
        @Override
        public SeedArray createFromParcel(Parcel in) {
            return new SeedArray(in);
        }

        @Override
        public SeedArray[] newArray(int size) {
            return new SeedArray[size];
        }
    };

}
