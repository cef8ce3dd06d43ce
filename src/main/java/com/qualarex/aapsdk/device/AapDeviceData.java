/*
 * Pairs a vendor ID with a product ID and parcels them as two ints, vendor first.
 */
package com.qualarex.aapsdk.device;

import android.os.Parcel;
import android.os.Parcelable;

public class AapDeviceData implements Parcelable{
    public int vendorID;
    public int productID;

    public AapDeviceData(int vendorID, int productID) {
        this.vendorID = vendorID;
        this.productID = productID;
    }

    /**
     * Leaves both IDs at zero. AapUSBDevice's constructors reach this one through their implicit
     * super() call.
     */
    public AapDeviceData() {
    }

    public AapDeviceData(Parcel in) {
        // Must read in the same order that writeToParcel writes, since the parcel holds only the
        // two bare ints.
        this.vendorID = in.readInt();
        this.productID = in.readInt();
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

    public static final Parcelable.Creator<AapDeviceData> CREATOR = new Parcelable.Creator<AapDeviceData>() {
        @Override
        public AapDeviceData createFromParcel(Parcel source) {
            return new AapDeviceData(source);
        }

        @Override
        public AapDeviceData[] newArray(int size) {
            return new AapDeviceData[size];
        }
    };
}
