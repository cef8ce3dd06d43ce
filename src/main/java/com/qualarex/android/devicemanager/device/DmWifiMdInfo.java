package com.qualarex.android.devicemanager.device;

/**
 * @brief     Device data of a Wi-Fi device
 *       
 */
public class DmWifiMdInfo extends DmDeviceData {

	/**
	 * @brief Constructor
	 */
	public DmWifiMdInfo ()
	{
	}	
}
