/*
 * Parcels three-axis acceleration as six ints: for X, Y and Z in turn, a presence flag followed by
 * the value. Flags are written as 1 or 0 and read back as true only when the int equals 1.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class AcceleroMeterData extends AapVehicleData implements Parcelable {

    public boolean hasAccelerationX;        //!< True if has X acceleration data
    public int xAccelerationE3;             //!< X acceleration data
    public boolean hasAccelerationY;        //!< True if has Y acceleration data
    public int yAccelerationE3;             //!< Y acceleration data
    public boolean hasAccelerationZ;        //!< True if has Z acceleration data
    public int zAccelerationE3;             //!< Z acceleration data

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would pair a flag with
     * the wrong value and raise no error, since every slot is an int.
     */
    public AcceleroMeterData(Parcel in) {
        this.hasAccelerationX = in.readInt() == 1;
        this.xAccelerationE3 = in.readInt();
        this.hasAccelerationY = in.readInt() == 1;
        this.yAccelerationE3 = in.readInt();
        this.hasAccelerationZ = in.readInt() == 1;
        this.zAccelerationE3 = in.readInt();
    }

    /**
     * Fields start false and 0, so a default instance parcels as three absent axes.
     */
    public AcceleroMeterData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasAccelerationX ? 1 : 0);
        dest.writeInt(this.xAccelerationE3);
        dest.writeInt(this.hasAccelerationY ? 1 : 0);
        dest.writeInt(this.yAccelerationE3);
        dest.writeInt(this.hasAccelerationZ ? 1 : 0);
        dest.writeInt(this.zAccelerationE3);
    }

    public static final Creator<AcceleroMeterData> CREATOR = new Creator<AcceleroMeterData>() {
        @Override
        public AcceleroMeterData createFromParcel(Parcel source) {
            return new AcceleroMeterData(source);
        }

        @Override
        public AcceleroMeterData[] newArray(int size) {
            return new AcceleroMeterData[size];
        }
    };
}
