/*
 * Carries a single night mode flag and moves it across a Parcel as one int, 1 for true and 0 for
 * false.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class NightModeData extends AapVehicleData implements Parcelable {
    public boolean nightMode;

    public NightModeData() {}

    public NightModeData(Parcel in) {
        // Only an exact 1 decodes as true; every other int, such as 0 or -1, decodes as false.
        nightMode = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nightMode ? 1 : 0);
    }

    public static final Parcelable.Creator<NightModeData> CREATOR = new Parcelable.Creator<NightModeData>() {
        @Override
        public NightModeData createFromParcel(Parcel in) {
            return new NightModeData(in);
        }

        @Override
        public NightModeData[] newArray(int size) {
            return new NightModeData[size];
        }
    };
}
