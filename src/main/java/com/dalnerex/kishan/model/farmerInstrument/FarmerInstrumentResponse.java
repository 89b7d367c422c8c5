/*
 * Response carrying a list of FarmerInstrumentInfo entries, parcelled as one list so a whole
 * result set can be passed between Android components.
 */
package com.dalnerex.kishan.model.farmerInstrument;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class FarmerInstrumentResponse extends BaseResponseModel implements Parcelable {

    /**
     * Stays null until a caller assigns it or the Parcel constructor fills it.
     */
    public List<FarmerInstrumentInfo> farmerInstrumentInfo = null;

    public FarmerInstrumentResponse() {
    }

    protected FarmerInstrumentResponse(Parcel in) {
        // readList adds into the list it is given, so a fresh ArrayList is created first; the
        // field is non-null after unparcelling.
        farmerInstrumentInfo = new ArrayList<>();
        in.readList(farmerInstrumentInfo, FarmerInstrumentInfo.class.getClassLoader());
    }

    public static final Creator<FarmerInstrumentResponse> CREATOR = new Creator<FarmerInstrumentResponse>() {

        @Override
        public FarmerInstrumentResponse createFromParcel(Parcel source) {
            return new FarmerInstrumentResponse(source);
        }

        @Override
        public FarmerInstrumentResponse[] newArray(int size) {
            return new FarmerInstrumentResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(farmerInstrumentInfo);
    }
}
