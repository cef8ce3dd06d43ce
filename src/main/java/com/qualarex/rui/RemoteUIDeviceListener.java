/*
 * Keeps the list of mirroring phones for the RemoteUI service, their per-address connection states
 * and three preference files, and reports device events to one registered listener. Bluetooth and
 * USB broadcasts are copied into messages and handled on worker threads. Bonds, ACL links and UUID
 * scans lead to initateCarPlay and a blocking IAP2-over-Bluetooth attempt, while USB attaches go
 * to CarPlayUsbHandler or an accessory-protocol probe. Binder callbacks from the two bound
 * services create, merge or remove entries, persist them with storeDevice and queue CONNECTED,
 * UPDATED or DISCONNECTED through deviceEventDispatcher. init must run first; deInit undoes it.
 */
package com.qualarex.rui;

import android.bluetooth.BluetoothA2dpSink;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadsetClient;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.ArraySet;
import android.util.Log;
import android.widget.Toast;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.app.androidauto.IAndroidAutoMainService;
import com.qualarex.carplay.service.ICarPlayService;
import com.qualarex.carplay.service.IControlClientCallback;
import com.qualarex.connectionhandler.ConnectionCallback;
import com.qualarex.connectionhandler.ConnectionHandler;
import com.qualarex.connectionhandler.Device;
import com.qualarex.mirroring.deviceservice.CarPlayDevice;
import com.qualarex.mirroring.deviceservice.IAndroidAutoDeviceCallback;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One instance owns all the device state below. Its fields are read and written from the
 * BTEventHandler thread, the dispatcher thread, binder callback threads and scheduler tasks, and
 * they are guarded only where a synchronized block or semaphore appears in the code.
 */
class RemoteUIDeviceListener
{
    private static final String CLASS_NAME = "RemoteUIDeviceListener";

    // Bluetooth interface
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Only one listener is kept; register sets it and deregister clears it. dispatcherHandler
     * skips a null listener, but the direct onNotCapableUpdate and onActionComplete calls
     * elsewhere need a registered listener, so they assume register has already been called.
     */
    IRemoteUIDeviceListener mDeviceCallbacks = null;

    // Thread handler to handle BT events.
    private WorkerThread mHandlerThread = new WorkerThread("BTEventHandler");
    // Thread handler to handle Remote connections
    private WorkerThread mDispatcherThread = new WorkerThread("DeviceDispatcher");
    // Thread handler to handle USB events
    private WorkerThread mUsbHandlerThread = new WorkerThread("mUsbHandler");

    // List of stored devices
    private Set<String> mDevices = null;

    // Key of the stored device list in the device shared preference
    private static final String masterKey = "com.qualarex.rui.DeviceSharedPref.MasterKey";

    /**
     * Holds one string set per device key, and each set holds a single comma-separated record
     * built by createDeviceString. The masterKey entry lists all device keys, and mDevices is the
     * in-memory copy of that list. Device keys are the BT MAC for CARPLAY and wireless
     * ANDROID_AUTO devices and the serial id for wired ANDROID_AUTO devices. Every reader takes
     * the first element of a set as the whole record.
     */
    private SharedPreferences mDeviceSharedPref = null;

    /**
     * Read only for the last screen and audio modes in startWCPSessionWithLaunchMode. It is wiped
     * by deviceFactoryReset.
     */
    SharedPreferences mResourceSharedPref = null;

    /**
     * Obtained once in init. The control-client timeout uses it to stop tethering, and
     * startTethering reaches it through the service's listener to start tethering again.
     */
    TetheringManager mTetheringManager = null;

    /**
     * An address counts as not capable as soon as any string set is stored under it.
     * isNotCapableDevice only tests for presence, and deleteNotCapableDevice removes the key when
     * the bond is removed.
     */
    private SharedPreferences mNotCapablePref = null;

    /**
     * Replaced from ConnectionHandler.getInstance at each IAP2 attempt and finalized once that
     * attempt's wait ends.
     */
    private ConnectionHandler mConnectionHandler = null;

    // Service UUID for IAP2
    private static final UUID IAP_UUID = UUID.fromString("00000000-deca-fade-deca-deafdecacafe");

    // Service UUID for CP
    private static final UUID CARPLAY_UUID = UUID.fromString("ec884348-cd41-40a2-9727-575d50bf1fd3");

    // Application Context
    Context mContext = null;

    /**
     * True when the carplay mode property equals USB_ONLY_MODE, or whenever mCPDisable is true.
     * While it is set, initateCarPlay and initateCarPlayIAP2 only report the address as not
     * capable and never connect.
     */
    boolean mWCPDisable = false;
    /**
     * True when the property equals NO_RUI_MODE. It stops the startup USB scan in
     * checkConnectedDevices and all ACTION_USB_DEVICE_ATTACHED handling.
     */
    boolean mCPDisable = false;

    /**
     * Compared with the carplay mode property, which reads as 1 when unset; a value of 1 leaves
     * both disable flags false.
     */
    private static final int USB_ONLY_MODE = 2;

    private static final int NO_RUI_MODE = 0;

    /**
     * Compared with the protocol value that GetAccessoryProtocol reads back and SendAAP_Commands
     * returns, not with the carplay mode property. It matches USB_ONLY_MODE in value only.
     */
    private static final int AOAP_MODE = 2;

    /**
     * Probe state after startServiceIntent, after onDeviceDisconnected, or when openDevice fails.
     * When a non-accessory device attaches in this state, the probe loop runs.
     */
    private static final int NO_AOAP_MODE = 0;
    /**
     * Returned by GetAccessoryProtocol when neither of its two reads gives back exactly two bytes.
     */
    private static final int AOAP_MODE_FAILURE = -1;

    /**
     * Static, so every instance shares it. It holds the last accessory probe result, which the USB
     * attach handler reads to choose between starting, parking or probing a device.
     */
    private static int mIsAoapSupported = 0;
    /**
     * Set by startServiceIntent. onDeviceDisconnected clears it unless a parked device is started
     * instead. While it is set, a device the probe found capable is parked in WaitingUsbDevice
     * rather than started.
     */
    private static boolean serviceRunning = false;
    /**
     * While set, WaitingUsbDevice holds the one parked device. A later parked attach overwrites
     * it, and onDeviceDisconnected starts it and clears both fields.
     */
    private static boolean waiting = false;
    private static UsbDevice WaitingUsbDevice = null;
    /**
     * Claimed by the first caller of startDeviceProcessingIfNull.
     */
    private UsbDevice mActiveDevice;

    /**
     * This vendor id together with a product id from USB_ACCESSORY_MODE_PRODUCT_ID marks a device
     * that already runs in accessory mode (see isDeviceInAoapMode).
     */
    private static final int USB_ACCESSORY_VENDOR_ID = 0x18D1;

    /**
     * Standard Android Accessory Protocol PIDs
     */
    private static final ArraySet<Integer> USB_ACCESSORY_MODE_PRODUCT_ID = new ArraySet<Integer>(4);

    static {
        // isDeviceInAoapMode tests membership with ArraySet.contains on the boxed product id, so
        // any of these four values qualifies.
        USB_ACCESSORY_MODE_PRODUCT_ID.add(0x2D00);
        USB_ACCESSORY_MODE_PRODUCT_ID.add(0x2D01);
        USB_ACCESSORY_MODE_PRODUCT_ID.add(0x2D04);
        USB_ACCESSORY_MODE_PRODUCT_ID.add(0x2D05);
    }

    Object mDeviceLock = new Object();

    /**
     * Set and cleared by mAndroidAutoConnection and null until the bind completes. A call on it in
     * deInit throws while it is null, and the surrounding catch only logs the error.
     */
    private IAndroidAutoMainService mAndroidAutoService = null;

    /**
     * Set and cleared by mCarPlayConnection. The setUserChoice call in
     * setUserChoiceForRemoteDevice and the unregister call in deInit sit in try blocks, so a null
     * service is only logged.
     */
    private ICarPlayService mCarPlayService = null;

    private Logger mLog = new Logger("RemoteUIDeviceListener", Logger.LOG_LEVEL_DEBUG);

    private Logger sLog = new Logger("RemoteUIDeviceListener", Logger.LOG_LEVEL_DEBUG);

    // Event to notify Remote Device Connected
    public static final int CONNECTED = 0;

    // Event to notify Remote Device DisConnected
    public static final int DISCONNECTED = 1;

    // Event to notify Remote Device Updated
    public static final int UPDATED = 2;

    // List of mirroring devices that can be connected
    CopyOnWriteArrayList<MirroringDevice> mMirroringDeviceList = new CopyOnWriteArrayList<MirroringDevice>();

    // List of Bluetooth devices being processed
    CopyOnWriteArrayList<BluetoothDevice> mProcessingBTDeviceList = new CopyOnWriteArrayList<BluetoothDevice>();

    /**
     * Caches the last ACTION_UUID result for each address: true when IAP_UUID or CARPLAY_UUID was
     * listed. initateCarPlay prefers a cached entry, even a false one, over querying
     * device.getUuids(). It is a plain HashMap written on the BTEventHandler thread.
     */
    Map<String, Boolean> mdeviceCapabilityMap = new HashMap<String, Boolean>();

    // Carplay state wrapper
    public Map<String, CarPlayStateWrapper> mCarPlayState =
            Collections.synchronizedMap(new HashMap<String, CarPlayStateWrapper>());

    private static final Object carPlayStateLock = new Object();

    static Semaphore mStateMachineLock = new Semaphore(1);

    /**
     * Binary semaphore around state-map changes made from the handler thread, binder callbacks and
     * scheduler tasks. Each user also holds the semaphore's monitor while it acquires and releases
     * the permit.
     */
    static Semaphore mCarplayStateLock = new Semaphore(1);

    /**
     * Single permit taken at the start of every initateCarPlayIAP2 attempt, so only one Bluetooth
     * IAP2 attempt runs at a time. It is given back through releaseIAP2Lock when the attempt bails
     * out, when its wait ends, when onConnectionCompleted reports failure, or when
     * onIAP2SessionUpdate arrives.
     */
    static Semaphore mCarPlayIAP2Lock = new Semaphore(1);

    // Frees the IAP2 lock if it is taken. An attempt may end in more than one place (its wait,
    // the session update, a failed connect), so the permits never grow past one.
    static void releaseIAP2Lock()
    {
        // The monitor turns the permit check and the release into one step, so two threads
        // releasing at once cannot both see zero and raise the count to two.
        synchronized (mCarPlayIAP2Lock)
        {
            if (mCarPlayIAP2Lock.availablePermits() == 0)
                mCarPlayIAP2Lock.release();
        }
    }

    /**
     * Binary semaphore held while a Device connection is started or closed. It keeps
     * closeConnection (on adapter off, on retry or on state removal) from overlapping
     * initiateConnection. removeCarPlayState and retryOnControlClientTimeOut acquire it
     * themselves, so callers must not already hold it.
     */
    static Semaphore mBTDeviceLock = new Semaphore(1);

    // Apple device USB ids
    private static final int IPHONE_VID = 1452;
    private static final int IPHONE_PID = 4776;

    /**
     * Runs the control-client timeouts and the one-second carplay-disabled timeouts. deInit calls
     * shutdownNow on it, and any later schedule call is rejected with RejectedExecutionException.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

    public Toast mToast;

    /**
     * Only ever holds STATE_DISCONNECTED (the initial 0) or STATE_CONNECTING. It is set from HFP
     * client broadcasts and reset when the adapter turns on or off, and the ACL_CONNECTED handling
     * uses it to decide which branch may start a connect.
     */
    private int mHfpConnectionState = 0;
    /**
     * Tracked the same way as mHfpConnectionState, but from A2DP sink broadcasts. An ACL connect
     * counts as free only when neither profile reads CONNECTING.
     */
    private int mA2dpState = 0;

    // Android Open Accessory protocol values
    public static final int ACCESSORY_STRING_MANUFACTURER = 0;
    /**
     * Indexes 0 to 5 name the string being sent. sendString passes them as the control transfer's
     * index field, and sendAoapAccessoryStart sends all six in ascending order.
     */
    public static final int ACCESSORY_STRING_MODEL = 1;
    public static final int ACCESSORY_STRING_DESCRIPTION = 2;
    public static final int ACCESSORY_STRING_VERSION = 3;
    public static final int ACCESSORY_STRING_URI = 4;
    public static final int ACCESSORY_STRING_SERIAL = 5;
    /**
     * Timeout for every accessory control transfer. Each transfer is tried at most twice.
     */
    public static final int AOAP_TIMEOUT_MS = 50;
    /**
     * Vendor request codes: GetAccessoryProtocol uses 51, sendString uses 52 and
     * sendAccessoryStart uses 53.
     */
    public static final int ACCESSORY_SEND_STRING = 52;
    public static final int ACCESSORY_START = 53;
    public static final int ACCESSORY_GET_PROTOCOL = 51;

    /**
     * Returns the live list, not a copy. Because it is a CopyOnWriteArrayList, a caller can
     * iterate it while others add or remove entries and sees a snapshot. The synchronized block
     * only orders this call with other holders of the list's monitor.
     */
    CopyOnWriteArrayList<MirroringDevice> getMirroringDeviceList()
    {
        mLog.printDebug("Get Mirroring Device List");
        synchronized (mMirroringDeviceList)
        {
            mLog.printDebug("Returning Mirroring Device List");
            return mMirroringDeviceList;
        }
    }

    /**
     * Finds the entry whose serial id and transport both equal the argument's. The argument's
     * serial id must not be null, and entries with a null serial id are skipped. Returns null when
     * nothing matches. updateMirroringDevice relies on this lookup.
     */
    MirroringDevice getMirroringDevice(MirroringDevice device)
    {
        String serialId = device.getSerialId();

        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();
                if (matchedDevice == null || matchedDevice.getSerialId() == null)
                {
                    mLog.printDebug("matched device or its serial Id is null");
                } // if end
                else if (serialId.equals(matchedDevice.getSerialId()) &&
                         (device.getTransport() == matchedDevice.getTransport()))
                {
                    mLog.printDebug("Matched device");
                    return matchedDevice;
                }
            }
            return null;
        } // synch end
    }

    /**
     * Exposes the live synchronized map. Anyone iterating it must hold the map's own monitor, as
     * clearStateMachineExcept does.
     */
    Map<String, CarPlayStateWrapper> getCarplayState()
    {
        return mCarPlayState;
    }

    // to set the state of device
    void setCarPlayState(String macAdd, int state)
    {
        // Holds both the semaphore's monitor and its permit while updateCarPlayState writes, the
        // same pattern every other guarded state writer here follows.
        synchronized(mCarplayStateLock)
        {
            try
            {
                mCarplayStateLock.acquire();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            // Check State
            updateCarPlayState(macAdd, state, null);
            mCarplayStateLock.release();
        }

    }

    /**
     * Matches on BT MAC only, ignoring type and transport, so the first entry with that MAC wins.
     * Entries without a MAC are skipped. addMirroringDeviceOnWCPUpdate uses this to find the entry
     * for the connection Device stored in a state wrapper.
     */
    MirroringDevice getMirroringDevice(Device device)
    {
        String bluetoothMac = device.getMacAddr();
        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                if(matchedDevice.getBluetoothMac() == null)
                {
                    mLog.printDebug("mactched device BT mac is null ");
                }
                else if (bluetoothMac.equals(matchedDevice.getBluetoothMac()))
                {
                    mLog.printDebug("returning matched device");
                    return matchedDevice;
                }
            }
            return null;
        }
    }

    /**
     * The match key depends on the argument. For USB, ANDROID_AUTO matches the entry's serial id
     * and CARPLAY matches the entry's BT MAC; for WIFI, any type matches on BT MAC. Transports
     * must also agree, and other transports never match. Example: a USB CARPLAY device whose UUID
     * is "AA:BB:CC:DD:EE:FF" matches only a USB entry whose BT MAC is that same string.
     */
    MirroringDevice getMirroringDevice(RemoteDevice device)
    {
        String uuid = device.getUUID();
        mLog.printDebug("Remote device UUID :" + uuid);

        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                if(device.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                {
                    if(device.getType() == RemoteDevice.ANDROID_AUTO) // wired Android Auto is keyed by serial id
                    {
                        if ((uuid.equals(matchedDevice.getSerialId())) &&
                            (device.getTransport() == matchedDevice.getTransport()))
                        {
                            mLog.printDebug("returning matched device");
                            return matchedDevice;
                        }
                    }
                    else if (device.getType() == RemoteDevice.CARPLAY) // CarPlay is keyed by BT mac
                    {
                        if ((uuid.equals(matchedDevice.getBluetoothMac())) &&
                           (device.getTransport() == matchedDevice.getTransport()))
                        {
                            mLog.printDebug("returning matched device");
                            return matchedDevice;
                        }
                    }
                }
                else if(device.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                {
                    if ((uuid.equals(matchedDevice.getBluetoothMac())) &&
                        (device.getTransport() == matchedDevice.getTransport()))
                    {
                        mLog.printDebug("returning matched device");
                        return matchedDevice;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Matches when the given string contains the entry's serial id, not only when the two are
     * equal. For example, "XYZ123-1" would match an entry with serial id "XYZ123". Returns the
     * first such entry, or null, including when serialId is null. The CP_DEVICE_DETACHED handling
     * calls this with the intent's "serial" extra.
     */
    MirroringDevice getMirroringDevice(String serialId)
    {
        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();
                mLog.printDebug("======================================================");
                mLog.printDebug("Serial ID of matched device :" + matchedDevice.serialId);
                mLog.printDebug("======================================================");
                if (matchedDevice.serialId == null || serialId == null)
                {
                    mLog.printDebug("Serial ID of matched device NULL!");
                }
                else if (serialId.contains(matchedDevice.serialId))
                {
                    return matchedDevice;
                }
            }
        }
        mLog.printDebug("No Device for serial Id" + serialId);
        return null;
    }

    /**
     * Despite its name, this only writes the message to the debug log between banner lines; no
     * Toast is created.
     */
    private void updateToast(String msg)
    {
        mLog.printDebug("========================");
        mLog.printDebug("      "+ msg);
        mLog.printDebug("========================");
    }

    // Class for interacting with the CarPlay Service
    private ServiceConnection mCarPlayConnection = new ServiceConnection()
    {
        // Registers mControlClientCallbacks as soon as the binder arrives, so
        // onControlClientAdded, onControlClientRemoved and onControlClientUpdate start being
        // delivered. A failed register is only logged and leaves those callbacks unregistered.
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            mCarPlayService = ICarPlayService.Stub.asInterface(service);
            mLog.printDebug("on CarPlay Service Connected " + mCarPlayService);
            try
            {
                mCarPlayService.register(
                    mControlClientCallbacks, null, null);
            }
            catch (Exception e)
            {
                mLog.printError(e.toString());
            }
        }
        // After the service drops, mCarPlayService is null. Later calls through it in
        // setUserChoiceForRemoteDevice and deInit throw, and their catch blocks log the error.
        public void onServiceDisconnected(ComponentName className)
        {
            mCarPlayService = null;
            mLog.printDebug("on CarPlay Service Disconnected " + mCarPlayService);
        }
    };

    private ServiceConnection mAndroidAutoConnection = new ServiceConnection()
    {
        // Registers mAndroidAutoDeviceCallbacks, which drive onDeviceConnected and
        // onDeviceDisconnected. A failed register is only logged.
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            mAndroidAutoService = IAndroidAutoMainService.Stub.asInterface(service);
            mLog.printDebug("on Android-Auto Service Connected. " + mAndroidAutoService);
            try
            {
                mAndroidAutoService.register(
                    mAndroidAutoDeviceCallbacks, null);
            }
            catch (Exception e)
            {
                mLog.printDebug(e.toString());
            }
        }
        public void onServiceDisconnected(ComponentName className)
        {
            mAndroidAutoService = null;
            mLog.printDebug("on Android-Auto Service Connected. ");
        }
    };

    //init sequence
    void startBtEventListener(Context context)
    {
        mLog.printDebug("Starting BT Event Listener!!");
        // The receiver only forwards each intent to mBTEventHandler, so all of these actions are
        // handled one at a time, in arrival order, on the BTEventHandler thread.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothHeadsetClient.ACTION_CONNECTION_STATE_CHANGED);
        // The A2DP sink and auto-connect actions are given as literal strings. The handler
        // compares the A2DP one against BluetoothA2dpSink.ACTION_CONNECTION_STATE_CHANGED and the
        // other against the same literal.
        filter.addAction("android.bluetooth.a2dp-sink.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.INVOKE_AUTO_CONNECT");
        // init calls this only after mDevices, the preferences and the rebuilt list are in place,
        // so handled events always find them set.
        context.registerReceiver(mBTEventListener, filter, null, null);
    }

    // check already connected usb devices
    void checkConnectedDevices()
    {
        // Handles devices that were already attached before the USB receiver was registered, since
        // the attach broadcast is not delivered again for them. The whole scan is skipped when
        // mCPDisable is set.
        if(mCPDisable == true)
        {
            mLog.printDebug("### NO CARPLAY MODE DETECTED ###");
            return;
        }

        // Posted to mUsbDeviceHandler so it runs on the mUsbHandler thread. The CarPlayUsbHandler
        // wait, up to 5000 ms per matching device, therefore never blocks init's caller.
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                UsbManager mUsbManager = (UsbManager)mContext.getApplicationContext().getSystemService(Context.USB_SERVICE);
                if (mUsbManager != null )
                {
                    mLog.printDebug("Querying usb manager...");
                    HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                    if(deviceList != null)
                    {
                        mLog.printDebug("Fetching device list...");
                        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                        if(deviceIterator != null)
                        {
                            mLog.printDebug("Iterating device list..");
                            while(deviceIterator.hasNext())
                            {
                                mLog.printDebug("searching Apple device ....??");
                                UsbDevice usbDevice = deviceIterator.next();
                                mLog.printDebug("DEVICE [ " +  usbDevice.toString());
                                // Only exact IPHONE_VID/IPHONE_PID matches are handled here. Other
                                // devices that were attached before startup are never probed for
                                // accessory mode.
                                if(usbDevice.getVendorId() == IPHONE_VID &&
                                   usbDevice.getProductId() == IPHONE_PID)
                                {
                                    mLog.printDebug("APPLE DEVICE DETECTED IN FIRST STEP");
                                    mLog.printDebug("Device ID :" + usbDevice.getDeviceId());
                                    CarPlayUsbHandler task = new CarPlayUsbHandler();
                                    task.initateCarPlay(usbDevice);
                                }
                            }
                        }
                    }
                }
            }
        };
        mUsbDeviceHandler.post(runnable);
    }

    //init sequence
    void startUsbEventListener(Context context)
    {
        mLog.printDebug("Starting USB Event Listener!!");
        mLog.printDebug("Step 1: Check Already Connected Devices.!!");
        checkConnectedDevices();
        mLog.printDebug("Step 2: Register for New Devices.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction("com.qualarex.carplay.service.CP_DEVICE_DETACHED");
        // CP_DEVICE_DETACHED is a custom action that carries a "serial" extra. mUsbEventHandler
        // uses it to demote or drop the matching USB entry.
        context.registerReceiver(mUsbEventListener, filter, null, null);
    }

    /**
     * Logs the keys from a list copy of the set. A null set is logged as having no stored devices.
     */
    void printStoredDevices(Set<String> deviceSet)
    {
        if(deviceSet != null )
        {
            ArrayList<String> deviceKeys = new ArrayList<String>(deviceSet);
            mLog.printDebug("+++++++++++++++++++++++++++++ STORED DEVICES ++++++++++++++++++++++++++++++++++++++++++");
            Iterator<String> itr = deviceKeys.iterator();
            while(itr.hasNext())
            {
                String key = itr.next();
                mLog.printDebug(key);
                mLog.printDebug("========================= ===============================");
            }
        }
        else
        {
            mLog.printDebug("No devices found in the stored list");
        }
    }

    void printDeviceList()
    {
        mLog.printDebug("+++++++++++++++++++++++++++++ RUI LIST ++++++++++++++++++++++++++++++++++++++++++");
        if(mMirroringDeviceList != null)
        {
            for(MirroringDevice device : mMirroringDeviceList)
            {
                mLog.printDebug("=========================" + "DEVICE:" + device.getName() + " ===============================");
                mLog.printDebug(device.getBluetoothMac());
                if(device.getType() == RemoteDevice.CARPLAY)
                    mLog.printDebug("Type : " + "CARPLAY");
                else if(device.getType() == RemoteDevice.ANDROID_AUTO)
                    mLog.printDebug("Type : " + "ANDROID_AUTO");
                else
                    mLog.printDebug("Type : " + "UNKNOWN");

                if(device.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    mLog.printDebug("Transport : " + "USB");
                else if(device.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                    mLog.printDebug("Transport : " + "WIFI");
                else
                    mLog.printDebug("Transport : " + "UNKNOWN");

                mLog.printDebug("SERIAL ID :" + device.serialId);

                if(device.getSessionStatus() == RemoteDevice.SESSION_STARTED)
                    mLog.printDebug("Session : " + "SESSION_STARTED");
                else if(device.getSessionStatus() == RemoteDevice.SESSION_STARTING)
                    mLog.printDebug("Session : " + "SESSION_STARTING");
                else if(device.getSessionStatus() == RemoteDevice.SESSION_NOT_STARTED)
                    mLog.printDebug("Session : " + "SESSION_NOT_STARTED");
                else if(device.getSessionStatus() == RemoteDevice.SESSION_CP_READY)
                    mLog.printDebug("Session : " + "SESSION_CP_READY");

                if(device != null && device.reference != null)
                {
                    mLog.printDebug("Mirroringdevice reference :" + device.reference);
                    mLog.printDebug("Mirroringdevice CarPlay mdevice :" + ((CarPlayDevice)device.reference).mDevice);
                }
                mLog.printDebug("========================================================");
            }
        }
        mLog.printDebug("----------------------------------------------------------------------------------");
    }

    /**
     * Rebuilds the in-memory list from storage during init. For each key in mDevices it parses the
     * stored record into a MirroringDevice and its RemoteDevice, then keeps only WIFI entries
     * whose address is still bonded; unbonded WIFI records are erased. Stored USB records are
     * parsed but never listed. After a one-second pause, sendDeviceUpdates announces the WIFI
     * CARPLAY entries. The method returns at once when nothing is stored.
     */
    void updateDeviceList()
    {
        mLog.printDebug("Updating the device list");
        // mDevices must not be null; init guarantees this by replacing a missing masterKey set
        // with an empty one.
        if(mDevices.isEmpty() == true)
        {
            return;
        }

        synchronized(mMirroringDeviceList)
        {
            printDeviceList();
            printStoredDevices(mDevices);

            ArrayList<MirroringDevice> removeList = new ArrayList<MirroringDevice>();

            //fetching stored device information
            for(String storedDevice : mDevices)
            {
               // A key listed under masterKey whose own record is missing is skipped, and it stays
               // in mDevices.
               Set<String> devices = mDeviceSharedPref.getStringSet(storedDevice, null);
                if (devices == null)
                {
                    mLog.printDebug("!! WHY IAM HERE : FIXED !!");
                    continue;
                }

                ArrayList<String> device = new ArrayList<String>(devices);
                // Each record set holds exactly one string, so its first element is the whole
                // record.
                String aDevice = device.get(0);

                MirroringDevice mirroringDevice = new MirroringDevice();
                RemoteDevice remoteDevice = new RemoteDevice();
                mirroringDevice.mRemoteDevice = remoteDevice;

                //fetching the device name
                mirroringDevice.name = mirroringDevice.mRemoteDevice.name = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_NAME);

                //fetching the device type
                String deviceType = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_TYPE);
                // A type string other than the two known ones leaves both type fields as the
                // constructors set them. Such an entry then gets no key or address in the branches
                // below.
                if(deviceType.equals(RemoteUIIdentifiers.DEVICE_TYPE_CARPLAY))
                {
                    mLog.printDebug("Stored device is a CarPlay device");
                    mirroringDevice.mRemoteDevice.type = RemoteDevice.CARPLAY;
                    mirroringDevice.type = RemoteDevice.CARPLAY;
                }
                else if(deviceType.equals(RemoteUIIdentifiers.DEVICE_TYPE_AAP))
                {
                    mLog.printDebug("Stored device is a AAP device");
                    mirroringDevice.mRemoteDevice.type = RemoteDevice.ANDROID_AUTO;
                    mirroringDevice.type = RemoteDevice.ANDROID_AUTO;
                }

                //fetching the device transport
                String deviceTransport = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_TRANSPORT);
                if(deviceTransport.equals(RemoteUIIdentifiers.DEVICE_TRANSPORT_USB))
                {
                    mLog.printDebug("Stored device is a USB device");
                    mirroringDevice.mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_USB;
                    mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_USB;
                }
                else if(deviceTransport.equals(RemoteUIIdentifiers.DEVICE_TRANSPORT_WIFI))
                {
                    mLog.printDebug("Stored device is a WiFi device");
                    mirroringDevice.mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                    mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                }

                // CARPLAY records are keyed by BT MAC, which also serves as the RemoteDevice UUID.
                // Their last field holds the serial id, stored as the text "null" when none has
                // been learned.
                if(mirroringDevice.type == RemoteDevice.CARPLAY)
                {
                    mirroringDevice.mRemoteDevice.UUID = storedDevice;
                    mirroringDevice.mRemoteDevice.btMacAddress = mirroringDevice.BTMacAddress = storedDevice;
                    if("null".equals(getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_SERIAL_ID)))
                    {
                        mirroringDevice.serialId = null;
                    }
                    else
                    {
                        mirroringDevice.serialId = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_SERIAL_ID);
                    }
                }
                else if(mirroringDevice.type == RemoteDevice.ANDROID_AUTO)
                {
                    // Wireless ANDROID_AUTO records are keyed by BT MAC. Wired ones are keyed by
                    // serial id, and their last field holds the BT MAC or the text "null".
                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                    {
                        mirroringDevice.mRemoteDevice.btMacAddress =  mirroringDevice.BTMacAddress = storedDevice;
                        mirroringDevice.mRemoteDevice.UUID = mirroringDevice.getBluetoothMac();
                    }
                    else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        mirroringDevice.serialId =  storedDevice;
                        mirroringDevice.mRemoteDevice.UUID = storedDevice;
                        if("null".equals(getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_BTMAC)))
                        {
                            mirroringDevice.BTMacAddress = null;
                            mirroringDevice.mRemoteDevice.btMacAddress = null;
                        }
                        else
                        {
                            mirroringDevice.BTMacAddress = mirroringDevice.mRemoteDevice.btMacAddress = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_BTMAC);
                        }
                    }
                }

                //fetching first time connection status.
                int firstTimeConnection = Integer.valueOf(getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_FIRST_TIME_DEVICE));
                // Any value other than FIRST_TIME_DEVICE counts as known. Integer.valueOf throws
                // NumberFormatException on a non-numeric field, and that exception would end init.
                if(firstTimeConnection == RemoteUIIdentifiers.FIRST_TIME_DEVICE)
                {
                    mLog.printDebug("Stored device is a first time device");
                    mirroringDevice.mRemoteDevice.isKnownDevice = false;
                }
                else
                {
                    mLog.printDebug("Stored device is a known device");
                    mirroringDevice.mRemoteDevice.isKnownDevice = true;
                }

                // Every reloaded entry starts with no session, whatever its state was before.
                mirroringDevice.sessionStatus = mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
                if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                {
                    //add the device to mirroring device list for update
                    String btMac = mirroringDevice.getBluetoothMac();

                    // Fetches the default adapter again. getRemoteDevice throws
                    // IllegalArgumentException for a malformed address, which includes the text
                    // "null".
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(btMac);
                    if(btDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                    {
                        mMirroringDeviceList.add(mirroringDevice);
                    }
                    else
                    {
                        removeList.add(mirroringDevice);
                    }
                }
            }
            // Removal waits until after the loop because removeStoredDevice changes mDevices, the
            // set the loop is iterating. Removing it inside the loop would throw
            // ConcurrentModificationException.
            for(MirroringDevice device : removeList)
            {
                //cleanup data
                removeStoredDevice(device);
            }
            // Sleeps one second while still holding the list's monitor, so every other holder of
            // that monitor waits too. Only then are the WIFI CARPLAY entries announced.
            try { Thread.sleep(1000); } catch (Exception e) {}
            sendDeviceUpdates();
        }
    }

    // delete devices from stored bt list
    void deleteBTDeviceFromStoredList(String btMacAddress)
    {
        //delete the entry from the list
        mLog.printDebug("Deleting stored device :" + btMacAddress);

        //Clean up device specific info
        SharedPreferences.Editor edit = mDeviceSharedPref.edit();
        // Erases one device's record, then removes it from the masterKey list. Putting a null set
        // removes the key, the same as Editor.remove.
        edit.putStringSet(btMacAddress, null);
        edit.commit();

        //Update device list
        SharedPreferences.Editor editDeviceList = mDeviceSharedPref.edit();
        // The editors commit in this order: the device record first, then a clear of the whole
        // file (only when the list becomes empty), then the masterKey list. An emptied list
        // therefore ends up stored as an empty set, not as a missing key.
        synchronized(mDevices)
        {
            mDevices.remove(btMacAddress);
            if(mDevices.isEmpty() == true)
            {
                //clear the list
                SharedPreferences.Editor editClearList = mDeviceSharedPref.edit();
                editClearList.clear();
                editClearList.commit();
            }
            printStoredDevices(mDevices);
            //commit the queries to Store the device in persistent storage
            editDeviceList.putStringSet(masterKey, mDevices);
            editDeviceList.commit();
        } // synch end
    }

    // push devices updates on Wifi
    void sendDeviceUpdates()
    {
        // For each WIFI CARPLAY entry whose stored choice is not -1 (the disabled value in the
        // schema comment), queues CONNECTED, sets SESSION_CP_READY, then queues UPDATED. Entries
        // with no stored record read 0 and are announced. The events run later on the dispatcher
        // thread, by which time the status already reads CP_READY.
        mLog.printDebug("SEND DEVICE UPDATES");
        for(MirroringDevice mirroringDevice : mMirroringDeviceList)
        {
            if(-1 != getUserPreference(mirroringDevice))
            {
                if(mirroringDevice.getType() == RemoteDevice.CARPLAY)
                {
                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                    {
                        deviceEventDispatcher(RemoteUIDeviceListener.CONNECTED, mirroringDevice.mRemoteDevice);
                        mirroringDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                        mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                        mLog.printDebug("Sending CP_READY for :" + mirroringDevice.mRemoteDevice.getUUID());
                        deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, mirroringDevice.mRemoteDevice);
                    }
                }
            }
        }
    }

    /**
     * Reads the carplay mode system property, which defaults to 1 when unset; a read failure keeps
     * status at -1. Returns true only for USB_ONLY_MODE (2). For example, modes 0, 1 and -1 all
     * give false here; mode 0 is instead caught by getCPDisableStatus.
     */
    boolean getWCPDisableStatus()
    {
        boolean disableStatus = false;
        int status = -1;

        mLog.printDebug("getWCPDisableStatus: Entry");
        try
        {
            status = SystemProperties.getInt("persist.vendor.conf.connectivity.apple.carplay.mode", 1);
        }
        catch (Exception e)
        {
            mLog.printDebug("Caught exception: persist.vendor.conf.connectivity.apple.carplay.mode");
            e.printStackTrace();
        }

        mLog.printDebug("getWCPDisableStatus: Current status from property: " + status);
        if (status == USB_ONLY_MODE)
        {
            disableStatus = true;
        }

        mLog.printDebug("getWCPDisableStatus: Exit, status : " + disableStatus);
        return disableStatus;
    }

    /**
     * Reads the same property. Returns true only for NO_RUI_MODE (0); a failed read leaves -1 and
     * so returns false.
     */
    boolean getCPDisableStatus()
    {
        boolean disableStatus = false;
        int status = -1;

        mLog.printDebug("getCPDisableStatus: Entry");
        try
        {
            status = SystemProperties.getInt("persist.vendor.conf.connectivity.apple.carplay.mode", 1);
        }
        catch (Exception e)
        {
            mLog.printDebug("Caught exception: persist.vendor.conf.connectivity.apple.carplay.mode");
            e.printStackTrace();
        }

        mLog.printDebug("getCPDisableStatus: Current status from property: " + status);
        if (status == NO_RUI_MODE)
        {
            disableStatus = true;
        }

        mLog.printDebug("getCPDisableStatus: Exit, status : " + disableStatus);
        return disableStatus;
    }

    /**
     * Must run once before any other method that uses mContext or the preferences. It blocks the
     * caller until the Bluetooth adapter reports enabled, and every path returns 0.
     */
    int init(Context context)
    {
        // Get application context
        mContext = context;

        mCPDisable = getCPDisableStatus();
        mWCPDisable = getWCPDisableStatus();
        // Turning off all modes also turns off wireless, so the Bluetooth paths only need to test
        // mWCPDisable.
        if(mCPDisable == true)
        {
            mWCPDisable = true;
            mLog.printDebug("### CARPLAY DISABLED ###");
        }

        if(mWCPDisable == true)
        {
            mLog.printDebug("### WIRELESS CARPLAY DIABLED ###");
        }

        mTetheringManager = TetheringManager.getTetheringManager(mContext.getApplicationContext());

        //Make Bind Call to Service
        mLog.printDebug("Binding with CarPlayService ....");
        Intent intent = new Intent().setComponent(RemoteUIService.CARPLAY_CONTAINER_COMPONENT);
        // Binding is asynchronous. mCarPlayService and mAndroidAutoService stay null until each
        // connection's onServiceConnected runs.
        mContext.bindService(intent, mCarPlayConnection, Context.BIND_AUTO_CREATE);

        mLog.printDebug("Binding with AndroidAuto Service");
        Intent aapIntent = new Intent().setComponent(RemoteUIService.ANDROIDAUTO_CONTAINER_COMPONENT);
        mContext.bindService(aapIntent, mAndroidAutoConnection, Context.BIND_AUTO_CREATE);

        mLog.printDebug("Initializing Remote Device Service !!!");
        // Getting the stored preference and list
        mDeviceSharedPref = mContext.getSharedPreferences("com.qualarex.rui.DeviceSharedPref_ver_1", Context.MODE_PRIVATE);

        mResourceSharedPref = mContext.getSharedPreferences("com.qualarex.rui.ResourceSharedPref_ver_1", Context.MODE_PRIVATE);

        mNotCapablePref = mContext.getSharedPreferences("com.qualarex.rui.NotCapablePref_ver_1",  Context.MODE_PRIVATE);

        //Get bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //Enable BT Adapter if Required
        if (mBluetoothAdapter.isEnabled() == false)
        {
            mLog.printDebug("## ENABLING BT ADAPTER");
            mBluetoothAdapter.enable();
        }

        // Make a blocking wait for a BT event : Bluetooth ON
        mLog.printDebug("####### Waiting for BT ADAPTER_STATE_CHANGED state=ON ####");
        // Polls every 500 ms. The ACTION_STATE_CHANGED handler calls notifyAll on this adapter
        // object, but that receiver is registered later in init, so during this loop only the
        // timeout wakes the wait.
        while (mBluetoothAdapter.isEnabled() == false)
        {
            try
            {
                synchronized(mBluetoothAdapter)
                {
                    mBluetoothAdapter.wait(500);
                }
            }
            catch(InterruptedException e)
            {
                e.toString();
            }
        }
        mLog.printDebug("################### Done ###################");

        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        //Log all paired devices on start...
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if(pairedDevices.size() > 0)
        {
            mLog.printDebug("Found Paied Devices");
            for(BluetoothDevice device : pairedDevices)
            {
                mLog.printDebug("=========================");
                mLog.printDebug("MAC: " + device.getAddress() + "Name: " + device.getAddress());
                mLog.printDebug("=========================");
            }
        }
        else
        {
            mLog.printDebug("No Devices at this moment");
        }

        // Fetch the stored list if there is existence of master key
        mDevices = new HashSet<String>();
        // A copy: the set that preferences hand out must not be changed in place.
        Set<String> storedDevices = mDeviceSharedPref.getStringSet(masterKey, null);
        // A null result means masterKey was never written or has been cleared. An empty set then
        // replaces it below.
        mDevices = (storedDevices != null) ? new HashSet<String>(storedDevices) : null;
        printStoredDevices(mDevices);
        if(mDevices == null)
        {
            mDevices = new HashSet<String>();
        }

        // Sync the device list
        mLog.printDebug("Syncing Now");
        printDeviceList();
        // Runs before either receiver is registered, so the rebuilt list is in place before any
        // Bluetooth or USB event can query it.
        updateDeviceList();
        printDeviceList();
        // Loop in and listen to BT Event now!!
        startBtEventListener(context);
        // Loop in and listen to USB Event now!!
        startUsbEventListener(context);
        return 0;
    }

    // register with remote device Listener
    // Event Notification through callback.
    int register(IRemoteUIDeviceListener callback)
    {
        // Replaces any earlier listener, since only one is kept. Returns 0 on success, or -1
        // without any change for a null callback.
        if(callback != null)
        {
            mLog.printDebug("Registerd with Remote Device Listener");
            mDeviceCallbacks = callback;
            return 0;
        }
        return -1;
    }

    // deregister from the remote device listener
    // Would mean no more device event notification
    void deregister()
    {
        if(mDeviceCallbacks != null)
        {
            mLog.printDebug("De-Registerd Remote Device Listener Successfully!");
            mDeviceCallbacks = null;
        }
    }

    /**
     * Reverses init. It unregisters both service callbacks (failures, including a service that
     * never connected, are only logged), unbinds both services, unregisters both receivers and
     * stops the scheduler. It needs a completed init, because unbindService and unregisterReceiver
     * throw IllegalArgumentException for connections or receivers that were never registered.
     */
    void deInit()
    {
        mLog.printDebug("De-Initialising Remote Device Listener.");
        try 
		{
          mCarPlayService.unregister(mControlClientCallbacks, null, null);
        }
        catch (Exception e)
        {
            mLog.printError(e.toString());
        }
        try
        {
          mAndroidAutoService.unregister(mAndroidAutoDeviceCallbacks, null);
        }
        catch (Exception e)
        {
            mLog.printError(e.toString());
        }
        mContext.unbindService(mCarPlayConnection);
        mContext.unbindService(mAndroidAutoConnection);
        mContext.unregisterReceiver(mBTEventListener);
        mContext.unregisterReceiver(mUsbEventListener);
        // shutdownNow interrupts running timeout tasks and drops the pending ones.
        scheduler.shutdownNow();
        mContext = null;
    }
    // Allow users to set the preference
    void setUserChoiceForRemoteDevice(int userChoice, RemoteDevice remoteDevice)
    {
        mLog.printDebug("setUserChoiceForRemoteDevice : " + userChoice);

        // Acts only on RUI_USER_DISABLED and RUI_USER_ENABLED; any other value returns with
        // nothing changed.
        if(userChoice == RemoteDevice.RUI_USER_DISABLED || userChoice == RemoteDevice.RUI_USER_ENABLED)
        {
            MirroringDevice mirroringDevice = getMirroringDevice(remoteDevice);
            if(mirroringDevice != null)
            {
                mirroringDevice.mRemoteDevice.setUserChoice(userChoice);
            }
            else
            {
                mLog.printDebug("null mirroring device");
            }
            String uuid  = remoteDevice.getUUID();
            // Disabling marks the state entry disabled, which schedules its removal one second
            // later. It also clears the launch flag, so a control client arriving in the meantime
            // does not start a session.
            if(userChoice == RemoteDevice.RUI_USER_DISABLED)
            {
                //skip the device when it is down the transport layer
                updateCarPlayDisabled(remoteDevice.getUUID(), true);
                updateCarPlayLaunchFlag(remoteDevice.getUUID(), false);
            }
            // CARPLAY choices are saved for both transports. For USB the choice is also forwarded
            // to the service; a failure there, including an unbound service, is only logged.
            if(remoteDevice.getType() == RemoteDevice.CARPLAY)
            {
                //store this user preference in flash
                updateStoredUserPreference(userChoice, uuid);
                //If the type is usb
                if(remoteDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                {
                    try
                    {
                        mCarPlayService.setUserChoice(userChoice);
                    }
                    catch(Exception e)
                    {
                        mLog.printError(e.toString());
                    }
                }
            }
            else if(remoteDevice.getType() == RemoteDevice.ANDROID_AUTO)
            {
                // For wired ANDROID_AUTO, disabling drops the entry and erases its record, so the
                // next attach looks like a first-time device. Enabling saves the choice and
                // announces SESSION_CP_READY. Wireless ANDROID_AUTO choices are not saved here.
                if(mirroringDevice != null && remoteDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                {
                    if(userChoice == RemoteDevice.RUI_USER_DISABLED)
                    {
                        mMirroringDeviceList.remove(mirroringDevice);
                        removeStoredDevice(mirroringDevice);
                    }
                    else
                    {
                        updateStoredUserPreference(userChoice, uuid);
                        remoteDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                        mirroringDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
						deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, remoteDevice);
                    }
                }
            }
        }
    }

    // check for redundant IAp calls
    boolean isDeviceRedundant(BluetoothDevice device)
    {
        // True when a device with the same address is already in mProcessingBTDeviceList. That
        // means an IAP2 attempt for it was started and its onConnectionCompleted has not yet
        // removed it.
        String macAddress = device.getAddress();

        synchronized (mProcessingBTDeviceList)
        {
            Iterator<BluetoothDevice> itr = mProcessingBTDeviceList.iterator();

            while (itr.hasNext())
            {
                BluetoothDevice BTDevice = itr.next();

                if (BTDevice.getAddress() == null)
                    continue;

                if (macAddress.equals(BTDevice.getAddress()))
                {
                    mLog.printDebug("REDANDUNT");
                    return true;
                }
            }
        }
        mLog.printDebug("NOT REDUNDANT");
        return false;
    }

    /**
     * Matches on BT MAC only, whatever the type or transport, so the first match in list order
     * wins.
     */
    MirroringDevice getReferenceFor(BluetoothDevice device)
    {
        String bluetoothMac = device.getAddress();
        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                if (matchedDevice.getBluetoothMac() == null)
                    continue;

                if (bluetoothMac.equals(matchedDevice.getBluetoothMac()))
                {
                    return matchedDevice;
                }
            }
            return null;
        }
    }

    // Update mirroring devices list.
    public void updateMirroringDevice(MirroringDevice device)
    {
        // Get Reference of the MirroringDevice
        MirroringDevice mirroringDevice = getMirroringDevice(device);
        // getMirroringDevice must find an entry with the same serial id and transport; otherwise
        // mirroringDevice is null and this line throws. Whatever the entry was before, its type
        // always becomes ANDROID_AUTO, and both shown callers are the Android-Auto device
        // callbacks.
        mirroringDevice.name = device.name;

        mirroringDevice.transport = device.getTransport();
        mirroringDevice.type = RemoteDevice.ANDROID_AUTO;
    }

    // Format the client's BT mac address as a string.
    String getBTMac(CarPlayClient client)
    {
        // Formats the first six bytes as upper-case hex pairs joined by colons. For example, bytes
        // 0x0a,0x1b,0x2c,0x3d,0x4e,0xef give "0A:1B:2C:3D:4E:EF"; a negative byte still prints as
        // two digits because Formatter widens Byte values by 256. Returns null when the client or
        // its address is null. An array shorter than six bytes throws.
        String BTMac = null;

        if (client != null && client.mBluetoothMac != null)
            BTMac = String.format(
                "%02X:%02X:%02X:%02X:%02X:%02X",
                client.mBluetoothMac[0], client.mBluetoothMac[1],
                client.mBluetoothMac[2], client.mBluetoothMac[3],
                client.mBluetoothMac[4], client.mBluetoothMac[5]);

        return BTMac;
    }

    // Returns ref to mirroring device that matches the client implementation.
    MirroringDevice getReferenceFor(CarPlayClient client)
    {
        // Skips entries whose type is neither CARPLAY nor UNKNOWN. A client with a Bluetooth
        // address (the wireless case) is matched on that formatted address. A client without one
        // (the wired case) is matched by client id against the CarPlayClient held in the entry's
        // CarPlayDevice. Returns null for a null client or when nothing matches.
        if (client == null)
        {
            mLog.printDebug("Invalid client " + client);
            return null;
        }

        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            printDeviceList();
            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                mLog.printDebug("Matching device :" + matchedDevice.toString());
                //filter the device which are non CarPlay & UNknown device
                if(matchedDevice.getType() != RemoteDevice.CARPLAY && matchedDevice.getType() != RemoteDevice.UNKNOWN)
                {
                    //skip
                }
                //CarPlay over WIFI
                else if(client.mBluetoothMac != null)
                {
                    if(matchedDevice.getBluetoothMac() != null)
                    {
                        if(getBTMac(client).equals(matchedDevice.getBluetoothMac()))
                        {
                             mLog.printDebug("Matched client BT address");
                             return matchedDevice;
                        }
                    }
                }
                else //CarPlay over USB
                {
                    // Assumes that every CARPLAY or UNKNOWN entry's reference is either a
                    // CarPlayDevice or null.
                    CarPlayDevice device = (CarPlayDevice)matchedDevice.reference;
                    mLog.printDebug("CarPlayDevice##### " + device);
                    if(device != null && device.mCarPlayClient != null &&  device.mCarPlayClient.mClientID == client.mClientID)
                    {
                        return matchedDevice;
                    }
                }
            }
        }
        return null;
    }

    // Returns ref to mirroring device that matches the client implementation.
    MirroringDevice getReferenceFor(MirroringDevice device)
    {
        // For a wired ANDROID_AUTO argument, matches on serial id plus transport. For a CARPLAY
        // argument, matches on BT MAC alone. For any other argument, nothing matches and null is
        // returned.
        if (device == null)
        {
            mLog.printDebug("Invalid device" + device);
            return null;
        }
        mLog.printDebug("serialId :" + device.getSerialId());
        mLog.printDebug("transport :" + device.getTransport());
        mLog.printDebug("type :" + device.getType());


        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                if((device.getType() == RemoteDevice.ANDROID_AUTO) && (device.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB ))
                {
                    if ((null != matchedDevice) &&
                        (null != matchedDevice.serialId) &&
                        matchedDevice.serialId.equals(device.serialId) &&
                        device.transport == matchedDevice.transport)
                    {
                        return matchedDevice;
                    }
                }
                else if ((device.getType() == RemoteDevice.CARPLAY) &&
                         (device != null) &&
                         (null != device.BTMacAddress) &&
                         device.BTMacAddress.equals(matchedDevice.BTMacAddress) )
                {
                    return matchedDevice;
                }
            }
        }
        return null;
    }

    // Return reference to mirroring device that matches the BT mac address
    MirroringDevice getReferenceFor(String macAddress)
    {
        // Compares the argument directly with each entry's BTMacAddress using equals, so letter
        // case must agree. Returns the first match in list order.
        if (macAddress == null)
        {
            mLog.printDebug("Invalid mac address");
            return null;
        }

        // We would match with BT mac address of carplay device
        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();

            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();

                if (macAddress.equals(matchedDevice.BTMacAddress))
                    return matchedDevice;
            }
            return null;
        }
    }

    // Compose the mirroring device with the CarPlay client data
    void mergeMirroringDevice(CarPlayClient client, MirroringDevice mirroringDevice)
    {
        // Overwrites the entry's identity with the client's. The type becomes CARPLAY, the
        // transport becomes the client's mType, and both UUID and BT MAC become the formatted
        // client address, which is null for a wired client without one. An existing CarPlayDevice
        // keeps its connection Device and only swaps in the new client; otherwise a new
        // CarPlayDevice is built from the client.
        String btAddress;

        // Update mirroring device with client data
        btAddress = getBTMac(client);
        mirroringDevice.BTMacAddress = btAddress;
        mirroringDevice.type = RemoteDevice.CARPLAY;
        mirroringDevice.name = client.mName;
        mirroringDevice.transport = client.mType;
        mirroringDevice.mRemoteDevice.name = client.mName;
        mirroringDevice.mRemoteDevice.transport = client.mType;
        mirroringDevice.mRemoteDevice.type = RemoteDevice.CARPLAY;
        mirroringDevice.mRemoteDevice.UUID = btAddress;
        mirroringDevice.mRemoteDevice.btMacAddress = btAddress;

        if (mirroringDevice.reference != null)
        {
            mLog.printDebug("Updating only client");

            // Only update the client
             ((CarPlayDevice)mirroringDevice.reference).mCarPlayClient = client;
        }
        else
        {
            mLog.printDebug("Creating new device");

            // Create new device instance and assign client.
            mirroringDevice.reference = new CarPlayDevice(client);
            ((CarPlayDevice)mirroringDevice.reference).mCarPlayClient = client;
        }
        mLog.printDebug("MERGE MIRROR DEVICE---");
        mLog.printDebug("Remote device UUID = " + mirroringDevice.mRemoteDevice.getUUID());
    }

    /**
     * Binder callbacks from ICarPlayService. They run on binder threads alongside the handler
     * threads, and they use the list monitor and mCarplayStateLock for the shared parts.
     */
    private final IControlClientCallback.Stub mControlClientCallbacks =
        new IControlClientCallback.Stub()
    {
        // For USB clients, first drops any state entry under the client's address. A new client
        // gets a fresh SESSION_CP_READY entry, which is stored and, for USB, announced as
        // CONNECTED. A WIFI client with no state entry is instead ignored. A known entry is merged
        // and, for USB when not already SESSION_STARTED, re-announced as CP_READY. For WIFI, the
        // timeout is cancelled, the state advances, and a session starts if the launch flag is
        // set.
        @Override
        public void onControlClientAdded(CarPlayClient client)
        {
            boolean firstTimeConnection = false;
            mLog.printDebug("onControlClientAdded" + client);
            mLog.printDebug("client type :" + client.mType);

            String btAddress = getBTMac(client);
            // Get a valid reference of the MirroringDevice
            MirroringDevice mirroringDevice = getReferenceFor(client);

            if(client.mType == RemoteDevice.TRANSPORT_TYPE_USB)
            {
                //clear the state machine!!
                mLog.printDebug("## Check state machine");
                // For a wired client btAddress may be null. The synchronized map wraps a HashMap,
                // so a null key is looked up like any other.
                CarPlayStateWrapper wrapper = mCarPlayState.get(btAddress);
                if(wrapper != null)
                {
                    mLog.printDebug("## Found states for " + btAddress);
                    mLog.printDebug(mCarPlayState.toString());
                    removeCarPlayState(btAddress);
                }
                mLog.printDebug("##Cleared State for USB device");
                mLog.printDebug(mCarPlayState.toString());
            }
            synchronized (mMirroringDeviceList)
            {
                if (mirroringDevice == null)
                {
                    mLog.printDebug("onControlClientAdded ===> Mirror device not available");

                    // Create the MirroringDevice
                    mirroringDevice = new MirroringDevice(client, RemoteDevice.SESSION_CP_READY);
                    mLog.printDebug("Reference " + ((CarPlayDevice)mirroringDevice.reference).mCarPlayClient);

                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
                    {
                        // A wireless client that no IAP2 attempt prepared, meaning there is no
                        // state entry under its address, is dropped without being listed or
                        // stored.
                        if(mCarPlayState.get(btAddress) == null)
                        {
                            return;
                        }
                    }

                    //Store the device
                    firstTimeConnection = storeDevice(mirroringDevice);
                    //make it a known device for this session
                    mirroringDevice.mRemoteDevice.isKnownDevice = !firstTimeConnection;
                    // Add the MirroringDevice to mirtoring list
                    mMirroringDeviceList.add(mirroringDevice);
                    // Only wired clients are announced at this point; a new wireless entry is
                    // listed and stored without a CONNECTED event.
                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        deviceEventDispatcher(RemoteUIDeviceListener.CONNECTED, mirroringDevice.mRemoteDevice);
                    }
                }
                else
                {
                    mLog.printDebug("onControlClientAdded ===> Mirror device found");

                    // Compose the MirroringDevice
                    mergeMirroringDevice(client, mirroringDevice);
                    //Store the device
                    firstTimeConnection = storeDevice(mirroringDevice);
                    //make it a known device for this session
                    mirroringDevice.mRemoteDevice.isKnownDevice = !firstTimeConnection;

                    //USB device is already connected
                    //trigger set device info update
                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        mLog.printDebug("onControlClientAdded ===> USB device with status : " + mirroringDevice.mRemoteDevice.sessionStatus);
                        if(mirroringDevice.mRemoteDevice.sessionStatus != RemoteDevice.SESSION_STARTED)
                        {
                            mirroringDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                            mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                            deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, mirroringDevice.mRemoteDevice);
                        }
                    }
                }
            }
            // The control client has arrived, so the retry timer armed in onConnectionCompleted is
            // no longer needed and is cancelled.
            CarPlayStateWrapper wrapper = mCarPlayState.get(btAddress);
            if((wrapper != null) && (wrapper.mTimerTask != null))
            {
                wrapper.mTimerTask.cancel(true);
                wrapper.mTimerTask = null;
            }
            // Only a wireless entry whose session has not started advances the state machine. The
            // update refuses to move backwards (see updateCarPlayStateOnControlClient).
            if((mirroringDevice != null) && (mirroringDevice.getSessionStatus() != RemoteDevice.SESSION_STARTED) && (mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI))
            {
                updateToast(btAddress + "CP Client Connected");
                synchronized(mCarplayStateLock)
                {
                    try
                    {
                        mCarplayStateLock.acquire();
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // Check State
                    updateCarPlayStateOnControlClient(mirroringDevice.BTMacAddress, CarPlayState.CONTROL_CLIENT_CONNECTED, null);
                    mCarplayStateLock.release();
                }

                mLog.printDebug("INITIATING WIFI CP SESSION!! ");
                // wrapper was read before the state update, but that update writes into the same
                // object, so the launch flag read here is current. When the flag is set, every
                // other device's state entry is discarded, and then the session starts with modes
                // 2 and 2.
                if((wrapper != null) && (wrapper.mLaunchSession == true))
                {
                    // Cleanup states
                    clearStateMachineExcept(btAddress);
                    // Invoke session
                    mLog.printDebug("starting session on first time connection ");
                    RemoteUISessionHandler.getInstance().startMirroringSession(mirroringDevice, 2, 2);
                }
            }
            mLog.printDebug("=====onControlClientAdded=====\n");
            mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
        }

        // Only detaches the client from the entry's CarPlayDevice. The entry stays listed and no
        // event is dispatched.
        @Override
        public void onControlClientRemoved(CarPlayClient client)
        {
            MirroringDevice mirroringDevice;
            mLog.printDebug("onControlClientRemoved" + client);
            String btAddress = getBTMac(client);

            synchronized (mMirroringDeviceList)
            {
                // Get a valid reference of the MirroringDevice
                mirroringDevice = getReferenceFor(client);

                if (mirroringDevice != null)
                {
                    CarPlayDevice device = (CarPlayDevice)mirroringDevice.reference;
                    if(device != null)
                    {
                        mLog.printDebug("Updating Client");
                        // remove mCarPlayClient reference
                        device.mCarPlayClient = null;
                    }
                }
            }
        }

        // Ignored for clients that have no entry. Otherwise a changed transport type is copied
        // onto the stored client, and storeDevice rewrites the record (or creates it when
        // missing), which marks an existing record as known.
        @Override
        public void onControlClientUpdate(CarPlayClient client)
        {
            MirroringDevice mirroringDevice = null;

            mLog.printDebug("onControlClientUpdate" + client);

            // Update mirroring device with client pointer
            synchronized (mMirroringDeviceList)
            {
                // Get a valid reference of the MirroringDevice
                mirroringDevice = getReferenceFor(client);

                if (mirroringDevice == null)
                {
                    return;
                }

                CarPlayDevice device = (CarPlayDevice)mirroringDevice.reference;
                if(device != null && device.mCarPlayClient != null)
                {
                    if(device.mCarPlayClient.mType != client.mType) //connection type (OOB/USB)
                    {
                        mLog.printDebug("UPDATING CP CLIENT TYPE");
                        device.mCarPlayClient.mType = client.mType;
                    }
                }
                storeDevice(mirroringDevice);
            }
        }
    };

    // check and start session if required
    int startWCPSessionWithLaunchMode(MirroringDevice device, boolean userInitiated)
    {
        // Both screen and audio default to mode 1. Only an automatic start of a known device
        // restores the last saved modes, which fall back to 0 when nothing was saved. For example,
        // userInitiated=false on a known device with nothing saved calls
        // startMirroringSession(device, 0, 0).
        int screenMode = 1;
        int audioMode = 1;

        if(userInitiated == false && device.mRemoteDevice.isKnownDevice == true)
        {
            //this is a known device fetch the last state on.
            screenMode = mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_SCREEN_MODE, 0);
            audioMode  = mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_AUDIO_MODE, 0);
        }

        mLog.printDebug("**** Auto starting WCP session ****");
        mLog.printDebug("**** VideoMode = " + screenMode + " AudioMode = " + audioMode + " ****");

        // Returns whatever the session handler returns.
        return RemoteUISessionHandler.getInstance().startMirroringSession(device, screenMode, audioMode);
    }

    // Return the device string to be stored in shared preference
    // Pass devicename, key and type to fetch the string.
    String createDeviceString(String deviceName, String key, String deviceType, String deviceTransport, String firstTimeConnection, String enabledFlag, String btMacAddress)
    {
        // Joins the seven fields with commas and no escaping, in the order getValueFromSchema
        // reads them. For example, ("Car", "AA:BB", t, u, "1", "0", "null") gives
        // "Car,AA:BB,t,u,1,0,null". A null argument is written as the text "null". Only the name
        // may contain commas, because the reader counts the other six fields from the end.
        String delimiter = ",";

        return deviceName+delimiter+key+delimiter+deviceType+delimiter+deviceTransport+delimiter+firstTimeConnection+delimiter+enabledFlag+delimiter+btMacAddress;
    }

    // function to return the substring from the schema
    String getValueFromSchema(String deviceInfo, int position)
    {
        // A split limit of -1 keeps trailing empty fields, so a record written by
        // createDeviceString always yields at least seven parts, even when its last fields are
        // empty.
        String deviceAttributes[] = deviceInfo.split(",", -1);
        // The name comes first and may hold commas, so the six fields after it are counted from
        // the end.
        int nameCommas = Math.max(0, deviceAttributes.length - 7);
        // Example: "My, Car,K,T,U,1,0,null" splits into eight parts, so nameCommas is 1. The name
        // joins parts 0 and 1 back into "My, Car", and position 2 (the type) reads part 3, "T". A
        // record with fewer than seven parts gives nameCommas 0 and can throw
        // ArrayIndexOutOfBoundsException for the later positions.
        if(position == RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_NAME)
        {
            return String.join(",", Arrays.copyOf(deviceAttributes, nameCommas + 1));
        }

        //========Sample schema====================//
        // 0 deviceName,                            //
        // 1 key,                                   //
        // 2 deviceType(AAP,CARPLAY),               //
        // 3 transport(USB,WIFI),                   //
        // 4 firstConnection(1 - first Time, 0 - known acc),//
        // 5 enabled(1-acc enabled/-1 acc disable)  //
        // 6 btMacAddress / serial id               //
        //=======================================//

        return deviceAttributes[position + nameCommas];
    }

    // This API returns the NotCapable devices or not:
    boolean isNotCapableDevice(String deviceMac)
    {
        // Presence of any set under the address is the whole test; the set's content is never
        // read.
        Set<String> devices = mNotCapablePref.getStringSet(deviceMac, null);
        if(devices == null)
        {
            return false;
        }

        return true;
    }

    // This API stores the NOT CAPABLE Devices
    int storeNotCapableDevice(String deviceMac)
    {
        // Writes only when the address is not yet stored, so repeated calls change nothing. Always
        // returns 0, including for a null address.
        if(deviceMac == null)
        {
            return 0;
        }

        Set<String> devices = mNotCapablePref.getStringSet(deviceMac, null);

        if(devices == null)
        {
            mLog.printDebug("NotCapable device not found. Adding it!!");
            //Add and entry in the list
            devices = new HashSet<String>();
            devices.add(deviceMac);

            //update the preference
            SharedPreferences.Editor editDeviceInfo = mNotCapablePref.edit();
            editDeviceInfo.putStringSet(deviceMac, devices);
            editDeviceInfo.commit();
        }
        return 0;
    }

    // This API deletes NotCapable devices from file.
    void deleteNotCapableDevice(String deviceMac)
    {
        //delete the entry from the list
        mLog.printDebug("Deleting Not Capable device :" + deviceMac);

        //Clean up device specific info
        SharedPreferences.Editor edit = mNotCapablePref.edit();
        // A null set removes the key. This runs when a bond is removed, so a device that pairs
        // again is checked afresh.
        edit.putStringSet(deviceMac, null);
        edit.commit();
    }

    // Update the mirroring device on File
    // Check for schema
    // Add entry in device shared preference
    // Update device list
    boolean storeDevice(MirroringDevice mirroringDevice)
    {
        // Persists the device and reports whether it is a first-time device, meaning no record
        // existed. The key is the BT MAC for CARPLAY, the serial id for USB ANDROID_AUTO and the
        // BT MAC for WIFI ANDROID_AUTO. With no key (an unknown type or a null id), nothing is
        // written and false is returned. A new record starts as FIRST_TIME with an unknown choice;
        // an existing one becomes KNOWN.
        mLog.printDebug("Storing device persistently");
        boolean isFirstTimeConnection = false;

        String key = null;
        String type = null;
        String transport = null;

        if(mirroringDevice.getType() == RemoteDevice.CARPLAY)
        {
            mLog.printDebug("device is a CarPlay device");
            type = RemoteUIIdentifiers.DEVICE_TYPE_CARPLAY;
            key = mirroringDevice.getBluetoothMac();
            if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
            {
                mLog.printDebug("device is a USB device");
                transport = RemoteUIIdentifiers.DEVICE_TRANSPORT_USB;
            }
            else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
            {
                mLog.printDebug("device is a WiFi device");
                transport = RemoteUIIdentifiers.DEVICE_TRANSPORT_WIFI;
            }
        }
        else if(mirroringDevice.getType() == RemoteDevice.ANDROID_AUTO)
        {
            mLog.printDebug("device is an AAP device");
            type = RemoteUIIdentifiers.DEVICE_TYPE_AAP;
            if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
            {
                mLog.printDebug("device is a USB device");
                key = mirroringDevice.getSerialId();
                transport = RemoteUIIdentifiers.DEVICE_TRANSPORT_USB;
            }
            else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
            {
                mLog.printDebug("device is a WiFi device");
                key = mirroringDevice.getBluetoothMac();
                transport = RemoteUIIdentifiers.DEVICE_TRANSPORT_WIFI;
            }
            else
            {
                mLog.printDebug("Error:Transport not set");
            }
        }
        else
        {
            mLog.printDebug("Error:Type not set");
        }

        if(key != null)
        {
            Set<String> devices = mDeviceSharedPref.getStringSet(key, null);
            //If not present in the list. Add it and set the flag for first time connection!!
            if(devices == null)
            {
                mLog.printDebug("Device not found in the stored list. Adding it");
                isFirstTimeConnection = true;
                //Add and entry in the list
                devices = new HashSet<String>();
                // The last field starts as the text "null", which readers turn back into a Java
                // null.
                String deviceString = createDeviceString(mirroringDevice.getName(), key, type, transport, String.valueOf(RemoteUIIdentifiers.FIRST_TIME_DEVICE), String.valueOf(RemoteUIIdentifiers.RUI_USER_CHOICE_UNKNOWN), "null");
                devices.add(deviceString);
                //update the preference
                SharedPreferences.Editor editDeviceInfo = mDeviceSharedPref.edit();
                editDeviceInfo.putStringSet(key, devices);
                editDeviceInfo.commit();
                //Update device list
                SharedPreferences.Editor editDeviceList = mDeviceSharedPref.edit();
                // mDevices is a Set, so adding a key that is already present changes nothing. The
                // whole set is then written under masterKey.
                mDevices.add(key);
                //commit the queries to Store the device in persistent storage
                editDeviceList.putStringSet(masterKey, mDevices);
                editDeviceList.commit();
            }
            else
            {
                //device information found!!
                //It is a known device entry simply replace and commit
                isFirstTimeConnection = false;
                ArrayList<String> device = new ArrayList<String>(devices);
                String aDevice = device.get(0);
                mLog.printDebug("Device found in the stored list :" + aDevice);
                mLog.printDebug("Updating it as a known device");
                // Carrying these two fields over keeps the user's choice and any learned serial id
                // or BT MAC across reconnects, while name, type and transport are refreshed from
                // the device.
                String enabledFlag   = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_USER_CHOICE);
                String btMacAddress  = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_BTMAC);
                Set<String> updatedDevice = new HashSet<String>();
                String deviceString = createDeviceString(mirroringDevice.getName(), key, type, transport, String.valueOf(RemoteUIIdentifiers.KNOWN_DEVICE), enabledFlag, btMacAddress);
                mLog.printDebug("Updated device : " + deviceString);
                updatedDevice.add(deviceString);
                //update the preference
                SharedPreferences.Editor edit = mDeviceSharedPref.edit();
                edit.putStringSet(key, updatedDevice);
                edit.commit();
            }
        }
        return isFirstTimeConnection;
    }

    //Remove the stored device on disconnect of a remote device
    void removeStoredDevice(MirroringDevice mirroringDevice)
    {
        // Erases the device's record and its masterKey entry. Nothing happens when no key can be
        // derived or no record exists under it. Keys are derived as in storeDevice, except that
        // UNKNOWN types fall back to the BT MAC.
        String key = null;
        mLog.printDebug("Removing the stored device on disconnect");
        if(mirroringDevice.getType() == RemoteDevice.CARPLAY)
        {
            key = mirroringDevice.getBluetoothMac();
        }
        else if(mirroringDevice.getType() == RemoteDevice.ANDROID_AUTO)
        {
            if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
            {
                key = mirroringDevice.getSerialId();
            }
            else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
            {
                key = mirroringDevice.getBluetoothMac();
            }
            else
            {
                mLog.printDebug("Error:Transport not set");
            }
        }
        else
        {
            mLog.printDebug("UNKNOWN DEVICE TYPE");
            key = mirroringDevice.getBluetoothMac();
        }
        Set<String> devices = null;
        if(key != null && (null != (devices = mDeviceSharedPref.getStringSet(key, null))))
        {
            ArrayList<String> device = new ArrayList<String>(devices);
            String aDevice = device.get(0);
            mLog.printDebug("Removing device found in the stored list :" + aDevice);

            //Clean up device specific info
            SharedPreferences.Editor editDeviceInfo = mDeviceSharedPref.edit();
            editDeviceInfo.putStringSet(key, null);
            editDeviceInfo.commit();

            //Update device list
            SharedPreferences.Editor editDeviceList = mDeviceSharedPref.edit();
            mDevices.remove(key);
            // When the last key is removed, the whole file is cleared first, and masterKey is then
            // rewritten as an empty set.
            if(mDevices.isEmpty() == true)
            {
                //clear the list
                SharedPreferences.Editor edit = mDeviceSharedPref.edit();
                edit.clear();
                edit.commit();
            }
            printStoredDevices(mDevices);
            //commit the queries to Store the device in persistent storage
            editDeviceList.putStringSet(masterKey, mDevices);
            editDeviceList.commit();
        }
    }

    /**
     * Removes every USB entry whose RemoteDevice UUID equals the argument, erases its record and
     * sends DEVICE_LIST_UPDATE for each one. The CopyOnWriteArrayList iterator walks a snapshot,
     * so removing inside the loop is allowed. A registered listener is required.
     */
    void removeRemoteDevice(String UUID)
    {
        synchronized (mMirroringDeviceList)
        {
            for(MirroringDevice device : mMirroringDeviceList)
            {
                if (device.mRemoteDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB &&
                    UUID.equals(device.mRemoteDevice.getUUID()))
                {
                    printDeviceList();
                    mLog.printDebug("Removing the device at position :" + mMirroringDeviceList.indexOf(device));
                    mMirroringDeviceList.remove(mMirroringDeviceList.indexOf(device));
                    //Update the Device list for applicatons
                    mLog.printDebug("################## mirroring device removed ########");
                    printDeviceList();
                    removeStoredDevice(device);
                    Bundle extras = new Bundle();
                    mDeviceCallbacks.onActionComplete(RemoteUIIdentifiers.DEVICE_LIST_UPDATE, extras);
                    printDeviceList();
                }
            }
        }
    }

    //Get ID of the mirroring device
    public String getMirroringDeviceID(MirroringDevice mirroringDevice)
    {
        // Uses the same key rule as storeDevice. Returns null for UNKNOWN types and for an
        // ANDROID_AUTO entry with any other transport.
        String keyId = null;

        if(mirroringDevice.getType() == RemoteDevice.CARPLAY)
        {
            keyId = mirroringDevice.getBluetoothMac();
        }
        else if(mirroringDevice.getType() == RemoteDevice.ANDROID_AUTO)
        {
            if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
            {
                keyId = mirroringDevice.getSerialId();
            }
            else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI)
            {
                keyId = mirroringDevice.getBluetoothMac();
            }
        }
        return keyId;
    }

    /**
     * Returns the stored choice field as an int (for example -1 for disabled, per the schema
     * comment), or 0 when the device has no key or no record. A non-numeric field throws
     * NumberFormatException.
     */
    public int getUserPreference(MirroringDevice mirroringDevice)
    {
        mLog.printDebug("getUserPreference");
        String keyId = getMirroringDeviceID(mirroringDevice);
        Set<String> devices = null;

        if(keyId != null)
        {
            devices = mDeviceSharedPref.getStringSet(keyId, null);
        }
        else
        {
            mLog.printDebug("keyId is null");
        }
        if(devices != null)
        {
            mLog.printDebug("DEVICES NOT NULL");
            ArrayList<String> deviceInfo = new ArrayList<String>(devices);
            String device = deviceInfo.get(0);
            return Integer.valueOf(getValueFromSchema(device, RemoteUIIdentifiers.SCHEMA_POS_RUI_USER_CHOICE));
        }
        return 0;
    }

    /**
     * Known here means only that a record exists under the key, whatever that record's first-time
     * flag says.
     */
    public boolean isKnownRemoteDevice(String uuid)
    {
        Set<String> devices = mDeviceSharedPref.getStringSet(uuid, null);
        if(devices == null)
        {
            mLog.printDebug("This is a first time device");
            return false;
        }
        mLog.printDebug("This is a known device");
        return true;
    }

    /**
     * Binder callbacks from the Android-Auto service. All list work inside them runs under the
     * list monitor.
     */
    private IAndroidAutoDeviceCallback.Stub mAndroidAutoDeviceCallbacks =
    new IAndroidAutoDeviceCallback.Stub()
    {
        // A new device is listed, announced CONNECTED, stored, forced to ANDROID_AUTO, announced
        // UPDATED, stored again, and given a session with modes 2 and 2. A device that is already
        // listed is refreshed, announced UPDATED and stored again, and gets a session if it is
        // wired and not SESSION_STARTED. A known wired device gets its BT MAC back from the stored
        // record.
        @Override
        public void onDeviceConnected(MirroringDevice device)
        {
            mLog.printDebug("on Android-Auto device connected.");
            synchronized (mMirroringDeviceList)
            {
                // Get a valid reference of the MirroringDevice
                MirroringDevice mirroringDevice = getReferenceFor(device);

                if (mirroringDevice == null)
                {
                    // Android-Auto is connected first time...
                    mLog.printDebug("Android device not already present in the mirroring device list");
                    MirroringDevice aaDevice = new MirroringDevice(device);

                    aaDevice.type = RemoteDevice.ANDROID_AUTO;
                    aaDevice.mRemoteDevice.type = RemoteDevice.ANDROID_AUTO;
                    if(aaDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        // Computed before storeDevice below creates the record, so a device
                        // connecting for the first time reads false.
                        aaDevice.mRemoteDevice.isKnownDevice = isKnownRemoteDevice(aaDevice.getSerialId());
                        if(aaDevice.mRemoteDevice.isKnownDevice)
                        {
                            // Called only when a record exists, which getAADeviceBTMac requires.
                            String btMac = getAADeviceBTMac(aaDevice.getSerialId());
                            aaDevice.mRemoteDevice.btMacAddress = btMac;
                        }
                    }
                    else
                    {
                        aaDevice.mRemoteDevice.isKnownDevice = isKnownRemoteDevice(aaDevice.getBluetoothMac());
                    }

                    // Add mirroring device to list
                    mMirroringDeviceList.add(aaDevice);
                    deviceEventDispatcher(RemoteUIDeviceListener.CONNECTED, aaDevice.mRemoteDevice);

                    //Check if the device already present in the stored list
                    boolean isFirstConnection = storeDevice(aaDevice);
                    updateMirroringDevice(aaDevice);

                    deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, aaDevice.mRemoteDevice);
                    // This second store finds the record the first call just created and rewrites
                    // it as KNOWN, keeping its user choice.
                    isFirstConnection = storeDevice(aaDevice);
                    mLog.printDebug("INITIATING Wired AA SESSION for the First time itself!!");
                    RemoteUISessionHandler.getInstance().startMirroringSession(aaDevice, 2, 2);
                }
                else
                {
                    mLog.printDebug("Android device already present in the mirroring list. Updating...");
                    //Android device already present.
                    updateMirroringDevice(mirroringDevice);

                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        mirroringDevice.mRemoteDevice.isKnownDevice = isKnownRemoteDevice(mirroringDevice.getSerialId());
                        if(mirroringDevice.mRemoteDevice.isKnownDevice)
                        {
                            String btMac = getAADeviceBTMac(mirroringDevice.getSerialId());
                            mirroringDevice.mRemoteDevice.btMacAddress = btMac;
                        }
                    }
                    else
                    {
                        mirroringDevice.mRemoteDevice.isKnownDevice = isKnownRemoteDevice(mirroringDevice.getBluetoothMac());
                    }
                    //Inform the UI on the update
                    deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, mirroringDevice.mRemoteDevice);
                    //Update details in stored preference
                    storeDevice(mirroringDevice);
                }
                // On the new-device path mirroringDevice is still null, so this start applies only
                // to a device that was already listed.
                if (mirroringDevice != null && (mirroringDevice.getSessionStatus() != RemoteDevice.SESSION_STARTED) &&
                    (mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB))
                {
                    mLog.printDebug("INITIATING Wired AA SESSION!!");
                    RemoteUISessionHandler.getInstance().startMirroringSession(mirroringDevice, 2, 2);
                }
            }
        }

        // Resets the probe result. Then it either starts the parked USB device, which leaves
        // serviceRunning set, or clears both the running and waiting flags. A wired entry is
        // removed from the list and clears the session handler's FRX flag; a wireless entry stays
        // listed. DISCONNECTED is dispatched in both cases.
        @Override
        public void onDeviceDisconnected(MirroringDevice device)
        {
            mLog.printDebug("on Android Auto device disconnected.");
            mLog.printDebug("serialId :" + device.getSerialId());
            mLog.printDebug("transport :" + device.getTransport());
            if (mIsAoapSupported != 0) {
                 mIsAoapSupported = 0;
            }

            if (waiting && (WaitingUsbDevice != null))
            {
                mLog.printDebug("Starting the available connection.");
                startServiceIntent(WaitingUsbDevice);
                WaitingUsbDevice = null;
                waiting = false;
            }
            else
            {
                waiting = false;
                serviceRunning = false;
            }
            printDeviceList();
            synchronized (mMirroringDeviceList)
            {
                // Get a valid reference of the MirroringDevice
                MirroringDevice mirroringDevice = getReferenceFor(device);
                // mContext is cast to RemoteUIService below, so this path assumes init was given
                // that service as its context.
                if (mirroringDevice != null)
                {
                    // Remove mirroring device from list
                    if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        //Reset FRX
                        if(((RemoteUIService)mContext).mSessionHandler.mFRXInProgress == true)
                        {
                            mLog.printDebug("### Resetting FRX flag in Disconnection");
                            ((RemoteUIService)mContext).mSessionHandler.mFRXInProgress = false;
                        }
                        mLog.printDebug("BT mac:" + mirroringDevice.mRemoteDevice.getBluetoothMac());
                        mMirroringDeviceList.remove(mirroringDevice);
                        mLog.printDebug("################## mirroring device removed ########");
                        printDeviceList();
                    }
                    deviceEventDispatcher(RemoteUIDeviceListener.DISCONNECTED, mirroringDevice.mRemoteDevice);
                }
            }
        }
    };

    /**
     * Removes every entry with the device's address. Removing from a CopyOnWriteArrayList while
     * iterating is allowed because the iterator walks a snapshot.
     */
    void removeBTDeviceFromProcessingList(Device device)
    {
        String macAddress = device.getMacAddr();

        synchronized (mProcessingBTDeviceList)
        {
            Iterator<BluetoothDevice> itr = mProcessingBTDeviceList.iterator();

            while (itr.hasNext())
            {
                BluetoothDevice BTDevice = itr.next();
                if (BTDevice.getAddress() == null)
                    continue;

                if (macAddress.equals(BTDevice.getAddress()))
                {
                    mProcessingBTDeviceList.remove(BTDevice);
                }
            }
        }
    }

    /**
     * Created lazily as a single shared instance, so every IAP2 attempt waits and notifies on the
     * same object's monitor.
     */
    private CarPlayIAP2Connection mCarPlayIAP2Connection;

    public CarPlayIAP2Connection getCPIAP2ConnectionInstance()
    {
        if(null == mCarPlayIAP2Connection)
            mCarPlayIAP2Connection = new CarPlayIAP2Connection();
        return mCarPlayIAP2Connection;
    }

    /**
     * Runs one blocking IAP2-over-Bluetooth connect per call and receives its result as the
     * ConnectionCallback. initateCarPlayIAP2 waits on this object until onConnectionCompleted
     * calls notifyAll or CONNECTION_TIMEOUT passes.
     */
    class CarPlayIAP2Connection implements ConnectionCallback
    {
         // Carplay IAP2 connection over bluetooth
         public void initateCarPlayIAP2(BluetoothDevice bluetoothDevice)
         {
             mLog.printDebug("initateCarPlayIAP2 BT IAP2 \n");
             // Applies the same guard as initateCarPlay: with wireless disabled, the address is
             // reported once as not capable and nothing connects.
             if(mWCPDisable == true)
             {
                 mLog.printDebug("=====initateCarPlayIAP2=====\n");
                 mLog.printDebug("### DOUBLE CHECK FOR WCP-DISABLED CASE ###");
                 if((bluetoothDevice != null) && (isNotCapableDevice(bluetoothDevice.getAddress()) == false))
                 {
                     mDeviceCallbacks.onNotCapableUpdate(bluetoothDevice.getAddress());
                     storeNotCapableDevice(bluetoothDevice.getAddress());
                     mLog.printDebug("Sending NOT CAPABLE DEVICE...");
                 }
                 mLog.printDebug("### NOTHING TO BE DONE ###");
                 return;
             }
           
            mLog.printDebug("=====initateCarPlayIAP2=====\n");
            mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());

           try
           {
               // Blocks until any other attempt frees the permit. Every early return below first
               // calls releaseIAP2Lock, and the main path frees the permit after its wait, unless
               // onIAP2SessionUpdate or a failed completion has already done so.
               mCarPlayIAP2Lock.acquire();
           }
           catch(InterruptedException e)
           {
               e.printStackTrace();
           }

            // Check already in process
            mLog.printDebug("Fetch Device State");
            // The address keys both the state map and the processing list, so an attempt without
            // one cannot go on.
            String macAddress = bluetoothDevice.getAddress();
            if(macAddress == null)
            {
                mLog.printDebug("Invalid Device.  macAddress null!!!");
                releaseIAP2Lock();
                return;
            }
            CarPlayStateWrapper wrapper = mCarPlayState.get(bluetoothDevice.getAddress());
            if(wrapper != null)
            {
                mLog.printDebug("Validating Device State..");
                // A device already connected or authenticated over IAP2 is left alone. Any other
                // state, or no entry at all, may start a new attempt.
                if((wrapper.mCarPlayState == CarPlayState.IAP2_BT_CONNECTED) ||(wrapper.mCarPlayState == CarPlayState.IAP2_BT_AUTHENTICATED))
                {
                    mLog.printDebug("Device Already in process " + mCarPlayState.toString());
                    releaseIAP2Lock();
                    return;
                }
                mLog.printDebug("Device Ready to process ...");
            }
            mLog.printDebug("DONE!!");
            //Check for redundant device using the same instance of BluetoothDevice
            mLog.printDebug("Checking in BTProcessingList to see if Redundant");
            if (isDeviceRedundant(bluetoothDevice) == false)
            {
                // Listed before connecting, so a second event for the same address counts as
                // redundant until onConnectionCompleted removes it.
                mProcessingBTDeviceList.add(bluetoothDevice);

                // Get the connection handler, create the device and initiate the connection
                mConnectionHandler = ConnectionHandler.getInstance(mContext.getApplicationContext());
                mLog.printDebug("ConnectionHandler " + mConnectionHandler);
                mLog.printDebug("CP_CONNECTION_HANDLER: CREATING NEW BT DEVICE ");
                Device device = mConnectionHandler.createDevice(bluetoothDevice, ConnectionHandler.PROTOCOL_IAP2_BT_MODE);
                mLog.printDebug("ConnectionHandler device " + device);
                if(device != null)
                {
                    // Check State
                    updateCarPlayState(device.getMacAddr(), CarPlayState.READY, device);
                    mLog.printDebug("initateIAP2");
                    mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
                }
                else
                {
                    mLog.printError("CP_CONNECTION_HANDLER: NO DEVICE CREATED");
                    mProcessingBTDeviceList.remove(bluetoothDevice);
                    releaseIAP2Lock();
                    return;
                }

                WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifiManager == null)
                {
                    mLog.printError("WIFI-MANAGER FAILURE!!");
                    releaseIAP2Lock();
                    return;
                }
                mLog.printDebug("START IAP2 BT CONNECTION");

                // initiateConnection runs while mBTDeviceLock is held, so a concurrent
                // closeConnection cannot run in the middle of setup. The lock is released before
                // the wait, so onConnectionCompleted and the close paths can proceed.
                synchronized(mBTDeviceLock)
                {
                    try
                    {
                        mBTDeviceLock.acquire();
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    mLog.printDebug("mBTDeviceLock");
                    device.initiateConnection(ConnectionHandler.PROTOCOL_IAP2_BT_MODE, this,
                                              wifiManager.getWifiApConfiguration().SSID,
                                              wifiManager.getWifiApConfiguration().preSharedKey);

                    mBTDeviceLock.release();
                }
                // make synch block call
                synchronized(this)
                {
                    try
                    {
                        mLog.printDebug("BT CONNECT CONNECTION WAIT");
                        // Waits at most CONNECTION_TIMEOUT milliseconds; the notifyAll in
                        // onConnectionCompleted ends the wait early on success or failure.
                        wait(RemoteUIService.CONNECTION_TIMEOUT);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // remove from connection pool
                try
                {
                    // Frees the permit whether the wait ended by completion or by timeout. If it
                    // was already freed, releaseIAP2Lock does nothing.
                    releaseIAP2Lock();
                    mLog.printDebug("BT CONNECT TIME OUT: TO REMOVE FROM PROCESSING LIST");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                mConnectionHandler.finalize();
            }
            else
            {
                mLog.printDebug("Redundant device for IAP/BT...Already invoked.");
                releaseIAP2Lock();
            }
        }

        /**
         * Always removes the device from the processing list and, at the end, wakes
         * initateCarPlayIAP2's wait. On failure, the state entry and its connection are dropped,
         * the permit is freed, and ERR_TYPE_BT_CONNECTION_FAILED is reported for a listed device.
         * On success, the state becomes IAP2_BT_CONNECTED and a CONTROL_CLIENT_TIMEOUT-second
         * timer is armed. If no control client cancels it, the timer stops tethering and calls
         * retryOnControlClientTimeOut.
         */
        @Override
        public void onConnectionCompleted(Device deviceRef, int status)
        {
            synchronized (mMirroringDeviceList)
            {
                removeBTDeviceFromProcessingList(deviceRef);
                printStoredDevices(mDevices);

                if(status == ConnectionHandler.CONNECTION_FAILURE)
                {
                    mLog.printDebug("IAP2 BT CONNECT FAILED !!!");
                    updateToast("IAP2_BT Failed");
                    synchronized(mCarplayStateLock)
                    {
                        try
                        {
                            mCarplayStateLock.acquire();
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        // removeCarPlayState acquires mBTDeviceLock internally, so it must never
                        // be called while that semaphore is held.
                        removeCarPlayState(deviceRef.getMacAddr());
                        updateToast(deviceRef.getName() + "READY");
                        mCarplayStateLock.release();
                        releaseIAP2Lock();
                    }
                    try
                    {
                        MirroringDevice device = getReferenceFor(deviceRef.getMacAddr());
                        if(device != null && device.mRemoteDevice != null)
                            RemoteUISessionHandler.getInstance().mErrorCallback.onError(
                                device.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, RemoteDeviceErrorEnum.ERR_TYPE_BT_CONNECTION_FAILED);
                    }
                    catch(RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    mLog.printDebug("IAP2 BT CONNECT SUCCESS !!!");
                    updateToast(deviceRef.getName() + " : IAP2_BT_CONNECTED");
                    synchronized(mCarplayStateLock)
                    {
                        try
                        {
                            mCarplayStateLock.acquire();
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        CarPlayStateWrapper wrapper = mCarPlayState.get(deviceRef.getMacAddr());
                        updateCarPlayState(deviceRef.getMacAddr(), CarPlayState.IAP2_BT_CONNECTED, deviceRef);
						 // Timer task to retry when the control client does not connect in time
                        Runnable controlClientTimeOut = new Runnable()
                        {
                            public void run()
                            {
                                mLog.printDebug("CONTROL CLIENT TIMED OUT");
                                if(mTetheringManager != null)
                                {
                                    mTetheringManager.stopTethering();
                                }
                                synchronized(mCarplayStateLock)
                                {
                                    try
                                    {
                                        mCarplayStateLock.acquire();
                                    }
                                    catch(InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    mCarplayStateLock.release();
                                }
                                // retry - control client was not connected...
                                retryOnControlClientTimeOut(deviceRef.getMacAddr());
                            }
                        };
                        // The delay is in seconds. The future is stored in the state entry, where
                        // onControlClientAdded, onWirelessCarPlayUpdate and removeCarPlayState can
                        // cancel it.
                        ScheduledFuture task = scheduler.schedule(controlClientTimeOut, RemoteUIService.CONTROL_CLIENT_TIMEOUT, TimeUnit.SECONDS);
                        updateCarPlayStateFT(deviceRef.getMacAddr(), task);
                        mCarplayStateLock.release();
                    }
                }

                mLog.printDebug("onConnectionCompleted");
                mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
            }
            // notifyAll on this same instance ends the wait in initateCarPlayIAP2. It runs after
            // the list monitor has been released.
            synchronized (this)
            {
                notifyAll();
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs this listener; messages sent to it are
     * only logged.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            mLog.printDebug("Handler processing Message ..");
        }
    };

    /**
     * Only runnables are posted here, from checkConnectedDevices; handleMessage just logs.
     */
    private Handler mUsbDeviceHandler = new Handler(mUsbHandlerThread.getLooper()){
        public void handleMessage(Message msg)
        {
            mLog.printDebug("Handler processing Message");
        }
    };

    /**
     * Runnables posted by deviceEventDispatcher run here one at a time in posting order, so
     * listener callbacks arrive in the order the events were dispatched.
     */
    private Handler mDispatchHandler = new Handler(mDispatcherThread.getLooper())
    {
        public void handleMessage(Message msg)
        {
            mLog.printDebug("Handler processing Message ..");
        }
    };

    // Dispatch handler
    void dispatcherHandler(int status, RemoteDevice device)
    {
        mLog.printDebug("DISPATCHING DEVICE EVENTS ....");
        // Maps CONNECTED, DISCONNECTED and UPDATED to the listener's three callbacks. With no
        // listener registered the event is dropped, and unknown codes are only logged.
        switch (status)
        {
            case RemoteUIDeviceListener.CONNECTED:
                mLog.printDebug("connected...");
                if(mDeviceCallbacks != null)
                {
                    mDeviceCallbacks.onConnected(device);
                }
                break;
            case RemoteUIDeviceListener.DISCONNECTED:
                mLog.printDebug("Disconnected");
                if(mDeviceCallbacks != null)
                {
                    mDeviceCallbacks.onDisconnected(device);
                }
                break;
            case RemoteUIDeviceListener.UPDATED:
                mLog.printDebug("Updated");
                if(mDeviceCallbacks != null)
                {
                    mDeviceCallbacks.onUpdated(device);
                }
                break;
            default:
                mLog.printDebug("Unkown Event.");
                break;
        }
    }

    void deviceEventDispatcher(int status, RemoteDevice device)
    {
        // Hands the event to the dispatcher thread and returns at once. The RemoteDevice is passed
        // by reference, so the listener sees whatever its fields hold when the runnable runs,
        // including changes made after this call.
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                mLog.printDebug("DEVICE:  ");
                dispatcherHandler(status, device);
            }
        };
        mDispatchHandler.post(runnable);
    }

    /**
     * One-shot helper for each attached IPHONE_VID/IPHONE_PID device. It checks protocol support,
     * then either hands the device to an external launcher or starts a connection and waits up to
     * 5000 ms for onConnectionCompleted. A new instance is made per device, so each wait uses its
     * own monitor.
     */
    class CarPlayUsbHandler implements ConnectionCallback
    {
        private static final String IPOD_USB_HANDLER = "com.qualarex.handler.ipoddevice";
        public void initateCarPlay(UsbDevice usbDevice)
        {
            boolean supportsCarplay = false;

            mLog.printDebug("getting connection handler instance ...");
            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(mContext.getApplicationContext());
            mLog.printDebug("connectionHandler " + connectionHandler);
            if(usbDevice == null)
            {
                mLog.printDebug("Invalid Device");
                return;
            }
            supportsCarplay = connectionHandler.supportsProtocol(usbDevice, ConnectionHandler.PROTOCOL_CARPLAY);
            mLog.printDebug("IS CARPLAY USB Device : "+ supportsCarplay);

            // A device without PROTOCOL_CARPLAY is passed to the IPOD_USB_HANDLER package's launch
            // activity, with the UsbDevice as the "device" extra and the attach action. Nothing
            // else is done for it here, and a missing package is only logged.
            if(!supportsCarplay)
            {
                //Handover iPOD
                mLog.printDebug("DETECTED IAP ONLY Device");
                try
                {
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(IPOD_USB_HANDLER);
                    if(launchIntent != null)
                    {
                        launchIntent.putExtra("device", usbDevice);
                        launchIntent.setAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                        mLog.printDebug("Launching iPODHandler ...");
                        mContext.startActivity(launchIntent);
                    }
                    else
                    {
                        mLog.printDebug("Failed to fetch launchIntent iPODHandler");
                    }
                }
                catch(IllegalStateException e)
                {
                    e.printStackTrace();
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return;
            }

            mLog.printDebug("CREATING USB CARPLAY DEVICE");
            Device device = connectionHandler.createDevice(usbDevice, ConnectionHandler.PROTOCOL_CARPLAY);
            if(device == null)
            {
                mLog.printDebug("INVALID CP DEVICE");
                return;
            }
            mLog.printDebug("Initiating connection for CarPlay ...");
            // The result arrives in onConnectionCompleted. The only link between the two is the
            // wait below; the status is not recorded anywhere.
            device.initiateConnection(ConnectionHandler.PROTOCOL_CARPLAY, this);

            // make synch block call
            synchronized(this)
            {
                try
                {
                    mLog.printDebug("Waiting for 5000 ms");
                    // Limits the block on the calling handler thread to five seconds; the
                    // notifyAll in onConnectionCompleted may end it sooner.
                    wait(5000);
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
            mLog.printDebug("Disposing connection handler ...");
            connectionHandler.finalize();
        }

        /**
         * Logs the outcome and wakes initateCarPlay's wait; no list or state change is made here.
         */
        @Override
        public void onConnectionCompleted(Device deviceRef, int status)
        {
            if(status == ConnectionHandler.CONNECTION_FAILURE)
            {
                mLog.printDebug("Device Connection Failed...");
            }
            else
            {
                mLog.printDebug("Device Connection Success...");
                mLog.printDebug("============================");
                mLog.printDebug("Device :"+ deviceRef.getName());
                mLog.printDebug("Mac    :"+ deviceRef.getMacAddr());
                mLog.printDebug("============================");
            }
            synchronized (this)
            {
                notifyAll();
            }
        }
    }

    /**
     * Claims the single active-device slot: the first caller stores its device and gets true, and
     * every later caller gets false. The instance monitor makes the check and the store one step.
     */
    private synchronized boolean startDeviceProcessingIfNull(UsbDevice device)
    {
        if (mActiveDevice == null)
        {
            mLog.printDebug("startDeviceProcessingIfNull ..");
            mActiveDevice = device;
            return true;
        }
        return false;
    }

    /**
     * Example: vendor 0x18D1 with product 0x2D01 gives true, while the same vendor with product
     * 0x1234 gives false, as does any other vendor. A null device gives false.
     */
    public static boolean isDeviceInAoapMode(UsbDevice device)
    {
        if (device == null)
        {
            return false;
        }

        int vid = device.getVendorId();
        int pid = device.getProductId();

        return vid == USB_ACCESSORY_VENDOR_ID && USB_ACCESSORY_MODE_PRODUCT_ID.contains(pid);
    }

    /**
     * Shares the BTEventHandler thread with mBTEventHandler, so USB and Bluetooth messages are
     * handled strictly one after another. Attaches are ignored when mCPDisable is set. An
     * IPHONE_VID/IPHONE_PID device goes to CarPlayUsbHandler. Any other device is opened and
     * either started as an accessory (already in accessory mode, or the probe said supported) or
     * probed with SendAAP_Commands up to six times. CP_DEVICE_DETACHED demotes or drops the
     * matching entry.
     */
    private Handler mUsbEventHandler = new Handler(mHandlerThread.getLooper()){
        public void handleMessage(Message msg)
        {
            mLog.printDebug("USB Handler processing Message ..");
            Bundle bundle = msg.getData();
            Intent intent = bundle.getParcelable("action");

            String action = intent.getAction();
            mLog.printDebug("USBEventListener Event [ " +  action + "] Received ");
            // A new device is attached
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
            {
                if(mCPDisable == true)
                {
                    mLog.printDebug("### NO CARPLAY MODE DETECTED ###");
                    return;
                }
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                synchronized (this)
                {
                    // Is Apple Device!!
                    if(usbDevice.getVendorId() == IPHONE_VID &&
                       usbDevice.getProductId() == IPHONE_PID)
                    {
                        mLog.printDebug("APPLE DEVICE DETECTED!!");
                        mLog.printDebug("Device ID :" + usbDevice.getDeviceId());
                        // Start a device initialization handshake handler
                        CarPlayUsbHandler task = new CarPlayUsbHandler();
                        task.initateCarPlay(usbDevice);
                    } // VidPid end
                    else
                    {
                        UsbManager mUsbManager = (UsbManager)mContext.getApplicationContext().getSystemService(Context.USB_SERVICE);
                        // The permission result is only logged; openDevice is tried regardless,
                        // and a null connection ends handling with the probe state reset.
                        boolean permission = mUsbManager.hasPermission(usbDevice);
                        mLog.printDebug("AoapSupportCheckService : Permission for the device: " + permission);
                        int retry_count = 0;

                        UsbDeviceConnection connection = mUsbManager.openDevice(usbDevice);

                        if (connection == null) {
                            mLog.printDebug("AoapSupportCheckService : usb device connection object is invalid");
                            mIsAoapSupported = NO_AOAP_MODE;
                            return;
                        }
                        // Test AOAP mode

                        mLog.printDebug("mIsAoapSupported "+ mIsAoapSupported );
                        mLog.printDebug("vendorId = "+ usbDevice.getVendorId());
                        mLog.printDebug("productId = "+ usbDevice.getProductId());

                        // A device already in accessory mode goes straight to the Android-Auto
                        // service, whatever the probe state.
                        if (isDeviceInAoapMode(usbDevice))
                        {
                            startServiceIntent(usbDevice);
                        }
                        else
                        {
                             // Check if 0 or 2 mode set already by Accy
                             if (mIsAoapSupported == AOAP_MODE)
                             {
                                 // While a service run is active, the device is parked, replacing
                                 // any earlier one, and onDeviceDisconnected starts it later;
                                 // otherwise it is started now.
                                 if(serviceRunning)
                                 {
                                    waiting = true;
                                    WaitingUsbDevice = usbDevice;
                                    mLog.printDebug("Another connection waiting");
                                 }
                                 if((usbDevice != null) && !serviceRunning)
                                 {
                                     mLog.printDebug("vendorId = "+ usbDevice.getVendorId());
                                     mLog.printDebug("productId = "+ usbDevice.getProductId());
                                     startServiceIntent(usbDevice);
                                 }
                             }
                             else if (mIsAoapSupported == NO_AOAP_MODE)
                             {
                                 // Repeats while the probe has not returned AOAP_MODE. retry_count
                                 // runs from 1 to 6, so at most six probes are made. A device that
                                 // reports a protocol other than 2 still receives ACCESSORY_START,
                                 // without the strings, on every pass.
                                 while (mIsAoapSupported != AOAP_MODE  && retry_count <= 5)
                                 {
                                     retry_count++;
                                     mLog.printDebug("retry_count = " + retry_count +" mIsAoapSupported " + mIsAoapSupported);
                                     mIsAoapSupported = SendAAP_Commands(connection,usbDevice);
                                 }
                                 mLog.printDebug("mUsbEventHandler : mIsAoapSupported "+ mIsAoapSupported);
                             }
                         }
                        // Closed on every path that opened a connection; the early return above
                        // happens only when openDevice gave none.
                        connection.close();
                    } // non apple device end
                } // shynchronized end
            }

            // For a detach, an entry whose serial id occurs within the extra is demoted or removed
            // by updateMirroringDevices. With no match, every wired CARPLAY entry without a serial
            // id goes through the same step.
            if ("com.qualarex.carplay.service.CP_DEVICE_DETACHED".equals(action))
            {
                mLog.printDebug("USB CarPlay Deisconnected");
                // Updating the carplay device
                Bundle extras = intent.getExtras();
                String serialId = extras.getString("serial");
                mLog.printDebug("SerialID :" + serialId);
                MirroringDevice mirroringDevice = getMirroringDevice(serialId);
                if(mirroringDevice != null)
                {
                    mLog.printDebug("UPDATING REMOTE DEVICES...");
                    updateMirroringDevices(mirroringDevice);
                }
                else
                {
                    mLog.printDebug("CLEANUP REMOTE DEVICES...");
                    cleanUsbDevices();
                }
            }
        }
    };

    /**
     * Starts the Android-Auto main service with action AAP_DEVICE_CONNECTED and the UsbDevice as
     * the "AAPDevice" extra. It then marks a service run as active, resets the probe result and
     * clears the waiting flag, but leaves WaitingUsbDevice for its caller to clear.
     */
    public void startServiceIntent(UsbDevice usbDevice)
    {
        Intent serviceIntent = new Intent();

        if(serviceIntent != null)
        {
            serviceIntent.setClassName("com.qualarex.app.androidauto", "com.qualarex.app.androidauto.AndroidAutoMainService");
            serviceIntent.setAction("AAP_DEVICE_CONNECTED");
            serviceIntent.putExtra("AAPDevice" , usbDevice);
            mContext.startService(serviceIntent);
            serviceRunning = true;
            mIsAoapSupported = NO_AOAP_MODE;

            if(waiting)
            {
                waiting = false;
             }
        }
    }

  /**
   * Reads the protocol version first. Version AOAP_MODE (2) gets all six identity strings followed
   * by ACCESSORY_START. A failed read returns -1 with nothing sent. Any other version skips the
   * strings but still gets ACCESSORY_START. Returns the version read; an IOException from any send
   * propagates.
   */
  public int sendAoapAccessoryStart(UsbDeviceConnection connection, String manufacturer, String model,String description,
                                            String version, String uri, String serial) throws IOException
    {
        int ret =-1;
        ret = GetAccessoryProtocol(connection);
        mLog.printDebug("GetAccessoryProtocol : ret "+ret);

        if (ret == AOAP_MODE)
        {
            sendString(connection,ACCESSORY_STRING_MANUFACTURER, manufacturer);
            sendString(connection,ACCESSORY_STRING_MODEL, model);
            sendString(connection,ACCESSORY_STRING_DESCRIPTION, description);
            sendString(connection,ACCESSORY_STRING_VERSION, version);
            sendString(connection,ACCESSORY_STRING_URI, uri);
            sendString(connection,ACCESSORY_STRING_SERIAL, serial);
        }
        else if (ret == AOAP_MODE_FAILURE)
        {
            mLog.printDebug("Starting retry: ret = " +ret);
            return ret;
        }
        sendAccessoryStart(connection);
        return ret;
    }

    /**
     * Reads two bytes with request 51 and combines them little-endian, trying twice; for example,
     * bytes {2, 0} give 2. Returns AOAP_MODE_FAILURE when neither read yields exactly two bytes.
     */
    public int GetAccessoryProtocol(UsbDeviceConnection connection)
    {
        byte[] buffer = new byte[2];
        int len;

        len = connection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR, ACCESSORY_GET_PROTOCOL, 0, 0, buffer, 2 , AOAP_TIMEOUT_MS);

        if (len != 2)
        {
            len = connection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR, ACCESSORY_GET_PROTOCOL, 0, 0, buffer, 2 , AOAP_TIMEOUT_MS);

            if (len != 2)
            {
                    return AOAP_MODE_FAILURE;
            }
        }

        return (buffer[1] << 8) | buffer[0];
    }

    /**
     * Sends request 53 with no data and tries once more on a negative result; a second negative
     * result throws IOException.
     */
    public  void sendAccessoryStart(UsbDeviceConnection conn) throws IOException
    {
        int len;
        len = conn.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                ACCESSORY_START, 0, 0, null, 0, AOAP_TIMEOUT_MS);

        if (len < 0) {
            len = conn.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                    ACCESSORY_START, 0, 0, null, 0, AOAP_TIMEOUT_MS);

            if (len < 0) {
                throw new IOException("Control transfer for accessory start failed: " + len);
            } else {
                    mLog.printDebug(" sendAccessoryStart success ret = "+ len);
            }
        } else {
                mLog.printDebug(" sendAccessoryStart success ret = "+ len);
        }
    }

    /**
     * Appends a NUL terminator and encodes the string in the platform default charset, so "1.0"
     * goes out as four bytes. A short transfer is retried once, and a second short transfer throws
     * IOException.
     */
    public void sendString(UsbDeviceConnection conn, int index, String string) throws IOException
    {
        byte[] buffer = (string + "\0").getBytes();
        int len = conn.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                ACCESSORY_SEND_STRING, 0, index, buffer, buffer.length, AOAP_TIMEOUT_MS);

        if (len != buffer.length) {
            len = conn.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                    ACCESSORY_SEND_STRING, 0, index, buffer, buffer.length, AOAP_TIMEOUT_MS);

            if (len != buffer.length) {
                throw new IOException("Failed to send string " + index + ": \"" + string + "\"");
            } else {
                mLog.printDebug("Sent string " + index + ": \"" + string + "\"");
            }
        } else {
                mLog.printDebug("Sent string " + index + ": \"" + string + "\"");
        }
    }

    /**
     * The identity strings are fixed. An IOException from any send is printed and leaves ret at
     * -1, the same value as a failed protocol read, so the caller's loop retries both cases.
     */
    public int SendAAP_Commands(UsbDeviceConnection connection, UsbDevice device)
    {
        int ret = -1;
        String mManufacturerName = "Android";
        String mProductName = "Android Auto";
        String mDescription = "Android Auto";
        String mVersion = "1.0";
        String mUri = "";
        String mSerialNumber = "";
        try
        {
            ret = sendAoapAccessoryStart(connection, mManufacturerName, mProductName, mDescription, mVersion, mUri, mSerialNumber);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        mLog.printDebug("SendAAP_Commands : ret "+ ret);
        return ret;
    }

     /**
      * Wipes all three preference files, masterKey included, under the list monitor. mDevices, the
      * mirroring list and the state map in memory are left as they are.
      */
     void deviceFactoryReset()
     {
         mLog.printDebug("#### deviceFactoryReset : Entering");
         synchronized (mMirroringDeviceList)
         {
             // Clear device details file
             SharedPreferences.Editor edit = mDeviceSharedPref.edit();
             edit.clear();
             edit.commit();

             // Clean up resource details file
             edit = mResourceSharedPref.edit();
             edit.clear();
             edit.commit();

             // Clean up not capable file
             edit = mNotCapablePref.edit();
             edit.clear();
             edit.commit();
         }
         mLog.printDebug("#### deviceFactoryReset : Exiting");
     }
    //Clean up usb CarPlay devices without a serial id
    void cleanUsbDevices()
    {
        // updateMirroringDevices may remove the entry being visited; the CopyOnWriteArrayList
        // iterator walks a snapshot, so the loop still sees every original entry.
        synchronized (mMirroringDeviceList)
        {
            Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();
            while (itr.hasNext())
            {
                MirroringDevice matchedDevice = itr.next();
                mLog.printDebug("======================================================");
                mLog.printDebug("CLEANINING USB REMOTE DEVICES");
                mLog.printDebug("======================================================");
                if(matchedDevice.serialId == null &&
                   (matchedDevice.getTransport() ==  RemoteDevice.TRANSPORT_TYPE_USB) && 
                   (matchedDevice.getType() == RemoteDevice.CARPLAY))
                {
                    mLog.printDebug("Device " + matchedDevice.toString());
                    updateMirroringDevices(matchedDevice);
                }
            }
        } // synch end
    }

    /**
     * Only USB entries are changed. Each one gets DISCONNECTED and is then removed, unless its BT
     * MAC belongs to a bonded device, in which case it stays listed as a WIFI entry. Null and
     * other transports are ignored. The stored record is not touched. This relies on
     * mBluetoothAdapter having been set in init.
     */
    void updateMirroringDevices(MirroringDevice mirroringDevice)
    {
        if(mirroringDevice == null)
        {
            return;
        } //If invalid device
        else if(mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_USB)
        {
            mLog.printDebug("REMOVING USB DEVICE FROM MIRROR LIST");
            deviceEventDispatcher(RemoteUIDeviceListener.DISCONNECTED, mirroringDevice.mRemoteDevice);
            mLog.printDebug("NOT REMOVING DEVICE if it is already bonded");
            // A wired device may have no Bluetooth MAC, and so no bond either.
            BluetoothDevice btDevice = (mirroringDevice.getBluetoothMac() != null)
                    ? mBluetoothAdapter.getRemoteDevice(mirroringDevice.getBluetoothMac()) : null;
            if(btDevice == null || btDevice.getBondState() != BluetoothDevice.BOND_BONDED)
            {
                mMirroringDeviceList.remove(mirroringDevice);
            }
            else
            {
                mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                mirroringDevice.mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
            }

            //Update the Device list for applicatons
            printDeviceList();
        }
        else
        {
            mLog.printDebug("NOT REMOVING USB MIRRORING DEVICE: Transport : "+  mirroringDevice.getTransport());
        }
    }
    // BT event handler
    private Handler mBTEventHandler = new Handler(mHandlerThread.getLooper()){
        // Handles each Bluetooth broadcast on the BTEventHandler thread. The checks do not exclude
        // one another: after the adapter, UUID and profile sections, any intent carrying
        // EXTRA_DEVICE falls through to the ACL, auto-connect and bond sections. Adapter state
        // changes carry no device and stop at the "NOT FOUND" return.
        public void handleMessage(Message msg)
        {
            mLog.printDebug("BT Handler processing Message ..");
            Bundle bundle = msg.getData();
            Intent intent = bundle.getParcelable("action");

            String action = intent.getAction();
            mLog.printDebug("BTEventListener Event [ " +  action + "] Received ");
            // Handle Bluetooth state change
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                //Bluetooth ON
                if(adapterState == BluetoothAdapter.STATE_ON)
                {
                    // a nofication to a blocking wait
                    mLog.printDebug("BT ADAPTER: ON");
                    // Profile tracking restarts at disconnected. notifyAll on mBluetoothAdapter
                    // wakes any thread waiting on that same object, as init's enable loop does.
                    mHfpConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                    mA2dpState = BluetoothProfile.STATE_DISCONNECTED;
                    mLog.printDebug("Reseting a2dp/hfp flags...");
                    if(mBluetoothAdapter != null)
                    {
                        synchronized(mBluetoothAdapter)
                        {
                            mBluetoothAdapter.notifyAll();
                        }
                    }
                }
                //Bluetooth OFF
                else if(adapterState == BluetoothAdapter.STATE_OFF)
                {
                    mLog.printDebug("BT ADAPTER: OFF");
                    mHfpConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                    mA2dpState = BluetoothProfile.STATE_DISCONNECTED;
                    mLog.printDebug("Reseting a2dp/hfp flags...");
                    mLog.printDebug("CLOSING and CLEANING UP RUI DEVICES");
                    // With the adapter off, each CARPLAY entry's IAP2 connection is closed under
                    // mBTDeviceLock and cleared from its CarPlayDevice. The entries themselves and
                    // the state map are left unchanged.
                    synchronized (mMirroringDeviceList)
                    {
                        Iterator<MirroringDevice> itr = mMirroringDeviceList.iterator();
                        while (itr.hasNext())
                        {
                            MirroringDevice mirroringDevice = itr.next();
                            if(mirroringDevice != null && mirroringDevice.getType() == RemoteDevice.CARPLAY)
                            {
                                //Found carplay
                                mLog.printDebug("FOUND CP DEVICE ");
                                CarPlayDevice device = (CarPlayDevice)mirroringDevice.reference;
                                //Close IAp2 connection
                                synchronized(mBTDeviceLock)
                                {
                                    try
                                    {
                                        mBTDeviceLock.acquire();
                                    }
                                    catch(InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    if(device != null && device.mDevice != null)
                                    {
                                            device.mDevice.closeConnection();
                                            device.mDevice = null;
                                    }

                                    mBTDeviceLock.release();
                                }
                             }
                        }
                    }
                }
            }

            // Handle broadcasted UUID event
            if(BluetoothDevice.ACTION_UUID.equals(action))
            {
                Parcelable[] uuids;
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String BTAddress = bluetoothDevice.getAddress();
                uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                // A missing UUID list ends handling of the whole intent, including the device
                // sections below.
                if(uuids == null)
                {
                    mLog.printDebug("NO UUIDS FOUND!!!");
                    return;
                }
                else
                {
                    mLog.printDebug("ACTION_UUID FOR DEVICE :" + bluetoothDevice.getAddress() +"FOUND ==> ");
                }
                boolean deviceCapability = false;
                // One matching UUID is enough. The result is cached in mdeviceCapabilityMap, where
                // later initateCarPlay calls read it.
                for(Parcelable uuid : uuids)
                {
                    ParcelUuid parcelUuid = (ParcelUuid)uuid;
                    if(parcelUuid.getUuid().equals(IAP_UUID) || parcelUuid.getUuid().equals(CARPLAY_UUID))
                    {
                        mLog.printDebug("<== FOUND RUI DEVICE");
                        deviceCapability = true;
                        break;
                    }
                }
                // A bonded device without either UUID is recorded as not capable. While the
                // session handler's active device is ANDROID_AUTO, it is stored quietly and no
                // false is cached. Otherwise the listener is told, once per address, and false is
                // cached. Unbonded devices, or a missing context or session handler, leave nothing
                // recorded.
                if(!deviceCapability)
                {
                    mLog.printDebug("<== NO MORE RUI DEVICE FOUND");
                    if((bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) &&
                        (mContext != null) && (((RemoteUIService)mContext).mSessionHandler != null))
                    {
                        RemoteDevice device = ((RemoteUIService)mContext).mSessionHandler.getActiveRemoteDevice();
                        if((device != null) && (device.getType() == RemoteDevice.ANDROID_AUTO))
                        {
                            // possibly from AA!!
                            mLog.printDebug("AA session!");
                            if(isNotCapableDevice(bluetoothDevice.getAddress()) == false)
                            {
                                storeNotCapableDevice(bluetoothDevice.getAddress());
                                mLog.printDebug("Not Sending NOT CAPABLE DEVICE...!!");
                            }
                        }
                        else
                        {
                            mLog.printDebug("SENDING NOT CAPABLE UUID");
                            if(isNotCapableDevice(bluetoothDevice.getAddress()) == false)
                            {
                                mDeviceCallbacks.onNotCapableUpdate(bluetoothDevice.getAddress());
                                storeNotCapableDevice(bluetoothDevice.getAddress());
                                mLog.printDebug("Sending NOT CAPABLE DEVICE...!!");
                            }
                            mdeviceCapabilityMap.put(BTAddress, false);
                        }
                    }
                }
                else
                {
                    mdeviceCapabilityMap.put(BTAddress, true);
                }
            }

            // Only the transitions DISCONNECTED→CONNECTING and CONNECTING→CONNECTED set
            // CONNECTING, so a fully connected profile still reads CONNECTING. For example, HFP
            // going to CONNECTING and then CONNECTED stays at STATE_CONNECTING until a
            // CONNECTED→DISCONNECTED change. A2DP resets on DISCONNECTING→DISCONNECTED or
            // CONNECTED→DISCONNECTING.
            if(BluetoothHeadsetClient.ACTION_CONNECTION_STATE_CHANGED.equals(action) || BluetoothA2dpSink.ACTION_CONNECTION_STATE_CHANGED.equals(action))
            {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                mLog.printDebug("BT address : "+ btDevice.getAddress());
                if(BluetoothHeadsetClient.ACTION_CONNECTION_STATE_CHANGED.equals(action))
                {
                    mLog.printDebug("Current HFP state : " + state);
                    mLog.printDebug("Previous HFP state : " + previousState);
                    if((state == BluetoothProfile.STATE_CONNECTING && previousState == BluetoothProfile.STATE_DISCONNECTED) || (state == BluetoothProfile.STATE_CONNECTED && previousState == BluetoothProfile.STATE_CONNECTING))
                    {
                        mLog.printDebug("Connecting to HFP..");
                        mHfpConnectionState= BluetoothProfile.STATE_CONNECTING;
                    }
                    if(state == BluetoothProfile.STATE_DISCONNECTED && previousState == BluetoothProfile.STATE_CONNECTED)
                    {
                        mLog.printDebug("HFP disconnected..");
                        mHfpConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                    }
                }
                if(BluetoothA2dpSink.ACTION_CONNECTION_STATE_CHANGED.equals(action))
                {
                    mLog.printDebug("Current A2dp state : " + state);
                    mLog.printDebug("Previous A2dp state : " + previousState);
                    if((state == BluetoothProfile.STATE_CONNECTING && previousState == BluetoothProfile.STATE_DISCONNECTED) || (state == BluetoothProfile.STATE_CONNECTED && previousState == BluetoothProfile.STATE_CONNECTING))
                    {
                        mLog.printDebug("Connecting to A2dp..");
                        mA2dpState= BluetoothProfile.STATE_CONNECTING;
                    }
                    if((state == BluetoothProfile.STATE_DISCONNECTED && previousState == BluetoothProfile.STATE_DISCONNECTING) || (state == BluetoothProfile.STATE_DISCONNECTING && previousState == BluetoothProfile.STATE_CONNECTED))
                    {
                        mLog.printDebug("A2dp disconnected..");
                        mA2dpState = BluetoothProfile.STATE_DISCONNECTED;
                    }
                }
            }

            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
            {

            }

            // Every remaining section needs a device, so adapter-level intents end here.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(device == null)
            {
                mLog.printDebug("#### NOT FOUND ###");
                return;
            }
            mLog.printDebug("Device " + device.getAddress());

            // On an ACL connect of a bonded device: while HFP is connecting, a wireless UNKNOWN
            // entry with no state entry is passed to initateCarPlay. While neither HFP nor A2DP is
            // connecting, a wireless CARPLAY entry with no state entry is passed the same way.
            // Both branches first drop a pending disabled state for the address, and both skip the
            // UUID check.
            if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
            {
                BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice btDevice = mBtAdapter.getRemoteDevice(device.getAddress());
                if(btDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    //start a connection if a connection is already not in process
                    if(mHfpConnectionState ==  BluetoothProfile.STATE_CONNECTING)
                    {
                        mLog.printDebug("ACTION_ACL_CONNECTED : UNKNOWN DEVICE");
                        removeCarPlayDisabledDevice(device.getAddress());
                        MirroringDevice mirroringDevice = getReferenceFor(device.getAddress());
                        if((mirroringDevice != null)&&
                           (mirroringDevice.type == RemoteDevice.UNKNOWN) &&
                           (mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI) &&
                           (mCarPlayState.get(device.getAddress()) == null))
                        {
                           mLog.printDebug("ACTION_ACL_CONNECTED : Found CP Device");
                           initateCarPlay(device, false);
                        }
                    }

                    if((mHfpConnectionState != BluetoothProfile.STATE_CONNECTING) &&
                       (mA2dpState != BluetoothProfile.STATE_CONNECTING))
                    {
                        removeCarPlayDisabledDevice(device.getAddress());
                        mLog.printDebug("ACTION_ACL_CONNECTED : initateCarPlay");
                        // look for CarPlay device
                        MirroringDevice mirroringDevice = getReferenceFor(device.getAddress());
                        if((mirroringDevice != null)&&
                           (mirroringDevice.type == RemoteDevice.CARPLAY) &&
                           (mirroringDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI) &&
                           (mCarPlayState.get(device.getAddress()) == null))
                        {
                           mLog.printDebug("ACTION_ACL_CONNECTED : Found CP Device");
                           initateCarPlay(device, false);
                        }
                    }
                }

            }
            else if("android.bluetooth.device.action.INVOKE_AUTO_CONNECT".equals(action))
            {
                mLog.printDebug("ACTION :" + action);
                mLog.printDebug("DEVICE : " + device.toString());
                mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
                // Check for WIFI Enabled
                WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                boolean isWifiEnabled = false;
                isWifiEnabled = wifiManager.isWifiEnabled();
                mLog.printDebug("isWifiEnabled :" + isWifiEnabled);
                if(isWifiEnabled)
                {
                    mLog.printDebug("#### WIFI IN STATION MODE : CAN'T AUTO_CONNECT ########\n");
                }
                // An auto-connect request proceeds only when the address has no state entry and
                // Wi-Fi station mode is off; with Wi-Fi on it is only logged.
                if(mCarPlayState.get(device.getAddress()) == null && isWifiEnabled == false)
                {
                    mLog.printDebug("ACTION_INVOKE_AUTO_CONNECT : initateCarPlay");
                    initateCarPlay(device, false);
                }
            }
            else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
            {
                BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                //Log all paired devices
                Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                if(pairedDevices.size() > 0)
                {
                    mLog.printDebug("Found Paied Devices");
                    for(BluetoothDevice tmpDevice : pairedDevices)
                    {
                        mLog.printDebug("=========================");
                        mLog.printDebug("NAME: " + tmpDevice.getName() + "WITH ADDRESS: " + tmpDevice.getAddress());
                        mLog.printDebug("=========================");
                    }
                }
                else
                {
                    mLog.printDebug("No Devices at this moment");
                }
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previousState= intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // A newly completed bond (BONDING→BONDED) goes through the capability-checked
                // initateCarPlay. When the REASON extra is 0, an unlisted address already marked
                // not capable is reported again and skipped. The extra is read by its literal name
                // and defaults to BluetoothDevice.ERROR when absent, in which case that check is
                // skipped.
                if (state == BluetoothDevice.BOND_BONDED && previousState == BluetoothDevice.BOND_BONDING)
                {
                    mLog.printDebug("@@@ Found Paired device: MAC Address: " + device.getAddress() + " isBondingInitiatedLocally: " + device.isBondingInitiatedLocally());

                    mLog.printDebug("================== NEW DEVICE BONDED ================================ ");
                    //check for half pairing
                    int halfPairStatus = intent.getIntExtra("android.bluetooth.device.extra.REASON", BluetoothDevice.ERROR);
                    mLog.printDebug("## HALF PAIRING STATUS : " + halfPairStatus);
                    if(halfPairStatus == 0)
                    {
                        MirroringDevice mirroringDevice = getReferenceFor(device);
                        if(mirroringDevice == null && isNotCapableDevice(device.getAddress()) == true)
                        {
                            mLog.printDebug("NON RUI DEVICE FOUND ALREADY IN LIST: SENDING DEVICE NOT CAPABLE");
                            // Unlike the other not-capable reports, this one is sent even though
                            // the address is already stored.
                            mDeviceCallbacks.onNotCapableUpdate(device.getAddress());
                            storeNotCapableDevice(device.getAddress());
                            mLog.printDebug("Sending NOT CAPABLE DEVICE...");
                            return;
                        }

                    }
                    initateCarPlay(device, true);
                }
                else if(state == BluetoothDevice.BOND_NONE && previousState == BluetoothDevice.BOND_BONDED && device != null)
                {
                    // cleanup device
                    deleteNotCapableDevice(device.getAddress());
                    mLog.printDebug("UN-BONDED DEVICE FOUND : :" + device.getName() + " ADDRESS " + device.getAddress());
                    //Delete device from stored file
                    MirroringDevice mirroringDevice = getReferenceFor(device);
                    // Unpairing a listed non-USB device erases its record, drops its state entry
                    // (closing any connection), removes it from the list and sends
                    // DEVICE_LIST_UPDATE. USB entries and unlisted devices only lose their
                    // not-capable mark.
                    if(mirroringDevice != null && mirroringDevice.getTransport() != RemoteDevice.TRANSPORT_TYPE_USB)
                    {
                        mLog.printDebug("Deleting ###");
                        deleteBTDeviceFromStoredList(device.getAddress());

                        printDeviceList();
                        synchronized(mCarplayStateLock)
                        {
                            try
                            {
                                mCarplayStateLock.acquire();
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            removeCarPlayState(device.getAddress());
                            mCarplayStateLock.release();
                        }
                        mLog.printDebug("REMOVED DEVICE FROM :" + mMirroringDeviceList.indexOf(mirroringDevice));
                        mMirroringDeviceList.remove(mMirroringDeviceList.indexOf(mirroringDevice));
                        //Update the Device list for applicatons
                        printDeviceList();
                        Bundle extras = new Bundle();
                        mDeviceCallbacks.onActionComplete(RemoteUIIdentifiers.DEVICE_LIST_UPDATE, extras);
                        printDeviceList();
                    }
                }
            }
        }
    };

    /**
     * Entry point of a wireless connect attempt for a Bluetooth device. With wireless disabled it
     * only reports not capable. A device already in the list is just marked known, and nothing
     * connects. Otherwise, when checkUuid is set, capability comes from the cached ACTION_UUID
     * result or the device's own UUID list, and an incapable device is reported once. A capable
     * device, or any device when checkUuid is false, goes to the blocking initateCarPlayIAP2.
     */
    void initateCarPlay(BluetoothDevice device, boolean checkUuid)
    {
        mLog.printDebug("device " + device);
        mLog.printDebug("checkUuid " + checkUuid);

        if(mWCPDisable == true)
        {
            mLog.printDebug("#### WCP DISABLED ####");
            if(isNotCapableDevice(device.getAddress()) == false)
            {
                mDeviceCallbacks.onNotCapableUpdate(device.getAddress());
                storeNotCapableDevice(device.getAddress());
                mLog.printDebug("Sending NOT CAPABLE DEVICE...");
            }
            mLog.printDebug("### NOTHING TO BE DONE ###");
            return;
        }
        mLog.printDebug("PROCESSING");
        if (device != null)
        {
            MirroringDevice mirroringDevice = getReferenceFor(device);
            mLog.printDebug("initateCarPlay mirroringDevice " + mirroringDevice);

            if(mirroringDevice != null)
            {
                mLog.printDebug("mirroringDevice found : status :" + mirroringDevice.sessionStatus + mirroringDevice.transport);
            }
            else
            {
                mLog.printDebug("mirroringDevice not found ");
            }
            if(mirroringDevice != null)
            {
                mLog.printDebug("transporttype " + mirroringDevice.getTransport());
            }
            if(mirroringDevice != null)
            {
                mLog.printDebug("MirroirngDevice is in SESSION_STARTED state so BT skipped");
                mLog.printDebug("Setting Last Usage Type for OOB Case !!");
                // make a known device for local use case
                mirroringDevice.mRemoteDevice.isKnownDevice = true;
                mLog.printDebug("device address " + device.getAddress());
                if((mContext != null) && (device.getAddress() != null))
                {
                    mLog.printDebug("Done !!");
                }

                return;
            }
        }
        boolean isDeviceCarplayCapable = false;
        if(checkUuid == true)
        {
            // A cached entry, even a false one, overrides the device's current UUID list. getUuids
            // returning null leaves the device counted as not capable.
            if(null != mdeviceCapabilityMap.get(device.getAddress()))
            {
                mLog.printDebug("ACTION_UUID BEEN RECEIVED BEFORE!!!!!");
                isDeviceCarplayCapable = mdeviceCapabilityMap.get(device.getAddress()).booleanValue();
            }
            else
            {
                mLog.printDebug("ACTION_UUID NOT BEEN RECEIVED BEFORE!!!!!");

                ParcelUuid[] uuids = device.getUuids();
                if(uuids != null)
                {
                    for(Parcelable uuid : uuids)
                    {
                        ParcelUuid parcelUuid = (ParcelUuid)uuid;
                        if(parcelUuid.getUuid().equals(IAP_UUID) || parcelUuid.getUuid().equals(CARPLAY_UUID))
                        {
                            isDeviceCarplayCapable = true;
                            mLog.printDebug("isDeviceCarplayCapable " + isDeviceCarplayCapable);
                            break;
                        }
                        mLog.printDebug("for uuid ");
                    }
                }
            }
        }
        if(false == isDeviceCarplayCapable && (checkUuid == true))
        {
            mLog.printDebug("FOUND NOT CAPEABLE DEVICE");
            if(isNotCapableDevice(device.getAddress()) == false)
            {
                mDeviceCallbacks.onNotCapableUpdate(device.getAddress());
                storeNotCapableDevice(device.getAddress());
                mLog.printDebug("Sending NOT CAPABLE DEVICE...");
            }
        } // non carplay capable device
        else //AA/CP device
        {
            mLog.printDebug("initateCarPlayIAP2 ");
            getCPIAP2ConnectionInstance().initateCarPlayIAP2(device);
        }
    }

    /**
     * Does nothing unless the state entry has a connection Device. It creates a WIFI CARPLAY entry
     * from that Device, reading the serial id from the stored record where "null" means none, or
     * attaches the Device to the existing entry's CarPlayDevice. With update 1, it announces
     * CONNECTED, waits 100 ms, announces UPDATED as SESSION_CP_READY and moves the state to
     * WIRELESS_ENABLED, only once per state entry. Any other update reports not capable.
     */
    void addMirroringDeviceOnWCPUpdate(String macAddress, int update)
    {
        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAddress);
        if(wrapper == null)
        {
            return;
        }
        Device deviceRef = wrapper.mDevice;
        if(deviceRef == null)
        {
            return;
        }
        // Looked up by BT MAC, so an existing USB entry for the same phone is reused; its
        // transport switches to WIFI only on the update 1 path.
        MirroringDevice mirroringDevice = getMirroringDevice(deviceRef);

        if(mirroringDevice == null)
        {
            mLog.printDebug("CREATING NEW RUI DEVICE");
            mirroringDevice = new MirroringDevice(deviceRef);
            String serialId = getCPDeviceSerialId(deviceRef.getMacAddr());
            if("null".equals(serialId))
            {
                mirroringDevice.serialId = null;
            }
            else
            {
                mirroringDevice.serialId = serialId;
            }
            mirroringDevice.type = RemoteDevice.CARPLAY;
            mirroringDevice.BTMacAddress = deviceRef.getMacAddr();
            mirroringDevice.name = deviceRef.getName();
            mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
            if (mirroringDevice.reference == null)
            {
                mirroringDevice.reference = new CarPlayDevice(deviceRef);
            }
            ((CarPlayDevice)mirroringDevice.reference).mDevice = deviceRef;
            //make it a known device for this session
            mirroringDevice.mRemoteDevice.isKnownDevice = isKnownRemoteDevice(mirroringDevice.getBluetoothMac());
            // Listed before storing. isKnownDevice was read before storeDevice creates any record,
            // so a first-time device stays unknown for this session.
            mMirroringDeviceList.add(mirroringDevice);

            //Store the device
            boolean firstConnection = !storeDevice(mirroringDevice);
        }
        else
        {
            //We have updated data
            mLog.printDebug("UPDATING RUI DEVICE ");
            CarPlayDevice device = (CarPlayDevice)mirroringDevice.reference;
            if(device == null)
            {
                mLog.printDebug("ADDING CARPLAY DEVICE");
                if (mirroringDevice.reference == null)
                    mirroringDevice.reference = new CarPlayDevice(deviceRef);

                ((CarPlayDevice)mirroringDevice.reference).mDevice = deviceRef;
                printDeviceList();
            }
            else
            {
                mLog.printDebug("UPDATING CRAPLAY DEVICE");
                device.mDevice = deviceRef;
            }
        }
        if(update == 1)
        {
            mLog.printDebug("FOUND WCP CAPABLE DEVICE... $$$");
            // mDeviceStatusSent lives in the state entry, so once the entry is removed (by retry
            // failure, unpairing or disabling), a later attempt announces the device again.
            if(wrapper.mDeviceStatusSent == false)
            {
                // notify the device to the application
                deviceEventDispatcher(RemoteUIDeviceListener.CONNECTED, mirroringDevice.mRemoteDevice);
                try
                {
                    mLog.printDebug("Sleeping..100ms");
                    Thread.sleep(100);

                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                mirroringDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                mirroringDevice.mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                mLog.printDebug("OOB FIx ...!!");
                deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, mirroringDevice.mRemoteDevice);
                updateCarPlayState(macAddress, CarPlayState.WIRELESS_ENABLED, null);
                mLog.printDebug("DEVICE STATUS SENT FOR FIRST TIME ###");
                // Mark the flag
                wrapper.mDeviceStatusSent = true;
            }
            else
            {
                mLog.printDebug("DEVICE STATUS ALREADY SENT!! IGNORING THIS TIME... ###");
            }
        }
        else
        {
            // Reported every time update is not 1, with no once-only check.
            mDeviceCallbacks.onNotCapableUpdate(macAddress);
            // Set mirroring device state to not started
            mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
            mirroringDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
        }
        mLog.printDebug("FOUND CAPABLE DEVICE ... UPDATING");
    }

    /**
     * Runs on the main thread. Copying the intent into a message keeps onReceive short and moves
     * all handling onto mBTEventHandler's thread, in arrival order.
     */
    private final BroadcastReceiver mBTEventListener = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            // Process in sperate thread to free up the system.
            Message msg = mBTEventHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", intent);
            msg.setData(bundle);
            mBTEventHandler.sendMessage(msg);
        }
    };

    /**
     * Handles the wireless capability result for an address; update 1 means capable. An UNKNOWN
     * entry is promoted to CARPLAY and stored again. If the entry already has a control client,
     * the state jumps to CONTROL_CLIENT_CONNECTED, the timeout is cancelled, and either a session
     * starts (launch flag set) or CONNECTED and then UPDATED as WIFI CP_READY is dispatched.
     * Otherwise addMirroringDeviceOnWCPUpdate runs.
     */
    void onWirelessCarPlayUpdate(String deviceMac, int update)
    {
        MirroringDevice mDevice = getReferenceFor(deviceMac);
        if((mDevice != null) && (update == 1) && (mDevice.type == RemoteDevice.UNKNOWN))
        {
           mLog.printDebug("Cross Check for UNKNOWN devices");
           mDevice.type = RemoteDevice.CARPLAY;
           mDevice.mRemoteDevice.type = mDevice.type;
           storeDevice(mDevice);
           mLog.printDebug("Device UPDATED");
        }
        CarPlayStateWrapper wrapper =  mCarPlayState.get(deviceMac);

        // If the control client is already available there is no need to wait for it
        MirroringDevice mirroringDevice = getReferenceFor(deviceMac);
        if(mirroringDevice != null)
        {
            CarPlayDevice device = (CarPlayDevice)mirroringDevice.reference;
            if(device != null && device.mCarPlayClient != null)
            {
                mLog.printDebug("## CONTROL CLIENT ALREADY PRESENT ####");
                updateCarPlayStateOnControlClient(deviceMac, CarPlayState.CONTROL_CLIENT_CONNECTED, null);
                mLog.printDebug("Updating State Machine");
                // Stop timer
                mLog.printDebug("## Stopping Control client timer ##");
                if((wrapper != null) && wrapper.mTimerTask != null)
                {
                    wrapper.mTimerTask.cancel(true);
                    wrapper.mTimerTask = null;
                }
                // Check launch
                if((wrapper != null) && (wrapper.mLaunchSession == true))
                {
                    // Cleanup states
                    clearStateMachineExcept(deviceMac);
                    startWCPSessionWithLaunchMode(mirroringDevice, wrapper.mUserInitiated);
                    mLog.printDebug("startWCPSessionWithLaunchMode");
                }
                else //update
                {
                    mLog.printDebug("Updating Device update");
                    deviceEventDispatcher(RemoteUIDeviceListener.CONNECTED, mirroringDevice.mRemoteDevice);
                    try
                    {
                        mLog.printDebug("Sleeping..100ms");
                        Thread.sleep(100);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                    mirroringDevice.sessionStatus = RemoteDevice.SESSION_CP_READY;
                    mirroringDevice.mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                    mirroringDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
                    deviceEventDispatcher(RemoteUIDeviceListener.UPDATED, mirroringDevice.mRemoteDevice);
                } // device update
                mLog.printDebug("onWirelessCarPlayUpdate");
                mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
                return;
            }
        } // Control client check

        if(update == 1)
        {
            addMirroringDeviceOnWCPUpdate(deviceMac, update);
        }
        else
        {
            //Device is not compatible for Wireless Carplay
            //Add it in mirroring device List!!
            addMirroringDeviceOnWCPUpdate(deviceMac, update);
            // Marking the address disabled schedules removeCarPlayDisabledDevice one second later,
            // which then drops the state entry and closes its connection.
            updateCarPlayDisabled(deviceMac, true);
        }
        mLog.printDebug("=====onWirelessCarPlayUpdate=====\n");
        mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
    }

    /**
     * Ends the Bluetooth IAP2 attempt by freeing the permit first, even for a null address. update
     * 0 marks the state IAP2_BT_AUTHENTICATED. Any other value drops the state entry, closing its
     * connection and timers, and closes the connection of a listed entry.
     */
    void onIAP2SessionUpdate(String deviceMac, int type, int update)
    {
        mLog.printDebug("===== onIAP2SessionUpdate : type : " + type + " update : " + update);

        releaseIAP2Lock();

        if(deviceMac == null)
        {
            return;
        }

        if(update == 0)
        {
            mLog.printDebug("=====onIAP2SessionUpdate success Processing for state machine ===\n");
            updateCarPlayState(deviceMac, CarPlayState.IAP2_BT_AUTHENTICATED, null);
        }
        else
        {
            mLog.printDebug("=====onIAP2SessionUpdate failure processing for state machine ===\n");
            removeCarPlayState(deviceMac);
            removeDeviceFromMirroringList(deviceMac);
        }
        mLog.printDebug("=====onIAP2SessionUpdate=====\n");
        mLog.printDebug("=====State Machine=====\n" + mCarPlayState.toString());
    }

    /**
     * Records the serial id learned for a BT MAC, either on the listed entry or on a new CARPLAY
     * entry whose transport is left unset. It then updates the stored record; a missing record is
     * only logged.
     */
    void onTransportIdentifierUpdate(String serialId, String btMac)
    {
        // Update the mirroring device with the serial id
        MirroringDevice mirroringDevice = getReferenceFor(btMac);
        if(mirroringDevice != null)
        {
            mLog.printDebug("UPDATING SERIAL ID FOR CP MIRRORING DEVICE");
            mirroringDevice.serialId = serialId;
        }
        else
        {
            mirroringDevice = new MirroringDevice();
            mirroringDevice.serialId = serialId;
            mirroringDevice.BTMacAddress = btMac;
            mirroringDevice.type = RemoteDevice.CARPLAY;
            mirroringDevice.mRemoteDevice = new RemoteDevice();
            mirroringDevice.mRemoteDevice.type = RemoteDevice.CARPLAY;
            mirroringDevice.mRemoteDevice.UUID = btMac;
            mirroringDevice.mRemoteDevice.btMacAddress = btMac;
            mMirroringDeviceList.add(mirroringDevice);
        }

        // Update stored devices
        mLog.printDebug("UPDATING SERIAL ID FOR CP STORED DEVICE");
        // Rewrites the record as a known CARPLAY device with the serial id in the last field,
        // keeping its name, transport and user choice.
        boolean status = updateCPDeviceSerialId(serialId, btMac);
        if(status == false)
        {
            mLog.printDebug("DID NOT FIND STORED CP DEVICE!!!!");
        }
    }

    /**
     * Ordered stages of one wireless attempt. updateCarPlayStateOnControlClient relies on this
     * numeric order to refuse backward moves; for example, CONTROL_CLIENT_CONNECTED (4) never
     * replaces SESSION_STARTED (5).
     */
    public class CarPlayState
    {
        public static final int READY                   = 0;
        public static final int IAP2_BT_CONNECTED       = 1;
        public static final int IAP2_BT_AUTHENTICATED   = 2;
        public static final int WIRELESS_ENABLED        = 3;
        public static final int CONTROL_CLIENT_CONNECTED= 4;
        public static final int SESSION_STARTED         = 5;
    }

    // Carplay state machine
    class CarPlayStateWrapper
    {
        int mCarPlayState;
        String mMacAddress;
        Device mDevice;
        /**
         * The control-client timeout future. It is cancelled when the client arrives or when the
         * entry is removed.
         */
        ScheduledFuture mTimerTask;
        /**
         * Time of the last stage change, taken from System.currentTimeMillis.
         */
        long timeInMs;
        /**
         * Set by updateCarPlayDisabled. removeCarPlayDisabledDevice acts only on entries that
         * carry this flag.
         */
        boolean mCarplayDisabled;
        ScheduledFuture mCarplayDisabledTask;
        /**
         * When set, a control client's arrival starts a session. clearStateMachineExcept sets it
         * on the one entry it keeps.
         */
        boolean mLaunchSession;
        /**
         * Makes startWCPSessionWithLaunchMode use default modes instead of the saved ones.
         */
        boolean mUserInitiated;
        /**
         * Counts the control-client timeouts retried so far; at 3, retryOnControlClientTimeOut
         * gives up.
         */
        int mRetryCount;
        /**
         * Lets addMirroringDeviceOnWCPUpdate announce the device only once per entry.
         */
        boolean mDeviceStatusSent;

        public CarPlayStateWrapper()
        {
            mCarPlayState    = CarPlayState.READY;
            mMacAddress      = null;
            mDevice          = null;
            timeInMs         = 0;
            mRetryCount      = 0;
            mLaunchSession   = false;
            mUserInitiated   = false;
            mCarplayDisabled = false;
            mDeviceStatusSent = false;
        }

        @Override
        public String toString()
        {
            String str = "CarPlayStateWrapper: " +
                "mCarPlayState=" + mCarPlayState + ", " +
                "mMacAddress=" + mMacAddress + ", " +
                "mDevice=" + mDevice + ", " +
                "timeInMs=" + timeInMs + ", " +
                "mLaunchSession=" + mLaunchSession + ", "+
                "mRetryCount=" + mRetryCount + ", " +
                "mUserInitiated=" + mUserInitiated + ", " +
                "mCarplayDisabled=" + mCarplayDisabled + ", " +
                "mDeviceStatusSent=" + mDeviceStatusSent;

                return str;
        }
    }

    /**
     * Creates the entry on first use and sets the stage unconditionally, even backwards. A null
     * device keeps the one already stored. Every call refreshes timeInMs.
     */
    void updateCarPlayState(String macAdd, int state, Device device)
    {
        mLog.printDebug("updateCarPlayState");
        if(macAdd == null)
        {
            mLog.printDebug("macAddress null!!!");
            return;
        }

        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        wrapper.mCarPlayState = state;
        wrapper.mMacAddress = macAdd;
        if(device != null)
            wrapper.mDevice  = device;
        wrapper.timeInMs = System.currentTimeMillis();

        mCarPlayState.put(macAdd, wrapper);
    }

    /**
     * Works like updateCarPlayState but ignores a lower stage. For example, at
     * IAP2_BT_AUTHENTICATED (2) a CONTROL_CLIENT_CONNECTED (4) update applies, while at
     * SESSION_STARTED (5) it is dropped. A missing entry starts at READY (0), so any stage
     * applies.
     */
    void updateCarPlayStateOnControlClient(String macAdd, int state, Device device)
    {
        mLog.printDebug("updateCarPlayStateOnControlClient");
        if(macAdd == null)
        {
            mLog.printDebug("macAddress null!!! to Debug");
            return;
        }
        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        // Never move the state backwards
        if(state < wrapper.mCarPlayState)
        {
            return;
        }
        wrapper.mCarPlayState = state;
        wrapper.mMacAddress = macAdd;
        if(device != null)
            wrapper.mDevice  = device;
        wrapper.timeInMs = System.currentTimeMillis();

        mCarPlayState.put(macAdd, wrapper);
    }

    /**
     * Finds isWifiApEnabled among WifiManager's declared methods by reflection and calls it; any
     * failure leaves the flag false. Only when the hotspot reads as off is tethering started,
     * through the service's mDeviceListener, so mContext must be the RemoteUIService.
     */
    void startTethering()
    {
       // Get WiFi manager refrence
        boolean isWifiApenabled = false;
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        mLog.printDebug("### STARTING TETHERING AGAIN ####");

        if(wifiManager != null)
        {
            Method[] wmMethods =  wifiManager.getClass().getDeclaredMethods();
            for (Method method: wmMethods)
            {
                if(method.getName().equals("isWifiApEnabled"))
                {
                    try
                    {
                        isWifiApenabled = (Boolean)method.invoke(wifiManager);
                    }
                    catch(Exception e)
                    {
                        mLog.printError("exception" + e.toString());
                    }
                }
            }
        }

        mLog.printError("isWifiApenabled="+isWifiApenabled);
        if( isWifiApenabled == false)
        {
            ((RemoteUIService)mContext).mDeviceListener.mTetheringManager.startTethering( new TetheringManager.TetheringCallback()
            {
                @Override
                public void onTetheringStarted()
                {
                    mLog.printDebug("Tethering started !!!");
                }

                @Override
                public void onTetheringFailed()
                {
                    mLog.printDebug("Tethering start Failed !!!");
                }
            }, null );
        }
    }

    /**
     * Called by the control-client timer. Once the count has reached 3, it drops the state and
     * reports ERR_TYPE_TIMEOUT for a listed device. Otherwise it increments the count, closes the
     * connection, resets the stage to READY (keeping the entry and its count), restarts tethering
     * and calls initateCarPlay without a UUID check. For example, timeouts 1 to 3 retry with
     * counts 1, 2 and 3, and the fourth gives up. Without an entry, nothing happens.
     */
    void retryOnControlClientTimeOut(String macAddress)
    {
        // Get state
        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAddress);

        // Check the retry count
        if(wrapper != null)
        {
            if(wrapper.mRetryCount == 3)
            {
                // Dispatch Connection failed error
                removeCarPlayState(macAddress);
                updateToast(macAddress + " : READY");
                MirroringDevice device = getReferenceFor(macAddress);
                try
                {
                     if((device != null) && (device.mRemoteDevice != null))
                         RemoteUISessionHandler.getInstance().mErrorCallback.onError(
                         device.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, RemoteDeviceErrorEnum.ERR_TYPE_TIMEOUT);
                }
                catch(RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Do retry again!!
                wrapper.mRetryCount++;

                synchronized(mBTDeviceLock)
                {
                    try
                    {
                        mBTDeviceLock.acquire();
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if(wrapper.mDevice != null)
                    {
                        wrapper.mDevice.closeConnection();
                        wrapper.mDevice = null;
                    }
                    mBTDeviceLock.release();
                }

                mLog.printDebug("Reseting Device State to CP_READY");
                updateCarPlayState(macAddress, CarPlayState.READY, null);

                // Get bluetooth device
                BluetoothDevice device = getBluetoothDeviceFromRemoteDevice(macAddress);
                // Only bonded devices are found, so an unpaired address ends the retry here with
                // the stage left at READY.
                if(device != null)
                {
                    startTethering();
                    initateCarPlay(device, false);
                }
            }
        }
    }

    /**
     * Closes and forgets the entry's connection but keeps the entry. It takes no lock itself, so a
     * caller that needs exclusion must hold mBTDeviceLock, as removeDeviceFromMirroringList does.
     */
    void closeBTConnection(String address)
    {
        mLog.printDebug("Close BT Connection "  + address);
        // Get state
        CarPlayStateWrapper wrapper =  mCarPlayState.get(address);
        if(wrapper != null)
        {
            // Destroy the connections
            if(wrapper.mDevice != null)
            {
                wrapper.mDevice.closeConnection();
                wrapper.mDevice = null;
            }
        }
    }

    // Store the control client timer task for the device
    private void updateCarPlayStateFT(String macAdd, ScheduledFuture timerTask)
    {
        // Stores the timer without touching the stage or the timestamp; the cancel paths later
        // reach it through this field.
        mLog.printDebug("updateCarPlayStateFT");
        if(macAdd == null)
        {
            mLog.printDebug("macAddress null !!! To debug");
            return;
        }

        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        wrapper.mMacAddress = macAdd;
        wrapper.mTimerTask = timerTask;
        mCarPlayState.put(macAdd, wrapper);
    }

    /**
     * Creates the entry at stage READY if needed; only the address and the flag change.
     */
    void updateCarPlayLaunchFlag(String macAdd, boolean launchSession)
    {
        mLog.printDebug("updateCarPlayLaunchFlag state : " + launchSession);
        if(macAdd == null)
        {
            mLog.printDebug("macAddress null !!! To debug");
            return;
        }

        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        wrapper.mMacAddress = macAdd;
        wrapper.mLaunchSession = launchSession;
        mCarPlayState.put(macAdd, wrapper);
    }

    void updateUserInitiatedFlag(String macAdd, boolean userInitiated)
    {
        // Read later by onWirelessCarPlayUpdate to choose between default and saved launch modes.
        mLog.printDebug("updateUserInitiatedFlag");
        if(macAdd == null)
        {
            mLog.printDebug("macAddress null !!! To debug");
            return;
        }

        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        wrapper.mMacAddress = macAdd;
        wrapper.mUserInitiated = userInitiated;
        mCarPlayState.put(macAdd, wrapper);
    }

    /**
     * Marks the entry disabled and schedules removeCarPlayDisabledDevice one second later; that
     * call drops the entry only if the flag is still set then. The Runnable captures macAdd, and
     * the future is stored so removeCarPlayState can cancel it.
     */
    void updateCarPlayDisabled(String macAdd, boolean carplayDisabled)
    {
        mLog.printDebug("updateCarPlayDisabled : " + carplayDisabled);
        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAdd);
        if(wrapper == null)
        {
            wrapper = new CarPlayStateWrapper();
        }
        wrapper.mMacAddress = macAdd;
        wrapper.mCarplayDisabled = carplayDisabled;
        // Timer task to clear the disabled state of the device
        Runnable carplayDisabledTimeOut = new Runnable()
        {
            public void run()
            {
                mLog.printDebug("*****Carplay disabled timed out*****");
                removeCarPlayDisabledDevice(macAdd);
            }
        };
        wrapper.mCarplayDisabledTask = scheduler.schedule(carplayDisabledTimeOut, 1, TimeUnit.SECONDS);
        mCarPlayState.put(macAdd, wrapper);
    }

    /**
     * Acts only on entries flagged disabled: it drops their state, closes the listed entry's
     * connection and returns true. Otherwise it returns false without any change.
     */
    boolean removeCarPlayDisabledDevice(String macAddress)
    {
        mLog.printDebug("removeCarPlayDisabledDevice : " + macAddress);
        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAddress);
        if((wrapper != null) && wrapper.mCarplayDisabled == true)
        {
            removeCarPlayState(macAddress);
            removeDeviceFromMirroringList(macAddress);
            return true;
        }
        return false;
    }

    /**
     * Closes the connection under mBTDeviceLock, cancels both timers with interruption, then
     * removes the entry. An absent address only leads to the map remove. Callers must not hold
     * mBTDeviceLock.
     */
    void removeCarPlayState(String macAddress)
    {
        mLog.printDebug("removeCarPlayState : " + macAddress);

        CarPlayStateWrapper wrapper =  mCarPlayState.get(macAddress);
        if(wrapper != null)
        {
            synchronized(mBTDeviceLock)
            {
                try
                {
                    mBTDeviceLock.acquire();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                if(wrapper.mDevice != null)
                {
                    wrapper.mDevice.closeConnection();
                    wrapper.mDevice = null;
                }
                mBTDeviceLock.release();
            }
            if(wrapper.mTimerTask != null)
            {
                wrapper.mTimerTask.cancel(true);
                wrapper.mTimerTask = null;
            }

            if(wrapper.mCarplayDisabledTask != null)
            {
                wrapper.mCarplayDisabledTask.cancel(true);
                wrapper.mCarplayDisabledTask = null;
            }

        }
        mCarPlayState.remove(macAddress);
    }

    /**
     * Collects the other keys while holding the map's monitor, which iterating a synchronized map
     * requires, then removes them after leaving it. Finally it sets the launch flag on the kept
     * address, creating its entry if it is missing.
     */
    void clearStateMachineExcept(String macAddress)
    {
        //Remove all elements form state machine except this one
        ArrayList<String> removeDeviceList = new ArrayList<String>();
        synchronized (mCarPlayState)
        {
        Iterator itr = mCarPlayState.entrySet().iterator();
        while(itr.hasNext())
        {
            Map.Entry<String, CarPlayStateWrapper> element = (Map.Entry)itr.next();
            mLog.printDebug("List mac = " +element.getKey() + " variable = " + macAddress);
            if(element.getKey().equals(macAddress) != true)
            {
                removeDeviceList.add(element.getKey());
            }
        }
        }
        for(int i=0; i< removeDeviceList.size(); i++)
        {
            removeCarPlayState(removeDeviceList.get(i));
        }
        // Restore Launch Flag
        updateCarPlayLaunchFlag(macAddress, true);
    }

    // Close the BT connection of the mirroring device with this mac address
    void removeDeviceFromMirroringList(String macAddress)
    {
        // Despite the name, the list is left untouched: for a listed address it only closes the
        // state entry's connection, under mBTDeviceLock.
        if(macAddress != null)
        {
            MirroringDevice mirroringDevice = getReferenceFor(macAddress);
            if (mirroringDevice != null)
            {
                synchronized(mBTDeviceLock)
                {
                    try
                    {
                        mBTDeviceLock.acquire();
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    closeBTConnection(macAddress);
                    mBTDeviceLock.release();
                }
            }
        }
    }

    // Look up a bonded bluetooth device by its mac address
    public static BluetoothDevice getBluetoothDeviceFromRemoteDevice(String macAddress)
    {
        // Searches only the bonded devices and returns null for an unknown or null address.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for(BluetoothDevice bt: pairedDevices)
        {
            if(bt != null && (bt.getAddress() != null))
            {
                if(bt.getAddress().equals(macAddress))
                {
                    Log.i("getBluetoothDeviceFromRemoteDevice .. ", bt.getAddress());
                    return bt;
                }
            }
        }

        Log.e("getBluetoothDeviceFromRemoteDevice", "Not found returing null");
        return null;
    }

    /**
     * Requires a stored record under uuid, because copying a null set throws NullPointerException;
     * callers check isKnownRemoteDevice first. Returns null for the "null" placeholder.
     */
    String getAADeviceBTMac(String uuid)
    {
        //fetching stored device information
        Set<String> devices = mDeviceSharedPref.getStringSet(uuid, null);
        ArrayList<String> device = new ArrayList<String>(devices);
        String aDevice = device.get(0);
        String btMac = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_BTMAC);

        // "null" is the placeholder stored for a device without bluetooth mac
        return "null".equals(btMac) ? null : btMac;
    }

    /**
     * Returns the text "null" both when no record exists and when the stored field holds the
     * placeholder; the caller maps it to a Java null.
     */
    String getCPDeviceSerialId(String btMac)
    {
        String serialId = "null";
        //fetching stored device information
        Set<String> devices = mDeviceSharedPref.getStringSet(btMac, null);
        if(devices != null)
        {
            ArrayList<String> device = new ArrayList<String>(devices);
            String aDevice = device.get(0);
            serialId = getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_SERIAL_ID);
        }
        return serialId;
    }

    /**
     * Rewrites an existing record as a known wired ANDROID_AUTO device, using the RemoteDevice's
     * name and BT MAC and keeping the stored user choice. Nothing happens without a record. A null
     * BT MAC is written as the text "null" by string concatenation, the placeholder readers
     * expect.
     */
    void updateAADevice(RemoteDevice remoteDevice)
    {
        mLog.printDebug("UPDATE AA STORED DEVICE BT MAC : " + remoteDevice.getBluetoothMac());
        Set<String> devices = new HashSet<String>();

        // get the device information
        if(null != (devices = mDeviceSharedPref.getStringSet(remoteDevice.getUUID(), null)))
        {
            ArrayList<String> device = new ArrayList<String>(devices);
            String aDevice = device.get(0);

            Set<String> updatedDevice = new HashSet<String>();
            String deviceString = createDeviceString(remoteDevice.getName(), remoteDevice.getUUID(), RemoteUIIdentifiers.DEVICE_TYPE_AAP, RemoteUIIdentifiers.DEVICE_TRANSPORT_USB, String.valueOf(RemoteUIIdentifiers.KNOWN_DEVICE), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_USER_CHOICE), remoteDevice.getBluetoothMac());
            sLog.printDebug( "UPDATED : " +  deviceString);
            updatedDevice.add(deviceString);
            //update the preference
            SharedPreferences.Editor edit = mDeviceSharedPref.edit();
            edit.putStringSet(remoteDevice.getUUID(), updatedDevice);
            edit.commit();
        }
    }

    /**
     * Keeps the stored name, transport and user choice, but forces the type to CARPLAY and the
     * first-time flag to KNOWN. Returns false when no record exists.
     */
    boolean updateCPDeviceSerialId(String serialId, String btMacAddress)
    {
        Set<String> devices = new HashSet<String>();

        // get the device information
        if(null != (devices = mDeviceSharedPref.getStringSet(btMacAddress, null)))
        {
            ArrayList<String> device = new ArrayList<String>(devices);
            String aDevice = device.get(0);

            Set<String> updatedDevice = new HashSet<String>();
            String deviceString = createDeviceString(getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_NAME), btMacAddress, RemoteUIIdentifiers.DEVICE_TYPE_CARPLAY, getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_TRANSPORT), String.valueOf(RemoteUIIdentifiers.KNOWN_DEVICE), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_USER_CHOICE), serialId);
            sLog.printDebug( "UPDATED : " +  deviceString);
            updatedDevice.add(deviceString);
            //update the preference
            SharedPreferences.Editor edit = mDeviceSharedPref.edit();
            edit.putStringSet(btMacAddress, updatedDevice);
            edit.commit();
            return true;
        }
        return false;
    }

    /**
     * Rewrites the record with the new choice and the KNOWN flag, copying every other field
     * through. For example, "Car,K,T,U,1,0,null" with choice -1 becomes
     * "Car,K,T,U,<KNOWN_DEVICE>,-1,null". Nothing is written when no record exists.
     */
    void updateStoredUserPreference(int userPreference, String uuid)
    {
        //fetching stored device information
        Set<String> devices = mDeviceSharedPref.getStringSet(uuid, null);
        if(devices == null)
        {
            mLog.printDebug("No stored device for " + uuid);
            return;
        }
        ArrayList<String> device = new ArrayList<String>(devices);
        String aDevice = device.get(0);

        //user preference can be accept or reject; the first time connection flag is cleared as well
        mLog.printDebug("UPDATING STORED USER PREF");

        Set<String> updatedDevice = new HashSet<String>();
        String deviceString = createDeviceString(getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_NAME), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_UUID), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_TYPE), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_DEVICE_TRANSPORT), String.valueOf(RemoteUIIdentifiers.KNOWN_DEVICE), String.valueOf(userPreference), getValueFromSchema(aDevice, RemoteUIIdentifiers.SCHEMA_POS_RUI_BTMAC));

        updatedDevice.add(deviceString);
        //update the preference
        SharedPreferences.Editor edit = mDeviceSharedPref.edit();
        edit.putStringSet(uuid, updatedDevice);
        edit.commit();
    }

    /**
     * Same hand-off as mBTEventListener, but to mUsbEventHandler, which runs on the same thread as
     * mBTEventHandler.
     */
    private final BroadcastReceiver mUsbEventListener = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            // Process in sperate thread to free up the system.
            Message msg = mUsbEventHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", intent);
            msg.setData(bundle);
            mUsbEventHandler.sendMessage(msg);
        }
    };
}
