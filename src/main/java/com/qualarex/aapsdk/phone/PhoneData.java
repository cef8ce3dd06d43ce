/*
 * Caller data for a phone action, written to a Parcel as three strings in order: class name,
 * callerId, callerNumber. The Parcel constructor reads them back in that order.
 */
package com.qualarex.aapsdk.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.aapsdk.action.AapActionData;

public class PhoneData extends AapActionData implements Parcelable {

    private String className;
    public String callerId;
    public String callerNumber;

    public PhoneData(){}

    public PhoneData(Parcel _in) {
        // The read order must match writeToParcel exactly. Swapping the two caller reads would
        // swap the caller fields on the receiving side.
        className = _in.readString();
        callerId = _in.readString();
        callerNumber = _in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getClass().getName() names the runtime class, so a subclass writes its own name.
        dest.writeString(this.getClass().getName());
        dest.writeString(callerId);
        dest.writeString(callerNumber);
    }

    public static final Creator<PhoneData> CREATOR = new Creator<PhoneData>() {
        @Override
        public PhoneData createFromParcel(Parcel _in) {
            return new PhoneData(_in);
        }

        @Override
        public PhoneData[] newArray(int size) {
            return new PhoneData[size];
        }
    };
}
