package com.qualarex.android.devicemanager.wifi;

/**
 * Codes start at 1, so a zero, such as an unset int field, matches no mode. Values 1 to 9 are
 * contiguous, so a single range check can validate a code.
 */
public class DmWifiSecurityMode {
    /**
     * To make no security (using it not a good practice)
     */
    public static final int DM_WSM_OPEN = 1;

    /**
     * To use WEP key strength 64 bit
     */
    public static final int DM_WSM_WEP_64 = 2;

    /**
     * To use WEP key strength 128 bit
     */
    public static final int DM_WSM_WEP_128 = 3;

    /**
     * To use WPA security
     */
    public static final int DM_WSM_WPA_PERSONAL = 4;

    /**
     * To use WPA2 security
     */
    public static final int DM_WSM_WPA2_PERSONAL = 5;

    /**
     * To use both WPA and WPA2 security
     */
    public static final int DM_WSM_WPA_WPA2_PERSONAL = 6;

    /**
     * WiFi Security with WPA_ENTERPRISE
     */
    public static final int DM_WSM_WPA_ENTERPRISE = 7;

    /**
     * WiFi Security with WPA2_ENTERPRISE
     */
    public static final int DM_WSM_WPA2_ENTERPRISE = 8;

    /**
     * WiFi Security with mixed mode support of both WPA,WPA2_ENTERPRISE
     */
    public static final int DM_WSM_WPA_WPA2_ENTERPRISE = 9;
}
