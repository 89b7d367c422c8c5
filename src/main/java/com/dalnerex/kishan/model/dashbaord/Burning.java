/*
 * Parcels a title, an image URL and a display flag, written and read back in that order.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;
import android.os.Parcelable;

public class Burning implements Parcelable {

  public static final Creator<Burning> CREATOR = new Creator<Burning>() {
    @Override
    public Burning createFromParcel(Parcel in) {
      return new Burning(in);
    }

    @Override
    public Burning[] newArray(int size) {
      return new Burning[size];
    }
  };
  public String title;
  public String imageUrl;
  public boolean display;

  protected Burning(Parcel in) {
    title = (String) in.readValue(String.class.getClassLoader());
    imageUrl = (String) in.readValue(String.class.getClassLoader());
    // display was boxed to a Boolean on write; readValue returns it and the cast unboxes it. The
    // primitive class has no loader, which is fine because a Boolean needs none.
    display = (boolean) in.readValue(boolean.class.getClassLoader());
  }

  public Burning() {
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
