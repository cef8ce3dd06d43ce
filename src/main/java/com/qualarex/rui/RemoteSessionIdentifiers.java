/*
 * Groups int constants for session events: Siri button phases, last active mode, assistant launch
 * and close, app ids, playback, call state, native-screen switching, and session and screen state.
 * The Parcelable part carries no data, because writeToParcel writes nothing and the Parcel
 * constructor reads nothing.
 */
package com.qualarex.rui;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSessionIdentifiers implements Parcelable {

	public static final int CP_SIRI_PREWARM = 1;
	public static final int CP_SIRI_BTNDOWN = 2;
	public static final int CP_SIRI_BTNUP = 3;

	/**
	 * Values 0, 1 and 2 are reused across many groups here, so a value has meaning only together
	 * with its group.
	 */
	public static final int LAST_MODE_NONE = 0; 
	public static final int LAST_MODE_RUI = 1;
	public static final int LAST_MODE_HMI = 2;
	
	public static final int AA_LAUNCH_GOOGLE_ASSISTANT = 1;
	public static final int AA_CLOSE_GOOGLE_ASSISTANT = 2; 
	
	public static final int APP_HOME = 0;
	public static final int APP_MUSIC = 1;
	public static final int APP_MAPS = 2;
	public static final int APP_PHONE = 3;
	public static final int APP_NOWPLAYING = 4;
	
	/**
	 * Android Auto and CarPlay playback use different numbers (1 and 0 against 3 and 5), so a
	 * playback value must be read along with the device type.
	 */
	public static final int AA_PLAYBACK_STARTED = 1;
	public static final int AA_PLAYBACK_STOPPED = 0;

	public static final int CP_PLAYBACK_STARTED = 3;
	public static final int CP_PLAYBACK_STOPPED = 5;
	
	public static final int PHONE_CALL_INCOMING = 2;
	public static final int PHONE_CALL_ACTIVE = 1;
	public static final int PHONE_CALL_INACTIVE = 0;
	
	public static final int NATIVE_SWITCH_BACK = 2;
	public static final int NATIVE_SWITCH_OEM = 1;
	public static final int NATIVE_SWITCH_NONE = 0;
	
	public static final int SESSION_STATE_FOREGROUND = 1;
	public static final int SESSION_STATE_BACKGROUND = 0;
	public static final int SCREEN_STATE_NATIVE = 0;
	public static final int SCREEN_STATE_TRANSIENT_NATIVE = 1;
	public static final int SCREEN_STATE_PROJECTION = 2;
	
	public RemoteSessionIdentifiers() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		;
	}

	/**
	 * Reads nothing, matching writeToParcel, so createFromParcel yields the same stateless object
	 * the public constructor makes.
	 */
	private RemoteSessionIdentifiers(Parcel in) {
		;
	}

	public static final Parcelable.Creator<RemoteSessionIdentifiers> CREATOR = 
			new Parcelable.Creator<RemoteSessionIdentifiers>() {

		@Override
		public RemoteSessionIdentifiers createFromParcel(Parcel in) {
			return new RemoteSessionIdentifiers(in);
		}

		@Override
		public RemoteSessionIdentifiers[] newArray(int size) {
			return new RemoteSessionIdentifiers[size];
		}
	};
}
