/*
 * Parcels a response whose payload is a nested AssuredInfo. The base class supplies status and
 * message, and the payload travels as a self-describing value tagged with its class.
 */
package com.dalnerex.kishan.model.assured;

import android.os.Parcel;

import com.dalnerex.kishan.model.BaseResponseModel;

/**
 * Wraps one AssuredInfo. writeToParcel and the Parcel constructor both handle status, message and
 * then assuredInfo, which keeps the two in step.
 */
public class AssuredResponse extends BaseResponseModel {

  public static final Creator<AssuredResponse> CREATOR = new Creator<AssuredResponse>() {
    @Override
    public AssuredResponse createFromParcel(Parcel in) {
      return new AssuredResponse(in);
    }

    @Override
    public AssuredResponse[] newArray(int size) {
      return new AssuredResponse[size];
    }
  };
  public AssuredInfo assuredInfo;

  protected AssuredResponse(Parcel in) {
    // The Boolean is unboxed for setStatus; the base class always writes a non-null status, so
    // this holds for parcels it produced.
    setStatus((Boolean) in.readValue(Boolean.class.getClassLoader()));
    setMessage((String) in.readValue(String.class.getClassLoader()));
    // AssuredInfo's loader lets readValue find its CREATOR; a null payload reads back as null.
    assuredInfo = (AssuredInfo) in.readValue(AssuredInfo.class.getClassLoader());
  }

  public AssuredResponse() {
  }

  public AssuredInfo getAssuredInfo() {
    return assuredInfo;
  }

  public void setAssuredInfo(AssuredInfo assuredInfo) {
    this.assuredInfo = assuredInfo;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeValue(assuredInfo);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
