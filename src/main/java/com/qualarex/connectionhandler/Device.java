package com.qualarex.connectionhandler;

import android.os.RemoteException;

import com.qualarex.iface.connectionhandler.IConnectionCallback;
import com.qualarex.iface.connectionhandler.IDevice;

/**
 *
 * Device is a class that provides the API for applications to
 * send messages and commands, receive notifications to the devices,
 * which supports iAP protcol.
 * NOTE: provide {@link ConnectionCallback} while initiation connection.
 */
public class Device {
    private Logger mLog = new Logger(getClass().getSimpleName(), Logger.LOG_LEVEL_DEBUG);
    private IDevice mDevice = null;

    /**
     * Transport codes 0, 1 and 2 equal ConnectionHandler's package-private transport constants.
     */
    public static final int USB_TRANSPORT = 0x0000;
    public static final int BLUETOOTH_TRANSPORT = (0x1 << 0);
    public static final int WIFI_TRANSPORT = (0x1 << 1);
    public static final int UNKNOWN_TRANSPORT = -1;

    /**
     * Returned by getPortNum and getBusNum when the remote call fails; 0xFF is 255.
     */
    private static final int INVALID_PORT_NUM = 0xFF;
    private static final int INVALID_BUS_NUM = 0xFF;

    /**
     * Package-private, and ConnectionHandler passes only non-null binders. A null binder is still
     * stored, and the methods below catch only RemoteException.
     */
    Device(IDevice device) {
        if (null == device) {
            mLog.printDebug("device == null");
        }
        this.mDevice = device;
    }

    /**
     * Function to get id of the device.
     * @return id of device
     */
    public int getId() {
        // On a remote error each getter returns a fallback instead of throwing: 0 for ids and
        // capabilities, and null for strings.
        try {
            return mDevice.getId();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return 0;
    }

    /**
     * Function to get conncetion state of the device
     * @return state of device
     */
    public int getState() {
        try {
            return mDevice.getState();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        // This fallback reuses the connection result code CONNECTION_FAILURE (1) as a state value.
        return ConnectionHandler.CONNECTION_FAILURE;
    }

    /**
     * function to get transport type of device
     * @return transport type of device
     */
    public int getTransport() {
        try {
            return mDevice.getTransport();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        // -1 keeps this apart from the transport codes 0, 1 and 2.
        return UNKNOWN_TRANSPORT;
    }

    /**
     * Method to get vendor id of the device
     * @return vendor id
     */
    public int getVendorId() {
        try {
            return mDevice.getVendorId();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return 0;
    }

    /**
     * Method to get product id of the device
     * @return product id
     */
    public int getProductId() {
        try {
            return mDevice.getProductId();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return 0;
    }

    /**
     * Method to get port number of device
     * @return port number
     */
    public int getPortNum() {
        try {
            return mDevice.getPortNum();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return INVALID_PORT_NUM;
    }

    /**
     * Method to get bus number of device
     * @return bus number
     */
    public int getBusNum() {
        try {
            return mDevice.getBusNum();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return INVALID_BUS_NUM;
    }

    /**
     * Method to get capabilities of device
     * @return bits set of supported features
     */
    public int getCapabilities() {
        try {
            return mDevice.getCapabilities();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return 0;
    }

    /**
     * Method to get manufacturer name of device
     * @return manufacturer name
     */
    public String getManufacturer() {
        try {
            return mDevice.getManufacturer();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
   }

    /**
     * Method to get path of device
     * @return device path
     */
    public String getPath() {
        try {
            return mDevice.getPath();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
   }

    /**
     * Get device node of usb device.
     * @return returns device node of usb if supported else null.
     */
    public String getDevNode() {
        try {
            return mDevice.getDevNode();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
    }

    /**
     * get sound card of device
     * @return device's sound card
     */
    public String getSoundCard() {
  try {
           return mDevice.getSoundCard();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
   }

    /**
     * get product name of device
     * @return product name
     */
    public String getName() {
        try {
            return mDevice.getName();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
   }

    /**
     * get serial number of device
     * @return device's serial number
     */
    public String getSerialNum() {
      try {
            return mDevice.getSerialNum();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
    }

    /**
     * get mac address of bluetooth device or wifi interface
     * @return mac address of device
     */
    public String getMacAddr() {
        try {
            return mDevice.getMacAddr();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return null;
    }

   /**
    * Method to initiate connection to the device.
    * The connection completes asynchronously and is reported through the callback.
    *
    * @param callback Interface objectcontaing the callback once connection completes
    * @return result from the device, or CONNECTION_FAILURE on a remote error
    */
    public int initiateConnection(int options, final ConnectionCallback connectionCallback) {
        // The remote side reports its own IDevice, which is ignored; the listener always receives
        // this Device. A null listener is allowed, and the completion is then dropped.
        IConnectionCallback.Stub remoteCallback = new IConnectionCallback.Stub() {
            @Override
            public void onConnectionCompleted(IDevice device, int status) {
                if (connectionCallback == null) {
                    return;
                }
                connectionCallback.onConnectionCompleted(Device.this, status);
            }
        };
        try {
            return mDevice.initiateConnection(options, remoteCallback);
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return ConnectionHandler.CONNECTION_FAILURE;
    }

   /**
    * Method to initiate connection to the device.
    * similar to above; the WiFi parameters are ignored.
    *
    */
    public int initiateConnection(int options, final ConnectionCallback connectionCallback,
         String wifiSsid, String wifiPassword) {
        return initiateConnection(options, connectionCallback);
    }

    /**
     * Method to close connection with the device.
     * @return result from the device, or -1 on a remote error
     */
    public int closeConnection() {
        // A remote error gives -1 here, not CONNECTION_FAILURE as in initiateConnection.
        try {
            return mDevice.closeConnection();
        } catch (RemoteException re) {
            mLog.printError(re.toString());
        }
        return -1;
    }
}
