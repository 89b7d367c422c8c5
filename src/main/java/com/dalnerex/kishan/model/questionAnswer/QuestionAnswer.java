/*
 * Holds a title and description pair that can be parceled on its own or inside lists such as the
 * one in QuestionAnswerResponseModel. Both strings are written and read back in one fixed order.
 */
package com.dalnerex.kishan.model.questionAnswer;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionAnswer implements Parcelable{
    public String title;
    public String description;

    /**
     * The read order must match writeToParcel: title first, then description.
     */
    protected QuestionAnswer(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
    }

    public QuestionAnswer() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readList reaches this CREATOR for each QuestionAnswer element it rebuilds.
     */
    public static final Creator<QuestionAnswer> CREATOR = new Creator<QuestionAnswer>() {
        @Override
        public QuestionAnswer createFromParcel(Parcel in) {
            return new QuestionAnswer(in);
        }

        @Override
        public QuestionAnswer[] newArray(int size) {
            return new QuestionAnswer[size];
        }
    };
}
