package com.qualarex.android.devicemanager;

/**
 * Class to represent the HU State information. This would be passed in the initiate prepare command.
 * Depending on the HU State the Device Manager would take further actions.
 */
public class DmHuStateInfo {
    /**
     * HU state indicating that HU is ready for preparing the device
     */
    public final static int DM_READY_TO_PREPARE = 0x00000001;
    /**
     * HU state indicating that already a device project operation is in progress
     */
    public final static int DM_PROJECTING_ALREADY = 0x00000100;
    /**
     * HU state indicating that device project was attempted with WiFi enabled and Hotspot disabled
     */
    public final static int DM_WIFI_AP_DISABLED = 0x00000101;
    /**
     * HU state indicating that device project was attempted with WiFi disabled
     */
    public final static int DM_WIFI_NOT_YET_STARTED = 0x00000102;


    /**
     * The HU state enumeration value
     */
    public int huState;
    /**
     * In case HU in projection state this variable would be set to serial ID of the projecting device.
     * Else it would be NULL
     */
    public String serialID;

    /**
     * Constructor for HU State info
     */
    public DmHuStateInfo(int state, String deviceSerialID) {
        // No checks here. dmPrepareDev returns DM_INVALID_PARAMETER when the state is
        // DM_PROJECTING_ALREADY and serialID is null, and DM_ERR_SAME_DEVICE when it equals the
        // device being prepared.
        huState = state;
        serialID = deviceSerialID;
    }
}
