/*
 * Collects the shared names and numbers used for remote-UI messaging: bare command strings,
 * package-qualified intent actions, extras and keys, device type and transport names, user-choice
 * and capability values, and index positions for device records. The class holds no state, and its
 * constructor does nothing.
 */
package com.qualarex.rui;

public class RemoteUIIdentifiers {

    public static final String DELETE_REMOTE_DEVICE = "DELETE_REMOTE_DEVICE";
    public static final String FACTORY_RESET = "ACCESSORY_FACTORY_RESET";
    public static final String DEVICE_LIST_UPDATE = "DEVICE_LIST_UPDATE";
    public static final String DIAL = "DIAL";
    /**
     * The value is "AA_FRX_STATUS" without the GET_ prefix, so string comparisons must use this
     * constant and not its name.
     */
    public static final String GET_AA_FRX_STATUS = "AA_FRX_STATUS";

    /**
     * Both unknown constants hold the same text, so an unknown type and an unknown transport read
     * alike as strings.
     */
    public static final String UNKNOWN_DEVICE_TYPE = "UNKNOWN";
    public static final String UNKNOWN_DEVICE_TRANSPORT = "UNKNOWN";

    public static final int KNOWN_DEVICE = 0;
    public static final int FIRST_TIME_DEVICE = 1;

    /**
     * Uses the same 1 and -1 as RemoteDevice.RUI_USER_ENABLED and RUI_USER_DISABLED, and the extra
     * 0 equals RemoteDevice.enabledFlag's default, so a device with no stored choice reads as
     * RUI_USER_CHOICE_UNKNOWN.
     */
    public static final int RUI_USER_ENABLED = 1;
    public static final int RUI_USER_DISABLED = -1;
    public static final int RUI_USER_CHOICE_UNKNOWN = 0;


    /**
     * String forms of device types that RemoteDevice keeps as ints, with CARPLAY there being 1.
     */
    public static final String DEVICE_TYPE_CARPLAY = "CARPLAY";
    public static final String DEVICE_TYPE_AAP = "AAP";

    /**
     * String forms of RemoteDevice.TRANSPORT_TYPE_USB (0x01) and TRANSPORT_TYPE_WIFI (0x02).
     */
    public static final String DEVICE_TRANSPORT_USB = "USB";
    public static final String DEVICE_TRANSPORT_WIFI = "WIFI";

    public static final String EXTRA_CALL_STATUS =
            "com.qualarex.extra.CallStatus";

    public static final String EXTRA_MEDIA_PLAYBACK_STATUS =
            "com.qualarex.extra.MediaPlaybackStatus";

    public static final String EXTRA_VOICE_ASSISTANCE_STATUS =
            "com.qualarex.extra.VoiceAssistanceStatus";


    public static final int VOICE_ASSISTANCE_ON = 1;
    public static final int VOICE_ASSISTANCE_OFF = 0;


    /**
     * Zero-based positions of fields in a device record; BTMAC and SERIAL_ID both use 6, so that
     * one slot holds whichever of the two applies.
     */
    public static final int SCHEMA_POS_RUI_DEVICE_NAME = 0;
    public static final int SCHEMA_POS_RUI_DEVICE_UUID = 1;
    public static final int SCHEMA_POS_RUI_DEVICE_TYPE = 2;
    public static final int SCHEMA_POS_RUI_DEVICE_TRANSPORT = 3;
    public static final int SCHEMA_POS_FIRST_TIME_DEVICE = 4;
    public static final int SCHEMA_POS_RUI_USER_CHOICE = 5;
    public static final int SCHEMA_POS_RUI_BTMAC = 6;
    public static final int SCHEMA_POS_RUI_SERIAL_ID = 6;

    public static final boolean DEVICE_RUI_CAPABLE = true;
    public static final boolean DEVICE_RUI_NOT_CAPABLE = false;

    public static final String EXTRA_BT_MAC_ADDRESS = "com.qualarex.extra.btMac";
    public static final String ACTION_BT_MAC_ADDRESS = "com.qualarex.action.AA_BT_PAIRING";

    public static final String ACTION_BT_PAIRING_REQUEST_TIMEOUT = "com.qualarex.action.btPairingRequestTimeout";
    public static final String ACTION_BT_AUTH_RESULT_STATUS = "com.qualarex.action.btAuthResultStatus";
    public static final String EXTRA_GET_DEVICE_LIST =
             "com.qualarex.extra.DeviceList";
    public static final String EXTRA_AA_AUTH_RESULT_STATUS =
            "com.qualarex.extra.btAuthResultStatus";

    public static final String START_FRX = "START_FRX";
    public static final String STOP_FRX = "STOP_FRX";
    public static final String ACTION_AA_FIRST_RUN = "com.qualarex.action.AAFirstRun";
    public static final String EXTRA_AA_FIRST_RUN = "com.qualarex.extra.AAFirstRun";

    public static final String ACTION_AA_BATTERY_STATUS = "com.qualarex.action.AABatteryStatus";
    public static final String EXTRA_AA_BATTERY_CURRENT_LEVEL = "com.qualarex.extra.AABatteryCurrentLevel";
    public static final String EXTRA_AA_BATTERY_REMAINING = "com.qualarex.extra.AABatteryRemaining";

    public static final String KEY_LAST_CARPLAY_SCREEN_MODE = "com.qualarex.key.LastCarplayScreenMode";
    public static final String KEY_LAST_CARPLAY_AUDIO_MODE = "com.qualarex.key.LastCarplayAudioMode";
    public static final String KEY_LAST_AA_SCREEN_MODE = "com.qualarex.key.LastAndroidAutoScreenMode";
    public static final String KEY_LAST_AA_AUDIO_MODE = "com.qualarex.key.LastAndroidAutoAudioMode";


    /**
     * 0 marks a session the user started and 1 a session started automatically.
     */
    public static final int RUI_SESSION_USER_INITIATED = 0;
    public static final int RUI_SESSION_AUTO_INVOKE = 1;


    public RemoteUIIdentifiers() {
        ;
    }

}
