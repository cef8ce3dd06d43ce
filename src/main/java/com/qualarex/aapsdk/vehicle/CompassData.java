/*
 * Parcels a compass reading as six ints: bearing, pitch and roll, each preceded by its validity
 * flag, which is written as 1 or 0 and restored as true only for 1.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class CompassData extends AapVehicleData implements Parcelable {

    public boolean has3D;                                   //!< True if valid 3D compass data
    /**
     * Example: a bearing of 123.456789 degrees is stored as 123456789; the int range caps
     * magnitudes near 2147 degrees.
     */
    public int bearingE6;                                   //!< Bearing (degrees × 1E6)
    public boolean hasPitch;                                //!< True if valid pitch data
    public int pitchE6;                                     //!< Pitch angle (degrees × 1E6)
    public boolean hasRoll;                                 //!< True if valid roll data
    public int rollE6;                                      //!< Roll angle (degrees × 1E6)

    /**
     * Reads slots in write order; has3D is read just before bearingE6, the way the other flags
     * precede pitchE6 and rollE6.
     */
    public CompassData(Parcel in) {
        this.has3D = in.readInt() == 1;
        this.bearingE6 = in.readInt();
        this.hasPitch = in.readInt() == 1;
        this.pitchE6 = in.readInt();
        this.hasRoll = in.readInt() == 1;
        this.rollE6 = in.readInt();
    }

    /**
     * A default instance has all flags false and all angles 0.
     */
    public CompassData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.has3D ? 1 : 0);
        dest.writeInt(this.bearingE6);
        dest.writeInt(this.hasPitch ? 1 : 0);
        dest.writeInt(this.pitchE6);
        dest.writeInt(this.hasRoll ? 1 : 0);
        dest.writeInt(this.rollE6);
    }

    public static final Creator<CompassData> CREATOR = new Creator<CompassData>() {
        @Override
        public CompassData createFromParcel(Parcel source) {
            return new CompassData(source);
        }

        @Override
        public CompassData[] newArray(int size) {
            return new CompassData[size];
        }
    };
}
