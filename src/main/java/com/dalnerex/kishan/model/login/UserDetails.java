/*
 * Holds a user's id, name, event id and mobile number as strings and parcels them so they can be
 * nested inside Login. CREATOR uses the implicit no-argument constructor, then fills the fields in
 * the order writeToParcel wrote them: userId, name, eventId, mobile.
 */
package com.dalnerex.kishan.model.login;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class UserDetails implements Parcelable {


    public String userId;
    public String name;
    public String eventId;
    public String mobile;


    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            UserDetails item = new UserDetails();
            item.userId = (String) in.readValue(String.class.getClassLoader());
            item.name = (String) in.readValue(String.class.getClassLoader());
            item.eventId = (String) in.readValue(String.class.getClassLoader());
            item.mobile = (String) in.readValue(String.class.getClassLoader());
            return item;
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue call writes a type tag before the string, so null fields round-trip as
        // null.
        dest.writeValue(userId);
        dest.writeValue(name);
        dest.writeValue(eventId);
        dest.writeValue(mobile);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
