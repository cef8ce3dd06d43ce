package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rotation speed on three axes, each sent after a presence flag written as int 1 or 0.
 */
public class GyroData extends AapVehicleData implements Parcelable {

    public boolean hasRotationSpeedX;        //!< True if this contains valid X rotation speed
    /**
     * E3 example: 1500 stands for 1.5.
     */
    public int xRotationSpeedE3;             //!< X rotation speed (× 1E3)
    public boolean hasRotationSpeedY;        //!< True if this contains valid Y rotation speed
    public int yRotationSpeedE3;             //!< Y rotation speed (× 1E3)
    public boolean hasRotationSpeedZ;        //!< True if this contains valid Z rotation speed
    public int zRotationSpeedE3;             //!< Z rotation speed (× 1E3)

    /**
     * Must read in exactly the order writeToParcel writes. A flag is true only when the int read
     * is exactly 1.
     */
    public GyroData(Parcel in) {
        this.hasRotationSpeedX = in.readInt() == 1;
        this.xRotationSpeedE3 = in.readInt();
        this.hasRotationSpeedY = in.readInt() == 1;
        this.yRotationSpeedE3 = in.readInt();
        this.hasRotationSpeedZ = in.readInt() == 1;
        this.zRotationSpeedE3 = in.readInt();
    }

    public GyroData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasRotationSpeedX ? 1 : 0);
        dest.writeInt(this.xRotationSpeedE3);
        dest.writeInt(this.hasRotationSpeedY ? 1 : 0);
        dest.writeInt(this.yRotationSpeedE3);
        dest.writeInt(this.hasRotationSpeedZ ? 1 : 0);
        dest.writeInt(this.zRotationSpeedE3);
    }

    public static final Creator<GyroData> CREATOR = new Creator<GyroData>() {
        @Override
        public GyroData createFromParcel(Parcel source) {
            return new GyroData(source);
        }

        @Override
        public GyroData[] newArray(int size) {
            return new GyroData[size];
        }
    };
}
