package com.qualarex.android.devicemanager.wifi;

/**
 * Band values for a channel-type int. 0 means 5GHz only, so an int left at its default reads as
 * that band.
 */
public class DmWifiChannelType {
    /**
     * only 5GHz channels operable
     */
    public static final int DM_WCT_CHANNELS_5GHZ_ONLY = 0;

    /**
     * only 2.4GHz channels operable
     */
    public static final int DM_WCT_CHANNELS_24GHZ_ONLY = 1;

    /**
     * both 2.4GHz & 5GHz channels operable
     */
    public static final int DM_WCT_CHANNELS_DUAL_BAND = 2;

    /**
     * No channels supported case
     */
    public static final int DM_NO_CHANNELS_SUPPORTED = 3;
}
