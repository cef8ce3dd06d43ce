/*
 * Carries one passenger present flag and moves it across a Parcel as a single int, 1 for true and
 * 0 for false.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerData extends AapVehicleData implements Parcelable {
    public boolean passengerPresent;

    public PassengerData() {}

    public PassengerData(Parcel in) {
        passengerPresent = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(passengerPresent ? 1 : 0);
    }

    /**
     * Android uses CREATOR to rebuild a PassengerData from a Parcel through the Parcel
     * constructor; newArray returns a typed array of the given size whose slots start as null.
     */
    public static final Parcelable.Creator<PassengerData> CREATOR = new Parcelable.Creator<PassengerData>() {
        @Override
        public PassengerData createFromParcel(Parcel in) {
            return new PassengerData(in);
        }

        @Override
        public PassengerData[] newArray(int size) {
            return new PassengerData[size];
        }
    };
}
