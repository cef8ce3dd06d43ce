/*
 * Phone status message: an array of caller entries plus a signal strength percentage, written and
 * read in that order over a Parcel.
 */
package com.qualarex.aapsdk.phone;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

public class AapPhoneStatus implements Parcelable {
	
	public final static int AAP_MAX_NUM_CALL_ALLOWED = 5; //Maximum number of calls supported.
	private static String TAG = "AapPhoneStatus";
	
	public CallerInfo[] callerInfo;

	/**
	 * Phone signal strength as a percentage.
	 */
	public int signalStrength;
	
	public AapPhoneStatus(CallerInfo[] pCallerInfo, int pSignalStrength) {
		super();
		this.callerInfo = pCallerInfo;
		this.signalStrength = pSignalStrength;
    }
	
	public AapPhoneStatus() {
		super();
	}
	
	public AapPhoneStatus(Parcel in) {		
		// Uses CallerInfo's class loader so the elements can be rebuilt. Arrays.copyOf then
		// retypes the Parcelable[] to CallerInfo[], throwing ArrayStoreException if any element is
		// another type.
		Parcelable[] parcelableArray = in.readParcelableArray(CallerInfo.class.getClassLoader());
		if (null != parcelableArray) {
			callerInfo = Arrays.copyOf(parcelableArray, parcelableArray.length, CallerInfo[].class);
		} else {
			// On a null array callerInfo stays null, but the signal strength is still read so the
			// stream position stays aligned.
			Log.e(TAG, "Failed to allocate memory for parcelableArray");
		} 
		signalStrength = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		Parcelable[] parcelableArray = new Parcelable[AAP_MAX_NUM_CALL_ALLOWED];
		if (null != parcelableArray) {
			// A null callerInfo is written as a null array, which the reader turns back into a
			// null field.
			parcelableArray = null == callerInfo ? null
					: Arrays.copyOf(callerInfo, callerInfo.length, Parcelable[].class);
			dest.writeParcelableArray(parcelableArray, flags);
		} else {
			Log.e(TAG, "Failed to allocate memory for parcelableArray");
		}
		dest.writeInt(signalStrength);
	}
	
    public static final Parcelable.Creator<AapPhoneStatus> CREATOR = 
    		new Parcelable.Creator<AapPhoneStatus>() {
		
		@Override
		public AapPhoneStatus createFromParcel(Parcel in) {
			return new AapPhoneStatus(in);
		}
		
		@Override
		public AapPhoneStatus[] newArray(int size) {
			return new AapPhoneStatus[size];
		}
		
	};
	
}
