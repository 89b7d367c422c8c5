/*
 * Describes one water report entry as six strings that travel through Android Parcels: an id, a
 * thumbnail URL, a full image URL, a message, a title and a screen title. The six values are
 * written and read in one fixed order, and WaterResponse parcels a list of these entries.
 */
package com.dalnerex.kishan.model.waterReport;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterInfo implements Parcelable {
    public String id;
    public String imageUrl;  // thumb url
    public String imageFullUrl;  // full image url
    public String message;
    public String title;
    public String screenTitle;

    /**
     * Reads the six strings in writeToParcel's order. Since all six share one type, a mismatch
     * would not fail; it would, for example, place imageFullUrl into imageUrl.
     */
    protected WaterInfo(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.imageFullUrl = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.screenTitle = (String) in.readValue(String.class.getClassLoader());
    }

    public WaterInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(imageUrl);
        dest.writeValue(imageFullUrl);
        dest.writeValue(message);
        dest.writeValue(title);
        dest.writeValue(screenTitle);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readList in WaterResponse reaches this CREATOR for each WaterInfo element it rebuilds.
     */
    public static final Creator<WaterInfo> CREATOR = new Creator<WaterInfo>() {
        @Override
        public WaterInfo createFromParcel(Parcel in) {
            return new WaterInfo(in);
        }

        @Override
        public WaterInfo[] newArray(int size) {
            return new WaterInfo[size];
        }
    };

}
