package com.qualarex.android.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @brief     This class provides details of the devices.
 * @note      It accumulates information such as name, serial, device data and device type. 
 *
 */
public class DmDeviceInfo implements Parcelable {
		
	/**
	 * deviceName: This holds the name of the newly available device
	 */
	public String deviceName;
	
	/**
	 * serialID: This holds the serial ID of the newly available device
	 */
	public String serialID;
	
	/**
	 * DM_DEVICE_TYPE_USB: This holds the device type value for USB Type
	 */
	public static final int DM_DEVICE_TYPE_USB = 1;
	
	/**
	 * DM_DEVICE_TYPE_WIFI: This holds the device type value for WIFI Type
     */
	public static final int DM_DEVICE_TYPE_WIFI = 2;
	
	/**
	 * deviceType: This holds the type of the device
	 */
	public int deviceType;
	
	/**
	 * devData: This holds the USB IDs of the device.
	 */
	public DmDeviceData devData;
	
	/**
	 * deviceMAC: This holds the device MAC address, to be filled in case of WiFi 
	 * devices only.
	 */
	public String deviceMAC;
	
	/**
	 * @brief Constructor 
	 * @param deviceName (string) Name of the device
	 * @param serialID (string) Serial ID of the device, currently serial ID is 
	 * used to uniquely identify and track the device
	 * @param deviceType It can be set to DM_DEVICE_TYPE_USB for USB devices or 
	 * DM_DEVICE_TYPE_WIFI for Wi-Fi devices.
	 * @param devData Device information
	 * @param deviceMAC (string) device specific information relevant for the 
	 * DM_DEVICE_TYPE_WIFI of devices and it is filled only for such type. For
	 * DM_DEVICE_TYPE_USB devices, this should be set to null.
	 */
	public DmDeviceInfo (String deviceName,String serialID,int deviceType,DmDeviceData devData,String deviceMAC)
	{		
		// No checks are made, so any reference field may be null.
		this.deviceName = deviceName;
		this.serialID = serialID;
		this.deviceType = deviceType;
		this.devData = devData;
		this.deviceMAC = deviceMAC;		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: name, serial, type, devData, MAC. The
		// strings and devData may be null.
		dest.writeString(this.deviceName);
		dest.writeString(this.serialID);
		dest.writeInt(this.deviceType);
		// writeParcelable records the runtime class name before the fields, so the reader must be
		// able to load that class.
		dest.writeParcelable(this.devData, flags);
		dest.writeString(this.deviceMAC);		
	}
	
	public static final Parcelable.Creator<DmDeviceInfo> CREATOR = new Parcelable.Creator<DmDeviceInfo>() {
		
		@Override
		public DmDeviceInfo createFromParcel(Parcel source) {
			return new DmDeviceInfo(source);
		}
		
		@Override
		public DmDeviceInfo[] newArray(int size) {
			return new DmDeviceInfo[size];
		}
	};	



	public DmDeviceInfo(Parcel source) {
		this.deviceName = source.readString();
		this.serialID = source.readString();
		this.deviceType = source.readInt();
		// The loader of DmDeviceData resolves the class name written by writeParcelable. The
		// default loader may not see application classes.
		this.devData  = source.readParcelable(DmDeviceData.class.getClassLoader());
		this.deviceMAC = source.readString();
	}
}
