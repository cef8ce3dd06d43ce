package com.qualarex.android.devicemanager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the serial number and product name of a USB device, with an
 * implementation picked by Android version.
 */
public abstract class UsbDevSerialAndName {

	private static String TAG = "UsbDevSerialAndName";
	private static UsbDevSerialAndName mUsbDevSerialAndName=null;

	// Android SDK build version 21 = Android L
	private static final int ANDROID_L_SDK_INT = 21;
	
	/**
	 * Loads the implementation for the running Android version by reflection.
	 * @param context
	 * @return the shared instance, or null if it could not be created
	 */
	static protected final UsbDevSerialAndName getUsbDevSerialAndName(Context context) {
		 
		// A null context ends the whole process here rather than returning null.
		if (null==context) {
			Log.e(TAG,
					"Context is null in getUsbDevSerialAndName(), exiting...");
			System.exit(0);
			
		}
		// Created once and then shared. A failed load leaves the field null, so the next call
		// tries again.
		if(mUsbDevSerialAndName == null) {
			  try {
				  Class clazz;
				  // Loading by class name means only the implementation for the running version is
				  // ever loaded. UsbDevice.getSerialNumber and getProductName exist only from API
				  // 21.
				  if (Build.VERSION.SDK_INT >= ANDROID_L_SDK_INT) {
				    Log.d(TAG,  "Instantiating Android L implementation ...");
				    clazz = Class.forName("com.qualarex.android.devicemanager.UsbDevSerialAndNameAndroidL");
				  } else {
				    Log.d(TAG,  "Instantiating Android K implementation ...");
				    clazz = Class.forName("com.qualarex.android.devicemanager.UsbDevSerialAndNameAndroidK");
				  }
				  Method getInstance = clazz.getMethod("getInstance", Context.class);
			      if (getInstance == null) {
			        return null;
			      }
			      // getInstance is static, so the receiver is null. Once this field is set, later
			      // contexts are ignored.
			      mUsbDevSerialAndName = (UsbDevSerialAndName) getInstance.invoke(null, context);
			  } catch (ClassNotFoundException e) {
			      // Each reflection failure is only logged, and the method then returns null.
			      Log.d(TAG,"" + e);
			  } catch (NoSuchMethodException e) {
				  Log.d(TAG,"" + e);
			  } catch (IllegalAccessException e) {
				  Log.d(TAG,"" + e);
			  } catch (InvocationTargetException e) {
				  Log.d(TAG,"" + e);
			  }
		  }
		
		return mUsbDevSerialAndName;
	}

	abstract protected String getSerialNum(UsbDevice dev,UsbDeviceConnection devConnection);
	abstract protected String getDevName(UsbDevice dev);

}
