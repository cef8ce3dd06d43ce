/*
 * Carries one rpmE3 value and moves it across a Parcel as a single int, with no scaling or range
 * check on either side, so the int read back equals the int written.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class RpmData extends AapVehicleData implements Parcelable {
    public int rpmE3;

    public RpmData() {}

    public RpmData(Parcel in) {
        rpmE3 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rpmE3);
    }

    public static final Parcelable.Creator<RpmData> CREATOR = new Parcelable.Creator<RpmData>() {
        @Override
        public RpmData createFromParcel(Parcel in) {
            return new RpmData(in);
        }

        @Override
        public RpmData[] newArray(int size) {
            return new RpmData[size];
        }
    };
}
