/*
 * Holds a speed plus optional engaged and set speed values and moves them across a Parcel as five
 * ints, in the order writeToParcel writes and the Parcel constructor reads.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedData extends AapVehicleData implements Parcelable {
    public int speedE3;
    /**
     * isCarEngagedValid guards isCarEngaged and isCarSetSpeedValid guards carSetSpeed; the guarded
     * values are parcelled even when their flag is false.
     */
    public boolean isCarEngagedValid;
    public boolean isCarEngaged;
    public boolean isCarSetSpeedValid;
    public int carSetSpeed;

    public SpeedData() {}

    public SpeedData(Parcel in) {
        speedE3 = in.readInt();
        isCarEngagedValid = in.readInt() == 1;
        isCarEngaged = in.readInt() == 1;
        isCarSetSpeedValid = in.readInt() == 1;
        carSetSpeed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // speedE3 sits behind no flag and is always written first.
        dest.writeInt(speedE3);
        dest.writeInt(isCarEngagedValid ? 1 : 0);
        dest.writeInt(isCarEngaged ? 1 : 0);
        dest.writeInt(isCarSetSpeedValid ? 1 : 0);
        dest.writeInt(carSetSpeed);
    }

    public static final Parcelable.Creator<SpeedData> CREATOR = new Parcelable.Creator<SpeedData>() {
        @Override
        public SpeedData createFromParcel(Parcel in) {
            return new SpeedData(in);
        }

        @Override
        public SpeedData[] newArray(int size) {
            return new SpeedData[size];
        }
    };
}
