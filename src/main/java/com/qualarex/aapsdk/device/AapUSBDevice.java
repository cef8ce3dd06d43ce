/*
 * Subclass of AapDeviceData that parcels its own vendor and product IDs as two ints, vendor first.
 * It supplies its own CREATOR, which readParcelable looks up on the concrete class.
 */
package com.qualarex.aapsdk.device;

import android.os.Parcel;
import android.os.Parcelable;

public class AapUSBDevice extends AapDeviceData implements Parcelable{
    /**
     * These redeclare the parent's fields and hide them. Code holding an AapDeviceData reference
     * reads the parent's copies, which these constructors leave at zero.
     */
    public int vendorID;
    public int productID;

    public AapUSBDevice(int vendorID, int productID) {
        this.vendorID = vendorID;
        this.productID = productID;
    }

    public AapUSBDevice() {
    }

    public AapUSBDevice(Parcel source) {
        this.vendorID = source.readInt();
        this.productID = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vendorID);
        dest.writeInt(this.productID);
    }

    public static final Parcelable.Creator<AapUSBDevice> CREATOR = new Parcelable.Creator<AapUSBDevice>() {
        @Override
        public AapUSBDevice createFromParcel(Parcel source) {
            return new AapUSBDevice(source);
        }

        @Override
        public AapUSBDevice[] newArray(int size) {
            return new AapUSBDevice[size];
        }
    };
}
