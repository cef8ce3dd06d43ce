/*
 * Two integer codes, 0x100 and 0x101, for a device disconnecting or connecting.
 */
package com.qualarex.aapsdk.device;

public class AapDevStatusType {
    public static final int AAP_DEVICE_DISCONNECTED = 0x100;
    public static final int AAP_DEVICE_CONNECTED    = 0x101;
}
