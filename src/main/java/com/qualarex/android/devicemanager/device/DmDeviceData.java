package com.qualarex.android.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @brief     This class provides the USB vendor, product and device IDs of a device
 *       
 */
public class DmDeviceData implements Parcelable  {
	
	/**
	 * vendorID: This holds the ID value of the vendor which is assigned by USB
	 */
	public int vendorID;
	
	/**
	 * productID: This holds the ID value of the product which is assigned by USB
	 */
	public int productID;
	
	/**
	 * deviceID: This holds the ID value of the newly available device
	 */
	public int deviceID;
	
	/**
	 * @brief Constructor
	 * @note This constructor creates DmDeviceData data object
	 */
	public DmDeviceData (int vendorID,int productID,int deviceID)
	{
			this.vendorID = vendorID;
			this.productID = productID;
			this.deviceID = deviceID;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: vendor, product, then device ID.
		dest.writeInt(this.vendorID);
		dest.writeInt(this.productID);
		dest.writeInt(this.deviceID);		
	}
	
	/**
	 * Always recreates a plain DmDeviceData, so a subclass instance comes back as the base class
	 * after a parcel round trip.
	 */
	public static final Parcelable.Creator<DmDeviceData> CREATOR = new Parcelable.Creator<DmDeviceData>() {
		
		@Override
		public DmDeviceData createFromParcel(Parcel source) {
			return new DmDeviceData(source);
		}
		
		@Override
		public DmDeviceData[] newArray(int size) {
			return new DmDeviceData[size];
		}
	};



	/**
	 * Reads in the order writeToParcel writes. Changing one side without the other swaps the IDs.
	 */
	public DmDeviceData(Parcel source) {
		this.vendorID = source.readInt(); 
		this.productID = source.readInt();
		this.deviceID = source.readInt(); 		
	}


	// no-argument constructor, also used by the subclasses
	public DmDeviceData() {
	}

	
}
