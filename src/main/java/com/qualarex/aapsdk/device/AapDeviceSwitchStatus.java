/*
 * Result codes for a device switch request: 1 reports success, and 2 through 10 each give a
 * failure cause. The causes include a missing RFCOMM link, Bluetooth closing before or after
 * start, an incompatible phone protocol version, the phone failing to join WiFi, repeated user
 * requests, an invalid request and a timeout.
 */
package com.qualarex.aapsdk.device;

public class AapDeviceSwitchStatus {
    public static final int AAP_DSS_SUCCESS                              = 1;
    public static final int AAP_DSS_NO_RFCOMM_CONNECTION                 = 2;
    public static final int AAP_DSS_BT_CLOSED_BEFORE_START               = 3;
    public static final int AAP_DSS_BT_CLOSED_AFTER_START                = 4;
    public static final int AAP_DSS_INCOMPATIBLE_PHONE_PROTOCOL_VERSION  = 5;
    public static final int AAP_DSS_PHONE_UNABLE_TO_CONNECT_WIFI         = 6;
    public static final int AAP_DSS_MULTIPLE_USER_SWITCH_REQUEST         = 7;
    public static final int AAP_DSS_HU_INTERNAL                          = 8;
    public static final int AAP_DSS_INVALID_REQUEST                      = 9;
    public static final int AAP_DSS_REQUEST_TIMEOUT                      = 10;
}
