/*
 * Holds a variable-length array of tirePressureE2 readings and moves it across a Parcel as a
 * length followed by the array.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class TirePressureData extends AapVehicleData implements Parcelable {
    public int[] tirePressureE2;

    public TirePressureData() {}

    public TirePressureData(Parcel in) {
        // The leading int sizes the array; readIntArray then reads the length that writeIntArray
        // stored and fills the array, so three readings are parcelled as 3, 3 and then three
        // values.
        tirePressureE2 = new int[in.readInt()];
        in.readIntArray(tirePressureE2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tirePressureE2 must be non-null here, since its length is read first.
        dest.writeInt(tirePressureE2.length);
        dest.writeIntArray(tirePressureE2);
    }

    public static final Parcelable.Creator<TirePressureData> CREATOR = new Parcelable.Creator<TirePressureData>() {
        @Override
        public TirePressureData createFromParcel(Parcel in) {
            return new TirePressureData(in);
        }

        @Override
        public TirePressureData[] newArray(int size) {
            return new TirePressureData[size];
        }
    };
}
