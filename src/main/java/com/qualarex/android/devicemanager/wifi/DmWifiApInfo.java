package com.qualarex.android.devicemanager.wifi;

/**
 * This structure has the WiFi AP info needed for the Device such as CarPlay.
 */
public class DmWifiApInfo {
    /** WiFI Access Point SSID for Device Manager (AAP) clients */
    public String wifiSSID;

    /** WiFI Access Point BSSID for Device Manager (AAP) clients */
    public String wifiBSSID;

    /** WiFI Access Point Password for Device Manager (AAP) clients */
    public String wifiPwd;

    /** WiFI Access Point Ip-Address for Device Manager (AAP) clients */
    public String wifiApIpAddr;

    /**
     * WiFI Access Point TCP PORT NO for Device Manager (AAP) clients
     */
    public int wifiApPortNo;

    /**
     * WiFI Security Mode for Device Manager (AAP) clients
     */
    public int wifiSecurityMode;

    /**
     * WiFI Channel Type for Device Manager (AAP) clients
     */
    public int wifiChannelType;

    /**
     * Number of supported WiFI Channels for Device Manager (AAP) clients
     */
    public int numChannels;

    /**
     * Array of supported WiFI Channels for Device Manager (AAP) clients
     */
    public int wifiChannels[];
}
