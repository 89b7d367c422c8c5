/*
 * Carries a notification's title, message, image and type as four strings through an Android
 * Parcel. The constructor reads them in the exact order writeToParcel writes them, so any new
 * field must go at the same position on both sides.
 */
package com.dalnerex.kishan.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyResponse implements  Parcelable{

        public String title;
        public String message;
        public String image;
        public String type;

    /**
     * readValue returns null wherever null was written, so a missing string comes back as null
     * rather than as an empty string.
     */
    protected NotifyResponse(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        this.image = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
    }

    public NotifyResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(image);
        dest.writeValue(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances; newArray returns a typed
     * array in which every slot is null.
     */
    public static final Creator<NotifyResponse> CREATOR = new Creator<NotifyResponse>() {
        @Override
        public NotifyResponse createFromParcel(Parcel in) {
            return new NotifyResponse(in);
        }

        @Override
        public NotifyResponse[] newArray(int size) {
            return new NotifyResponse[size];
        }
    };
}
