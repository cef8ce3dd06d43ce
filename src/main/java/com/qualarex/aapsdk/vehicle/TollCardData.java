/*
 * Carries one toll card present flag and moves it across a Parcel as a single int, 1 for present
 * and 0 otherwise.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class TollCardData extends AapVehicleData implements Parcelable {
    public boolean tollCardPresent;

    public TollCardData() {}

    public TollCardData(Parcel in) {
        // Only an exact 1 decodes as present; any other int reads as false.
        tollCardPresent = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tollCardPresent ? 1 : 0);
    }

    public static final Parcelable.Creator<TollCardData> CREATOR = new Parcelable.Creator<TollCardData>() {
        @Override
        public TollCardData createFromParcel(Parcel in) {
            return new TollCardData(in);
        }

        @Override
        public TollCardData[] newArray(int size) {
            return new TollCardData[size];
        }
    };
}
