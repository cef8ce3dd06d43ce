package com.qualarex.android.devicemanager.device;

/**
 * @brief     This class provides type of status that the app should have interest in 
 * 			  receiving the callbacks for
 *       
 */

public class DmDevStatusType {

	/**
	 * DM_DEVICE_DISCONNECTED: This holds the value if device is disconnected.
	 */
	public static final int DM_DEVICE_DISCONNECTED = 0x100;
	
	/**
	 * DM_DEVICE_CONNECTED: This holds the value if device is connected.
	 */
	public static final int DM_DEVICE_CONNECTED = 0x101;
}
