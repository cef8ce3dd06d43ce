/*
 * Describes a device by name, serial ID, transport type and a nested AapDeviceData. It copies all
 * four across a Parcel in one fixed order, which the Parcel constructor and writeToParcel share.
 */
package com.qualarex.aapsdk.device;

import android.os.Parcel;
import android.os.Parcelable;

public class AapDevice implements Parcelable{
    public String deviceName;
    public String serialID;
    /**
     * Set only by callers; nothing here restricts it to the two type constants below.
     */
    public int deviceType;
    public AapDeviceData devData;

    public static final int AAP_DEVICE_TYPE_USB         =1;
    public static final int AAP_DEVICE_TYPE_WIFI        =2;

    public AapDevice(String deviceName, String serialID, int deviceType, AapDeviceData devData) {
        this.deviceName = deviceName;
        this.serialID = serialID;
        this.deviceType = deviceType;
        this.devData = devData;
    }

    public AapDevice() {
    }

    public AapDevice(Parcel in) {
        this.deviceName = in.readString();
        this.serialID = in.readString();
        this.deviceType = in.readInt();
        // readParcelable rebuilds whatever concrete class writeParcelable recorded. An
        // AapUSBDevice therefore comes back as one, and a null devData comes back null.
        this.devData = in.readParcelable(AapDeviceData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceName);
        dest.writeString(this.serialID);
        dest.writeInt(this.deviceType);
        dest.writeParcelable(this.devData, flags);
    }

    public static final Parcelable.Creator<AapDevice> CREATOR = new Parcelable.Creator<AapDevice>() {
        @Override
        public AapDevice createFromParcel(Parcel source) {
            return new AapDevice(source);
        }

        @Override
        public AapDevice[] newArray(int size) {
            return new AapDevice[size];
        }
    };
}
