/*
 * Wraps a list of question and answer entries in a base response and moves the list through
 * Android Parcels. The class does not name Parcelable itself; the @Override marks on writeToParcel
 * and describeContents compile only because BaseResponseModel declares those methods.
 */
package com.dalnerex.kishan.model.questionAnswer;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerResponseModel extends BaseResponseModel {

    public List<QuestionAnswer> questionAnswer = null;

    public QuestionAnswerResponseModel() {
    }

    protected QuestionAnswerResponseModel(Parcel in) {
        // readList adds into this fresh ArrayList, so questionAnswer is non-null after
        // unparceling, and each element is rebuilt using QuestionAnswer's class loader.
        this.questionAnswer = new ArrayList<>();
        in.readList(this.questionAnswer, QuestionAnswer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores the size and then writes each element with writeValue, so every
        // QuestionAnswer goes out through its own writeToParcel.
        dest.writeList(questionAnswer);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QuestionAnswerResponseModel> CREATOR = new Parcelable.Creator<QuestionAnswerResponseModel>() {
        @Override
        public QuestionAnswerResponseModel createFromParcel(Parcel in) {
            return new QuestionAnswerResponseModel(in);
        }

        @Override
        public QuestionAnswerResponseModel[] newArray(int size) {
            return new QuestionAnswerResponseModel[size];
        }
    };
}
