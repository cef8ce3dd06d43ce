/*
 * Carries a phone's identity and state (name, UUID, Bluetooth MAC, type, transport, session
 * status, known flag and user choice) as a Parcelable with public fields and plain getters.
 * writeToParcel and the Parcel constructor handle these eight fields in the same order, and the
 * two must stay in step.
 */
package com.qualarex.rui;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteDevice implements Parcelable {
	/**
	 * One of the SESSION_* values; 0 is SESSION_NOT_STARTED.
	 */
	public int sessionStatus = 0;
	public String name = null;
	public String UUID = null;
	public String btMacAddress = null;
	/**
	 * Set only by reading a parcel within this class; otherwise it stays false.
	 */
	public boolean isKnownDevice = false;
	public int transport;
	public int type = 0;

	public static final int UNKNOWN = 0;
	public static final int CARPLAY = 1;
	public static final int ANDROID_AUTO = 2;
	public static final int CARLIFE = 3;

	public static final int SESSION_NOT_STARTED = 0;
	public static final int SESSION_STARTING = 1;
	public static final int SESSION_STARTED = 2;
	public static final int SESSION_CP_READY = 3;
	/**
	 * Shares 3 with SESSION_CP_READY, so a status of 3 means ready for either protocol and the two
	 * cannot be told apart.
	 */
	public static final int SESSION_AA_READY = 3;
	public static final int SESSION_UNAVAILABLE = 4;

	public static final int TRANSPORT_TYPE_USB = 0x01;
	public static final int TRANSPORT_TYPE_WIFI = 0x02;
	public static final int RUI_USER_ENABLED = 1;
	public static final int RUI_USER_DISABLED = -1;

	/**
	 * Holds RUI_USER_ENABLED (1), RUI_USER_DISABLED (-1) or the default 0; setUserChoice stores
	 * any int without checking it.
	 */
	public int enabledFlag = 0;

	public String getName() {
		return name;
	}

	public String getUUID() {
		return UUID;
	}

	public int getSessionStatus() {
		return sessionStatus;
	}

	public String getBluetoothMac() {
		return btMacAddress;
	}

	public int getTransport() {
		return transport;
	}

	public int getType() {
		return type;
	}

	public void setUserChoice(int userChoice) {
		enabledFlag = userChoice;
	}

	public RemoteDevice() {
		;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sessionStatus);
        dest.writeString(name);
        dest.writeString(UUID);
        dest.writeString(btMacAddress);
        dest.writeInt(type);
        dest.writeInt(transport);
        dest.writeBoolean(isKnownDevice);
        dest.writeInt(enabledFlag);
    }

	private RemoteDevice(Parcel in) {
		sessionStatus = in.readInt();
		name = in.readString();
		UUID = in.readString();
		btMacAddress = in.readString();
		type = in.readInt();
		transport = in.readInt();
		isKnownDevice = in.readBoolean();
        enabledFlag = in.readInt();
	}

	public static final Parcelable.Creator<RemoteDevice> CREATOR = new Parcelable.Creator<RemoteDevice>() {
		@Override
		public RemoteDevice createFromParcel(Parcel in) {
			return new RemoteDevice(in);
		}

		@Override
		public RemoteDevice[] newArray(int size) {
			return new RemoteDevice[size];
		}
	};

}
