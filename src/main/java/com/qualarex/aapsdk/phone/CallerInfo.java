package com.qualarex.aapsdk.phone;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one call. phoneCallState holds one of the codes below, which start at 0x01.
 */
public class CallerInfo implements Parcelable {
	
	public final static int AAP_PHONE_STATUS_IN_CALL      = 0x01;// The call is active.
	public final static int AAP_PHONE_STATUS_ON_HOLD      = 0x02;// The call is on hold.
	public final static int AAP_PHONE_STATUS_INACTIVE     = 0x03;// In VoIP call deactivating VoIP call.
	public final static int AAP_PHONE_STATUS_INCOMING     = 0x04;// Incoming call.
	public final static int AAP_PHONE_STATUS_CONFERENCED  = 0x05;// VoIP audio stream is being shared with other VoIP calls.
	public final static int AAP_PHONE_STATUS_MUTED        = 0x06;// VoIP call muted.
		
	/**
	 * An integer field defining phone call states.  Values are defined above
	 */
	public int phoneCallState;
	
	/**
	 * Full phone number
	 */
	public String callerNumber;	

	/**
	 * Caller identification
	 */
	public String callerId;
	
	/**
	 * Type of number, eg Mobile/Home
	 */
	public String callerNumberType;
	
	/**
	 * Call duration time in seconds.
	 */
	public int callDuration;
	
	/**
	 * Optional image of caller, or null.
	 */
	public byte[] thumbnail;
	
	
	/**
	 * The thumbnail array is kept by reference, not copied.
	 */
	public CallerInfo(int pCallState, String pCallerNumber, String callerId, String numberType,
			                  int callDuration, byte[] thumbnail) {
		super();
		this.phoneCallState = pCallState;
		this.callerNumber = pCallerNumber;
		this.callerId = callerId;
		this.callerNumberType = numberType;
		this.callDuration = callDuration;
		this.thumbnail = thumbnail;
    }
	
	public CallerInfo() {
		super();
	}
	
	/**
	 * Reads in writeToParcel order. The thumbnail's length int comes before the array's own
	 * encoding so the buffer is sized first, and a null thumbnail arrives as an empty array.
	 */
	public CallerInfo(Parcel in) {
		phoneCallState = in.readInt();
		callerNumber = in.readString(); 
		callerId = in.readString();
		callerNumberType = in.readString();
		callDuration = in.readInt();
		thumbnail = allocateByteArray(in);
		in.readByteArray(thumbnail);
	}

	/**
	 * Throws BadParcelableException for a negative count or one beyond the remaining bytes, before
	 * allocating, so a malformed count never produces a partly read object.
	 */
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
		// a missing thumbnail is sent as an empty one
		byte[] thumbnailBytes = (thumbnail != null) ? thumbnail : new byte[0];
		dest.writeInt(phoneCallState);
		dest.writeString(callerNumber);
		dest.writeString(callerId);
		dest.writeString(callerNumberType);
		dest.writeInt(callDuration);
		// This count must agree with the length writeByteArray stores, because readByteArray on
		// the reading side rejects a mismatched buffer.
		dest.writeInt(thumbnailBytes.length);
		dest.writeByteArray(thumbnailBytes);
	}
	
    public static final Parcelable.Creator<CallerInfo> CREATOR = 
    		new Parcelable.Creator<CallerInfo>() {
		
		@Override
		public CallerInfo createFromParcel(Parcel in) {
			return new CallerInfo(in); 
		}
		
		@Override
		public CallerInfo[] newArray(int size) {
			return new CallerInfo[size];
		}
		
	};
	
	
}
