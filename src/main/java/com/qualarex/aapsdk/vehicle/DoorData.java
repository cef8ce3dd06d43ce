package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorData extends AapVehicleData implements Parcelable {

    /**
     * One flag per door; the array may have any length, including 0.
     */
    public boolean[] doorOpen;                  //!< Flags for each door (true if open)
    public boolean hasHoodOpen;                 //!< True if this contains valid hood open status
    public boolean isHoodOpen;                  //!< True if hood is open
    public boolean hasTrunkOpen;                //!< True if this contains valid trunk open status
    public boolean isTrunkOpen;                 //!< True if trunk is open

    /**
     * Reads the four flags first and the door array last, unlike the field order, because
     * writeToParcel writes them that way.
     */
    public DoorData(Parcel in) {
        this.hasHoodOpen = in.readInt() == 1;
        this.isHoodOpen = in.readInt() == 1;
        this.hasTrunkOpen = in.readInt() == 1;
        this.isTrunkOpen = in.readInt() == 1;
        // The size comes from the explicit length written just before the array.
        this.doorOpen = new boolean[in.readInt()];
        in.readBooleanArray(doorOpen);
    }

    public DoorData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasHoodOpen ? 1 : 0);
        dest.writeInt(this.isHoodOpen ? 1 : 0);
        dest.writeInt(this.hasTrunkOpen ? 1 : 0);
        dest.writeInt(this.isTrunkOpen ? 1 : 0);
        // doorOpen must be non-null here.
        dest.writeInt(this.doorOpen.length);
        dest.writeBooleanArray(this.doorOpen);
    }

    public static final Creator<DoorData> CREATOR = new Creator<DoorData>() {
        @Override
        public DoorData createFromParcel(Parcel source) {
            return new DoorData(source);
        }

        @Override
        public DoorData[] newArray(int size) {
            return new DoorData[size];
        }
    };
}
