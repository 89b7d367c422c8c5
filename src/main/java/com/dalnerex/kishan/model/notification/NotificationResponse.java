/*
 * Holds a page of notifications along with a status flag, a message and a page count, and carries
 * them through Android Parcels. writeToParcel and the Parcel constructor must handle status,
 * message, totalPage and notifications in the same order, because values are read back by position
 * and not by name.
 */
package com.dalnerex.kishan.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse  implements Parcelable{
    public Boolean status;
    public String message;
    public int totalPage;
    public List<Notification> notifications = null;

    protected NotificationResponse(Parcel in) {
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        // totalPage is a primitive int boxed by writeValue, so the value read back is an Integer
        // and the cast unboxes it without meeting a null.
        this.totalPage = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into the list it is given, so a fresh ArrayList is created first; after
        // unparceling, notifications is not null even though the field starts as null.
        this.notifications = new ArrayList<>();
        in.readList(this.notifications, Notification.class.getClassLoader());
    }

    public NotificationResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeValue(status);
        dest.writeValue(message);
        dest.writeValue(totalPage);
        dest.writeList(notifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationResponse> CREATOR = new Creator<NotificationResponse>() {
        @Override
        public NotificationResponse createFromParcel(Parcel in) {
            return new NotificationResponse(in);
        }

        @Override
        public NotificationResponse[] newArray(int size) {
            return new NotificationResponse[size];
        }
    };

}
