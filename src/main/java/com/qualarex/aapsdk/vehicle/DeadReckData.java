/*
 * Parcels a steering angle with its validity flag, plus a variable-length array of wheel speeds.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class DeadReckData extends AapVehicleData implements Parcelable {

    public boolean hasSteeringAngle;                      //!< True if this contains valid steering angle data
    /**
     * Example: 12.5 degrees is stored as 125.
     */
    public int steeringAngleE1;                           //!< Steering angle (degrees × 1E1)
    public int[] wheelSpeedE3;                            //!< Speed of each wheel (× 1E3)

    public DeadReckData(Parcel in) {
        this.hasSteeringAngle = in.readInt() == 1;
        this.steeringAngleE1 = in.readInt();
        // The length written ahead of the array sizes it here; readIntArray then checks it against
        // the length that writeIntArray stored and throws if they differ.
        wheelSpeedE3 = new int[in.readInt()];
        in.readIntArray(wheelSpeedE3);
    }

    public DeadReckData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasSteeringAngle ? 1 : 0);
        dest.writeInt(this.steeringAngleE1);
        // wheelSpeedE3 must be non-null before writing; an empty array round-trips as length 0.
        dest.writeInt(this.wheelSpeedE3.length);
        dest.writeIntArray(this.wheelSpeedE3);
    }

    public static final Creator<DeadReckData> CREATOR = new Creator<DeadReckData>() {
        @Override
        public DeadReckData createFromParcel(Parcel source) {
            return new DeadReckData(source);
        }

        @Override
        public DeadReckData[] newArray(int size) {
            return new DeadReckData[size];
        }
    };
}
