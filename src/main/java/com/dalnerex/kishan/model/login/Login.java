/*
 * Login response holding the user's details and two flags, parcelled in the order userInfo,
 * checkLogin, profile. CREATOR builds an empty Login and assigns fields directly, which it may do
 * for the private userInfo because CREATOR is nested in Login.
 */
package com.dalnerex.kishan.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

@SuppressWarnings("unused")
public class Login extends BaseResponseModel implements Parcelable {

    private UserDetails userInfo;
    /**
     * Defaults to false, as does profile, being an uninitialised boolean field.
     */
    public boolean checkLogin = false;
    public boolean profile;

    public Login() {

    }

    public UserDetails getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDetails userInfo) {
        this.userInfo = userInfo;
    }



    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel in) {

            Login item = new Login();

            item.userInfo = (UserDetails) in.readValue(UserDetails.class.getClassLoader());
            // writeValue boxes each boolean, so the value is read back as a Boolean and unboxed
            // into the field.
            item.checkLogin = (Boolean) in.readValue(String.class.getClassLoader());
            item.profile = (Boolean) in.readValue(String.class.getClassLoader());

            return item;
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(userInfo);
        dest.writeValue(checkLogin);
        dest.writeValue(profile);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
