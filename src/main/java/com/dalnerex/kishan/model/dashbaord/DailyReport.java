/*
 * Parcels three text values (title, image URL, description) in the same fixed order in both
 * writeToParcel and the Parcel constructor.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyReport implements Parcelable {

  public static final Creator<DailyReport> CREATOR = new Creator<DailyReport>() {
    @Override
    public DailyReport createFromParcel(Parcel in) {
      return new DailyReport(in);
    }

    @Override
    public DailyReport[] newArray(int size) {
      return new DailyReport[size];
    }
  };
  public String title;
  public String imageUrl;
  public String description;

  protected DailyReport(Parcel in) {
    title = (String) in.readValue(String.class.getClassLoader());
    imageUrl = (String) in.readValue(String.class.getClassLoader());
    // Each field may be null; writeValue and readValue carry null through unchanged, so a missing
    // description stays missing.
    description = (String) in.readValue(String.class.getClassLoader());
  }

  public DailyReport() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(title);
    dest.writeValue(imageUrl);
    dest.writeValue(description);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
