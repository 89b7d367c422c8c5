/*
 * Wraps one TicketInfo in a base response and passes it through Android Parcels as a single nested
 * value.
 */
package com.dalnerex.kishan.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

public class TicketResponse extends BaseResponseModel implements Parcelable{
    public TicketInfo ticketInfo;

    protected TicketResponse(Parcel in) {
        // The nested TicketInfo is rebuilt through its CREATOR using TicketInfo's class loader; a
        // value written as null comes back as null.
        this.ticketInfo = (TicketInfo) in.readValue(TicketInfo.class.getClassLoader());
    }

    public TicketResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the Parcelable type and then lets TicketInfo write its own fields.
        dest.writeValue(ticketInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketResponse> CREATOR = new Creator<TicketResponse>() {
        @Override
        public TicketResponse createFromParcel(Parcel in) {
            return new TicketResponse(in);
        }

        @Override
        public TicketResponse[] newArray(int size) {
            return new TicketResponse[size];
        }
    };
}
