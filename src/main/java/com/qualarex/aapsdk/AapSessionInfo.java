package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class AapSessionInfo implements Parcelable {

	/* Session icon types */
	public static final int AAP_SESSION_ICON_TYPE_NONE          = 0x100;
	public static final int AAP_SESSION_ICON_TYPE_PNG_SMALL     = 0x001;
	public static final int AAP_SESSION_ICON_TYPE_PNG_MEDIUM    = 0x002;
	public static final int AAP_SESSION_ICON_TYPE_PNG_LARGE     = 0x003;

	public int    status; 
	public int    iconType;		/* As per ENUM */
	public byte []     iconData; 		/* Icon data. Depending on the iconType value, this field can be set to NULL */
	public String description; 	/* Null terminated UTF string. This field can be set to NULL */
	public int    currentStatus;

	public AapSessionInfo(int status, int iconType, byte [] iconData, String description, int currentStatus) {
		super();
		this.status = status;
		this.iconType = iconType;
		this.iconData = iconData;
		this.description = description;
		this.currentStatus = currentStatus;
	}

	public AapSessionInfo(){
	}

	public AapSessionInfo(Parcel source) {
		status      = source.readInt();
		iconType    =  source.readInt();
		// Length-prefixed; the reader always yields a non-null array, empty when the length is 0.
		iconData = new byte[source.readInt()];
		source.readByteArray(iconData);
		description = source.readString();
		currentStatus = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeInt(iconType);
		// A null iconData is written as an empty array.
		byte[] icon = null != iconData ? iconData : new byte[0];
		dest.writeInt(icon.length);
		dest.writeByteArray(icon);
		dest.writeString(description);
		dest.writeInt(currentStatus);
	}

	public static final Parcelable.Creator<AapSessionInfo> CREATOR = new Parcelable.Creator<AapSessionInfo>() {
		@Override
		public AapSessionInfo createFromParcel(Parcel source) {
			return new AapSessionInfo(source);
		}

		@Override
		public AapSessionInfo[] newArray(int size) {
			return new AapSessionInfo[size];
		}
	};
}
