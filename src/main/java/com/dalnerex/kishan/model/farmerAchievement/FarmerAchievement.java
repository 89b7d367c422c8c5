/*
 * Holds one farmer achievement record as public string fields plus an open map of extra
 * properties, and parcels the seven strings. The extra-properties map is never written to the
 * Parcel, so on the receiving side it is the fresh, empty HashMap from the field initializer. The
 * only declared constructor reads from a Parcel.
 */
package com.dalnerex.kishan.model.farmerAchievement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class FarmerAchievement implements Parcelable {

    public String name;
    public String imageUrl;
    public String farmerId;
    public String webUrl;
    public String achievement;
    public String address;
    public String description;
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Reads with readString in exactly the order writeToParcel writes: name, farmerId,
     * achievement, imageUrl, address, description, webUrl.
     */
    protected FarmerAchievement(Parcel in) {
        this.name = in.readString();
        this.farmerId = in.readString();
        this.achievement = in.readString();
        this.imageUrl = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        this.webUrl = in.readString();
    }

    public static final Creator<FarmerAchievement> CREATOR = new Creator<FarmerAchievement>() {
        @Override
        public FarmerAchievement createFromParcel(Parcel source) {
            return new FarmerAchievement(source);
        }

        @Override
        public FarmerAchievement[] newArray(int size) {
            return new FarmerAchievement[size];
        }
    };

    /**
     * Returns the live map rather than a copy, so changes a caller makes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // put replaces the earlier value when name is already a key.
        additionalProperties.put(name, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(farmerId);
        dest.writeString(achievement);
        dest.writeString(imageUrl);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
