/*
 * Carries one media item (a path, a file name and optional album art bytes) across a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: two strings, a length
 * int, then the byte array.
 */
package com.qualarex.aapsdk.media;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaSourceItem implements Parcelable {

	/**
	 * Path name, eg "/USB/Root/Artist"
	 */
	public String path;
	
	/**
	 * File name, eg "Song.mp3"
	 */
	public String name;
	
	/**
	 * Bytes of art, in PNG or JPEG format.
	 */
	public byte[] albumArt;

	public MediaSourceItem() {
	}
	
	public MediaSourceItem(Parcel in) {
		path = in.readString(); 
		name = in.readString();
		// The extra length lets the array be sized before reading. For 3 bytes of art the stream
		// holds 3, then the array, and a negative or too-large length fails before any allocation.
		albumArt = allocateByteArray(in);
		in.readByteArray(albumArt);
	}

	private static byte[] allocateByteArray(Parcel in) {
		int length = in.readInt();
		if (length < 0 || length > in.dataAvail()) {
			throw new BadParcelableException("Invalid byte array length: " + length);
		}
		return new byte[length];
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(name);
		// A null albumArt is written as an empty array.
		byte[] art = null != albumArt ? albumArt : new byte[0];
		dest.writeInt(art.length);
		dest.writeByteArray(art);
	}
	
    public static final Parcelable.Creator<MediaSourceItem> CREATOR = 
			new Parcelable.Creator<MediaSourceItem>() {
		
		@Override
		public MediaSourceItem createFromParcel(Parcel in) {
			return new MediaSourceItem(in);
		}
		
		@Override
		public MediaSourceItem[] newArray(int size) {
			return new MediaSourceItem[size];
		}
		
	};
	
}
