package com.qualarex.android.devicemanager.device;

/**
 * @brief     This class provides the USB IDs of a USB device
 *       
 */
public class DmUsbMdInfo extends DmDeviceData {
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
	 */
	public DmUsbMdInfo (int vendorID,int productID,int deviceID)
	{
			// These fields hide the inherited ones of the same name; both are set, and the
			// inherited ones are what DmDeviceData parcels.
			super(vendorID, productID, deviceID);
			this.vendorID = vendorID;
			this.productID = productID;
			this.deviceID = deviceID;
	}
}
