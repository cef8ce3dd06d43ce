package com.qualarex.android.devicemanager.device;

/**
 * @brief   This class is used to distinguish device prepare status to applications.
 * @note    The response of device preparation status is used by application layer, to
 *          know the success, failure and other details of device preparation process.
 */
public class DmDevPrepareStatus {
	
	/**
	 * DM_DEVICE_PREPARED: This holds the value if device prepare is completed successfully.
	 */
	public static final int DM_DEVICE_PREPARED = 512;
	
	/**
	 * DM_DEVICE_PREPARE_FAILED: This holds the value if device prepare is failed.
	 */
	public static final int DM_DEVICE_PREPARE_FAILED = 513;
	
	/**
	 * DM_WIFI_INVALID_CREDENTIALS: This holds the value if device prepare for WIFI E-Box
	 * failed due to invalid credentials.
	 */
	public static final int DM_WIFI_INVALID_CREDENTIALS = 514;
	
	/**
	 * DM_WIFI_INACCESSIBLE_CHANNEL: This holds the value if device prepare for WIFI E-Box is
	 * failed due to inaccessible channel available.
	 */
	public static final int DM_WIFI_INACCESSIBLE_CHANNEL = 515;
	
	/**
	 * DM_WIFI_INVALID_HOST: This holds the value if device prepare for WIFI E-Box is failed
	 * due to invalid host.
	 */
	public static final int DM_WIFI_INVALID_HOST = 516;
	
	/**
	 * DM_WIFI_NO_SUPPORTED_CHANNELS: This holds the value if device prepare for WIFI E-Box 
	 * is failed due to no supported channels are available.
	 */
	public static final int DM_WIFI_NO_SUPPORTED_CHANNELS = 517;
	
	/**
	 * DM_WIFI_START_REQ_FROM_MD: This holds the value if device prepare for WIFI E-Box is 
	 * failed due to start request sent by MD under test after sending CTS.
	 */
	public static final int DM_WIFI_START_REQ_FROM_MD = 518;
}
