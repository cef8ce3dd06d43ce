package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creator picks the subclass from a leading class-name string; this base writes and reads only
 * that name.
 */
public class AapUpdateInfo implements Parcelable {

	public static final int AAP_UPDATE_TCP_SERVER          =  0x01;


	public AapUpdateInfo(){
	}

	public AapUpdateInfo(Parcel source) {
		source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getClass().getName());
	}

	public static final Parcelable.Creator<AapUpdateInfo> CREATOR = new Parcelable.Creator<AapUpdateInfo>() {
		@Override
		public AapUpdateInfo createFromParcel(Parcel source) {
			// Peek at the leading class name to pick the subclass, then rewind
			int initPos = source.dataPosition();
			String className = source.readString();
			// Rewinds so the chosen constructor reads the name itself. Any other string falls back
			// to the base class.
			source.setDataPosition(initPos);
			if (AapWifiInfo.class.getName().equals(className)) {
				return new AapWifiInfo(source);
			}

			return new AapUpdateInfo(source);
		}

		@Override
		public AapUpdateInfo[] newArray(int size) {
			return new AapUpdateInfo[size];
		}
	};
}
