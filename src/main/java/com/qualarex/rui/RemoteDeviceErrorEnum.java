/*
 * Holds int error codes in two negative bands. The -100xx codes name the operation that failed,
 * such as starting a session, dialling or pairing. The -200xx codes name the cause, such as a
 * timeout, a busy device or a Bluetooth failure.
 */
package com.qualarex.rui;

public class RemoteDeviceErrorEnum {

    /**
     * Operation codes run from -10000 to -10011 with no gaps, so the next new one would be -10012.
     */
    public static final int ERR_START_SESSION = -10000;
    public static final int ERR_RESUME_SCREEN = -10001;
    public static final int ERR_STOP_SESSION = -10002;
    public static final int ERR_LAUNCH_VR = -10003;
    public static final int ERR_APP_LAUNCH = -10004;
    public static final int ERR_DIAL = -10005;
    public static final int ERR_VEHICLE_UPDATE = -10006;
    public static final int ERR_OOBBT_PAIRING = -10007;
    public static final int ERR_NOW_PLAYING_UPDATES = -10008;
    public static final int ERR_COMMUNICATION_UPDATES = -10009;
    public static final int ERR_CALL_STATE_UPDATE = -10010;
    public static final int ERR_MIRRORING_SESSION_OPEN = -10011;

    /**
     * Cause codes run from -20000 to -20021 and do not overlap the operation band, so any value at
     * or below -20000 is a cause and any value from -10000 to -10011 is an operation.
     */
    public static final int ERR_TYPE_UNKNOWN = -20000;
    public static final int ERR_TYPE_TIMEOUT = -20001;
    public static final int ERR_TYPE_DEVICE_ALREADY_ACTIVE = -20002;
    public static final int ERR_TYPE_NO_ACTIVE_DEVICE = -20003;
    public static final int ERR_TYPE_INVALID_APP = -20004;
    public static final int ERR_TYPE_INVALID_PHONE_NUMBER = -20005;
    public static final int ERR_TYPE_BT_CONNECTION_FAILED = -20006;
    public static final int ERR_TYPE_IAP2_FAILED = -20007;
    public static final int ERR_TYPE_WIFI_NOT_SUPPORTED = -20008;
    public static final int ERR_TYPE_AUDIO_CREATE_FAILED = -20009;
    public static final int ERR_TYPE_MEMEORY_FAIL = -20010;
    public static final int ERR_TYPE_DEVICE_NOT_RESPONDING = -20011;
    public static final int ERR_TYPE_DEVICE_NOT_SUPPORTED = -20012;
    public static final int ERR_TYPE_IO = -20013;
    public static final int ERR_TYPE_AUTH_FAILURE = -20014;
    public static final int ERR_TYPE_RETRY = -20015;
    public static final int ERR_TYPE_DEVICE_BUSY = -20016;
    public static final int ERR_TYPE_USER_INITIATED_EXIT = -20017;
    public static final int ERR_TYPE_DEVICE_SWITCH = -20018;
    public static final int ERR_TYPE_UNSUPPORTED_DEV = -20019;
    public static final int ERR_TYPE_NOT_CURRENTLY_SUPPORTED = -20020;
    public static final int ERR_TYPE_SUPPORTED_DEV = -20021;

}
