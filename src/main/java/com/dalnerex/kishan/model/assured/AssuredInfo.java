/*
 * Holds five text fields and parcels them with writeValue in a fixed order: assured, title,
 * description, imageTitle, sampleImage. The Parcel constructor reads them back in the same order,
 * so adding or moving a field means changing both places.
 */
package com.dalnerex.kishan.model.assured;

import android.os.Parcel;
import android.os.Parcelable;

public class AssuredInfo implements Parcelable {

  public static final Creator<AssuredInfo> CREATOR = new Creator<AssuredInfo>() {
    @Override
    public AssuredInfo createFromParcel(Parcel in) {
      return new AssuredInfo(in);
    }

    @Override
    public AssuredInfo[] newArray(int size) {
      return new AssuredInfo[size];
    }
  };
  public String assured;
  public String title;
  public String description;
  public String imageTitle;
  public String sampleImage;


  protected AssuredInfo(Parcel in) {
    // readValue decodes by the type tag that writeValue stored, so this String reads back as a
    // String; the loader argument matters only for class-based values such as Parcelables.
    assured = (String) in.readValue(Boolean.class.getClassLoader());
    title = (String) in.readValue(String.class.getClassLoader());
    description = (String) in.readValue(String.class.getClassLoader());
    imageTitle = (String) in.readValue(String.class.getClassLoader());
    sampleImage = (String) in.readValue(String.class.getClassLoader());
  }

  public AssuredInfo() {
  }

  public String getAssured() {
    return assured;
  }

  public void setAssured(String assured) {
    this.assured = assured;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageTitle() {
    return imageTitle;
  }

  public void setImageTitle(String imageTitle) {
    this.imageTitle = imageTitle;
  }

  public String getSampleImage() {
    return sampleImage;
  }

  public void setSampleImage(String sampleImage) {
    this.sampleImage = sampleImage;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Null fields are allowed: writeValue records a null tag and readValue returns null.
    dest.writeValue(assured);
    dest.writeValue(title);
    dest.writeValue(description);
    dest.writeValue(imageTitle);
    dest.writeValue(sampleImage);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
