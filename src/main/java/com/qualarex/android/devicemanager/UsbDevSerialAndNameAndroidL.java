/*
 * Returns the serial number and product name that UsbDevice itself reports. UsbDevSerialAndName
 * picks this class by name on Android L and later and calls getInstance through reflection, and
 * later calls on getInstance reuse the one instance it creates.
 */
package com.qualarex.android.devicemanager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

/**
 * Android L implementation, reading serial number and product name from UsbDevice.
 */
public class UsbDevSerialAndNameAndroidL extends UsbDevSerialAndName {
	
	private static String TAG = "UsbDevSerialAndNameAndroidL";
	private Context mContext=null;
	private static UsbDevSerialAndNameAndroidL mThisInstance=null;
	private UsbDevSerialAndNameAndroidL(Context context) throws Exception {
		Log.d(TAG,  "Instantiating ...");
		if (null==context) {
			Log.e(TAG,
							"Context is null in UsbDevSerialAndNameAndroidL(), exiting...");
			System.exit(0);
			
		}
		
		this.mContext=context;
	}
	
	/**
	 * Must stay public static with a single Context parameter, because the base class finds it
	 * with getMethod by that signature. If the constructor throws, mThisInstance stays null, so
	 * the next call tries again.
	 */
	public static UsbDevSerialAndNameAndroidL getInstance(Context context) {
		Log.d(TAG,  "Getting instance ...");
		if (mThisInstance == null) {
			try {
				mThisInstance = new UsbDevSerialAndNameAndroidL(context);
			} catch (Exception ex) {
				mThisInstance = null;
			}
		}
		return mThisInstance;
	}
	
	@Override
	public String getSerialNum(UsbDevice dev, UsbDeviceConnection devConnection) {
		
		// A null device yields this empty string, while a present device yields whatever
		// getSerialNumber returns, which may be null.
		String serialID="";
		
		if (null==dev){
			Log.e(TAG,"Device is null");
		} else {
			serialID = dev.getSerialNumber();
		}
		 
		return serialID;
	}
	
	@Override
	public String getDevName(UsbDevice dev) {
		
		String deviceName="";
		
		if (null==dev){
			Log.e(TAG,"Device is null");
		} else {
			deviceName = dev.getProductName();
		}
		
		return deviceName;
	}
}
