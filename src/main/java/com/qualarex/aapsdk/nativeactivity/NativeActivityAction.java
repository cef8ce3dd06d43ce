/*
 * Parcelable action holder with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so an instance carries only its type across a Parcel.
 */
package com.qualarex.aapsdk.nativeactivity;

import android.os.Parcel;
import android.os.Parcelable;

public class NativeActivityAction implements Parcelable {

	/**
	 * Action code in the 0x700 range, next to the 0x600 native app types.
	 */
	public final static int AAP_NATIVE_APP_RADIO_TUNE = 0x700;

	public NativeActivityAction() {

	}

	public NativeActivityAction(Parcel in) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Parcelable.Creator<NativeActivityAction> CREATOR = new Parcelable.Creator<NativeActivityAction>() {

		@Override
		public NativeActivityAction createFromParcel(Parcel in) {
			return new NativeActivityAction(in);
		}

		@Override
		public NativeActivityAction[] newArray(int size) {
			return new NativeActivityAction[size];
		}

	};

}
