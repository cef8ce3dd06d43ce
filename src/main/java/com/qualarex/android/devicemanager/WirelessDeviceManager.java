/*
 * Runs the head-unit side of a Bluetooth RFCOMM exchange that gives a connected phone the details
 * of a Wi-Fi access point. A ListeningThread accepts RFCOMM connections and passes each socket up
 * through RfcommConnectionCallback. initiateRfcommHandshake then takes such a socket and starts a
 * ConnectedThread, which sends a version request and reads framed protobuf messages on its own
 * thread. Once the version response is accepted, the reader is added to mConnThreadList, which the
 * public methods search by serial ID. A start exchange, begun by either side, reserves the device
 * as PREPARING and starts a TimerThread that bounds the waits for the start response and the
 * connect status. wirelessDmInit must run before the other calls, and wirelessDmDeinit stops them.
 */
package com.qualarex.android.devicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.qualarex.android.devicemanager.device.DmDevPrepareStatus;
import com.qualarex.android.devicemanager.device.DmDeviceInfo;
import com.qualarex.android.devicemanager.wifi.DmWifiApInfo;
import com.qualarex.android.devicemanager.wifi.DmWifiChannelType;
import com.qualarex.android.devicemanager.wifi.DmWifiSecurityMode;
import com.google.android.projection.proto.WifiDiscoveryProtos.MessageStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiChannelType;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiConnectStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiConstants;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiInfoResponse;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiMessageType;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiSecurityMode;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiStartRequest;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiStartResponse;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiVersionRequest;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiVersionResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.UUID;

/**
 * Holds the listener thread, the list of readers that finished the version exchange, and the
 * configuration that every ConnectedThread reads from the outer instance: callbacks, channel list
 * and access point details. Code that walks mConnThreadList locks on the list itself. The other
 * shared fields are read and written without a lock.
 */
public class WirelessDeviceManager {

    private static String TAG = "WirelessDeviceManager";

    /**
     * The only case label used by the single-pass switch in wirelessDmDoInitialWifiSetup. It is a
     * separate constant from INIT_STATE, although both hold 1.
     */
    private static final int STATE_TASK = 1;

    /**
     * Record of one connection. The reader thread fills it in when the version response arrives,
     * and the preparation methods read and change it. Its deviceState field is written from the
     * reader, the timer and caller threads without a lock.
     */
    private class DmWirelessDevice{
        /**
         * Lifecycle of deviceState. It is NULL when the ConnectedThread is built and again after
         * its reader stops. It becomes INIT once the version response is handled or a start
         * exchange ends. It is PREPARING while checkAndSetPreparingState reserves the device. It
         * is IN_PROGRESS after a successful start response is sent or received, until a connect
         * status or the timer sets it back to INIT.
         */
        public static final int STATE_NULL = 0;
        public static final int STATE_INIT = 1;
        public static final int STATE_PREPARING = 2;
        public static final int STATE_IN_PROGRESS = 3;

        public String serialID;
        public String devName;
        /**
         * The remote MAC address. cleanAllConnThreadRef only shuts down readers whose record still
         * holds a value here. That method and the failed-handshake cleanup both set it back to
         * null.
         */
        public String mdBtMacId;

        public int deviceState;
        public BluetoothSocket btSocket;

        /**
         * ConnectedThread passes nulls and STATE_NULL here. handleVersionResponse later copies the
         * real values into the fields.
         */
        public DmWirelessDevice(String serialID, String devName, String mdBtMacId, int deviceState,
                                BluetoothSocket btSocket, InputStream inputStrm, OutputStream outputStrm) {
            this.serialID = serialID;
            this.devName = devName;
            this.mdBtMacId = mdBtMacId;
            this.deviceState = deviceState;
            this.btSocket = btSocket;
            this.mInputStream = inputStrm;
            this.mOutputStream = outputStrm;
        }

        /**
         * Copies of the ConnectedThread streams, set by handleVersionResponse. The messaging code
         * writes through the ConnectedThread's own mOutputStream, not through these fields.
         */
        private InputStream mInputStream = null;
        private OutputStream mOutputStream = null;

    }

    // Unique UUID for this application
    private static final UUID AAP_UUID =
            UUID.fromString("4de17a00-52cb-11e6-bdf4-0800200c9a66");
    /**
     * Widths of the two big-endian shorts that start every framed message. SIZE_LENGTH is also the
     * offset at which handleMessage reads the type short.
     */
    private static final int SIZE_LENGTH = 2;
    private static final int TYPE_LENGTH = 2;
    // The length of the message header, denoted by the fields above.
    static final int HEADER_LENGTH = 4;
    // Numeric values of the message types, compared with the type read from a received header
    static final int MESSAGE_WIFI_REQUEST_INFO_BT_VALUE = WifiMessageType.MESSAGE_WIFI_REQUEST_INFO_BT.getNumber();
    static final int MESSAGE_WIFI_VERSION_RESPONSE_BT_VALUE = WifiMessageType.MESSAGE_WIFI_VERSION_RESPONSE_BT.getNumber();
    static final int MESSAGE_WIFI_CONNECT_STATUS_BT_VALUE = WifiMessageType.MESSAGE_WIFI_CONNECT_STATUS_BT.getNumber();
    static final int MESSAGE_WIFI_REQUEST_START_BT_VALUE = WifiMessageType.MESSAGE_WIFI_REQUEST_START_BT.getNumber();
    static final int MESSAGE_WIFI_RESPONSE_START_BT_VALUE = WifiMessageType.MESSAGE_WIFI_RESPONSE_START_BT.getNumber();

    /**
     * Used only to register and unregister mReceiver. The constructor rejects null.
     */
    private Context mContext = null;
    /**
     * Receives every accepted socket from the listener. It also receives the disconnect event when
     * a reader that completed the version exchange ends.
     */
    private RfcommConnectionCallback mRfcommConnCallback = null;
    /**
     * Set by wirelessDmInit. The reader and timer threads report device status and preparation
     * status through it.
     */
    private IWirelessDmCallbacks mWirelessCbListObj = null;

    // Internal variables to be used by the class
    BluetoothAdapter mBtAdapter = null;
    BluetoothDevice mBtPairedDevice = null;
    //Hu acts as a listener for connections
    private ListeningThread listenThread = null;
    /**
     * Volatile because the broadcast receiver and wirelessDmDeinit clear it on other threads,
     * while ListeningThread tests it on every pass of its loop.
     */
    private volatile boolean bContinueToListen = false;

    /**
     * Case labels for the single-pass for/switch blocks below. A break leaves the switch and the
     * trailing break leaves the loop, so any break works as an early exit to the code after the
     * loop.
     */
    private static final int INIT_STATE = 1;
    private static final int TASK_STATE = 2;

    /**
     * Access point details from setWifiDetails. Start requests, successful start responses and
     * info responses are built from them. Each of these refuses to send, or sends less, while this
     * field is still null.
     */
    DmWifiApInfo mWifiApInfo = null;
    /**
     * Local adapter address, recorded by initiateDevicePairing and then logged.
     */
    String huBtMAC = null;

    /**
     * Readers that completed the version exchange; handleVersionResponse adds them. All access
     * goes through synchronized(mConnThreadList). Readers that have terminated stay listed until
     * removeConnThreadRef removes them, and every lookup calls that method first.
     */
    List<ConnectedThread> mConnThreadList = new ArrayList<ConnectedThread>();
    Object mNotifyBTOn = new Object();

    /**
     * Channel settings saved by wirelessDmInit and sent in every version request. mNumChannels
     * must not exceed the length of mWifiChannels, because sendVersionRequestMessage indexes the
     * array up to that count.
     */
    private int mChannelType;
    private int mNumChannels;
    private int mWifiChannels[];

    /**
     * Shared source for the fallback serial ID. With the bounds below, nextInt(15530) + 50000
     * gives a value from 50000 to 65529.
     */
    Random mRand = new Random();
    // If the best Bluetooth address is unavailable, we generate a random serial ID
    // with this range.  Min_range is inclusive, max_range is exclusive.
    final static int MIN_RANGE_RANDOM_NUMBER = 50000;
    final static int MAX_RANGE_RANDOM_NUMBER = 65530;

    /**
     * Removes listed readers whose thread has terminated. Removing through the iterator keeps the
     * walk valid. Every lookup and preparation check calls this first, so a dead reader can never
     * match a serial ID or be counted as PREPARING. When nothing is removed, an error is only
     * logged; there is no return value.
     */
    public void removeConnThreadRef() {
        ConnectedThread connThread = null;
        boolean isFound = false;

        // The whole removal runs under the list lock, so other threads never see the list half
        // updated.
        synchronized (mConnThreadList) {
            Iterator<ConnectedThread> connThreadItr = mConnThreadList.iterator();

            while (connThreadItr.hasNext()) {
                connThread = connThreadItr.next();

                //Remove thread if it is in terminated state
                if (Thread.State.TERMINATED == connThread.getState()) {
                    isFound = true;

                    try {
                        // The thread has already terminated, so join returns at once. It also
                        // makes everything that thread wrote visible to this one before the entry
                        // is dropped.
                        connThread.join();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    connThreadItr.remove();
                    connThread = null;
                }
            }

            if (false == isFound) {
                Log.e(TAG, "No thread found in terminated state");
            }
        }
    }

    /**
     * Reserves connThreadRef as the single device being prepared. For a head-unit start, it scans
     * every listed reader, connThreadRef included. If any record is already PREPARING it returns
     * DM_ERR_PREPARING_OTHER; otherwise it marks connThreadRef PREPARING and returns 0. When
     * isMDStartReq is set, it changes nothing and returns 0. The scan and the state change happen
     * together under the list lock, so two callers of this method cannot both win.
     */
    private int checkAndSetPreparingState(ConnectedThread connThreadRef) {
        int iRet = 0;
        // Terminated readers are removed first so they are not counted in the scan.
        removeConnThreadRef();
        if (false == connThreadRef.isMDStartReq) {
            synchronized (mConnThreadList) {
                ConnectedThread connThread = null;
                ListIterator<ConnectedThread> mConnThreadListItr = mConnThreadList.listIterator();
                while (mConnThreadListItr.hasNext()) {
                    connThread = mConnThreadListItr.next();

                    // A reader that has ended nulls its record, so this null check skips it.
                    if ((null != connThread) && (null != connThread.wirelessDevInfo)
                            && (DmWirelessDevice.STATE_PREPARING == connThread.wirelessDevInfo.deviceState)) {
                        Log.e(TAG, "Device with serial " + connThread.wirelessDevInfo.serialID + "already PREPARING");
                        iRet = DeviceManagerInterface.DM_ERR_PREPARING_OTHER;
                        break;
                    }
                }
                if (0 == iRet) {
                    connThreadRef.wirelessDevInfo.deviceState = DmWirelessDevice.STATE_PREPARING;
                    Log.d(TAG, "Changed device state to Preparing state");
                }
            }
        }
        return iRet;

    }

    /**
     * Called once per reader, after its version response. Nothing here stops the same serial ID
     * from being listed twice, and getConnThreadRef returns the first match.
     */
    private void addConnThreadRef(ConnectedThread connThreadRef) {
        synchronized (mConnThreadList) {
            mConnThreadList.add(connThreadRef);
        }
    }

    /**
     * Shuts down every listed reader whose record still has a MAC address. Clearing
     * mbConnThreadRun stops its loop. Closing the socket makes its blocked read throw, so run()
     * can finish. join then waits for the thread before the entry is removed. Entries without a
     * MAC address stay in the list.
     */
    public void cleanAllConnThreadRef() {
        ConnectedThread connThread = null;
        boolean isFound = false;

        removeConnThreadRef();

        synchronized (mConnThreadList) {
            Iterator<ConnectedThread> connThreadItr = mConnThreadList.iterator();
            while (connThreadItr.hasNext()) {
                connThread = connThreadItr.next();

                // Terminated readers were already removed above, and a reader that ended has a
                // null record, so both are skipped.
                if ((null != connThread) && (null != connThread.wirelessDevInfo)
                        && (null != connThread.wirelessDevInfo.mdBtMacId)) {

                    connThread.mbConnThreadRun = false;
                    // Cleared before the socket is closed, so any later pass of this method skips
                    // this entry.
                    connThread.wirelessDevInfo.mdBtMacId = null;
                    try {
                        // If close throws, join is skipped, but the entry is still removed below.
                        connThread.wirelessDevInfo.btSocket.close();
                        connThread.join();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    isFound = true;
                    connThreadItr.remove();
                    connThread = null;
                }

            }

            if (false == isFound) {
                Log.e(TAG, "No BT RFCOMM connections available");
            }
        }
    }

    /**
     * Returns the first listed reader whose serial ID equals serialId, or null. A null serialId
     * matches nothing, because equals(null) is false. The caller uses the returned thread outside
     * the list lock.
     */
    public ConnectedThread getConnThreadRef(String serialId) {
        ConnectedThread connThread = null;
        boolean isFound = false;

        removeConnThreadRef();

        synchronized (mConnThreadList) {
            Iterator<ConnectedThread> connThreadItr = mConnThreadList.iterator();
            while (connThreadItr.hasNext()) {
                connThread = connThreadItr.next();

                if ((null != connThread) && (null != connThread.wirelessDevInfo)
                        && (connThread.wirelessDevInfo.serialID.equals(serialId))) {

                    isFound = true;
                    break;
                }
            }

            if (false == isFound) {
                connThread = null;
            }

            return connThread;
        }

    }

    /**
     * Constructor for Wireless Device Manager class
     * */
    public WirelessDeviceManager(RfcommConnectionCallback rfcommConnCallback, Context context) {

        // Both arguments are checked here, so later uses of mContext and mRfcommConnCallback can
        // assume they are non-null.
        if (null == context) {
            throw new IllegalArgumentException("Context is null in wireless manager constructor");
        }
        mContext = context;

        if (null == rfcommConnCallback) {
            throw new IllegalArgumentException("RFCOMM callback object is null");
        }

        mRfcommConnCallback = rfcommConnCallback;
    }

    /**
     * Initializes the wireless device manager
     * */
    public int wirelessDmInit(IWirelessDmCallbacks wirelessCbListobject, int channelType,
                              int numChannels, int wifiChannels[]) {

        // Returns 0 on success, DM_INVALID_PARAMETER for a null callback object, -1 when the
        // device has no Bluetooth adapter, or the error from startRfcommServer. The channel
        // settings are stored before the adapter check, so they are kept even when init fails
        // afterwards.
        int retVal = 0;
        int iState = INIT_STATE;

        // Single pass: each break inside the case leaves the switch, and the break after the
        // switch leaves the loop, so a failure skips the remaining steps.
        for(;;) {
            switch (iState) {
                case INIT_STATE:
                    if (null == wirelessCbListobject) {
                        Log.e(TAG, "Invalid parameters. Callback object: " + wirelessCbListobject);
                        retVal = DeviceManagerInterface.DM_INVALID_PARAMETER;
                        break;
                    }

                    mChannelType = channelType;
                    mNumChannels = numChannels;
                    mWifiChannels = wifiChannels;

                    // Stored before the listener starts, because readers created by later
                    // handshakes report through it.
                    mWirelessCbListObj = wirelessCbListobject;
                    // Save bt adapter reference
                    mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (null == mBtAdapter) {
                        Log.e(TAG, "BT adapter error");
                        retVal = -1;
                        break;
                    }

                    // Start RFCOMM listener
                    retVal = startRfcommServer();
                    // Pairing and discovery start only after the listener thread has started.
                    if (0 != retVal) {
                        Log.e(TAG, "Couldn't start RFCOMM server");
                        break;
                    }

                    //Initiate BT Pairing functionality
                    initiateDevicePairing();

                    break;
            }
            break;
        }

        return retVal;
    }

    /**
     * Replaces the access point details used by later messages. After a null argument, start
     * requests fail, info requests get no reply, and successful start responses carry no address
     * or port.
     */
    public void setWifiDetails(DmWifiApInfo wifiApInfo) {

        Log.d(TAG, "Setting the Wifi details");
        mWifiApInfo = wifiApInfo;
    }

    /**
     * Function to initiate the Pairing between phones
     * */
    private void initiateDevicePairing() {

        // Makes the adapter connectable and discoverable, registers mReceiver for adapter on and
        // off changes, and starts device discovery unless discovery is already running.
        // wirelessDmDeinit unregisters the receiver registered here.
        boolean bDiscovery = false;

        // Save the MAC Id of the Adapter in a global string
        huBtMAC = mBtAdapter.getAddress();
        Log.d(TAG, "MAC address of adapter is: " + huBtMAC);
        Log.d(TAG, "Name of adapter: " + mBtAdapter.getName());

        mBtAdapter.setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);

        // Listen for bluetooth adapter events via intent broadcasts
        IntentFilter filter = new IntentFilter();

        // register for any change in the BT state
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered on mContext and active until wirelessDmDeinit. Each time Bluetooth turns on,
        // it calls startRfcommServer again.
        mContext.registerReceiver(mReceiver, filter);


        // Start discovery if it is not already running
        if (mBtAdapter.isDiscovering() == false) {
            // The result of startDiscovery is only logged. A failed start does not fail
            // initialisation.
            bDiscovery = mBtAdapter.startDiscovery();

            if (true == bDiscovery) {
                Log.d(TAG, "Adapter discovery started");
            }
        }

    }

    /**
     * Utility function to start a RFCOMM server
     * */
    private int startRfcommServer() {

        // Each call creates a new ListeningThread and overwrites listenThread. Later handshakes
        // and deinit therefore use the newest listener.
        int retVal = 0;

        //Create a new thread to listen for BT RFCOMM connections
        listenThread = new ListeningThread();
        if (null != listenThread) {
            Log.d(TAG, "Going to start Listen thread");
            // Set before the thread starts, so a deinit that follows at once stops it
            bContinueToListen = true;
            listenThread.start();
        } else {
            Log.e(TAG, "Listen thread object is null");
            retVal = -1;
        }

        return retVal;
    }

    /**
     * Links the listener to the adapter state. STATE_ON starts a new listener. STATE_OFF clears
     * bContinueToListen, so the running listener's loop ends after its current pass. Other adapter
     * states are ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int retVal = 0;

            // When BT adapter state is changed
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // If the device was just turned ON
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {

                    Log.d(TAG, "Got BT State ON");

                    //Start RFCOMM listening
                    retVal = startRfcommServer();

                    if (0 != retVal) {
                        Log.e(TAG, "Couldn't start RFCOMM server");
                    }

                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {

                    Log.d(TAG, "Got BT State OFF");

                    //Set the listener flag to false
                    bContinueToListen = false;

                }
            }
        }
    };

    /**
     *
     *  Initializes the rfcomm socket and starts initial handshake.
     */
    public void initiateRfcommHandshake(BluetoothSocket socket, BluetoothDevice device) {

        // Delegates to the current listener, which blocks for up to two seconds waiting for the
        // version response. listenThread must be non-null, so this call is valid only between
        // wirelessDmInit and wirelessDmDeinit. If the socket is not connected, the ConnectedThread
        // constructor throws IllegalStateException, which reaches the caller.
        int retVal = listenThread.initiateRfcommHandshake(socket, device);
        if (0 != retVal) {
            Log.e(TAG, "Error in sending version request " + retVal);
        }
        else {
            Log.d(TAG, "Successfully sent version request to phone");
        }
    }

    /**
     *  Function to trigger initial setup for the connection to be established between an HU and a phone
     */
    public int wirelessDmDoInitialWifiSetup(int huState, DmDeviceInfo deviceInfo) {

        // Starts or answers a Wi-Fi start exchange for the reader whose serial ID is
        // deviceInfo.serialID. For a head-unit start, the device must be INIT; it is moved to
        // PREPARING and a start request is sent. When the phone asked first (isMDStartReq), the
        // state check is skipped and a start response built from huState is sent. A failure after
        // PREPARING was claimed puts the device back in INIT. Returns 0, -1,
        // DM_ERR_PREPARING_OTHER or DM_INVALID_START_REQ.
        int retValue = 0;
        int iState = STATE_TASK;
        ConnectedThread connThreadRef = null;

        for (;;) {
            switch (iState) {
                case STATE_TASK:
                    // Get the reference to connected thread object
                    connThreadRef = getConnThreadRef(deviceInfo.serialID);
                    // A device with no matching reader gets -1 before case 2 runs. This includes a
                    // device that has not finished the version exchange.
                    if (null == connThreadRef) {
                        Log.e(TAG, "Invalid Device Info, No device with Serial:" + deviceInfo.serialID +
                                " found");
                        retValue = -1;
                        break;
                    }

                // Reached by falling through from STATE_TASK once a reader was found. iState is
                // never 2 on entry.
                case 2:
                    //check whether the device is initialized
                    if ((DmWirelessDevice.STATE_INIT != connThreadRef.wirelessDevInfo.deviceState)
                            && (false == connThreadRef.isMDStartReq)) {
                        Log.e(TAG, "Can only prepare device if it is in INIT state, Current state:" +
                                connThreadRef.wirelessDevInfo.deviceState);
                        retValue = -1;
                        break;
                    }

                    // For a phone start this leaves the state as it is and returns 0, because
                    // handleStartRequest already made the reservation.
                    retValue = checkAndSetPreparingState(connThreadRef);
                    if (0 != retValue) {
                        Log.e(TAG, "Can't prepare two devices at once");
                        break;
                    }


                    if (false == connThreadRef.isMDStartReq) {
                        // A head-unit start request needs a running access point. With the AP
                        // disabled or not yet started, the reservation is released and
                        // DM_INVALID_START_REQ is returned.
                        if ((DmHuStateInfo.DM_WIFI_AP_DISABLED == huState) || (DmHuStateInfo.DM_WIFI_NOT_YET_STARTED == huState)){
                            Log.e(TAG, "Wifi is not UP, can't send a start request or a late response to MD");
                            retValue = DeviceManagerInterface.DM_INVALID_START_REQ;
                            connThreadRef.wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                            break;
                        }

                        Log.d(TAG, "Setting up Wifi Device:Sending WifiStartRequest\n");
                        // On success the device stays PREPARING, and the TimerThread started by
                        // sendStartRequestMessage decides the outcome from here.
                        retValue = connThreadRef.sendStartRequestMessage();
                        if (0 != retValue) {
                            Log.e(TAG, "Failed to send start request message to MD");
                            connThreadRef.wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                        }


                    }
                    //send a WifiStartResponse to MD
                    else {

                        // huState chooses the response status. sendStartResponseMessage itself
                        // moves the device to IN_PROGRESS or INIT and wakes the timer that
                        // handleStartRequest started.
                        retValue = connThreadRef.sendStartResponseMessage(huState);
                        if (0 != retValue) {
                            Log.e(TAG, "Failed to send start response message to MD");
                            connThreadRef.wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                        }
                    }

                    break;

            }

            break;
        }

        return retValue;
    }

    /**
     * Stops listening, unregisters the receiver, shuts down the listed readers, then closes the
     * server socket and joins the listener. Always returns 0. The flag is cleared before the
     * server socket is closed. The resulting accept failure then sends the listener to its loop
     * test, where it exits instead of opening a new server socket.
     */
    public int wirelessDmDeinit() {

        int iRetVal = 0;

        bContinueToListen =  false;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This happens if wirelessDmInit stopped before initiateDevicePairing ran.
        mContext.unregisterReceiver(mReceiver);

        cleanAllConnThreadRef();

        if (null != mConnThreadList) {
            synchronized (mConnThreadList) {
                mConnThreadList.clear();
            }
        }

        //Close the server socket
        if ((null != listenThread) && (null != listenThread.mBtServerSocket)) {
            // Closing the server socket unblocks accept in the listener, so join can return. A
            // listener whose server socket was never created is not closed or joined; it is only
            // logged.
            try {
                listenThread.mBtServerSocket.close();
                listenThread.join();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            listenThread = null;
        } else {
            Log.e(TAG, "Listen thread is NULL or server socket not found");
        }

        Log.d(TAG, "Wireless device manager deinitialized!!");
        return iRetVal;

    }

    /**
     * A nested class, which is a thread implementation
     * that blocks to listen for incoming connections
     */
    private class ListeningThread extends Thread {

        /**
         * Created on the listener thread when first needed and reused across accepts. Any failure
         * sets it back to null so the next pass opens a new one.
         */
        private BluetoothServerSocket mBtServerSocket = null;
        private BluetoothDevice mBtDevice = null;
        private BluetoothSocket mBtSocket = null;
        /**
         * Reader for the most recent handshake. Each call of initiateRfcommHandshake replaces it.
         */
        ConnectedThread mConnectedThread = null;


        @Override
        public void run() {

            // Loops while bContinueToListen holds. With the adapter on, it makes sure a server
            // socket exists, blocks in accept, and passes each connected socket and its remote
            // device to mRfcommConnCallback. An IOException closes what this pass opened and the
            // next pass retries. With the adapter off, it clears the flag and ends. In any other
            // adapter state, the pass does nothing.
            while (true == bContinueToListen) {

                //If BT is on
                if (BluetoothAdapter.STATE_ON == mBtAdapter.getState()) {

                    //Create a server socket to listen for connections
                    try {

                        // If the server socket is not created
                        if (null == mBtServerSocket) {

                            Log.d(TAG, "Listening on RFCOMM server");

                            // A remote device reaches this listener by looking up the service
                            // record with AAP_UUID.
                            mBtServerSocket = mBtAdapter.listenUsingRfcommWithServiceRecord("Android Auto Bluetooth RFCOMM", AAP_UUID);

                            if (null == mBtServerSocket) {
                                Log.e(TAG, "Failed to listen on RFCOMM server");
                                continue;
                            }

                        }
                    } catch (IOException e) {

                        Log.e(TAG, "Exception in listenUsingRfcommWithServiceRecord");

                        // Close the socket to try again
                        if (null != mBtServerSocket) {
                            try {
                                mBtServerSocket.close();
                                mBtServerSocket = null;
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                        // continue re-tests bContinueToListen, so a failed listen ends the loop
                        // once the flag has been cleared.
                        continue;
                    }

                    // This call will block until a connection is established
                    try {
                        Log.d(TAG, "Trying in accept call");

                        if (null != mBtServerSocket) {
                            // Blocks until a phone connects or the server socket is closed.
                            // wirelessDmDeinit closes it to unblock this thread.
                            mBtSocket = mBtServerSocket.accept();
                        }
                        Log.d(TAG, "Connected to RFCOMM Socket");

                    } catch (IOException e) {

                        // On an accept failure both sockets are dropped, so the next pass listens
                        // on a new server socket.
                        Log.e(TAG, "Thrown exception mBtServerSocket.accept()");

                        if (null != mBtSocket) {
                            try {
                                mBtSocket.close();
                                mBtSocket = null;
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        //Close the server socket
                        if (null != mBtServerSocket) {
                            try {
                                mBtServerSocket.close();
                                mBtServerSocket = null;
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        e.printStackTrace();
                        continue;

                    }


                    //CHeck if any connection is left over from previous attempt
                    removeConnThreadRef();

                    // If it reaches this point when the socket is not closed, we have connected
                    if ((null != mBtSocket) && (true == mBtSocket.isConnected())) {

                        // A connected socket with a known remote device is handed upward. Only
                        // when the remote device is missing does this thread close the socket
                        // itself.
                        Log.d(TAG, "*********Got a connection from socket*********");
                        mBtDevice = mBtSocket.getRemoteDevice();

                        if (null != mBtDevice) {
                            Log.d(TAG, "\tDevice name:" + mBtDevice.getName());
                            Log.d(TAG, "\tDevice MAC ID:" + mBtDevice.getAddress());
                            Log.d(TAG, "**********************************************");

                            // The callback runs on this thread, so the next accept waits until it
                            // returns. The handshake starts only when initiateRfcommHandshake is
                            // called with this socket and device.
                            mRfcommConnCallback.onRfcommConnectedEvent(mBtSocket, mBtDevice);
                            Log.d(TAG, "Sent RFCOMM connected event to upper layer");
                            // The upper layer owns the socket now
                            mBtSocket = null;
                        }
                        else {

                            Log.e(TAG, "Failed to get the remote device of socket");

                            //Close socket as there's no remote device found
                            try {
                                mBtSocket.close();
                                mBtSocket = null;
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                        }


                    } else {//If the socket could not be connected

                        // Reached when the socket from accept is not connected. The loop then
                        // listens again.
                        Log.e(TAG, "Failed to connect to device");
                    }

                }
                //If BT goes in OFF state,make flag false and quit the while loop
                else if (BluetoothAdapter.STATE_OFF == mBtAdapter.getState()) {

                    // Clearing the flag here as well as in mReceiver ends the loop without
                    // depending on the broadcast receiver.
                    Log.d(TAG, "Got BT State OFF");

                    //Set the listener flag to false
                    bContinueToListen = false;
                }
            }

            Log.d(TAG, "Out of Listening thread");

        }

        // Function to initialize connection to the device and start with
        // initial handshake
        public int initiateRfcommHandshake(BluetoothSocket socket, BluetoothDevice device) {

            // Starts a reader for socket, sends the version request, and waits up to 2000 ms for
            // handleVersionResponse to notify mVerResTimerLock. Returns 0 if the response arrived
            // in time, and -1 on a send failure, a timeout or an interrupt. On -1 the reader is
            // stopped and its socket closed. The reader is started before the request is sent, so
            // an early reply is still read.
            int retVal = 0;
            int iState = INIT_STATE;

            for(;;) {

                switch (iState) {
                    case INIT_STATE:
                        // Create a new connected thread
                        mConnectedThread = new ConnectedThread(socket);
                        if (null == mConnectedThread) {
                            Log.e(TAG, "Failed to initialize connected thread");
                            retVal = -1;
                            break;
                        }
                        //Start the connected thread
                        mConnectedThread.start();

                        Log.d(TAG, "Sending version request to " + device.getName());
                        //Send the version request to the connected device
                        retVal = mConnectedThread.sendVersionRequestMessage();
                        if (0 != retVal) {
                            Log.e(TAG, "Error in sending version request to MD " + retVal);
                        }
                        else {//Correspondingly receive version response from the device

                            // The reader sets isVerRespRecv before it notifies, and this thread
                            // checks the flag both here and again inside the lock. A response that
                            // arrives before the wait begins is therefore not lost.
                            if (false == mConnectedThread.isVerRespRecv) {
                                try {
                                    // Read into a local once, because the reader sets the field to
                                    // null right after it notifies.
                                    Object verResLock = mConnectedThread.mVerResTimerLock;
                                    if (null != verResLock) {
                                        synchronized (verResLock) {
                                            mConnectedThread.timeBefVerRes = System.currentTimeMillis();
                                            // The response may have come since the check above
                                            if (false == mConnectedThread.isVerRespRecv) {
                                                // wait returns on notify, after 2000 ms, or
                                                // spuriously. The elapsed time below, not the reason
                                                // for waking, decides the result.
                                                verResLock.wait(2000L);
                                            }
                                            mConnectedThread.timeAftVerRes = System.currentTimeMillis();
                                            Log.d(TAG, "Version response time(msecs):" + (mConnectedThread.timeAftVerRes -
                                                    mConnectedThread.timeBefVerRes));
                                            // Example: a response notified after 350 ms gives 350
                                            // and passes. A wait that ran the full 2000 ms gives
                                            // 2000 or more and fails.
                                            if (mConnectedThread.timeAftVerRes - mConnectedThread.timeBefVerRes >= 2000L) {
                                                //The timer expired before receiving version response, terminate connection
                                                Log.e(TAG, "Timedout waiting for Version response!");
                                                retVal = -1;
                                            } else {
                                                Log.d(TAG, "Received Version response within timeout");
                                            }
                                        }
                                    }
                                    // The reader drops the lock once it has notified
                                    else if (false == mConnectedThread.isVerRespRecv) {
                                        // A null lock with no recorded response fails. If the flag
                                        // is set, the reader notified and cleared the lock first,
                                        // and that counts as success.
                                        Log.e(TAG, "Failed to wait for version response");
                                        retVal = -1;
                                    }
                                } catch (InterruptedException e) {
                                    retVal = -1;
                                    e.printStackTrace();
                                }
                            }
                            else {
                                Log.d(TAG, "Received Version response before wait");
                            }
                        }
                        break;

                }
            break;
            }

            // Cleanup on failure. The run flag and the MAC are cleared, and the lock is set to
            // null so a late version response is ignored. Closing the socket unblocks the reader's
            // read so join can return.
            if (0 != retVal) {
                if ((null != mConnectedThread) &&
                        (Thread.State.TERMINATED != mConnectedThread.getState())) {
                    mConnectedThread.mbConnThreadRun = false;
                    mConnectedThread.wirelessDevInfo.mdBtMacId = null;
                    mConnectedThread.mVerResTimerLock = null;
                    try {
                        mConnectedThread.mBluetoothSocket.close();
                        mConnectedThread.join();
                        mConnectedThread = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            return retVal;
        }
    }

    /* The connected thread is created when an incoming
     * connection is formed after listening
     */
    private class ConnectedThread extends Thread {
        /**
         * The accepted socket. Closing it from another thread is how a blocked reader is stopped.
         */
        private BluetoothSocket mBluetoothSocket = null;
        private BluetoothDevice mBluetoothDevice = null;
        private InputStream mInputStream = null;
        private OutputStream mOutputStream = null;
        // Flag to stop the thread
        boolean mbConnThreadRun = true;
        /**
         * True while answering a phone start request. It selects the response branch in
         * wirelessDmDoInitialWifiSetup and the 900 ms wait in TimerThread. When it is still set as
         * the timer fails, the timer sends an error start response instead of calling the
         * application.
         */
        private boolean isMDStartReq = false;
        /**
         * Start and end times of the version wait. Only the handshaking thread writes and reads
         * them.
         */
        private long timeBefVerRes = 0;
        private long timeAftVerRes = 0;
        /**
         * Time the current start exchange began. Every TimerThread deadline is measured from this
         * value.
         */
        private long timeOnStartReq = 0;
        /**
         * Set by TimerThread when it starts, so its first wait can subtract the delay between the
         * request and the timer starting.
         */
        private long timeOnTimerThrStart = 0;
        /**
         * Monitor the TimerThread waits on. The reader notifies it when a start response is sent
         * or received, when a connect status arrives, and when the reader ends.
         */
        Object mTimerThreadLock = null;
        /**
         * Monitor for the version wait. It is volatile because the reader sets it to null after
         * its one notify, while the handshaking thread tests it.
         */
        volatile Object mVerResTimerLock = null;

        DmWirelessDevice wirelessDevInfo = null;
        /**
         * Device description handed to both callback interfaces; handleVersionResponse fills it
         * in.
         */
        DmDeviceInfo dmDeviceInfo = null;
        /**
         * Timer for the current start exchange. A timer that has finished is joined and dropped
         * before a new one is created.
         */
        TimerThread timerThrRef = null;

        // Set when the version response has arrived, possibly
        // before the handshake starts waiting for it.
        private volatile boolean isVerRespRecv = false;

        /**
         * Set only when a read throws. The timer checks it after each wait so it can report a
         * closed socket.
         */
        private boolean mbIsSocketClosed = false;
        /**
         * Start-exchange flags, written by the reader or a caller and read by the timer after it
         * wakes. The timer resets all four when it ends, ready for the next exchange.
         */
        private boolean mbIsStartResReceived = false;
        private boolean mbIsStartResSent = false;
        private boolean mbIsConnStatusRecv = false;
        /**
         * Set by the timer when it finds the start response already exchanged as it starts.
         * Senders then skip a notify that no thread would be waiting for.
         */
        private boolean mbIsStartRespAlreadyNotified = false;

        /**
         * Each read takes at most 512 bytes. Every framed message, header included, must arrive
         * within one read of this size.
         */
        private static final int PROTO_MSG_BUFFER_SIZE = 512;

        /**
         * Constructor for connected thread
         * Throws if the Bluetooth socket is not connected
         */
        public ConnectedThread(BluetoothSocket socket) {

            // If bluetooth socket is connected
            if (true == socket.isConnected()) {

                Log.e(TAG, "socket is connected");

                //Set the reference in this threads context
                mBluetoothSocket = socket;

                // If the streams cannot be opened, the error is only logged and the fields stay
                // null.
                try {
                    //Get the instream object to be used to read/write
                    //from a remote device
                    this.mInputStream = socket.getInputStream();
                    this.mOutputStream = socket.getOutputStream();
                } catch (IOException e) {
                    Log.e(TAG, "IO streams for socket are not created" + e);
                }

                //Get the Bluetooth device associated with this socket
                mBluetoothDevice = mBluetoothSocket.getRemoteDevice();

                //Allocate the memory
                mVerResTimerLock = new Object();
                if (null == mVerResTimerLock) {
                    Log.e(TAG, "mVerResTimerLock is null");
                }

                mTimerThreadLock = new Object();
                if (null == mTimerThreadLock) {
                    Log.e(TAG, "mTimerThreadLock is null");
                }

                // The record starts empty in STATE_NULL. It is not listed until
                // handleVersionResponse fills it.
                wirelessDevInfo = new DmWirelessDevice(null, null,
                        null, DmWirelessDevice.STATE_NULL, null, null, null);
                if (null == wirelessDevInfo) {
                    Log.e(TAG, "wirelessDevInfo is null");
                }

                dmDeviceInfo = new DmDeviceInfo(null, null, 0, null, null);
                if (null == dmDeviceInfo) {
                    Log.e(TAG, "dmDeviceInfo is null");
                }

            } else {
                //Should never reach here, wrong implementation, so exit with exception
                Log.e(TAG, "socket is not connected");
                // An unconnected socket stops construction. The exception reaches the caller of
                // initiateRfcommHandshake.
                throw new IllegalStateException("Bluetooth socket is not connected");
            }
        }

        /**
         * Thread to accept any incoming message from the other
         * device connected to this RFCOMM
         */
        public void run() {

            // Reads until end of stream, a read error, or mbConnThreadRun going false, and passes
            // each read to handleMessage. On the way out it marks the record NULL, wakes and joins
            // any timer, and reports a disconnect only for a device that completed the version
            // exchange. The run flag is checked only between reads, so stopping a reader also
            // requires closing its socket.
            Log.i(TAG, "Connected thread started running");
            int bytes = 0;

            if ((null == wirelessDevInfo) ||
                    (null == dmDeviceInfo) ||
                    (null == mVerResTimerLock) ||
                    (null == mTimerThreadLock)
                    ){

                mbConnThreadRun = false;

                Log.e(TAG, "Failed to allocate memory during initialization");

            }

            while (mbConnThreadRun == true) {

                try {
                    byte[] buffer = null ;

                    // A new buffer for every read, so no bytes carry over from one read to the
                    // next.
                    buffer = new byte[PROTO_MSG_BUFFER_SIZE];
                    Log.d(TAG, "Reading from the buffer ....");
                    // A message split across two reads is not handled.
                    bytes = mInputStream.read(buffer);

                    if (-1 == bytes) {//If end of stream has been reached

                        Log.e(TAG, "End of the stream has been reached");
                        break;
                    }
                    Log.d(TAG, "No of Bytes Read:" + bytes);
                    //Actually handle the message
                    handleMessage(buffer, bytes);

                } catch (IOException e) {
                    // Socket has disconnected or some exception has occurred
                    // Make the state of socket to be close
                    mbIsSocketClosed = true;

                    Log.e(TAG, "READ exception for BT device:" +
                            mBluetoothDevice.getAddress() + " " + e);
                    mbConnThreadRun = false;
                    break;
                }
            }

            Log.d(TAG, "Connected Thread reader stopped");
            // After this, any later state check by the timer sees the device as gone.
            if (null != wirelessDevInfo) {
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_NULL;
            }

            if (null != mTimerThreadLock) {
                try {
                    //Notify the timer thread
                    synchronized (mTimerThreadLock){
                        // Wakes a timer blocked in any of its waits, so the join below does not
                        // last until the timer's full timeout.
                        mTimerThreadLock.notify();
                    }
                }catch (Exception e) {
                    Log.e(TAG, "Failed to notify timer thread");
                    e.printStackTrace();
                }
            }

            if (null != timerThrRef) {

                try {
                    // The timer is joined before the disconnect event, so its own failure report
                    // comes first.
                    timerThrRef.join();
                    timerThrRef = null;
                    mTimerThreadLock = null;

                }catch (Exception e) {
                    Log.e(TAG,"Failed to join timer thread");
                    e.printStackTrace();
                }

            }

            // serialID is set only by handleVersionResponse, so readers that never finished the
            // version exchange end without an event.
            if (null != wirelessDevInfo &&
                    null != wirelessDevInfo.serialID) {
                Log.d(TAG, "Sending disconnection event for BT device:" + wirelessDevInfo.serialID);

                mRfcommConnCallback.onRfcommDisconnectedEvent(dmDeviceInfo);
            }

            wirelessDevInfo = null;
            dmDeviceInfo = null;

            Log.d(TAG, "Out of connected thread");

        }

        /**
         * Utility function used to sent a version request message
         * to the other side MD, upon RFCOMM connection
         * */
        public int sendVersionRequestMessage() {

            // Builds the version request from the channel settings saved by wirelessDmInit and
            // sends it. Returns 0 when the request was written and -1 when the write fails.
            int retVal = 0;
            WifiChannelType channelType = WifiChannelType.NO_CHANNELS_SUPPORTED;

            // Get the channel type from the wirelessdm class
            // as it has to match with whatever is sent in the init
            switch(mChannelType) {
                case DmWifiChannelType.DM_WCT_CHANNELS_5GHZ_ONLY:
                    channelType = WifiChannelType.CHANNELS_5GHZ_ONLY;
                    break;
                case DmWifiChannelType.DM_WCT_CHANNELS_24GHZ_ONLY:
                    channelType = WifiChannelType.CHANNELS_24GHZ_ONLY;
                    break;
                case DmWifiChannelType.DM_WCT_CHANNELS_DUAL_BAND:
                    channelType = WifiChannelType.CHANNELS_DUAL_BAND;
                    break;
                case DmWifiChannelType.DM_NO_CHANNELS_SUPPORTED:
                    channelType = WifiChannelType.NO_CHANNELS_SUPPORTED;
                    break;
                // An unrecognised channel type returns -1 before any message is built, so the
                // handshake fails with no request sent.
                default:
                    Log.e(TAG, "Invalid channel type, not sending version request!");
                    retVal = -1;
                    return retVal;
            }
            WifiVersionRequest.Builder versionRequest = WifiVersionRequest.newBuilder();
            versionRequest.setMajorVersion(WifiConstants.PROTOCOL_MAJOR_VERSION.getNumber())
                          .setMinorVersion(WifiConstants.PROTOCOL_MINOR_VERSION.getNumber())
                          .setSupportedWifiChannelType(channelType);

            // Sends the first mNumChannels entries. For example, mNumChannels 3 with an array of
            // 36, 40, 44 and 48 lists 36, 40 and 44.
            for (int i = 0; i < mNumChannels; i++) {
                versionRequest.addSupportedWifiChannels(mWifiChannels[i]);
            }
            Log.d(TAG,"No. of channels " + versionRequest.getSupportedWifiChannelsCount());

            // send this version request message
            try {

                sendMessage(versionRequest.build().toByteArray(), WifiMessageType.MESSAGE_WIFI_VERSION_REQUEST_BT.getNumber());

                Log.d(TAG, "Sent version request to MD");

            } catch (IOException e) {
                Log.e(TAG, "Exception: " + e);
                retVal = -1;
            }

            return retVal;

        }

        /**
         * Utility function to send start request to the remote device
         * */
        public int sendStartRequestMessage() {

            // Sends the access point address and port as a start request, records timeOnStartReq,
            // and starts a TimerThread to wait for the reply. Returns -1 without sending when no
            // access point details are set. Also returns -1 if the write fails, and in that case
            // no timer is started.
            int retVal = 0;
            int iState = INIT_STATE;

            for(;;) {
                switch (iState) {

                    case INIT_STATE:

                        if (null != mWifiApInfo) {

                            // A timer from an earlier exchange that has finished is joined and
                            // dropped here.
                            if ((null != timerThrRef) &&
                                    (Thread.State.TERMINATED == timerThrRef.getState())) {

                                try {
                                    timerThrRef.join();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }

                                timerThrRef = null;
                            }

                            WifiStartRequest startRequest =
                                WifiStartRequest.newBuilder().setIpAddress(mWifiApInfo.wifiApIpAddr)
                                        .setPort(mWifiApInfo.wifiApPortNo)
                                        .build();
                            try {
                                sendMessage(startRequest.toByteArray(), MESSAGE_WIFI_REQUEST_START_BT_VALUE);

                            } catch (IOException e) {
                                Log.e(TAG,"Exception while sending start request: " + e);
                                retVal = -1;
                                break;
                            }
                            Log.d(TAG, "Sent start request to MD");

                            // Recorded after the write succeeds and before the timer starts, so
                            // the timer's 25 s and 60 s deadlines count from when the request
                            // left.
                            timeOnStartReq = System.currentTimeMillis();

                            //Create a timer thread as it's necessary we receive a response
                            //from the MD within the timeout
                            timerThrRef = new TimerThread();
                            if (null != timerThrRef) {
                                timerThrRef.start();

                            } else {
                                Log.e(TAG,"Timer thread creation failed");
                                retVal = -1;
                                break;
                            }
                        } else {
                            Log.e(TAG, "WiFi details are not set, no start request sent");
                            retVal = -1;
                        }

                        break;

                }
                break;

            }
            return retVal;
        }

        /**
         * Funtion to send response to the connected device,
         * given the wifi state of Hu
         * */
        public int sendStartResponseMessage(int huState) {

            // Maps huState to a status: READY_TO_PREPARE succeeds, the two Wi-Fi states get their
            // own statuses, and any other value reports projection already started. It then sends
            // the response and wakes the timer. Only a successful status with access point details
            // carries address and port and moves the device to IN_PROGRESS; every other case sets
            // INIT. Returns 0, or -1 when the write fails.
            int retVal = 0;
            MessageStatus status = null;

            switch(huState){

                case DmHuStateInfo.DM_READY_TO_PREPARE:
                    status = MessageStatus.STATUS_SUCCESS;
                    break;
                case DmHuStateInfo.DM_WIFI_AP_DISABLED:
                    status = MessageStatus.STATUS_WIFI_DISABLED;
                    break;
                case DmHuStateInfo.DM_WIFI_NOT_YET_STARTED:
                    status = MessageStatus.STATUS_WIFI_NOT_YET_STARTED;
                    break;
                default:
                    status = MessageStatus.STATUS_PROJECTION_ALREADY_STARTED;
            }

            WifiStartResponse.Builder startResponseMessage = WifiStartResponse.newBuilder();

            startResponseMessage.setStatus(status);
            if ((MessageStatus.STATUS_SUCCESS == status) && (null != mWifiApInfo)) {
                startResponseMessage.setIpAddress(mWifiApInfo.wifiApIpAddr);
                startResponseMessage.setPort(mWifiApInfo.wifiApPortNo);
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_IN_PROGRESS;
            }
            else {
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
            }

            //Send the WifiStartResopnse proto to MD
            try {

                // Set before the write, so the timer sees the response as sent once it wakes. It
                // stays set even if the write then fails.
                mbIsStartResSent = true;

                sendMessage(startResponseMessage.build().toByteArray(),
                        MESSAGE_WIFI_RESPONSE_START_BT_VALUE);

                try {
                    // The notify is skipped once the timer has recorded that the response was
                    // already sent, because the timer is no longer waiting for it.
                    if ((null != mTimerThreadLock) && (false == mbIsStartRespAlreadyNotified)){
                        //Notify the timer thread
                        synchronized (mTimerThreadLock){
                            mTimerThreadLock.notify();
                        }
                    }
                }catch (Exception e) {
                    Log.e(TAG, "Unable to notify start response: ");
                    e.printStackTrace();
                }

            } catch (IOException e) {
                Log.e(TAG, "Exception while sending start response: " + e);
                retVal = -1;
            }

            return retVal;

        }

        /**
         * Sends the buffer passed to this function to the other device
         */
        private void sendMessage(byte[] bytes, int type) throws IOException {

            // 2 bytes size and 2 bytes message type
            ByteBuffer message = ByteBuffer.allocate(HEADER_LENGTH + bytes.length);

            // Frames a payload as a 2-byte size and a 2-byte type, both big-endian because that is
            // ByteBuffer's default order, followed by the payload. The whole frame is written in
            // one call. Example: a 10-byte payload of type 5 goes out as 00 0A 00 05 followed by
            // the 10 bytes. The size is cast to short, so only its low 16 bits are sent.
            ByteBuffer header = ByteBuffer.allocate(HEADER_LENGTH);
            header.putShort((short) bytes.length);
            header.putShort((short) type);

            Log.d(TAG, "Size: " + bytes.length);
            Log.d(TAG, "Type: " + type);

            byte[] headerByteArray = header.array();

            message.put(headerByteArray);
            message.put(bytes);

            try {
                // A write failure is logged and rethrown, so each sender can return its own error
                // code.
                mOutputStream.write(message.array());

            } catch (IOException e) {
                Log.e(TAG, "Exception during write" + e);
                throw e;
            }
        }

        /**
         * Handles the incoming message
         */
        private void handleMessage(byte[] buffer, int bytes) {

            // Treats the bytes of one read as a series of frames, each a header followed by a
            // payload of the stated size, and dispatches each frame by type. It stops when fewer
            // than four bytes remain or a stated size is larger than what is left; any leftover
            // bytes are dropped. Example: a 14-byte read holding a frame of size 6 and then a
            // frame of size 0 is handled as two messages and leaves 0 bytes.
            int iOffset = 0;
            short messageType = -1;
            int numbytes = -1;
            ByteBuffer headerExtractor = null;
            byte[] payloadArray = null;
            short payloadSize = -1;

            numbytes = bytes;

            // The MD may have sent multiple messages at once, call handleMessage until all bytes are read
            while (numbytes >= HEADER_LENGTH) {

                //Create a new instance of ByteArray to work with new message
                headerExtractor = ByteBuffer.allocate(HEADER_LENGTH);
                if (null == headerExtractor) {
                    Log.e(TAG, "Failed to allocate memory for headerExtractor");
                    break;
                }

                // Copy the 4 bytes of header information from the buffer
                headerExtractor.put(buffer, iOffset, HEADER_LENGTH);

                iOffset += HEADER_LENGTH;

                // Get payload size
                payloadSize = headerExtractor.getShort(0);
                Log.d(TAG, "Payload Size:" + payloadSize);

                // Get message type
                messageType = headerExtractor.getShort(SIZE_LENGTH);
                Log.d(TAG, "Received Message Type:" + messageType);

                // A frame whose payload runs past the end of this read ends processing. Its bytes
                // and any bytes after it are dropped.
                if (payloadSize > (bytes - iOffset)) {
                    Log.e(TAG, "Payload size " + payloadSize + " exceeds the " + (bytes - iOffset)
                            + " bytes available");
                    headerExtractor = null;
                    break;
                }

                // The size is read as a signed short. A value of 0x8000 or more is therefore
                // negative and takes the empty-payload branch, with the offset moved past the
                // header only.
                if (payloadSize > 0) {
                    iOffset += payloadSize;

                    //get the array to pass to handlers
                    payloadArray = Arrays.copyOfRange(buffer, iOffset - payloadSize, iOffset);
                    if (null == payloadArray) {
                        Log.e(TAG, "Failed to get payload array");
                        headerExtractor = null;
                        break;
                    }
                }
                else {
                    // Log warning, if the payload size is zero or negative; an empty payload is
                    // the message with all its fields at their defaults
                    Log.w(TAG, "Payload size is invalid");
                    payloadArray = new byte[0];
                }

                // Each type goes to its handler on the reader thread. The info and start request
                // handlers take no payload, so any bytes in those frames are skipped without being
                // read.
                if ( MESSAGE_WIFI_REQUEST_INFO_BT_VALUE == messageType) {// The phone wants Wifi credentials

                    handleInfoRequest();

                } else if ( MESSAGE_WIFI_VERSION_RESPONSE_BT_VALUE == messageType) {// The phone has sent a version response

                    handleVersionResponse(payloadArray);

                } else if (MESSAGE_WIFI_CONNECT_STATUS_BT_VALUE == messageType) {

                    handleConnectStatus(payloadArray);

                } else if (MESSAGE_WIFI_REQUEST_START_BT_VALUE == messageType) {
                        // The MD requests us to start preparing our end
                        handleStartRequest();


                    } else if (MESSAGE_WIFI_RESPONSE_START_BT_VALUE == messageType) {
                        // The MD responded to our start request
                        handleStartResponse(payloadArray);

                    } else {
                        Log.e(TAG, "Received unknown message type=" + messageType);
                    }

                // Recomputed from the full read length and the current offset, so the loop test
                // sees what remains after this frame.
                numbytes = bytes - iOffset;
                headerExtractor = null;
                payloadArray= null;
                Log.e(TAG, "Bytes to be read:" + numbytes);
            }

        }

        // Handler for info request from MD
        private void handleInfoRequest() {
            // Answers an info request with the SSID, BSSID, password and security mode from
            // mWifiApInfo. A security mode with no match is sent as UNKNOWN_SECURITY_MODE. With no
            // details set, nothing is sent and the phone gets no reply.
            Log.d(TAG, "MD requested WiFi info");

            WifiSecurityMode securityMode = WifiSecurityMode.UNKNOWN_SECURITY_MODE;

            if (null != mWifiApInfo) {

                switch(mWifiApInfo.wifiSecurityMode) {
                    case DmWifiSecurityMode.DM_WSM_OPEN:
                        securityMode = WifiSecurityMode.OPEN;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WEP_64:
                        securityMode = WifiSecurityMode.WEP_64;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WEP_128:
                        securityMode = WifiSecurityMode.WEP_128;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA_PERSONAL:
                        securityMode = WifiSecurityMode.WPA_PERSONAL;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA2_PERSONAL:
                        securityMode = WifiSecurityMode.WPA2_PERSONAL;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA_WPA2_PERSONAL:
                        securityMode = WifiSecurityMode.WPA_WPA2_PERSONAL;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA_ENTERPRISE:
                        securityMode = WifiSecurityMode.WPA_ENTERPRISE;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA2_ENTERPRISE:
                        securityMode = WifiSecurityMode.WPA2_ENTERPRISE;
                        break;
                    case DmWifiSecurityMode.DM_WSM_WPA_WPA2_ENTERPRISE:
                        securityMode = WifiSecurityMode.WPA_WPA2_ENTERPRISE;
                        break;
                    default:
                        Log.e(TAG, "Invalid WiFi security mode");
                        break;
                }
            }


            if (null == mWifiApInfo) {
                Log.e(TAG, "WiFi details are not set, no WiFi info sent");
                return;
            }

            WifiInfoResponse wifiInfoResponse = WifiInfoResponse
                    .newBuilder()
                    .setWifiSsid(mWifiApInfo.wifiSSID)
                    .setWifiBssid(mWifiApInfo.wifiBSSID)
                    .setWifiPassword(mWifiApInfo.wifiPwd)
                    .setWifiSecurityMode(securityMode).build();

            try {
                sendMessage(wifiInfoResponse.toByteArray(),  WifiMessageType.MESSAGE_WIFI_RESPONSE_INFO_BT.getNumber());

            } catch (IOException e) {
            }

        }

        // Function to handle a connect status message
        private void handleConnectStatus(byte[] message) {

            // Records the connect status and wakes the timer. If a start response was sent or
            // received in this exchange, it parses the status, moves the device back to INIT, and
            // reports the result through onWirelessPrepareStatusCb. A status that arrives before
            // any start response is ignored after the wake-up. A payload that cannot be parsed is
            // reported as DM_DEVICE_PREPARE_FAILED.
            mbIsConnStatusRecv = true;
            DmPrepResponse dmWifiPrepResponse = new DmPrepResponse();
            // Read before the timer thread is woken, as it clears these flags when it ends
            boolean bIsStartResExchanged = mbIsStartResReceived || mbIsStartResSent;

            // The timer is woken even when the status is then ignored. A timer still waiting in
            // its first stage then fails as having had no start response.
            if (null != mTimerThreadLock) {

                try {
                    //Notify the timer thread
                    synchronized (mTimerThreadLock){
                        mTimerThreadLock.notify();
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "Unable to notify connect status:");
                    e.printStackTrace();
                    return;
                }
            }



            //If we received connect status even before we received start response from MD
            if (true != bIsStartResExchanged) {
                Log.e(TAG, "Invalid Connect status, did not receive/sent Start response");
                return;
            }

            try {
                WifiConnectStatus connectStatus = WifiConnectStatus.parseFrom(message);

                MessageStatus status = connectStatus.getConnectStatus();

                Log.i(TAG, "MD sent connect status " + status);
                // Only the four listed statuses get their own prepare status. Every other status
                // maps to DM_DEVICE_PREPARE_FAILED.
                switch(status) {
                    case STATUS_SUCCESS:
                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARED;
                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_STATUS_SUCCESS;
                        Log.d(TAG, "Connect status is success");
                        break;
                    case STATUS_WIFI_INACCESSIBLE_CHANNEL:
                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_WIFI_INACCESSIBLE_CHANNEL;
                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                        Log.e(TAG, "Failed to connect: Inaccessible Wi-Fi Channel");
                        break;
                    case STATUS_WIFI_INCORRECT_CREDENTIALS:
                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_WIFI_INVALID_CREDENTIALS;
                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                        Log.e(TAG, "Failed to connect: Invalid Wi-Fi credentials");
                        break;
                    case STATUS_INVALID_HOST:
                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_WIFI_INVALID_HOST;
                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                        Log.e(TAG, "Failed to connect: Invalid Wi-Fi host");
                        break;
                    default:
                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                        Log.e(TAG, "Failed to connect: unknown error");
                        break;
                }

                // Set back to INIT so a new start exchange can begin on this device.
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;

                // With no callback object set, the report is skipped, but the state change above
                // still applies.
                if (null != mWirelessCbListObj) {
                    mWirelessCbListObj.onWirelessPrepareStatusCb(dmWifiPrepResponse,
                            dmDeviceInfo);
                }

            } catch (InvalidProtocolBufferException e) {

                Log.e(TAG, "Unable to parse connection status: " + e);
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;

                dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;

                if (null != mWirelessCbListObj) {
                    mWirelessCbListObj.onWirelessPrepareStatusCb(dmWifiPrepResponse, dmDeviceInfo);
                }
            }

        }

        //Hanlder function to handle start request from MD
        private void handleStartRequest() {

            // Handles a start request from the phone. It claims the preparation slot, marks the
            // exchange as phone-initiated, and starts a TimerThread that gives the application 900
            // ms to answer through wirelessDmDoInitialWifiSetup. It then reports
            // DM_WIFI_START_REQ_FROM_MD through onWirelessPrepareStatusCb. When the slot check
            // returns -3, an error start response is sent and the flag is cleared instead.
            Log.d(TAG, "Received start request from MD");
            int iState = INIT_STATE;

            DmPrepResponse dmWifiPrepResponse = new DmPrepResponse();

            for (;;) {
                switch (iState) {
                    case INIT_STATE:
                        //First check whether we are already in PREPARINGstate
                        if (checkAndSetPreparingState(this) == -3) {

                            //Send wifi start response with error status
                            sendStartResponseMessage(0);
                            //Reset the start request flag to false because we
                            //cannot prepare any more
                            isMDStartReq = false;
                            // break leaves the switch, so no timer or callback follows the error
                            // response.
                            break;
                        }

                        //Make this setting here, because this flag is used in the sendStartResponse
                        //message function
                        isMDStartReq = true;


                        // A timer from an earlier exchange that has finished is joined and dropped
                        // before the new one starts.
                        if ((null != timerThrRef) &&
                                (Thread.State.TERMINATED == timerThrRef.getState())) {

                            try {
                                timerThrRef.join();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                            timerThrRef = null;
                        }

                        // The application's 900 ms is measured from this time.
                        timeOnStartReq = System.currentTimeMillis();

                        //Create a timer thread as it's necessary we receive a response
                        //from the MD
                        timerThrRef = new TimerThread();
                        if (null != timerThrRef) {
                            timerThrRef.start();

                            // The application learns of the request only after the timer is
                            // running, so its answer is always timed.
                            if (null != mWirelessCbListObj) {
                                dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_WIFI_START_REQ_FROM_MD;
                                dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_STATUS_SUCCESS;

                                mWirelessCbListObj.onWirelessPrepareStatusCb(dmWifiPrepResponse,
                                        dmDeviceInfo);
                            }
                        } else {
                            // If there is a thread creation problem
                            // send an error start response to the MD
                            // and reset the flag
                            sendStartResponseMessage(258);
                            isMDStartReq = false;
                            timeOnStartReq = 0;
                        }

                        break;
                }
                break;
            }

        }

        //Hanlder function to handle start response from MD
        private void handleStartResponse(byte[] message) {

            // Records the phone's reply to our start request. A success status, a missing status
            // or a null message moves the device to IN_PROGRESS; any other status or a payload
            // that cannot be parsed sets INIT. It then wakes the timer, which decides from that
            // state whether to wait for a connect status. The flag is set first, so the timer sees
            // it even if parsing fails.
            mbIsStartResReceived = true;

            Log.d(TAG, "Received start response from MD: " + message);
            MessageStatus messageStatus = MessageStatus.STATUS_SUCCESS;
            try {

                // handleMessage always passes an array, empty for a zero size, so this branch also
                // parses an empty payload.
                if (null != message) {
                    WifiStartResponse response = WifiStartResponse.parseFrom(message);

                    // A response without a status is treated as success.
                    if (!response.hasStatus()) {
                        Log.w(TAG, "Received start response without status");
                        messageStatus = MessageStatus.STATUS_SUCCESS;
                    }
                    else {
                        messageStatus = response.getStatus();
                    }

                    //If SUCCESS
                    if (messageStatus == MessageStatus.STATUS_SUCCESS) {

                       Log.d(TAG, "SUCCESS: Start Response");
                       wirelessDevInfo.deviceState = DmWirelessDevice.STATE_IN_PROGRESS;

                    } else {// If a start request was not granted we have no work to do.
                        Log.e(TAG,"Start RESPONSE failed with " + messageStatus);
                        wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;

                    }

                }
                else {
                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_IN_PROGRESS;
                }
            } catch (InvalidProtocolBufferException e) {

                Log.e(TAG, "Unable to parse start response: " + e);
                wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                e.printStackTrace();
            }

            try {
                if ((null != mTimerThreadLock) && (false == mbIsStartRespAlreadyNotified)) {
                    //Notify the timer thread
                    synchronized (mTimerThreadLock){
                        mTimerThreadLock.notify();
                    }
                }


            }catch (Exception ex) {

                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                    Log.e(TAG, "Unable to notify start response: ");
                    ex.printStackTrace();
            }
        }

        // This handler is for any incoming version response from MD
        private void handleVersionResponse(byte[] message) {

            // Only the first version response is processed. This method wakes the handshaking
            // thread and sets mVerResTimerLock to null so later responses return early. On a
            // success status it fills the device record and dmDeviceInfo, lists the reader, and
            // reports it with onWirelessDeviceStatusCb. The flag is set before any early return,
            // so the handshaking thread counts the response as received even if it is then
            // ignored.
            isVerRespRecv = true;
            Log.d(TAG, "MD sent version response");

            String versionResSerial = null;

            try {
                // A null lock means a version response was already handled or the handshake gave
                // up. Either way this response is dropped.
                if ((null == mVerResTimerLock) || (true != mbConnThreadRun)) {
                    return;
                }

                //Notify the thread which sent the version request.
                synchronized (mVerResTimerLock) {
                    mVerResTimerLock.notify();
                }
                mVerResTimerLock = null;

                // Parsing happens after the wake-up. A parse failure goes to the catch below,
                // which stops the reader.
                WifiVersionResponse versionResponse = WifiVersionResponse.parseFrom(message);
                // Check whether the connected device is compatible with us
                if (MessageStatus.STATUS_SUCCESS != versionResponse.getVersionStatus()) {
                    // Stopping the loop ends the reader after this read.
                    mbConnThreadRun = false;
                    Log.e(TAG, "Failed to negotiate RFCOMM protocol version: " + versionResponse.getVersionStatus());
                    return;
                }

                final boolean wirelessSupported = MessageStatus.STATUS_SUCCESS
                        == versionResponse.getVersionStatus();

                if (wirelessSupported) {

                    if (versionResponse.hasDeviceSerial()) {
                        // Use the device's reported serial, if possible
                        versionResSerial = versionResponse.getDeviceSerial();
                        Log.d(TAG, "Got version response for device with serial " + versionResSerial);

                    } else {
                        versionResSerial = null;
                        Log.w(TAG, "Version response is missing device serial");
                    }

                    // Serial fallback: a missing or empty serial, or one equal to "unknown"
                    // ignoring case, is replaced by the remote MAC address. If that is also
                    // unavailable, a random number is used.
                    if (null == versionResSerial || versionResSerial.equalsIgnoreCase("unknown") || versionResSerial.equals(""))
                    {

                        // Use the BT adapter's address as the serial otherwise
                        // Get the Bluetooth address of the remote side
                        versionResSerial = mBluetoothDevice.getAddress();
                        if (null == versionResSerial || versionResSerial.equals("")) {
                            Log.e(TAG, "Failed to fetch the Bluetooth address");

                            // If we cant get the bluetooth address
                            // of the remote side, make up a random
                            // 5-digit number.
                            int randNumber = mRand.nextInt(
                                    MAX_RANGE_RANDOM_NUMBER - MIN_RANGE_RANDOM_NUMBER) + MIN_RANGE_RANDOM_NUMBER;
                            // nextInt(15530) returns 0 to 15529, so the serial is between 50000
                            // and 65529. For example, a draw of 123 gives "50123".
                            versionResSerial = Integer.toString(randNumber);

                        }
                    }

                    Log.d(TAG, "Sending version response with the device serial: " + versionResSerial);

                    //Save this serial number in the wireless device object
                    wirelessDevInfo.serialID = versionResSerial;

                    // The device name falls back to the serial, so devName is always set here.
                    if (null != mBluetoothDevice.getName()) {
                        wirelessDevInfo.devName = mBluetoothDevice.getName();
                    }
                    else {
                        wirelessDevInfo.devName = versionResSerial;
                    }

                    if (null != mBluetoothDevice.getAddress()) {
                        wirelessDevInfo.mdBtMacId = mBluetoothDevice.getAddress();
                    }

                    // INIT marks the device as ready for wirelessDmDoInitialWifiSetup.
                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                    // Kept in the record because cleanAllConnThreadRef closes listed readers
                    // through it.
                    wirelessDevInfo.btSocket = mBluetoothSocket;
                    wirelessDevInfo.mInputStream = this.mInputStream;
                    wirelessDevInfo.mOutputStream = this.mOutputStream;

                    // Fill in the fields which will be sent to upper layer
                    dmDeviceInfo.serialID = versionResSerial;
                    dmDeviceInfo.deviceName = wirelessDevInfo.devName;
                    dmDeviceInfo.deviceType = 2;
                    dmDeviceInfo.devData = null;

                    // From here on, getConnThreadRef can find this reader by its serial ID. The
                    // list entry is added before the upper layer is told.
                    addConnThreadRef(this);

                    // Inform the upper layer that the device is connected in init state
                    mWirelessCbListObj.onWirelessDeviceStatusCb(257, dmDeviceInfo);

                } else {
                    String error = mBluetoothSocket.getRemoteDevice() + " rejected our protocol version: "
                            + versionResponse.getVersionStatus();

                    Log.d(TAG, "Error : " + error);
                }

            }catch(Exception e) {

                // Any exception stops the reader after this read, whether from a protobuf parse or
                // thrown by the callback.
                mbConnThreadRun = false;

                Log.e(TAG, "Unable to parse version response: ");
                e.printStackTrace();
                return;
            }

            return;

        }

        // Thread that times the start response and the connect status
        private class TimerThread extends Thread {

            public TimerThread() {
            }

            @Override
            public void run() {

                Log.i(TAG, "Timer thread started running");

                // Runs one start exchange in two stages. Stage one waits for the start response:
                // from the phone, up to 25 s after timeOnStartReq, for a head-unit request; from
                // the application, up to 900 ms, for a phone request. Stage two is reached by
                // falling through when stage one succeeds. While the device is IN_PROGRESS, it
                // waits for the connect status until 60 s after timeOnStartReq. A failure is
                // reported once at the end, and all exchange flags are then reset.
                timeOnTimerThrStart = System.currentTimeMillis();

                long iCnTimeForStartRes = 0;
                long iTimeTookForStartRes = 0;
                long iCnTimeForConnectSuc = 0;

                int iState = INIT_STATE;
                int iRetVal = 0;

                DmPrepResponse dmWifiPrepResponse = new DmPrepResponse();

                for (;;) {
                    switch (iState) {
                        case INIT_STATE:
                            if ((null != mTimerThreadLock) && (null != dmWifiPrepResponse)) {

                                //First check whether we have received start request from MD
                                if (false == isMDStartReq) {
                                    //If we have not received the start response yet,
                                    //wait for start response from MD
                                    if (false == mbIsStartResReceived) {

                                        try {
                                            //Wait for response from MD
                                            synchronized (mTimerThreadLock) {
                                                // The response may have come since the check above
                                                if (false == mbIsStartResReceived) {
                                                    // The wait is shortened by the delay between the
                                                    // request and this thread starting. Example: a
                                                    // request at 1000 ms and a thread start at 1030 ms
                                                    // give a wait of 24970 ms, so the deadline stays 25
                                                    // s after the request.
                                                    mTimerThreadLock.wait(25000L -
                                                            (timeOnTimerThrStart - timeOnStartReq));
                                                }

                                                iCnTimeForStartRes = System.currentTimeMillis();
                                                // Elapsed time since the request, whatever woke the
                                                // wait. The checks below use this value, not the
                                                // reason for waking.
                                                iTimeTookForStartRes = iCnTimeForStartRes - timeOnStartReq;
                                                Log.d(TAG, "Start response time(secs):" +
                                                        (iTimeTookForStartRes / 1000));
                                                // A read error in the reader notifies this lock, so
                                                // a closed socket is seen here well before any
                                                // timeout.
                                                if (true == mbIsSocketClosed) {
                                                    Log.e(TAG, "BT socket closed, terminating the thread");
                                                    iRetVal = -1;
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_SOCKET_CLOSED;

                                                    //Set the device info to init state
                                                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                                                    break;
                                                }

                                                //Check whether timer expired
                                                if (iTimeTookForStartRes < 25000L) {

                                                    //If timer hasn't expired, then we surely received a notification
                                                    if (true == mbIsStartResReceived) {
                                                        Log.d(TAG, "Received start response within timeout");
                                                    } else {
                                                        // Invalid state
                                                        Log.e(TAG, "Invalid event from MD, did not receive StartResponse");
                                                        // Waking early without a start response counts as a
                                                        // failure. This happens, for example, when a connect
                                                        // status arrives or the reader reaches end of
                                                        // stream.
                                                        iRetVal = -1;
                                                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_START_RESPONSE_FROM_MD;
                                                        wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                                                        break;
                                                    }
                                                } else {
                                                    //The timer expired before receiving the start response
                                                    Log.e(TAG, "Timedout in getting for start response!");
                                                    iRetVal = -1;
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_START_RESPONSE_FROM_MD;
                                                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                                                    break;
                                                }

                                            }

                                        } catch (InterruptedException e) {

                                            iRetVal = -1;
                                            dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                            dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                                            e.printStackTrace();
                                            break;
                                        }
                                    } else {
                                        // The response came before this thread started, so no
                                        // thread waits for the next notify. Senders check this
                                        // flag and skip it.
                                        mbIsStartRespAlreadyNotified = true;
                                        Log.d(TAG, "Already received Start response from MD");
                                        iCnTimeForStartRes = System.currentTimeMillis();
                                        iTimeTookForStartRes = iCnTimeForStartRes - timeOnStartReq;
                                        Log.d(TAG, "Start response time(secs):" +
                                                (iTimeTookForStartRes / 1000));
                                    }
                                } else {
                                    //If we have received a start request from MD, but application layer
                                    //has not sent response yet
                                    if (false == mbIsStartResSent) {
                                        try {
                                            //Wait for response from Application layer
                                            synchronized (mTimerThreadLock) {
                                                if (false == mbIsStartResSent) {
                                                    // Same deadline scheme with 900 ms: a request at
                                                    // 1000 ms and a thread start at 1020 ms leave 880 ms
                                                    // for the application to call
                                                    // wirelessDmDoInitialWifiSetup.
                                                    mTimerThreadLock.wait(900L -
                                                            (timeOnTimerThrStart - timeOnStartReq));
                                                }

                                                iCnTimeForStartRes = System.currentTimeMillis();
                                                iTimeTookForStartRes = iCnTimeForStartRes - timeOnStartReq;
                                                Log.d(TAG, "Wait to send start response time(secs):" +
                                                        (iTimeTookForStartRes / 1000));
                                                //Check whether Bt socket connection has not gone down
                                                if (true == mbIsSocketClosed) {
                                                    // isMDStartReq is cleared before the error response
                                                    // is sent here, so the end-of-thread failure path
                                                    // does not send a second one.
                                                    isMDStartReq = false;
                                                    iRetVal = -1;
                                                    Log.e(TAG, "Bt socket closed, terminating the thread");

                                                    //Send an error start response to MD
                                                    sendStartResponseMessage(258);

                                                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_START_RESPONSE_FROM_APP;
                                                    break;
                                                }

                                                //Check whether timer expired
                                                if (iTimeTookForStartRes < 900L) {

                                                    //If timer hasn't expired, then we surely received a notification
                                                    if (true == mbIsStartResSent) {
                                                        Log.d(TAG, "Received start response within timeout from Application");
                                                    } else {
                                                        // Invalid state
                                                        iRetVal = -1;
                                                        // Cleared here, so the final failure handling
                                                        // reports to the application instead of replying to
                                                        // the phone.
                                                        isMDStartReq = false;
                                                        Log.e(TAG, "Invalid event from App, did not send StartResponse to MD");
                                                        Log.e(TAG, "Failed to prepare device, sending error callback");
                                                        dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                        dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_START_RESPONSE_FROM_APP;

                                                        break;
                                                    }
                                                } else {
                                                    //The timer expired before the application sent a response,
                                                    // terminate connection
                                                    iRetVal = -1;
                                                    // On timeout the error response is sent here.
                                                    // Clearing isMDStartReq keeps the end-of-thread path
                                                    // from sending it again; that path calls
                                                    // onWirelessPrepareStatusCb instead.
                                                    Log.e(TAG, "Timedout in sending start response!");
                                                    isMDStartReq = false;

                                                    //Send an error start response to MD
                                                    sendStartResponseMessage(258);


                                                    //Set the state to INIT state
                                                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_START_RESPONSE_FROM_APP;
                                                    break;
                                                }
                                            }
                                        } catch (InterruptedException e) {

                                            // An interrupt leaves isMDStartReq set, so the
                                            // end-of-thread path replies to the phone with an
                                            // error start response.
                                            iRetVal = -1;
                                            dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                            dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                                            e.printStackTrace();
                                            break;
                                        }
                                    } else {
                                        mbIsStartRespAlreadyNotified = true;
                                        Log.d(TAG, "Already sent start response to MD");
                                        iCnTimeForStartRes = System.currentTimeMillis();
                                        iTimeTookForStartRes = iCnTimeForStartRes - timeOnStartReq;
                                        Log.d(TAG, "Wait to send start response time(msecs):" +
                                                iTimeTookForStartRes);
                                    }
                                }
                            } else {
                                Log.e(TAG, "mTimerThreadLock or dmWifiPrepResponse is null");
                                break;
                            }

                        // Entered only by falling through from a successful first stage. The
                        // device state left by the start response decides what follows.
                        case 2:
                            if (true != mbIsSocketClosed) {

                                // We are good to go through the connect status
                                if ((DmWirelessDevice.STATE_INIT == wirelessDevInfo.deviceState) ||
                                        (0 == wirelessDevInfo.deviceState)) {
                                    // INIT here means the start response carried a failure or no
                                    // access point details were available; NULL means the reader
                                    // has ended. Either way the exchange fails without waiting.
                                    iRetVal = -1;
                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                                    break;
                                } else if (DmWirelessDevice.STATE_IN_PROGRESS ==
                                        wirelessDevInfo.deviceState) {

                                    //Reset the below flag as necessary start response has been sent
                                    if (true == isMDStartReq) {
                                        // Cleared once the response has gone out, so a later
                                        // failure is reported to the application instead of being
                                        // answered with another start response.
                                        isMDStartReq = false;
                                    }

                                    // A connect status that arrived during stage one is not waited
                                    // for again; handleConnectStatus has already reported it.
                                    if (false == mbIsConnStatusRecv) {
                                        try {
                                            //Wait for connection response from MD
                                            synchronized (mTimerThreadLock) {
                                                if (false == mbIsConnStatusRecv) {
                                                    // Waits for the rest of the 60 s counted from the
                                                    // request. Example: a start response after 4000 ms
                                                    // leaves a wait of 56000 ms.
                                                    mTimerThreadLock.wait(60000L - iTimeTookForStartRes);
                                                }

                                                iCnTimeForConnectSuc = System.currentTimeMillis();
                                                Log.d(TAG, "Wait for connect status time(secs):" +
                                                        ((iCnTimeForConnectSuc - timeOnStartReq) / 1000));

                                                if (true == mbIsSocketClosed) {
                                                    isMDStartReq = false;
                                                    Log.e(TAG, "Bt socket closed, terminating the thread");
                                                    iRetVal = -1;
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_SOCKET_CLOSED;
                                                    break;
                                                }

                                                //Check whether the timer expired...
                                                if ((iCnTimeForConnectSuc - timeOnStartReq) < 60000L) {
                                                    Log.d(TAG, "Received connect status within timeout");
                                                } else {
                                                    //The timer expired before receiving connect status
                                                    iRetVal = -1;
                                                    Log.e(TAG, "Timedout in getting connect status!");
                                                    dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                                    dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_NO_CONNECT_STATUS_FROM_MD;

                                                }
                                            }

                                        } catch (InterruptedException e) {

                                            iRetVal = -1;
                                            dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                            dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.d(TAG, "Already received connect status within timeout");
                                    }
                                }
                            } else {
                                // A socket that closed without stage one noticing fails here. This
                                // happens, for example, when the start response was already in as
                                // the timer started.
                                iRetVal = -1;
                                dmWifiPrepResponse.prepStatus = DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED;
                                dmWifiPrepResponse.statusInfo = DmPrepResponse.DM_ERROR_UNKNOWN_REASON;
                                break;
                            }

                            // A device still PREPARING matches neither branch above, and the
                            // thread ends without a report.
                            break;

                    }
                    break;
                }

                //If there was some error, notify app that the device could not be initialized
                if (0 != iRetVal) {
                    //If the start request came from the MD, reply with a start response
                    //indicating the failure
                    if (true == isMDStartReq) {
                        // While isMDStartReq is still set, the failure goes to the phone as an
                        // error start response and the application is not called.
                        isMDStartReq = false;
                        //Send an error start response to MD
                        sendStartResponseMessage(258);
                    } else {

                        //Send callback to application telling it than WiFi could not
                        // be prepared
                        //in case of a WifiStartRequest being sent by the HU
                        if (null != mWirelessCbListObj) {
                            mWirelessCbListObj.onWirelessPrepareStatusCb(dmWifiPrepResponse,
                                    dmDeviceInfo);
                        }
                    }
                    // Every failure ends with the device in INIT, so a new exchange can start.
                    wirelessDevInfo.deviceState = DmWirelessDevice.STATE_INIT;
                }

                // Reset on every exit, success or failure, so the next exchange starts with
                // cleared flags.
                mbIsStartResReceived = false;
                mbIsStartResSent = false;
                mbIsConnStatusRecv = false;
                mbIsStartRespAlreadyNotified = false;

                Log.d(TAG, "Out of timer thread");
            }
        }
    }

    /**
     * An interface used to notify any upper layers about failure or success
     * event related to Wifi device
     */
    public interface RfcommConnectionCallback {
        /**
         * Called on the listener thread, which does not accept the next connection until this
         * returns.
         */
        void onRfcommConnectedEvent(BluetoothSocket wifiDevSocket, BluetoothDevice wifiDevice);

        /**
         * Called on a reader thread as it ends, after any timer has been joined, and only for
         * devices that completed the version exchange.
         */
        void onRfcommDisconnectedEvent(DmDeviceInfo wifiDevData);
    }

    /**
     * Callbacks into the application, always called on a reader or timer thread. They report
     * device status after the version exchange, and prepare status for phone start requests,
     * connect statuses and timer failures.
     */
    public interface IWirelessDmCallbacks{

        /**
         * Called on the reader thread once a version response has been accepted, with the
         * filled-in device info.
         */
        void onWirelessDeviceStatusCb(int iDeviceStatus,
                                      DmDeviceInfo wifiDeviceData);

        //The below API is used to get the wifi connecton result
        //For example, if the connection with HU is successful or not
        void onWirelessPrepareStatusCb(DmPrepResponse dmWifiPrepResponse,
                                       DmDeviceInfo wifiDevData);
    }
}
