/*
 * Wraps a single EventInfo as a response type and makes it parcelable by nesting that object
 * inside the parcel. Only eventInfo is written; nothing inherited from BaseResponseModel is
 * written or read here.
 */
package com.dalnerex.kishan.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnerex.kishan.model.BaseResponseModel;

@SuppressWarnings("unused")
public class EventResponse extends BaseResponseModel implements Parcelable{

    public EventInfo eventInfo;

    protected EventResponse(Parcel in) {
        // Passing the EventInfo class loader lets readValue find the nested object's class; an
        // eventInfo written as null reads back as null.
        this.eventInfo = (EventInfo) in.readValue(EventInfo.class.getClassLoader());
    }

    public EventResponse() {
    }

    public static final Parcelable.Creator<EventResponse> CREATOR = new Parcelable.Creator<EventResponse>() {

        @Override
        public EventResponse createFromParcel(Parcel source) {
            return new EventResponse(source);
        }

        @Override
        public EventResponse[] newArray(int size) {
            return new EventResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
