/*
 * Groups what the dashboard payload holds (flags, report cards, two story lists, a support string
 * and a user profile) and parcels it field by field. Single objects go through writeValue and
 * readValue, with each nested Parcelable rebuilt using its own class's loader, while the story
 * lists go through writeList and readList.
 */
package com.dalnerex.kishan.model.dashbaord;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalnerex.kishan.model.home.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Dashboard implements Parcelable {

  public static final Parcelable.Creator<Dashboard> CREATOR = new Parcelable.Creator<Dashboard>() {
    @Override
    public Dashboard createFromParcel(Parcel in) {
      return new Dashboard(in);
    }

    @Override
    public Dashboard[] newArray(int size) {
      return new Dashboard[size];
    }
  };
  public boolean editProfile;
  public Burning burning;
  public WaterReport waterReport;
  public DailyReport dailyReport;
  /**
   * Null until set. After a round trip through a Parcel both lists are non-null, because writeList
   * records null as a negative length and readList then adds nothing to the fresh list.
   */
  public List<StoryArray> storyArray = null;
  /**
   * Names the same JSON key Gson would use by default for this field.
   */
  @SerializedName("storyArrayMore")
  public List<StoryArray> storyArrayMore = null;
  public String callSupport;
  public UserProfile userProfile;

  public Dashboard() {
  }

  protected Dashboard(Parcel in) {
    editProfile = (boolean) in.readValue(boolean.class.getClassLoader());
    burning = (Burning) in.readValue(Burning.class.getClassLoader());
    waterReport = (WaterReport) in.readValue(WaterReport.class.getClassLoader());

    dailyReport = (DailyReport) in.readValue((DailyReport.class.getClassLoader()));
    // Fresh lists are needed because readList appends into the list passed in.
    this.storyArray = new ArrayList<>();
    in.readList(this.storyArray, (StoryArray.class.getClassLoader()));
    this.storyArrayMore = new ArrayList<>();
    in.readList(this.storyArrayMore, (StoryArray.class.getClassLoader()));

    callSupport = (String) in.readValue(String.class.getClassLoader());
    userProfile = (UserProfile) in.readValue((UserProfile.class.getClassLoader()));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Same order as read in the Parcel constructor
    dest.writeValue(editProfile);
    dest.writeValue(burning);
    dest.writeValue(waterReport);
    dest.writeValue(dailyReport);
    dest.writeList(storyArray);
    dest.writeList(storyArrayMore);

    dest.writeValue(callSupport);
    dest.writeValue(userProfile);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
