/*
 * Parcels a story entry: four text values, then an int count, in the same order on both sides.
 * count starts at 0 when the no-arg constructor is used.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryArray implements Parcelable {

  public static final Creator<StoryArray> CREATOR = new Creator<StoryArray>() {
    @Override
    public StoryArray createFromParcel(Parcel in) {
      return new StoryArray(in);
    }

    @Override
    public StoryArray[] newArray(int size) {
      return new StoryArray[size];
    }
  };
  public String userId;
  public String storyUrl;
  public String title;
  public String screenKey;
  public int count = 0;

  public StoryArray() {
  }

  protected StoryArray(Parcel in) {
    userId = (String) in.readValue(String.class.getClassLoader());
    storyUrl = (String) in.readValue(String.class.getClassLoader());
    title = (String) in.readValue(String.class.getClassLoader());
    screenKey = (String) in.readValue(String.class.getClassLoader());
    // count was boxed to an Integer on write; the cast unboxes it, and int.class has no loader,
    // which an Integer value does not need.
    count = (int) in.readValue(int.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(userId);
    dest.writeValue(storyUrl);
    dest.writeValue(title);
    dest.writeValue(screenKey);
    dest.writeValue(count);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
