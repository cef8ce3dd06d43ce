/*
 * Carries one parking brake flag and moves it across a Parcel as a single int, 1 when engaged and
 * 0 otherwise.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingBrakeData extends AapVehicleData implements Parcelable {
    public boolean parkingBreakEngaged;

    public ParkingBrakeData() {}

    public ParkingBrakeData(Parcel in) {
        // Reading mirrors writeToParcel; only an exact 1 decodes as engaged, so any other int
        // yields false.
        parkingBreakEngaged = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parkingBreakEngaged ? 1 : 0);
    }

    public static final Parcelable.Creator<ParkingBrakeData> CREATOR = new Parcelable.Creator<ParkingBrakeData>() {
        @Override
        public ParkingBrakeData createFromParcel(Parcel in) {
            return new ParkingBrakeData(in);
        }

        @Override
        public ParkingBrakeData[] newArray(int size) {
            return new ParkingBrakeData[size];
        }
    };
}
