/*
 * Carries the status flag and message shared by server responses and parcels them as status, then
 * message. Subclasses call super.writeToParcel first and read these two values first, then their
 * own fields.
 */
package com.dalnerex.kishan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponseModel implements Parcelable {

  public static final Creator<BaseResponseModel> CREATOR = new Creator<BaseResponseModel>() {
    @SuppressWarnings({"unchecked", "RedundantCast"})
    public BaseResponseModel createFromParcel(Parcel in) {
      BaseResponseModel instance = new BaseResponseModel();
      // status is always written as a non-null Boolean, so this cast and unboxing cannot meet null
      // for parcels written by this class.
      instance.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
      instance.message = ((String) in.readValue((String.class.getClassLoader())));
      return instance;
    }

    public BaseResponseModel[] newArray(int size) {
      return (new BaseResponseModel[size]);
    }
  };
  private boolean status;
  private String message;

  public BaseResponseModel() {

  }

  public boolean getStatus() {
    return status;
  }

  public void setStatus(boolean status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(status);
    dest.writeValue(message);
  }

  public int describeContents() {
    return 0;
  }

}
