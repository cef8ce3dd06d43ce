package com.qualarex.android.devicemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.qualarex.android.devicemanager.device.DmDevPrepareStatus;
import com.qualarex.android.devicemanager.device.DmDevStatusType;
import com.qualarex.android.devicemanager.device.DmDeviceData;
import com.qualarex.android.devicemanager.device.DmDeviceInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @brief     This class provides USB device disconnect events and device reset
 *
 */

public class UsbDeviceManager {

	private static String TAG = "UsbDeviceManager";
	private static final  int STATE_INIT = 1;
	private Context mContext = null;
	
	String mSerialID = null;	
	
	private IUsbDmCallbacks mUsbCbListObj=null;
	
	private UsbDevSerialAndName mUsbDevSerialAndName=null;
	
	private static final String UNNAMED_USB_DEVICE = "UNNAMED_USB_DEVICE";
	
	/**
	 * @brief   Constructor
	 * @note    This constructor is used by caller to indicate the passed context.
	 * 			This is used for the further purpose to get the device related
	 * 			information.
	 * @param   context
	 * @return  Nothing
	 */
	
	public UsbDeviceManager(Context context) {
		this.mContext = context;
		if (null == this.mContext) {
			throw new IllegalArgumentException(
					"Context is null in usb manager constructor");
		}
		// Null if the version-specific class could not be loaded.
		this.mUsbDevSerialAndName= UsbDevSerialAndName.getUsbDevSerialAndName(this.mContext);
	}
	

	/**
	 * @brief     Callbacks to be implemented by the application
	 * 
	 */
	public interface IUsbDmCallbacks {

		
		/**
		 * @brief  Notifies about status change to the app
		 * @param  eventType - Apps can check the eventType passed here and take 
		 * 						the required actions accordingly.
		 * @param  devObj - This provides the details of the device.
		 * @return Nothing
		 */
		public void onUsbDeviceStatusCb(int eventType, DmDeviceInfo devObj);
		
		/**
		 * @brief  Notifies about prepare status change to the app
		 * @param  eventType - Apps can check the eventType passed here and take 
		 * 						the required actions accordingly.
		 * @param  devObj - This provides the details of the device.
		 * @return Nothing
		 */
		public void onUsbPrepareStatusCb(DmPrepResponse eventType, DmDeviceInfo devObj);
		
	}
	
	
	/**
	 * @brief   Initializes the usb device manager
	 * @note    This initialization is used by caller to indicate its own usb callback
	 * 			object.
	 * @param   Interface object of USB callback function
	 * @return  0 on success
	 * 			-4 if callback is invalid
	 * 		    -1 if failed to allocate memory for intent filter
	 */
	public int usbDmInit(IUsbDmCallbacks usbCbListObject) {
		
		// Single-state switch. Each break leaves early with the return code set so far:
		// DM_INVALID_PARAMETER for a null callback.
		int iState = STATE_INIT;
		int retValue=0;
		
		switch(iState) {
		
		case STATE_INIT:
			
			if(null == usbCbListObject) {
				Log.e(TAG,"USB callback object is null");
				retValue = DeviceManagerInterface.DM_INVALID_PARAMETER;
				break;
			}
				
			// Stored before the receiver is registered, so a detach broadcast always finds a
			// listener.
			mUsbCbListObj = usbCbListObject;
			
			IntentFilter filter = new IntentFilter();
			if(null == filter) {
				Log.e(TAG,"Failed to allocate memory for intent filter");
			    retValue = -1;
			    break;
			}
				
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			
			// Only detach broadcasts reach this receiver. Attach events are not reported by this
			// class.
			mContext.registerReceiver(receiver, filter);
			
			Log.d(TAG,"Registered the Receiver for USB device");
	
		}
	
		return retValue;
	
	}
	
	/**
	 * @brief     Receives USB device detached events and passes them to the
	 * 			  registered callback object.
	 */
	
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			int iState = STATE_INIT;
			int vendorID = 0;
			int productID = 0;
			int deviceID = 0;
			
			UsbDevice device;
			String action = intent.getAction();
			
			// Any other action is ignored.
			if(action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
				
				Log.d(TAG,"USB Device Detached");
				
				switch(iState) {
				
				case STATE_INIT:
					DmDeviceInfo dmDeviceInfo = new DmDeviceInfo(null, null, 0, null, null);
					if(null == dmDeviceInfo) {
						Log.e(TAG,"DmDeviceInfo is null in detached event");
						break;
					}
					
					device=intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					
					// Without the device extra, no event is sent.
					if(null == device) {
						Log.e(TAG,"UsbDevice is null in detached event");
						 break;
					}
					
					vendorID = device.getVendorId();
					productID = device.getProductId();
					deviceID = device.getDeviceId();
					
					// Serial and name are filled before the device ID check, but the event is sent
					// only when the ID is non-negative.
					dmDeviceInfo.deviceType = DmDeviceInfo.DM_DEVICE_TYPE_USB; 
					dmDeviceInfo.serialID = device.getSerialNumber();
					dmDeviceInfo.deviceName = device.getProductName();
					
					if(deviceID < 0) {
						Log.e(TAG,"Device ID is invalid");
					    break;
					}
						
					DmDeviceData dmUsbDevInfo =new DmDeviceData(vendorID, productID, deviceID);
					if(null == dmUsbDevInfo) {
						Log.e(TAG,"DmUsbMdInfo is invalid");
						break;
					}
					
					dmDeviceInfo.devData = dmUsbDevInfo;
					
					Log.d(TAG,"Sending DEVICE_DISCONNECTED event for device "
							+ dmDeviceInfo.deviceName);
					// A receiver registered without a handler runs on the main thread, so this
					// callback does too.
					mUsbCbListObj.onUsbDeviceStatusCb(DmDevStatusType.DM_DEVICE_DISCONNECTED, dmDeviceInfo);
					
					break;
				}
			}
			
			return;
		}
	};
	
	
	/**
	 * @brief   Resets the usb device 
	 * @note    This API will find the Device Port by comparing the serial id with the
	 * 		    serial id in the device info and resets the device
	 * @param   deviceInfo - Device info
	 * @return  0; whether the device was found and reset is only logged
	 */
	public int usbDmResetDevice(DmDeviceInfo deviceInfo)
	{
		int retValue = 0;
		UsbManager usbManager;
		HashMap<String, UsbDevice> deviceList = null;
		Iterator<UsbDevice> deviceIterator = null;
		boolean bFound = false;
		UsbDevice device=null;
		UsbDeviceConnection connection=null;
		String serialID=null;
		
		// Walks the connected devices and resets the first one whose serial number equals
		// deviceInfo.serialID. deviceInfo and its serialID must be non-null.
		usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		
		deviceList = usbManager.getDeviceList();
		deviceIterator = deviceList.values().iterator();
		
     	while (deviceIterator.hasNext()) {
     	
			device = deviceIterator.next();
			
			if(null == device) {
				Log.e(TAG,"Device is null in Reset API");
				continue;
			}
			
			connection = usbManager.openDevice(device);
			// A device that cannot be opened is skipped.
			if(null == connection) {
				Log.e(TAG,"Connection is null in Reset API");
				continue;
			}
				
			serialID = device.getSerialNumber();
			// A device without a serial number cannot be matched, so its connection is closed and
			// it is skipped.
			if( null==serialID || serialID.isEmpty()) {
				Log.e(TAG,"Received null/empty Serial ID");
				connection.close();
				continue;
			}
			
			// On a match the connection stays open for the reset below. Every other opened
			// connection is closed before the next device.
			if(deviceInfo.serialID.equals(serialID)) {
				bFound = true;
				break;
			}
			
			connection.close();
	 }
	 
     // bFound is true only when the loop broke on a match, so connection is the matched device's
     // open connection.
     if(null != connection && true == bFound) {
    	 if(null == connection) {
    		 Log.e(TAG,"Connection is null in reset device");
    		 retValue = -1;
    	 } else
    	     connection.resetDevice();
    	 
    	 connection.close();
    	 Log.d(TAG,"Successfully reset the device");
     } else { 
    	 // No matching device is only logged, and the return value stays 0.
    	 Log.d(TAG,"Failed to reset the device");
     }
     
	 return retValue;
	}
	
	/**
	 * @brief   Prepares the usb device
	 * @note    This API will find the attached device by comparing the serial id with the
	 * 		    serial id in the device info and reports the prepare status to the app
	 * @param   deviceInfo - Device info
	 * @return  Nothing
	 */
	public void usbDmPrepareDevice(DmDeviceInfo deviceInfo)
	{
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		DmPrepResponse dmUsbPrepResponse = new DmPrepResponse();
		
		// Failed for an unknown reason unless a device with the serial id is attached
		dmUsbPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
		dmUsbPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
		
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if(null != device && deviceInfo.serialID.equals(device.getSerialNumber())) {
				dmUsbPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARED;
				dmUsbPrepResponse.statusInfo = DmPrepResponse.DM_STATUS_SUCCESS;
				break;
			}
		}
		
		Log.d(TAG,"Sending prepare status " + dmUsbPrepResponse.prepStatus + " for device "
				+ deviceInfo.serialID);
		mUsbCbListObj.onUsbPrepareStatusCb(dmUsbPrepResponse, deviceInfo);
	}
	
	/**
	 * @brief   De-Initialises usb Device manager
	 * @param   Nothing
	 * @return  0
	 */
	public int usbDmDeinit() {
		int retValue = 0;
		mContext.unregisterReceiver(receiver);
		return retValue;
	}	
}
