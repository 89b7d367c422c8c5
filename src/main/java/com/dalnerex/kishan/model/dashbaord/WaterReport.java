/*
 * Parcels a title, an image URL and a display flag. writeToParcel and the Parcel constructor share
 * that order, so a change to one must be mirrored in the other.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterReport implements Parcelable {

  public static final Creator<WaterReport> CREATOR = new Creator<WaterReport>() {
    @Override
    public WaterReport createFromParcel(Parcel in) {
      return new WaterReport(in);
    }

    @Override
    public WaterReport[] newArray(int size) {
      return new WaterReport[size];
    }
  };
  public String title;
  public String imageUrl;
  public boolean display;

  protected WaterReport(Parcel in) {
    title = (String) in.readValue(String.class.getClassLoader());
    imageUrl = (String) in.readValue(String.class.getClassLoader());
    // The boxed Boolean written for display is unboxed here; no class loader is needed for it.
    display = (boolean) in.readValue(boolean.class.getClassLoader());
  }

  public WaterReport() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(title);
    dest.writeValue(imageUrl);
    dest.writeValue(display);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
