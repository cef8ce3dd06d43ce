/*
 * Finds an attached USB device by its serial number, checks whether it reports one of the listed
 * vendor and product IDs, claims its vendor-specific bulk interface and moves data over that
 * interface's bulk endpoints. setContext must come before usbInit, which gets the UsbManager and
 * allocates the shared read buffer. usbConfigureAoaDevice then stores the connection, interface
 * and endpoints in fields that the bulk read and write methods use. usbReleaseInterface and
 * usbClose undo the claim and the connection, and usbExit drops every reference.
 */
package com.java.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Aapusb {

	private static String TAG = "AAP_LIBUSB";

	private static final int GOOGLE_VENDOR_ID = 0x18D1; // Vendor ID for AAP mode

	private static final int ACCESSORY_PRODUCT_ID0 = 0x2D00; // Product ID Accessory
	private static final int ACCESSORY_PRODUCT_ID1 = 0x2D01; // Product ID Accessory + adb
	/**
	 * Two more product IDs that usbCheckAoaModeWithSerialID accepts alongside the two above.
	 */
	private static final int ACCESSORY_PRODUCT_ID4 = 0x2D04;
	private static final int ACCESSORY_PRODUCT_ID5 = 0x2D05;

	private static final int SUCCESS = 0;
	private static final int FAILURE = -1;

	/**
	 * Every switch in this class tests this constant, so its STATE_INIT case always runs, and a
	 * break inside that case serves as an early jump to the return.
	 */
	private static final int STATE_INIT = 0;

	/**
	 * usbParseInterfaces only considers an interface whose class, subclass and protocol all equal
	 * these three values.
	 */
	private static final int AOA_CLASS = 0xFF;
	private static final int AOA_SUBCLASS = 0xFF;
	private static final int AOA_PROTOCOL = 0x00;

	/**
	 * Reads always land in mReadBuffer from offset 0, so callers of usbBulkTransferRead must keep
	 * length within this size.
	 */
	private static final int MAX_READ_BUFFER_SIZE = 16384; // 16K bytes

	/**
	 * Static, so one context is shared by every instance; usbInit dereferences it, so it must be
	 * set first.
	 */
	private static Context mContext = null;

	UsbManager mUsbManager = null;
	HashMap<String, UsbDevice> mDeviceList = null;
	Iterator<UsbDevice> mDeviceIterator = null;

	private UsbEndpoint mInEndpoint = null;
	private UsbEndpoint mOutEndpoint = null;
	private UsbInterface mUsbInterface = null;
	private UsbDeviceConnection mConnection = null;

	byte[] mReadBuffer = null;

	public Aapusb() {
		Log.d(TAG, "In ctr of Aapusb");
	}

	public static void setContext(Context context) {

		if (null != context) {
			Log.d(TAG, "Got Application Context from AapIface");
		}

		mContext = context;
	}

	/**
	 * Returns SUCCESS or FAILURE. It must run before usbCheckAoaModeWithSerialID or
	 * usbConfigureAoaDevice, both of which call methods on mUsbManager.
	 */
	public int usbInit() {

		int iRet = SUCCESS;

		switch (STATE_INIT) {

			case STATE_INIT: {
				mUsbManager = (UsbManager) mContext.
						getSystemService(Context.USB_SERVICE);

				if (null == mUsbManager) {
					Log.e(TAG, "Failed to get USB manager");
					iRet = FAILURE;
					break;
				}

				mReadBuffer = new byte[MAX_READ_BUFFER_SIZE];

				if (null == mReadBuffer) {
					Log.e(TAG, "Failed to allocate memory for read buffer");
					iRet = FAILURE;
					break;
				}
			}

			default:
				break;
		}

		return iRet;
	}

	/**
	 * Returns the bulkTransfer result, which is the byte count or a negative value on error, or
	 * FAILURE when no device has been opened.
	 */
	public int usbBulkTransferWrite(byte[] buffer, int length, int timeout) {

		int iBulkTransfer = FAILURE;

		if (null != mConnection) {
			iBulkTransfer = mConnection.bulkTransfer(mOutEndpoint, buffer, length, timeout);
			/* USB bulk transfer write */
		}

		return iBulkTransfer;
	}

	/**
	 * Returns a copy trimmed to the bytes actually received: a 512-byte transfer yields a 512-byte
	 * array. A zero-byte transfer yields an empty array, while a negative result or a missing
	 * connection yields null.
	 */
	public byte[] usbBulkTransferRead(int length, int timeout) {

		byte[] tempBuf = null;
		int iBulkTransfer = FAILURE;

		if (null != mConnection && null != mInEndpoint && null != mReadBuffer) {
			iBulkTransfer = mConnection.bulkTransfer(mInEndpoint, mReadBuffer, 0, length, timeout);
			/* USB bulk transfer read */

			if (iBulkTransfer >= 0) {
				tempBuf = Arrays.copyOf(mReadBuffer, iBulkTransfer);
			}
		}

		return tempBuf;
	}

	/**
	 * Opens each device in turn to read its serial and closes each connection that does not match.
	 * Devices that cannot be opened are skipped. The matching connection stays open and becomes
	 * mConnection. serial must be non-null, since equals is called on it.
	 */
	private UsbDevice usbOpenDeviceWithSerial(String serial) {

		boolean bFound = false;
		UsbDevice device = null;
		UsbDeviceConnection conn = null;

		mDeviceList = mUsbManager.getDeviceList();
		mDeviceIterator = mDeviceList.values().iterator();

		while (mDeviceIterator.hasNext()) {

			device = mDeviceIterator.next();
			if (null == device) {
				continue;
			}

			conn = mUsbManager.openDevice(device);
			if (null == conn) {
				continue;
			}

			if (serial.equals(conn.getSerial())) {
				Log.d(TAG, "Serial Number matched : " + serial);
				bFound = true;
				break;
			} else {
				conn.close();
				conn = null;
			}
		}

		// When no serial matches, mConnection is left unchanged and no device is returned.
		if (true == bFound) {
			mConnection = conn;

		} else {
			Log.e(TAG, "Serial Id is not found in device list");
			device = null;
		}

		return device;
	}

	/**
	 * Scans every matching interface and records each bulk endpoint by direction, so a later match
	 * overwrites an earlier one. It returns FAILURE when an endpoint is null or no bulk endpoint
	 * is found.
	 */
	private int usbParseInterfaces(UsbDevice device) {

		int j = 0;
		int l = 0;
		int iRet = SUCCESS;

		int iNumEndPoints = 0;
		int iNumInterfaces = 0;

		UsbInterface usbInterface = null;
		UsbEndpoint usbEndpoint = null;

		switch (STATE_INIT) {

			case STATE_INIT: {
				// Cleared so that the final null check reflects only the device passed in.
				mUsbInterface = null;
				iNumInterfaces = device.getInterfaceCount();

				for (j = 0; j < iNumInterfaces; j++) {

					usbInterface = device.getInterface(j);
					if (AOA_CLASS == usbInterface.getInterfaceClass() &&
							AOA_SUBCLASS == usbInterface.getInterfaceSubclass() &&
							AOA_PROTOCOL == usbInterface.getInterfaceProtocol()) {

						iNumEndPoints = usbInterface.getEndpointCount();

						for (l = 0; l < iNumEndPoints; l++) {

							usbEndpoint = usbInterface.getEndpoint(l);
							if (null == usbEndpoint) {
								iRet = FAILURE;
								break;
							}

							Log.d(TAG, "EndPoint " + l + ": " + usbEndpoint.getType());

							if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {

								mUsbInterface = usbInterface;

								if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
									mOutEndpoint = usbEndpoint;
									Log.d(TAG, "Using " + String.format("EndPointOut : %s ", mOutEndpoint.toString()));
								} else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
									mInEndpoint = usbEndpoint;
									Log.d(TAG, "Using " + String.format("EndPointIn : %s ", mInEndpoint.toString()));
								}
							}
						}
					}
				}
				// A device without a vendor-specific interface with bulk endpoints cannot be used.
				if (null == mUsbInterface) {
					iRet = FAILURE;
				}
			}

			default:
				break;
		}

		return iRet;
	}

	/**
	 * Runs three steps in order: open the device by serial, parse its interfaces, then claim the
	 * chosen interface. It returns SUCCESS only when all three succeed. If a later step fails, the
	 * connection stored by the first step stays open.
	 */
	public int usbConfigureAoaDevice(String serial) {

		int iRet = SUCCESS;
		UsbDevice device = null;
		boolean bIsIntClaimed = false;

		switch (STATE_INIT) {

			case STATE_INIT: {
				if (null == serial) {
					Log.e(TAG, "Device serial ID is null");
					iRet = FAILURE;
					break;
				}

				device = usbOpenDeviceWithSerial(serial);
				if (null == device) {
					Log.e(TAG, "Failed to open the device");
					iRet = FAILURE;
					break;
				}

				if (null == mConnection) {
					Log.e(TAG, "Connection is null");
					iRet = FAILURE;
					break;
				} else {
					Log.d(TAG, "Successfully got the device");

					iRet = usbParseInterfaces(device);
					if (SUCCESS != iRet) {
						Log.e(TAG, "Failed to parse interface");
						break;
					} else {
						Log.d(TAG, "Successfully parsed the interface");

						/* Claim the interface */
						bIsIntClaimed = mConnection.claimInterface(mUsbInterface, true);
						// claimInterface was passed force set to true, which lets Android detach a
						// kernel driver already bound to the interface.
						if (false == bIsIntClaimed) {
							Log.e(TAG, "Failed to claim the interface");
							iRet = FAILURE;
							break;
						} else {
							Log.d(TAG, "Successfully claimed the interface");
						}
					}
				}
			}

			default:

				break;
		}

		return iRet;
	}

	/**
	 * SUCCESS only when a connection exists and the release succeeds. The connection itself stays
	 * open.
	 */
	public int usbReleaseInterface() {

		int iRet = FAILURE;
		boolean bIsIntReleased = false;

		if (null != mConnection) {

			bIsIntReleased = mConnection.releaseInterface(mUsbInterface);
			if (true == bIsIntReleased) {

				iRet = SUCCESS;
				Log.d(TAG, "Successfully released the interface");
			}
		}

		return iRet;
	}

	/**
	 * Uses the same serial scan as usbOpenDeviceWithSerial, but it closes the matching connection
	 * afterwards and leaves mConnection untouched. Vendor 0x18D1 with product 0x2D01 gives true;
	 * any other vendor or product gives false, as does a serial that is not found.
	 */
	public boolean usbCheckAoaModeWithSerialID(String serial) {

		boolean bFound = false;
		UsbDevice device = null;
		UsbDeviceConnection conn = null;
		boolean isAndroidAccessory = false;

		mDeviceList = mUsbManager.getDeviceList();
		mDeviceIterator = mDeviceList.values().iterator();

		while (mDeviceIterator.hasNext()) {
			device = mDeviceIterator.next();

			if (null == device) {
				continue;
			}

			conn = mUsbManager.openDevice(device);
			if (null == conn) {
				continue;
			}

			if (serial.equals(conn.getSerial())) {
				Log.d(TAG, "Serial Number matched : " + serial);
				bFound = true;

				break;
			} else {
				conn.close();
				conn = null;
			}
		}

		if (true == bFound) {
			/* Check in AOA mode or not */
			int productId = device.getProductId();

			isAndroidAccessory = (GOOGLE_VENDOR_ID == device.getVendorId() &&
					(productId == ACCESSORY_PRODUCT_ID0 ||
							productId == ACCESSORY_PRODUCT_ID1 ||
							productId == ACCESSORY_PRODUCT_ID4 ||
							productId == ACCESSORY_PRODUCT_ID5));

			Log.d(TAG, "processDevice(), isAndroidAccessory = " + isAndroidAccessory);

			if (true == isAndroidAccessory) {
				Log.d(TAG, "Device is in accessory mode");
			} else {
				Log.e(TAG, "Device is not in AOAP mode");
			}

			if (null != conn) {
				conn.close();
				conn = null;
			}
		} else {
			Log.e(TAG, "Serial Id is not found in device list");
		}

		return isAndroidAccessory;
	}

	/**
	 * Closes the connection but leaves mConnection set, so later reads and writes still find it
	 * non-null until usbExit clears it.
	 */
	public void usbClose() {

		Log.d(TAG, "In usbClose");

		if (null != mConnection) {
			mConnection.close();
		}
	}

	/**
	 * Only drops references and closes nothing, so usbClose should come first. Afterwards usbInit
	 * is needed again before any scan. The static context is kept.
	 */
	public void usbExit() {

		if (null != mUsbManager) {
			mUsbManager = null;
		}

		mDeviceList = null;
		mDeviceIterator = null;

		if (null != mInEndpoint) {
			mInEndpoint = null;
		}

		if (null != mOutEndpoint) {
			mOutEndpoint = null;
		}

		if (null != mUsbInterface) {
			mUsbInterface = null;
		}

		if (null != mConnection) {
			mConnection = null;
		}

		if (null != mReadBuffer) {
			mReadBuffer = null;
		}
	}

	static {
		// Runs once when the class is initialized; if the native library cannot be loaded, an
		// UnsatisfiedLinkError stops the class from being used.
		System.loadLibrary("aap_libusb");
	}
}
