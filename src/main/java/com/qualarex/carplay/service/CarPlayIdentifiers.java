package com.qualarex.carplay.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This structure contains the parcelled data needed to communicate to facilitate
 * actions for CarPlay communication between the CarPlay Manager app and the
 * Device Manager.
 */
public class CarPlayIdentifiers implements Parcelable {

    /** Sent by UI to prewarm CarPlay Siri. This is a voice input request. */
    public static final int SIRI_PREWARM = 1;

    /** Sent by UI to activate CarPlay Siri. This is a voice input message. */
    public static final int SIRI_BTNDOWN = 2;

    /**
     * Sent by UI to deactivate CarPlay Siri. This is a voice input message.
     */
    public static final int SIRI_BTNUP = 3;

    /** Home app with hosted expanded window */
    public static final int APP_HOME = 0;

    /** Music app with hosted expanded window */
    public static final int APP_MUSIC = 1;

    /** Maps app with hosted expanded window */
    public static final int APP_MAPS = 2;

    /** Phone app as hosted window */
    public static final int APP_PHONE = 3;

    /** Now-Playing app as dockbar widget */
    public static final int APP_NOWPLAYING = 4;

    public static final int PLAYBACK_STARTED = 1;

    public static final int PLAYBACK_STOPPED = 0;

    public static final int PHONE_CALL_STARTED = 1;

    public static final int PHONE_CALL_STOPPED = 0;

    /**
     * Set to indicate a switch back request to native screen due to the
     * end-user choosing the option on the CarPlay UI
     */
    public static final int NATIVE_SWITCH_BACK = 2;

    /**
     * Set to indicate a request either from the UI to switch to native screen,
     * or to indicate that the native screen has finished switching
     */
    public static final int NATIVE_SWITCH_OEM = 1;

    /**
     * Neither a request to switch back to native UI nor is a native UI switched to
     */
    public static final int NATIVE_SWITCH_NONE = 0;

    public CarPlayIdentifiers() {

    }

    /** {@inheritDoc} */
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel out, int flags) {

    }

    public static final Parcelable.Creator<CarPlayIdentifiers> CREATOR = new Parcelable.Creator<CarPlayIdentifiers>() {
        public CarPlayIdentifiers createFromParcel(Parcel in) {
            return new CarPlayIdentifiers(in);
        }

        public CarPlayIdentifiers[] newArray(int size) {
            return new CarPlayIdentifiers[size];
        }
    };

    private CarPlayIdentifiers(Parcel in) {

    }
}
