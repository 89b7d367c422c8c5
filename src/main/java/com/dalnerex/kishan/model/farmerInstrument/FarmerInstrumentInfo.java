/*
 * Describes one farming instrument listing (title, description, price, a web URL and a YouTube
 * link) as plain strings and parcels them, so lists of these can travel inside
 * FarmerInstrumentResponse. The constructor and writeToParcel share the order title, price, desc,
 * youtubeLink, webUrl, which differs from the field declarations; a new field must be added at the
 * same position in both.
 */
package com.dalnerex.kishan.model.farmerInstrument;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class FarmerInstrumentInfo implements Parcelable {

    public String title;
    public String desc;
    public String price;
    public String webUrl;
    public String youtubeLink;

    protected FarmerInstrumentInfo(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.price = (String) in.readValue(String.class.getClassLoader());
        this.desc = (String) in.readValue(String.class.getClassLoader());
        this.youtubeLink = (String) in.readValue(String.class.getClassLoader());
        this.webUrl = (String) in.readValue(String.class.getClassLoader());
    }

    public FarmerInstrumentInfo() {
    }

    public static final Creator<FarmerInstrumentInfo> CREATOR = new Creator<FarmerInstrumentInfo>() {

        @Override
        public FarmerInstrumentInfo createFromParcel(Parcel source) {
            return new FarmerInstrumentInfo(source);
        }

        @Override
        public FarmerInstrumentInfo[] newArray(int size) {
            return new FarmerInstrumentInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // price stays a string, so no number parsing or formatting happens while parcelling.
        dest.writeValue(title);
        dest.writeValue(price);
        dest.writeValue(desc);
        dest.writeValue(youtubeLink);
        dest.writeValue(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
