package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car Wi-Fi access point details sent across processes.
 */
public class AapWifiInfo extends AapUpdateInfo implements Parcelable {
    private String className;
    public String wifiApIpAddr;//IP address of WiFi access point of the car.
    public int wifiApPortNo;//Port number of WiFi access point of the car.
    public String wifiBSSID;//BSSID of the WiFi access point of the car
    public String wifiSSID;//SSID of the WiFi access point of the car.
    public String wifiPwd;//Password of the WiFi access point of the car.
    //Type of access point security mode of the car.
    public int wifiSecurityMode;
    //Wi-Fi access point Security modes
    public final static int     AAP_WSM_OPEN = 1;
    public final static int     AAP_WSM_WEP_64 = 2;
    public final static int     AAP_WSM_WEP_128 = 3;
    public final static int     AAP_WSM_WPA_PERSONAL = 4;
    public final static int     AAP_WSM_WPA2_PERSONAL = 5;
    public final static int     AAP_WSM_WPA_WPA2_PERSONAL = 6;
    public final static int     AAP_WSM_WPA_ENTERPRISE = 7;
    public final static int     AAP_WSM_WPA2_ENTERPRISE = 8;
    public final static int     AAP_WSM_WPA_WPA2_ENTERPRISE = 9;

    /**
     * Sent as given, with no link to wifiChannels.length or to AAP_MAX_WIFI_CHANNELS.
     */
    public int                  numChannels;
    public int[]                wifiChannels;
    public static final int     AAP_MAX_WIFI_CHANNELS = 10;

    /**
     * Leaves wifiChannels null, so it must be set before writeToParcel, which reads its length.
     */
    public AapWifiInfo() {
    }

    public AapWifiInfo(Parcel source) {
        // Reads back the class name that writeToParcel puts first, so every later field lines up.
        this.className = source.readString();
        this.wifiApIpAddr = source.readString();
        this.wifiApPortNo = source.readInt();
        this.wifiBSSID = source.readString();
        this.wifiSSID = source.readString();
        this.wifiPwd = source.readString();
        this.wifiSecurityMode = source.readInt();
        this.numChannels = source.readInt();
        this.wifiChannels = new int[source.readInt()];
        source.readIntArray(this.wifiChannels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The runtime class name goes first, so a subclass writes its own name here.
        dest.writeString(this.getClass().getName());
        dest.writeString(this.wifiApIpAddr);
        dest.writeInt(this.wifiApPortNo);
        dest.writeString(this.wifiBSSID);
        dest.writeString(this.wifiSSID);
        dest.writeString(this.wifiPwd);
        dest.writeInt(this.wifiSecurityMode);
        dest.writeInt(this.numChannels);
        // The array length goes ahead of the array because the reader uses it to allocate the
        // destination for readIntArray.
        dest.writeInt(this.wifiChannels.length);
        dest.writeIntArray(this.wifiChannels);
    }

    public static final Parcelable.Creator<AapWifiInfo> CREATOR = new Parcelable.Creator<AapWifiInfo>() {
        @Override
        public AapWifiInfo createFromParcel(Parcel source) {
            return new AapWifiInfo(source);
        }

        @Override
        public AapWifiInfo[] newArray(int size) {
            return new AapWifiInfo[size];
        }
    };
}
