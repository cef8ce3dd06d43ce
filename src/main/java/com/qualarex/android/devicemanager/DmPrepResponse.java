package com.qualarex.android.devicemanager;

/**
 * Class to represent details about the connection status reported by the device manager.
 * Used for reporting to upper layers
 */
public class DmPrepResponse {
    /**
     * Device Connection is successful.
     */
    public final static int DM_STATUS_SUCCESS                          = 0x00000000;
    /**
     * MD failed to send start request for DM
     */
    public final static int DM_ERROR_NO_START_RESPONSE_FROM_MD        = 0x00000010;
    /**
     * MD failed to receive start request from DM
     */
    public final static int DM_ERROR_NO_START_RESPONSE_FROM_APP        = 0x00000011;
    /**
     * MD failed to receive connection status from DM
     */
    public final static int DM_ERROR_NO_CONNECT_STATUS_FROM_MD         = 0x00000012;
    /**
     * Socket was prematurely closed by MD
     */
    public final static int DM_ERROR_SOCKET_CLOSED                     = 0x00000013;
    /**
     * Device Connection status unknown
     */
    public final static int DM_ERROR_UNKNOWN_REASON                    = 0x00000014;




    /**
     * Contains Connection status
     */
    public int     prepStatus;
    /**
     * if Valid status info is valid, it will give more information about the connection status
     */
    public int     statusInfo;
}
