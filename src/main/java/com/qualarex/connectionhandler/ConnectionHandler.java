package com.qualarex.connectionhandler;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.qualarex.iface.connectionhandler.IConnectionHandler;
import com.qualarex.iface.connectionhandler.IDevice;

/**
 * This class provides API for managing iAP protocol and
 * returns IAP DEVICE when a usb or bluetooth or wifi device is connected.
 */
public final class ConnectionHandler {
    /**
     * Package of the service hosting the connection handler; the component below is bound by
     * explicit name.
     */
    private static final String CONNECTION_HANDLER_CONTAINER_PACKAGE = "com.qualarex.server.connectionhandler";

    public static final ComponentName CONNECTION_HANDLER_CONTAINER_COMPONENT =
        new ComponentName(CONNECTION_HANDLER_CONTAINER_PACKAGE,
                CONNECTION_HANDLER_CONTAINER_PACKAGE + ".ConnectionHandler");

    private static Logger sLog = new Logger("ConnectionHandler", Logger.LOG_LEVEL_DEBUG);
    private Context mContext = null;
    IConnectionHandler mConnectionHandler = null;

    private static ConnectionHandler sConnectionHandler = null;

    /**
     * Protocol values are single bits so they can be combined into a mask; PROTOCOL_UNKNOWN has no
     * bit set.
     */
    public static final int PROTOCOL_UNKNOWN = 0x0000;
    public static final int PROTOCOL_CARPLAY = 0x1 << 12;        // 0x1 << 12 = 0x1000;
    public static final int PROTOCOL_IAP2_DEVICE_MODE = 0x1 << 14; // 0x4000
    public static final int PROTOCOL_IAP2_HOST_MODE = 0x1 << 18;  // 0x40000
    public static final int PROTOCOL_IAP2_BT_MODE = 0x1 << 15;    // 0x8000
    /**
     * Same bit as PROTOCOL_IAP2_BT_MODE, so a mask test cannot tell the two apart.
     */
    public static final int PROTOCOL_IAP2_WIFI_MODE = 0x1 << 15;  // 0x8000
    public static final int PROTOCOL_IAP1 = 0X1 << 11;           // 0X1 << 11 = 0X800
    public static final int PROTOCOL_AAP = 0x1 << 13;            // 0x1 << 13 = 0x2000
    public static final int PROTOCOL_MTP = 0x1 << 9;             // 0x0200
    public static final int PROTOCOL_CARLIFE = 0x1 << 19;        // 0x1 << 19 = 0x80000

    //Used supported transport in call of createDevice
    static final int USB_TRANSPORT =   0x00;
    /**
     * These equal Device.USB_TRANSPORT, BLUETOOTH_TRANSPORT and WIFI_TRANSPORT (0, 1, 2).
     */
    static final int BLUETOOTH_TRANSPORT = 0x01;
    static final int WIFI_TRANSPORT = 0x02;

    public static final int CONNECTION_SUCCESS = 0x00;
    public static final int CONNECTION_FAILURE = 0x01;

    /**
     * Only the interval between re-checks. The constructor keeps waiting until the service
     * connects or the waiting thread is interrupted, with no overall limit.
     */
    private static final int SERVICE_BIND_TIMEOUT = 1000; // in ms.

    /**
     * Binds to the service and blocks the calling thread until the binder arrives or the thread
     * is interrupted. Android delivers onServiceConnected on the main thread, so running this
     * there would wait forever.
     */
    private ConnectionHandler(Context context) {
        mContext = context;
        ServiceConnection conn = null;

        Intent intent = new Intent().setComponent(CONNECTION_HANDLER_CONTAINER_COMPONENT);
        conn = new ServiceConnection() {
                    public void onServiceConnected(ComponentName className, IBinder service) {
                            // Uses the same monitor as the waiting constructor so it sees the
                            // assignment and is woken by notifyAll.
                            synchronized (ConnectionHandler.this) {
                                    sLog.printDebug("Connected with connection handler service");
                                    mConnectionHandler = IConnectionHandler.Stub.asInterface(service);
                                    ConnectionHandler.this.notifyAll();
                            }
                    }

                    public void onServiceDisconnected(ComponentName className) {
                            // Clearing the singleton makes the next getInstance build and bind a
                            // new instance, so this binding is dropped; this instance keeps a null
                            // binder and its calls fail.
                            mConnectionHandler = null;
                            sConnectionHandler = null;
                            mContext.unbindService(this);
                    }
            };
      mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
      // Block until the service is bound, re-checking every SERVICE_BIND_TIMEOUT ms
      synchronized (ConnectionHandler.this) {
          while (mConnectionHandler == null) {
              try {
                  ConnectionHandler.this.wait(SERVICE_BIND_TIMEOUT);
              } catch (InterruptedException ie) {
                  // Stop waiting; the binder is set whenever the service connects.
                  sLog.printError(ie.toString());
                  Thread.currentThread().interrupt();
                  break;
              }
          }
          sLog.printDebug("mConnectionHandler = "  + mConnectionHandler);
      }
    }

    /**
     * this is singleton class, this method will return instance of its.
     * Returns null when first called from the main thread, since binding blocks.
     * @param context application context
     */
    public static ConnectionHandler getInstance(Context context) {
        if (sConnectionHandler == null) {
            // The main-thread check keeps the constructor's wait off the thread that must deliver
            // the binding.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                sConnectionHandler = new ConnectionHandler(context);
            }
        }
        return sConnectionHandler;
    }

    /**
     * Function to check for iAP protocol for given USB device.
     * @param usbDev USB device needed to be checked.
     * @return true if iAP protocol is supported for given USB  device, else false
     */
    public boolean supportsProtocol(UsbDevice usbDev, int protocol) {
        boolean bretVal = false;
        if (mConnectionHandler == null) {
            return bretVal;
        }
        try {
            bretVal = mConnectionHandler.supportsUsbProtocol(usbDev, protocol);
        } catch (RemoteException re) {
            sLog.printError(re.toString());
        }
        return bretVal;
    }

    /**
     * Function to check for iAP protocol for given BT device.
     * @param bluetoothDevice bluetooth device needed to be checked.
     * @return true if iAP protocol is supported for given bluetooth  device, else false
     */
    public boolean supportsProtocol(BluetoothDevice bluetoothDevice, int protocol) {
        boolean bretVal = false;
        if (mConnectionHandler == null) {
            return bretVal;
        }
        try {
            bretVal = mConnectionHandler.supportsBluetoothProtocol(bluetoothDevice, protocol);
        } catch (RemoteException re) {
            sLog.printError(re.toString());
        }
        return bretVal;
    }

    /**
    * <p>
    * Function to create an IAP Device for given USB device.
    *</p>
    *<b>
    * NOTE: Usually this method is called after checking
    * <code>supportsProtocol</code>
    *</b>
    *
    * @param usbDevice usb device connected
    * @param protocol protocol supported by usbDevice
    *        (see {@link ConnectionHandler#PROTOCOL_IAP1},
    *        {@link ConnectionHandler#PROTOCOL_AAP} or
    *        {@link ConnectionHandler#PROTOCOL_CARPLAY})
    * @return if success in creation then it returns {@link Device} else returns null
    */
    public Device createDevice(UsbDevice usbDevice, int protocol) {
        // Returns null on a null device or binder, on a remote error, or when the service returns
        // no device.
        if (usbDevice == null || mConnectionHandler == null) {
            return null;
        }
        Device device = null;
        try {
                sLog.printError("Creating usb device ...");
                IDevice deviceBinder = mConnectionHandler.createUsbDevice(usbDevice, protocol);
                if (deviceBinder != null) {
                     device = new Device(deviceBinder);
                }
        } catch (RemoteException re) {
                sLog.printError(re.toString());
        }
        return device;
    }

    /**
    * <p>
    * Function to create an IAP Device for given BT device.
    *</p>
    *<b>
    * NOTE: Usually this method is called after checking
    * <code>supportsProtocol</code>
    *</b>
    *
    * @param bluetoothDevice bluetooth device connected
    * @param protocol protocol supported by bluetoothDevice
    *        (see {@link ConnectionHandler#PROTOCOL_IAP1},
    *        {@link ConnectionHandler#PROTOCOL_AAP} or
    *        {@link ConnectionHandler#PROTOCOL_CARPLAY})
    * @return if success in creation then it returns {@link Device} else returns null
    */
    public Device createDevice(BluetoothDevice bluetoothDevice, int protocol) {
        if (bluetoothDevice == null || mConnectionHandler == null) {
            return null;
        }
        Device device = null;
        try {
            IDevice deviceBinder = mConnectionHandler.createBluetoothDevice(bluetoothDevice, protocol);
            if (deviceBinder != null) {
                  device = new Device(deviceBinder);
            }
        } catch (RemoteException re) {
            sLog.printError(re.toString());
        }
        return device;
    }

    /**
    * <p>
    * Function to create an IAP Device for given input and output pipes.
    *</p>
    * @param inputStream will be input to recevied data from this input stream.
    * @param outputStream will be ouput to send data from this output stream.
    * @param wifiMac mac address of wifi interface of ios device
    * @param protocol protocol supported by device
    * (see {@link ConnectionHandler#PROTOCOL_IAP1},
    * {@link ConnectionHandler#PROTOCOL_AAP} or
    * {@link ConnectionHandler#PROTOCOL_CARPLAY})
    * @param devPath dev path of the device
    * @return device if success else null
    */
    public Device createDevice(ParcelFileDescriptor inputStream, ParcelFileDescriptor outputStream,
           String wifiMac, int protocol, String devPath) {
        // Only wifiMac is checked; the descriptors and devPath go to the service as given.
        if (wifiMac == null || mConnectionHandler == null) {
            return null;
        }
        Device device = null;
        try {
            IDevice deviceBinder = mConnectionHandler.createWifiDevice(inputStream, outputStream,
                    wifiMac, protocol, devPath);
            if (deviceBinder != null) {
                device = new Device(deviceBinder);
            }
        } catch (RemoteException re) {
            sLog.printError(re.toString());
        }
        return device;
    }

   /**
    * Finalize method of the ConnectionHandler class
    */
   @Override
   public void finalize() {
       // Lets the next getInstance create and bind a fresh instance.
       sConnectionHandler = null;
   }

   }
