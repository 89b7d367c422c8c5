/*
 * Home screen response holding a single UserProfile, parcelled as one nested value so the profile
 * can be handed between Android components.
 */
package com.dalnerex.kishan.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

@SuppressWarnings("unused")
public class HomeResponse extends BaseResponseModel implements Parcelable {

    public UserProfile userProfile;

    protected HomeResponse(Parcel in) {
        // The UserProfile class loader lets readValue locate the nested value's class; whatever
        // writeValue stored, including null, comes back here.
        this.userProfile = (UserProfile) in.readValue(UserProfile.class.getClassLoader());
    }

    public HomeResponse() {
    }

    public static final Parcelable.Creator<HomeResponse> CREATOR = new Parcelable.Creator<HomeResponse>() {

        @Override
        public HomeResponse createFromParcel(Parcel source) {
            return new HomeResponse(source);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userProfile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
