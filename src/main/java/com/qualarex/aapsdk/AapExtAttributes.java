/*
 * Carries a head unit's connection attributes across a Parcel: certificate and key bytes, display
 * size, input devices, video resolutions, audio codecs and subscriptions. The Parcel constructor
 * and writeToParcel must visit the fields in exactly the same order and with the same encoding,
 * because the Parcel holds no field names. CREATOR calls the constructor to rebuild an object.
 * Each int array and byte array is preceded by its length, so the reader can size the array before
 * filling it.
 */
package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.qualarex.aapsdk.input.AapKeyInfo;
import com.qualarex.aapsdk.input.AapTouchPadInfo;
import com.qualarex.aapsdk.input.AapTouchScreenInfo;
import com.qualarex.aapsdk.stream.AapVideoRes;
import com.qualarex.aapsdk.subscribe.AapNavSubscriptionInfo;
import com.qualarex.aapsdk.subscribe.AapRadioSubscriptionInfo;
import com.qualarex.aapsdk.vec.AapVecInfo;

import java.util.Arrays;

public class AapExtAttributes implements Parcelable {

	private static String TAG = "AapExtAttributes";
	public static final int AAP_MAX_INPUT_DEVICES_TYPE  =  3;
	public static final int AAP_MAX_VIDEO_RESLNS        =  3;
	public static final int AAP_SUBSCRIPTION_LIST_LEN   =  6;

	/**
	 * The Len fields travel separately from the arrays and are never derived from them, so the two
	 * can disagree.
	 */
	public byte []  sslRootCert;		    /*! structure to hold ssl root cert */
	public int   sslRootCertLen;	    /*! ssl Root cert len */
	public byte []  sslClientCert;	    /*! structure to hold ssl client cert */
	public int   sslClientCertLen;	    /*! ssl Client cert len */
	public byte []  sslClientKey;		    /*! structure to hold ssl client key */
	public int   sslClientKeyLen;	    /*! ssl client key len */
	public String    huMake;             /* Null terminated UTF string */
	public String    huModel;            /* Null terminated UTF string */
	public int   displayWidth;	    /*! Video display width */
	public int   displayHeight;	    /*! Video display height */
	public int   numInputDev;		    /*! Number of input devices */
	/**
	 * numInputDev is likewise stored on its own, independent of this array's length.
	 */
	public int []   inputDevType;		    /*! Input device types */
	public AapTouchScreenInfo touchScreenInfo;   /*! Touch screen info */
	public AapTouchPadInfo touchPadInfo;        /*! Touchpad info */
	public AapKeyInfo keyInfo;                /*! Key info */
	public int   numVideoReslns;		    /*!< Number of video resolutions */
	/**
	 * Left null by the Parcel constructor when the parcel held a null array.
	 */
	public AapVideoRes [] videoReslns;	    /*!< Video resolution data. Depending on number of video resolutions supported, this field can be set to NULL*/
	public int   videoCodec;
	public int   numMediaCodec;
	public int []   mediaAudioCodec;
	public int   mediaBps;
	public String    mediaDeviceID;
	public int   numGuidCodec;
	public int []   guidanceAudioCodec;
	public int   guidanceBps;
	public String    guidanceDeviceID;
	public int   micAudioCodec;
	public int   micBps;
	public String    micDeviceID;
	public int   numSubscription;
	public int []   subscriptionList;
	public AapNavSubscriptionInfo navSubscriptionInfo;
	public AapRadioSubscriptionInfo radioSubscriptionInfo;
	public AapVecInfo vecInfo;

	public AapExtAttributes(){
	}

	/**
	 * Reads must mirror writeToParcel one for one; adding, removing or reordering a field in only
	 * one of the two shifts every later read.
	 */
	public AapExtAttributes(Parcel source) {
		// The length prefix sizes the array, then readByteArray fills it: a 3-byte cert is written
		// as 3 followed by the array, and the reader builds new byte[3]; readByteArray throws if
		// its own stored length differs from that size.
		sslRootCert = new byte[source.readInt()];
		source.readByteArray(sslRootCert);
		sslRootCertLen  = source.readInt();
		sslClientCert = new byte[source.readInt()];
		source.readByteArray(sslClientCert);
		sslClientCertLen = source.readInt();
		sslClientKey = new byte[source.readInt()];
		source.readByteArray(sslClientKey);
		sslClientKeyLen = source.readInt();
		huMake = source.readString();
		huModel = source.readString();
		displayWidth = source.readInt();
		displayHeight = source.readInt();
		numInputDev = source.readInt();
		inputDevType = new int[source.readInt()];
		source.readIntArray(inputDevType);
		// Each nested object is rebuilt with its own class's loader and comes back null if null
		// was written.
		touchScreenInfo = source.readParcelable(AapTouchScreenInfo.class.getClassLoader());
		touchPadInfo = source.readParcelable(AapTouchPadInfo.class.getClassLoader());
		keyInfo = source.readParcelable(AapKeyInfo.class.getClassLoader());
		// The count is read on its own; the array below carries its own length.
		numVideoReslns = source.readInt();
		Parcelable[] parcelableArray =
						source.readParcelableArray(AapVideoRes.class.getClassLoader());
		if(null != parcelableArray) {
			// Converts to AapVideoRes[]; an element of any other type would make the copy fail
			// with an ArrayStoreException.
			videoReslns = Arrays.copyOf(parcelableArray, parcelableArray.length, AapVideoRes[].class);
		} else {
			Log.e(TAG, "Failed to allocate memory for parcelableArray");
		}
		videoCodec = source.readInt();
		numMediaCodec = source.readInt();
		mediaAudioCodec = new int[source.readInt()];
		source.readIntArray(mediaAudioCodec);
		mediaBps = source.readInt();
		mediaDeviceID = source.readString();
		numGuidCodec = source.readInt();
		guidanceAudioCodec = new int[source.readInt()];
		source.readIntArray(guidanceAudioCodec);
		guidanceBps = source.readInt();
		guidanceDeviceID = source.readString();
		micAudioCodec = source.readInt();
		micBps = source.readInt();
		micDeviceID = source.readString();
		numSubscription = source.readInt();
		subscriptionList = new int[source.readInt()];
		source.readIntArray(subscriptionList);
		navSubscriptionInfo = source.readParcelable(AapNavSubscriptionInfo.class.getClassLoader());
		radioSubscriptionInfo = source.readParcelable(AapRadioSubscriptionInfo.class.getClassLoader());
		vecInfo = source.readParcelable(AapVecInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each array field must be non-null here, since its length is read before writing; only
		// the strings, the nested objects and videoReslns may be null.
		dest.writeInt(sslRootCert.length);
		dest.writeByteArray(sslRootCert);
		dest.writeInt(sslRootCertLen);
		dest.writeInt(sslClientCert.length);
		dest.writeByteArray(sslClientCert);
		dest.writeInt(sslClientCertLen);
		dest.writeInt(sslClientKey.length);
		dest.writeByteArray(sslClientKey);
		dest.writeInt(sslClientKeyLen);
		dest.writeString(huMake);
		dest.writeString(huModel);
		dest.writeInt(displayWidth);
		dest.writeInt(displayHeight);
		dest.writeInt(numInputDev);
		dest.writeInt(inputDevType.length);
		dest.writeIntArray(inputDevType);
		dest.writeParcelable(touchScreenInfo, flags);
		dest.writeParcelable(touchPadInfo, flags);
		dest.writeParcelable(keyInfo, flags);
		// Written before the array as a plain count; the reader stores it in numVideoReslns
		// without checking it against the array.
		dest.writeInt(numVideoReslns);
		// The copy of videoReslns, not numVideoReslns, decides how many entries are written; a
		// null videoReslns is written as a null array.
		Parcelable[] parcelableArray = new Parcelable[numVideoReslns];
		if(null != parcelableArray) {
			parcelableArray = null == videoReslns ? null
					: Arrays.copyOf(videoReslns, videoReslns.length, Parcelable[].class);
			dest.writeParcelableArray(parcelableArray, flags);
		} else {
			Log.e(TAG, "Failed to allocate memory for parcelableArray");
		}
		dest.writeInt(videoCodec);
		dest.writeInt(numMediaCodec);
		dest.writeInt(mediaAudioCodec.length);
		dest.writeIntArray(mediaAudioCodec);
		dest.writeInt(mediaBps);
		dest.writeString(mediaDeviceID);
		dest.writeInt(numGuidCodec);
		dest.writeInt(guidanceAudioCodec.length);
		dest.writeIntArray(guidanceAudioCodec);
		dest.writeInt(guidanceBps);
		dest.writeString(guidanceDeviceID);
		dest.writeInt(micAudioCodec);
		dest.writeInt(micBps);
		dest.writeString(micDeviceID);
		dest.writeInt(numSubscription);
		// Same length-then-array pattern as the other int arrays, read back by new int[length]
		// followed by readIntArray.
		dest.writeInt(subscriptionList.length);
		dest.writeIntArray(subscriptionList);
		dest.writeParcelable(navSubscriptionInfo, flags);
		dest.writeParcelable(radioSubscriptionInfo, flags);
		dest.writeParcelable(vecInfo, flags);
	}

	/**
	 * Used by Parcel readers to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<AapExtAttributes> CREATOR = new Parcelable.Creator<AapExtAttributes>() {
		@Override
		public AapExtAttributes createFromParcel(Parcel source) {
			return new AapExtAttributes(source);
		}

		@Override
		public AapExtAttributes[] newArray(int size) {
			// Returns an array of nulls of the given size.
			return new AapExtAttributes[size];
		}
	};
}
