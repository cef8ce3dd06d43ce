/*
 * Holds an optional target and current temperature and moves them across a Parcel as four ints,
 * each has-flag written as 1 or 0 just before its value. The Parcel constructor reads the ints
 * back in the exact order writeToParcel writes them, so a field added or moved must change in both
 * together.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class HVACData extends AapVehicleData implements Parcelable {
    public boolean hasTargetTemp;
    public int targetTempE3;
    public boolean hasCurrentTemp;
    public int currentTempE3;

    public HVACData() {}

    public HVACData(Parcel in) {
        // Only an exact 1 decodes as true; 0 or any other int gives false.
        hasTargetTemp = in.readInt() == 1;
        targetTempE3 = in.readInt();
        hasCurrentTemp = in.readInt() == 1;
        currentTempE3 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasTargetTemp ? 1 : 0);
        dest.writeInt(targetTempE3);
        dest.writeInt(hasCurrentTemp ? 1 : 0);
        dest.writeInt(currentTempE3);
    }

    public static final Parcelable.Creator<HVACData> CREATOR = new Parcelable.Creator<HVACData>() {
        @Override
        public HVACData createFromParcel(Parcel in) {
            return new HVACData(in);
        }

        @Override
        public HVACData[] newArray(int size) {
            return new HVACData[size];
        }
    };
}
