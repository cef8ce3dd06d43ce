/*
 * Holds a total distance and an optional current trip distance and moves them across a Parcel as
 * three ints, in a fixed order that the Parcel constructor and writeToParcel share.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class OdometerData extends AapVehicleData implements Parcelable {
    public int kmsE1;
    /**
     * Guards currTripKmsE1; the trip value is written and read whether or not this flag is set.
     */
    public boolean isCurrTripKmsValid;
    public int currTripKmsE1;

    public OdometerData() {}

    public OdometerData(Parcel in) {
        kmsE1 = in.readInt();
        isCurrTripKmsValid = in.readInt() == 1;
        currTripKmsE1 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kmsE1);
        dest.writeInt(isCurrTripKmsValid ? 1 : 0);
        dest.writeInt(currTripKmsE1);
    }

    public static final Parcelable.Creator<OdometerData> CREATOR = new Parcelable.Creator<OdometerData>() {
        @Override
        public OdometerData createFromParcel(Parcel in) {
            return new OdometerData(in);
        }

        @Override
        public OdometerData[] newArray(int size) {
            return new OdometerData[size];
        }
    };
}
