package com.qualarex.app.androidauto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This structure contains the parcelled data needed to communicate to facilitate
 * actions for AAP communication between the Android Auto Manager app and the
 * Device Manager.
 *
 */
public class AndroidAutoIdentifiers implements Parcelable {
    /**
     * App ids 0 to 3 carry the same values as the CarPlayIdentifiers app ids.
     */
    public static final int APP_HOME = 0;
    public static final int APP_MUSIC = 1;
    public static final int APP_MAPS = 2;
    public static final int APP_PHONE = 3;

    /**
     * Each group below is its own value space. The same number means different things in different
     * groups; for example, 1 is PLAYBACK_STARTED, PHONE_CALL_STARTED and MEDIA_KEY_PLAY.
     */
    public static final int PLAYBACK_STOPPED = 0;
    public static final int PLAYBACK_STARTED = 1;
    public static final int PLAYBACK_PAUSED = 2;

    public static final int PHONE_CALL_STARTED = 1;
    public static final int PHONE_CALL_STOPPED = 0;
    public static final int PHONE_CALL_INCOMING = 2;
    public static final int PHONE_CALL_ON_HOLD = 3;

    public static final String START_FRX = "START_FRX";
    public static final String STOP_FRX = "STOP_FRX";

    public static final int MEDIA_KEY_PLAY = 1;
    public static final int MEDIA_KEY_PAUSE = 2;
    public static final int MEDIA_KEY_NEXT = 3;
    public static final int MEDIA_KEY_PREVIOUS = 4;

    /**
     * End-User initiates an exit
     */
    public static final int AAP_BYEBYE_REASON_USER_INITIATED_EXIT = 1;

    /**
     * ByeByeRequest initiated during an Android device switch
     */
    public static final int AAP_BYEBYE_REASON_AAP_DEVICE_SWITCH = 2;

    /**
     * ByeByeRequest initiated for an unsupported device
     */
    public static final int AAP_BYEBYE_REASON_AAP_UNSUPPORTED_DEV = 3;

    /**
     * ByeByeRequest indicating that the requested functionality is currently
     * not supported
     */
    public static final int AAP_BYEBYE_REASON_NOT_CURRENTLY_SUPPORTED = 4;

    /**
     * ByeByeRequest initiated for a device that supports AAP
     */
    public static final int AAP_BYEBYE_REASON_AAP_SUPPORTED_DEV = 5;

    /**
     * Error codes are given in hex and do not overlap the byebye reason values 1 to 5.
     */
    public static final int AAP_ERR_MD_STOPPED = 0x10F;
    public static final int AAP_ERR_FRAMING = 0x113;

    public AndroidAutoIdentifiers() {
    }

    /**{@inheritDoc}*/
    public int describeContents() {
        return 0;
    }

    /**{@inheritDoc}*/
    public void writeToParcel(Parcel out, int flags) {
    }

    /**
     * The class carries no fields. writeToParcel writes nothing and the Parcel constructor reads
     * nothing, so only the type crosses the process boundary. The meaning lives in the
     * compile-time constants.
     */
    public static final Parcelable.Creator<AndroidAutoIdentifiers> CREATOR
    = new Parcelable.Creator<AndroidAutoIdentifiers>() {
        public AndroidAutoIdentifiers createFromParcel(Parcel in) {
            return new AndroidAutoIdentifiers(in);
        }

        public AndroidAutoIdentifiers[] newArray(int size) {
            return new AndroidAutoIdentifiers[size];
        }
    };

    private AndroidAutoIdentifiers(Parcel in) {
    }
}
