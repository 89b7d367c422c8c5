/*
 * Carries a Dashboard payload alongside the base status and message so the whole response can be
 * stored in a Parcel.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;

import com.dalnerex.kishan.model.BaseResponseModel;

/**
 * Wraps one Dashboard. status, message and then dashboard go into the parcel, in both directions.
 */
public class DashBaordResponse extends BaseResponseModel {

  public static final Creator<DashBaordResponse> CREATOR = new Creator<DashBaordResponse>() {
    @Override
    public DashBaordResponse createFromParcel(Parcel in) {
      return new DashBaordResponse(in);
    }

    @Override
    public DashBaordResponse[] newArray(int size) {
      return new DashBaordResponse[size];
    }
  };
  public Dashboard dashboard;

  protected DashBaordResponse(Parcel in) {
    // Reading must start with the two base values because super.writeToParcel puts them first.
    setStatus((Boolean) in.readValue(Boolean.class.getClassLoader()));
    setMessage((String) in.readValue(String.class.getClassLoader()));
    // Dashboard's loader lets readValue locate its CREATOR; a null dashboard reads back as null.
    dashboard = (Dashboard) in.readValue(Dashboard.class.getClassLoader());
  }

  public DashBaordResponse() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeValue(dashboard);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
