package com.qualarex.android.devicemanager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.qualarex.android.devicemanager.device.DmDevPrepareStatus;
import com.qualarex.android.devicemanager.device.DmDevStatusType;
import com.qualarex.android.devicemanager.device.DmDeviceInfo;
import com.qualarex.android.devicemanager.wifi.DmWifiApInfo;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Device Manager facade interface.
 * It will act as a facade object to initalize other specific device managers and manage them.
 *
 */
public class DeviceManagerInterface {

    private static String TAG = "DeviceManagerInterface";

    /**
     * Every public method switches on this constant, so the single case always runs and each break
     * there just leaves the switch early to reach the shared return.
     */
    private static final int STATE_INIT = 1;

    /******************************* RETURN VALUES *****************************/

    /**
     * Return value to indicate success of a function
     */
    public static final int DM_SUCCESS = 0;
    /**
     * Return value to indicate Failure of a function
     */
    public static final int DM_FAILURE = -1;
    /**
     * Error code to indicate that the same device was being already prepared
     */
    public static final int DM_ERR_SAME_DEVICE = -2;
    /**
     * Error code to indicate that the some device was being already prepared
     */
    public static final int DM_ERR_PREPARING_OTHER = -3;
    /**
     * Error code to indicate invalid parameter
     */
    public static final int DM_INVALID_PARAMETER = -4;
    /**
     * Error code to indicate invalid start request
     */
    public static final int DM_INVALID_START_REQ = -5;
    /**
     * Error code to indicate busy
     */
    public static final int DM_ERR_BUSY = -6;
    /**
     * Error code to indicate Invalid request
     */
    public static final int DM_INVALID_REQ = -7;


    /****************************** VARIABLE DECLARATION ***************************/

    private class DmPreparingDevList {
        /**
         * One pending prepare. Callbacks match entries on both serialID and deviceType.
         */
        public String serialID;
        public int deviceType;

        public DmPreparingDevList(String serialID, int deviceType) {
            this.serialID = serialID;
            this.deviceType = deviceType;
        }
    }

    private Context mContext = null;
    private IDmCallbacks mCallBackList = null;
    private UsbDeviceManager mUsbDeviceManager = null;
    private WirelessDeviceManager mWirelessDeviceManager = null;
    /**
     * Created in dmInit. Every access locks the list itself, because the manager callbacks and the
     * public methods all change it.
     */
    List<DmPreparingDevList> mPrepareDevList = null;

    /**
     * Set only from the config file in the constructor. When false the wireless manager is never
     * created and every wireless path is skipped.
     */
    boolean mbWirelessEnabled = false;
    /**
     * Each flag is set only after the matching init returns DM_SUCCESS; dmDeinit tears down only
     * managers whose flag is set.
     */
    boolean mbUsbInitialized = false;
    boolean mbWirelessInitialized = false;

    /**
     * Contructor for device manager interface
     */
    public DeviceManagerInterface(Context context) {
        mContext = context;
       DocumentBuilderFactory dbf;
       DocumentBuilder db;
       Document doc;

        if (null == mContext){
            throw new IllegalArgumentException("Context is null in device manager constructor");
        }

        // Check if the config file exists in /etc folder
        File file = new File("/etc/wireless_device_manager.xml");
        // A missing file is not an error: wireless stays disabled and only the USB manager is
        // created.
        if (file.exists()) {
            try {
                dbf = DocumentBuilderFactory.newInstance();
                db = dbf.newDocumentBuilder();
                doc = db.parse(file);
                doc.getDocumentElement().normalize();
                Element docElement = doc.getDocumentElement();
                // Any other root element leaves wireless disabled without throwing.
                if (null != docElement && "aap_devicemanager".equals(docElement.getNodeName())) {
                    Log.d(TAG, "Root element of the document: " + docElement.getNodeName());
                    // getElementsByTagName searches the whole document, not only direct children
                    // of the root, so the first <enable> in document order is used.
                    NodeList nodeList = doc.getElementsByTagName("enable");
                    if (null != nodeList && nodeList.getLength() > 0) {
                        // We have only one <enable> node under <aap_devicemanager>. So using index 0 always
                        Node node = nodeList.item(0);
                        if (null != node && Node.ELEMENT_NODE == node.getNodeType()) {
                            Element e = (Element) node;
                            NodeList tagList = e.getElementsByTagName("wifi_device_manager");
                            if (null != tagList && tagList.getLength() > 0) {
                                // We have only one <wifi_device_manager> node, So using index 0 always
                                Node tagListNode = tagList.item(0);
                                // The text must be exactly "true": case matters, and
                                // getTextContent is not trimmed, so whitespace around the value
                                // leaves wireless disabled.
                                if (null != tagListNode && Node.ELEMENT_NODE == tagListNode.getNodeType() &&
                                        "true".equals(tagListNode.getTextContent())) {
                                    mbWirelessEnabled = true;
                                    Log.d(TAG, "Wireless device manager enabled");
                                } else {
                                    Log.e(TAG, "<wifi_device_manager> value is false or empty");
                                }
                            } else {
                                Log.e(TAG, "Node: <wifi_device_manager> is not found");
                            }
                        }
                    } else {
                        Log.e(TAG, "Node: <enable> is not found");
                    }
                } else {
                    Log.e(TAG, "Node: <aap_devicemanager> is not found");
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                // A parse or I/O failure aborts construction instead of falling back to USB only.
                throw new IllegalArgumentException("Error in parsing xml file", e);
            } catch (SAXException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Error in parsing xml file", e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Error in parsing xml file", e);
            }
        }

        // Create USB Device Manager object. Throw IllegalArgumentException on failure
        mUsbDeviceManager = new UsbDeviceManager(mContext);
        if (null == mUsbDeviceManager) {
            throw new IllegalArgumentException("Failed to instantiate USB device manager");
        }

        // Check if Wireless Device Manager is enabled, if yes, create wireless device manager object
        if (true == mbWirelessEnabled) {
            // The callback reads the field when the event arrives, so it sees the manager once
            // this assignment has completed.
            mWirelessDeviceManager = new WirelessDeviceManager(new WirelessDeviceManager.RfcommConnectionCallback() {
                @Override
                public void onRfcommConnectedEvent(BluetoothSocket socket, BluetoothDevice bluetoothDevice) {
                    Log.d(TAG, "RFCOMM connected event for " + bluetoothDevice.getName());
                    // Initiate the RFCOMM handshake with the device
                    mWirelessDeviceManager.initiateRfcommHandshake(socket, bluetoothDevice);
                }

                // mCallBackList is assigned in dmInit; this event relies on dmInit having
                // succeeded before an RFCOMM link drops.
                @Override
                public void onRfcommDisconnectedEvent(DmDeviceInfo deviceInfo) {
                    // In this case, the phone was paired and was disconnected.. So what to do??
                    // Is reset expected from MD? or how do we handle it tehn?
                    Log.d(TAG, "RFCOMM disconnected !!! Sending device disconnected event");
                    mCallBackList.onDmDeviceStatusCb(DmDevStatusType.DM_DEVICE_DISCONNECTED, deviceInfo);
                }
            }, mContext);

            // Throw exception if creation failed
            if (null == mWirelessDeviceManager) {
                throw new IllegalArgumentException("Failed to instantiate wireless device manager");
            }
        }
    }

    /**
     * Initiates the device manager.
     *
     * @param dmCbListObject object of class that implements callbacks
     *
     * @return 0 - Success \n
     *         -1 - Failure \n
     *         -4 - Invalid parameter \n
     */
    public int dmInit(IDmCallbacks dmCbListObject,  int channelType,
                      int numChannels, int[] wifiChannels) {

        int retVal = DM_SUCCESS;

        switch(STATE_INIT) {
            /* Initial state */
            case STATE_INIT:
                // Check device callbacks
                if(null == dmCbListObject){
                    Log.e(TAG, "Callback object is null");
                    retVal = DM_INVALID_PARAMETER;
                    break;
                }

                // Stored before the list and managers are set up, so it is kept even when a later
                // step fails.
                mCallBackList = dmCbListObject;

                // Allocate memory for device list parameter
                mPrepareDevList = new LinkedList<DmPreparingDevList>();
                if (null == mPrepareDevList) {
                    Log.e(TAG, "Failed to allocate memory for preparing device list");
                    retVal = DM_FAILURE;
                    break;
                }

                // Initialize the USB manager object
                retVal = mUsbDeviceManager.usbDmInit(new UsbDeviceManager.IUsbDmCallbacks() {
                    // A prepare result ends a pending prepare: the entry is removed so the same
                    // serial can be prepared again. Results for devices not in the list never
                    // reach the upper layer.
                    @Override
                    public void onUsbPrepareStatusCb(DmPrepResponse dmUsbPrepResponse, DmDeviceInfo deviceInfo) {
                        Log.d(TAG, "Device prepare status callback from USB manager " + deviceInfo.serialID);
                        boolean isDevicePresent = false;
                        // The upper layer is notified while this lock is held, so its callback
                        // must not wait on another thread that needs the preparing list.
                        synchronized (mPrepareDevList) {
                            ListIterator<DmPreparingDevList> listIterator = mPrepareDevList.listIterator();
                            while (listIterator.hasNext()) {
                                DmPreparingDevList prepDev = listIterator.next();
                                if (deviceInfo.serialID.equals(prepDev.serialID)
                                        && deviceInfo.deviceType == prepDev.deviceType) {
                                    // Device is part of list, inform the upper layers, and break out
                                    mCallBackList.onDmPrepareStatusCb(dmUsbPrepResponse, deviceInfo);
                                    isDevicePresent = true;
                                    listIterator.remove();
                                    break;
                                }
                            }
                        }

                        // Device is not part of list, just ignore
                        if (false == isDevicePresent) {
                            Log.e(TAG, "Didn't remove the device from preparing list as it was not found");
                        }
                    }

                    @Override
                    public void onUsbDeviceStatusCb(int deviceStatus, DmDeviceInfo deviceInfo) {
                        Log.d(TAG, "Device connection status callback from USB manager " + deviceInfo.serialID);

                        // Check for the disconnect event, which stops an ongoing device prepare
                        if (DmDevStatusType.DM_DEVICE_DISCONNECTED == deviceStatus) {
                            // A disconnect cancels the pending prepare without any prepare
                            // callback. The status below is forwarded whether or not an entry was
                            // found.
                            boolean isDevicePresent = false;
                            synchronized (mPrepareDevList) {
                                ListIterator<DmPreparingDevList> listIterator = mPrepareDevList.listIterator();
                                while (listIterator.hasNext()) {
                                    // Check if the disconnect device is being prepared. If yes, remove from list
                                    DmPreparingDevList prepDev = listIterator.next();
                                    if (deviceInfo.serialID.equals(prepDev.serialID)
                                            && deviceInfo.deviceType == prepDev.deviceType) {
                                        isDevicePresent = true;
                                        listIterator.remove();
                                        break;
                                    }
                                }
                            }
                            if (false == isDevicePresent) {
                                Log.e(TAG, "Didn't remove the device from preparing list as it was not found");
                            }
                        }

                        // Inform the upper layer about the device connection/disconnection
                        mCallBackList.onDmDeviceStatusCb(deviceStatus, deviceInfo);
                    }
                });

                // On USB failure the wireless manager is never initialized, and mbUsbInitialized
                // stays false so dmDeinit skips USB.
                if (DM_SUCCESS != retVal) {
                    Log.e(TAG, "USB device manager initialization failed");
                    break;
                } else {
                    Log.d(TAG, "USB device manager initialized");
                    // Set before the wireless checks below, so a later failure return still leaves
                    // USB initialized and dmDeinit will tear it down. With wireless disabled the
                    // channel arguments are ignored.
                    mbUsbInitialized = true;
                }

                // Check if Wireless Device Manager is enabled, if yes, initialize it
                if (true == mbWirelessEnabled) {

                    // Valid channel types are 0 to 2
                    if(channelType < 0 || channelType > 2) {

                        Log.e(TAG, "Invalid Wifi Channel Type");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    if(0 == numChannels) {
                        Log.e(TAG, "Invalid number of Wifi channels");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    if(null == wifiChannels) {
                        Log.e(TAG, "Invalid Wifi Channels");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // A zero anywhere in the array rejects it; an empty array passes this loop.
                    for(int i=0; i<wifiChannels.length; i++) {
                        if(0 == wifiChannels[i]) {
                            Log.e(TAG, "Wifi Channel is zero, which is Invalid");
                            retVal = DM_INVALID_PARAMETER;
                            // Leaves only the for loop; the check below carries the failure out of
                            // the switch.
                            break;
                        }
                    }
                    if (DM_INVALID_PARAMETER == retVal) {
                        break;
                    }

                    retVal = mWirelessDeviceManager.wirelessDmInit(new WirelessDeviceManager.IWirelessDmCallbacks() {
                        // A start request from the phone bypasses the preparing list: it is
                        // forwarded even with no pending prepare and removes no entry. Any other
                        // status ends the matching pending prepare, and results for devices not in
                        // the list are dropped.
                        @Override
                        public void onWirelessPrepareStatusCb(DmPrepResponse dmWifiPrepResponse, DmDeviceInfo deviceInfo) {
                            Log.d(TAG, "Device prepare status callback from Wireless manager");

                            // if it is the start request from MD, then pass it to Interface
                            if (DmDevPrepareStatus.DM_WIFI_START_REQ_FROM_MD == dmWifiPrepResponse.prepStatus) {
                                Log.d(TAG, "Start request from MD, sending prepare cb");
                                mCallBackList.onDmPrepareStatusCb(dmWifiPrepResponse, deviceInfo);
                            } else {
                                boolean isDevicePresent = false;
                                synchronized (mPrepareDevList) {
                                    ListIterator<DmPreparingDevList> listIterator = mPrepareDevList.listIterator();
                                    while (listIterator.hasNext()) {
                                        DmPreparingDevList prepDev = listIterator.next();
                                        if (deviceInfo.serialID.equals(prepDev.serialID)
                                                && deviceInfo.deviceType == prepDev.deviceType) {
                                            // Device is part of list, inform the upper layers, and break out
                                            isDevicePresent = true;
                                            // Removed before notifying, the reverse of the USB
                                            // path; both happen under the list lock.
                                            listIterator.remove();
                                            mCallBackList.onDmPrepareStatusCb(dmWifiPrepResponse, deviceInfo);
                                            break;
                                        }
                                    }
                                }

                                // Device is not part of list, just ignore
                                if (false == isDevicePresent) {
                                    Log.e(TAG, "Didn't remove the device from preparing list as it was not found");
                                }
                            }
                        }

                        @Override
                        public void onWirelessDeviceStatusCb(int deviceStatus, DmDeviceInfo deviceInfo) {
                            Log.d(TAG, "Device connection status callback from Wireless manager");

                            // Check for the disconnect event, which stops an ongoing device prepare
                            if (DmDevStatusType.DM_DEVICE_DISCONNECTED == deviceStatus) {
                                // Same handling as the USB disconnect path: drop any pending
                                // entry, then always forward the status.
                                boolean isDevicePresent = false;
                                synchronized (mPrepareDevList) {
                                    ListIterator<DmPreparingDevList> listIterator = mPrepareDevList.listIterator();
                                    while (listIterator.hasNext()) {
                                        // Check if the disconnect device is being prepared. If yes, remove from list
                                        DmPreparingDevList prepDev = listIterator.next();
                                        if (deviceInfo.serialID.equals(prepDev.serialID)
                                                && deviceInfo.deviceType == prepDev.deviceType) {
                                            isDevicePresent = true;
                                            listIterator.remove();
                                            break;
                                        }
                                    }
                                }
                                if (false == isDevicePresent) {
                                    Log.e(TAG, "Didn't remove the device from preparing list as it was not found");
                                }
                            }

                            // Inform the upper layer about the device connection/disconnection
                            mCallBackList.onDmDeviceStatusCb(deviceStatus, deviceInfo);
                        }
                    }, channelType,numChannels,wifiChannels);

                    // A wireless failure returns its code with USB still initialized.
                    if (DM_SUCCESS != retVal) {
                        Log.e(TAG, "Wireless device manager initialization failed");
                        break;
                    } else {
                        Log.d(TAG, "Wireless device manager initialized");
                        mbWirelessInitialized = true;
                    }
                }
        }
        return retVal;
    }

    /**
     * Validates every field of wifiApInfo before handing it to the wireless manager. The first
     * failing check decides the return value and nothing is passed on. Returns DM_FAILURE when the
     * config file left wireless disabled.
     */
    public int setWifiDetails(DmWifiApInfo wifiApInfo) {
        int retVal = DM_SUCCESS;

        switch(STATE_INIT) {
            /* Initial state */
            case STATE_INIT:
                // Check if Wireless Device Manager is enabled. If not, no need to set the WiFi details
                if (true == mbWirelessEnabled) {

                    // Check if Wireless device manager object is NULL or not
                    if(null == mWirelessDeviceManager) {
                        Log.e(TAG, "Wireless device manager object is null");
                        retVal = DM_FAILURE;
                        break;
                    }

                    // Check if wifiApInfo is NULL or not
                    if (null == wifiApInfo) {
                        Log.e(TAG, "wifiApInfo is null");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check if wifi Channels is zero or not
                    if(0 == wifiApInfo.numChannels) {
                        Log.e(TAG, "Invalid number of Wifi channels");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check if Port no is zero or not
                    if(0 == wifiApInfo.wifiApPortNo) {
                        Log.e(TAG, "Invalid Port No.");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check if BSSID is Empty or NULL or not
                    if (null == wifiApInfo.wifiBSSID || true == wifiApInfo.wifiBSSID.isEmpty()) {
                        Log.e(TAG, "Invalid Wifi BSSID");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check if SSID is Empty or NULL or not
                    if (null == wifiApInfo.wifiSSID || true == wifiApInfo.wifiSSID.isEmpty()) {
                        Log.e(TAG, "Invalid Wifi SSID");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check if Password is Empty or NULL or not
                    if (null == wifiApInfo.wifiPwd || true == wifiApInfo.wifiPwd.isEmpty()) {
                        Log.e(TAG, "Invalid Wifi Pwd");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Check for valid WiFi security mode
                    if (wifiApInfo.wifiSecurityMode < 1 || wifiApInfo.wifiSecurityMode > 9) {
                        Log.e(TAG, "Invalid Wifi SecurityMode");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Valid channel types are 0 to 2
                    if(wifiApInfo.wifiChannelType < 0 || wifiApInfo.wifiChannelType > 2) {

                        Log.e(TAG, "Invalid Wifi Channel Type");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    if(null == wifiApInfo.wifiChannels) {
                        Log.e(TAG, "Invalid Wifi Channels");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    for(int i=0; i<wifiApInfo.wifiChannels.length; i++) {
                        if(0 == wifiApInfo.wifiChannels[i]) {
                            Log.e(TAG, "Wifi Channel is zero, which is Invalid");
                            retVal = DM_INVALID_PARAMETER;
                            // Leaves only the for loop; the next check carries the failure out of
                            // the switch.
                            break;
                        }
                    }
                    if (DM_INVALID_PARAMETER == retVal) {
                        break;
                    }

                    if(true != validateIP(wifiApInfo.wifiApIpAddr)) {
                        Log.e(TAG, "Invalid IP address");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    mWirelessDeviceManager.setWifiDetails(wifiApInfo);

                } else {
                    Log.e(TAG, "Wireless Device Manager is not enabled, so not setting the wifi details");
                    retVal = DM_FAILURE;
                }
        }
       return retVal;
    }

    private boolean validateIP(String ipAddress) {

        String[] splitStr = null;
        int len = 0;
        int i= 0;

        switch(STATE_INIT) {
            /* Initial state */
            case STATE_INIT:
                // Check if string is valid
                if (null == ipAddress || true == ipAddress.isEmpty() ) {
                    return false;
                }

                // no need to validate zero IP
                if(true == ipAddress.equals("0.0.0.0"))
                    return false;

                // check if lenegth of IP string is between 7 to 15
                len = ipAddress.length();
                if (len < 7 || len > 15) {
                    return false;
                }

                // split drops trailing empty strings, so "1.2.3.4." still gives four parts, which
                // is why the endsWith check below is needed. An empty middle part, as in "1..22.3"
                // (length 7), splits into four and then fails parseInt.
                splitStr = ipAddress.split("\\.");
                if(4 != splitStr.length) {
                    return false;
                }

                for (String str : splitStr) {
                    try {
                        i=Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    if((i<0)||(i>255)) {
                        return false;
                    }
                }

                if (ipAddress.endsWith(".")) {
                    return false;
                }
        }

        //if it reaches this point, it means IP is valid
        return true;
    }

    /**
     * Prepare a device
     *
     * @param deviceInfo device information
     *
     * @return 0 - Success \n
     *         -1 - Failure \n
     *         -2 - Same device already being prepared or projecting \n
     *         -4 - Invalid parameter \n
     */
    public int dmPrepareDev(DmDeviceInfo deviceInfo, DmHuStateInfo huStateInfo) {
        // The entry is added before any wireless setup, so prepare and disconnect callbacks for
        // this device can find it. A USB device's prepare status is reported at once, which
        // removes its entry.
        int retVal = DM_SUCCESS;
        boolean bDevToBeRemoved = false;
        DmPreparingDevList prepDev = null;
        DmPreparingDevList preparingDev = null;

        switch(STATE_INIT) {
            /* Initial state */
            case STATE_INIT:
                // Verify the input parameters
                if(null == deviceInfo || null == huStateInfo) {
                    Log.e(TAG, "Invalid parameters. Device: " + deviceInfo + " HU Info: " + huStateInfo);
                    retVal = DM_INVALID_PARAMETER;
                    break;
                }

                // Check if same device is being prepared
                synchronized (mPrepareDevList) {
                    ListIterator<DmPreparingDevList> listIterator = mPrepareDevList.listIterator();
                    while (listIterator.hasNext()) {
                        prepDev = listIterator.next();
                        // The duplicate check uses serialID only, so the same serial is refused
                        // even under a different device type, while the callbacks match on serial
                        // and type.
                        if (deviceInfo.serialID.equals(prepDev.serialID)) {
                            Log.e(TAG, "Device with serial Id" + deviceInfo.serialID + "is already being prepared");
                            retVal = DM_ERR_SAME_DEVICE;
                            break;
                        }
                    }
                }
                if (DM_ERR_SAME_DEVICE == retVal) {
                    break;
                }

                /* Check with HU state, if the same device is projecting, return error */
                if (DmHuStateInfo.DM_PROJECTING_ALREADY == huStateInfo.huState) {
                    // A projecting HU must name its device. A different serial continues and may
                    // be prepared while another device projects.
                    if (null == huStateInfo.serialID) {
                        Log.e(TAG, "Projecting device serial Id is NULL");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    } else if (true == huStateInfo.serialID.equals(deviceInfo.serialID)) {
                        Log.e(TAG, "Prepare failed, already device " + deviceInfo.serialID + " in projection");
                        retVal = DM_ERR_SAME_DEVICE;
                        break;
                    }
                } else {
                    Log.d(TAG, "HU state "+huStateInfo.huState);
                }

                // Allocate memory for preparing device
                preparingDev = new DmPreparingDevList(deviceInfo.serialID, deviceInfo.deviceType);
                if (null == preparingDev) {
                    Log.e(TAG, "Failed to allocate memory for preparing device");
                    retVal = DM_FAILURE;
                    break;
                }

                // Add the preparing device to the list
                synchronized (mPrepareDevList) {
                    if (true != mPrepareDevList.add(preparingDev)) {
                        Log.e(TAG, "Failed to add device to preparing list");
                        retVal = DM_FAILURE;
                        // This break leaves the switch and releases the lock; bDevToBeRemoved is
                        // still false, so nothing is removed afterwards.
                        break;
                    }
                }
                Log.d(TAG, "Device with serial " + deviceInfo.serialID + " added to preparing list");

                // Prepare the USB device
                if (DmDeviceInfo.DM_DEVICE_TYPE_USB == deviceInfo.deviceType) {
                    mUsbDeviceManager.usbDmPrepareDevice(deviceInfo);
                }

                // If wireless device manager is enabled, check the device type
                if (true == mbWirelessEnabled && DmDeviceInfo.DM_DEVICE_TYPE_WIFI == deviceInfo.deviceType) {

                    if (true == mbWirelessInitialized) {

                        switch (huStateInfo.huState) {
                            case DmHuStateInfo.DM_READY_TO_PREPARE:
                                // On success the entry stays until a prepare status or disconnect
                                // callback removes it.
                                retVal = mWirelessDeviceManager.wirelessDmDoInitialWifiSetup(DmHuStateInfo.DM_READY_TO_PREPARE,deviceInfo);
                                if (DM_SUCCESS != retVal) {
                                    Log.e(TAG, "Failed to prepare wireless device with serial " + deviceInfo.serialID);
                                    bDevToBeRemoved = true;
                                } else {
                                    Log.d(TAG, "Wireless device " + deviceInfo.serialID + " prepared successfully");
                                }
                                break;

                            case DmHuStateInfo.DM_PROJECTING_ALREADY:
                                // In these states the wireless manager is still told the HU state,
                                // but no prepare is pending afterwards, so the entry is dropped
                                // and a later prepare of the same serial is not refused.
                                retVal = mWirelessDeviceManager.wirelessDmDoInitialWifiSetup(
                                        huStateInfo.huState,deviceInfo);
                                bDevToBeRemoved = true;
                                Log.d(TAG, "AA is already projecting");
                                break;

                            case DmHuStateInfo.DM_WIFI_AP_DISABLED:
                                retVal = mWirelessDeviceManager.wirelessDmDoInitialWifiSetup(
                                        huStateInfo.huState,deviceInfo);
                                bDevToBeRemoved = true;
                                Log.e(TAG, "WiFi AP disabled");
                                break;

                            case DmHuStateInfo.DM_WIFI_NOT_YET_STARTED:
                                retVal = mWirelessDeviceManager.wirelessDmDoInitialWifiSetup(
                                        huStateInfo.huState,deviceInfo);
                                bDevToBeRemoved = true;
                                Log.e(TAG, "WiFi not yet started");
                                break;

                            // Unknown states make no wireless call; the entry is dropped.
                            default:
                                Log.e(TAG, "Invalid HU state");
                                bDevToBeRemoved = true;
                        }
                    } else {
                        Log.e(TAG, "Wireless device manager is not initialized");
                        retVal = DM_FAILURE;
                        bDevToBeRemoved = true;
                    }
                }
        }

        // Check if the device was added to list and not removed
        if (true == bDevToBeRemoved) {
            synchronized (mPrepareDevList) {
                // DmPreparingDevList does not override equals, so this removes this exact entry,
                // never another with the same serial. preparingDev is non-null here because the
                // flag is set only after the add.
                if (true != mPrepareDevList.remove(preparingDev)) {
                    Log.e(TAG, "Didn't remove the device from list as it was not found");
                }
            }
        }
        return retVal;
    }

    /**
     * Reset the USB interface of the USB device
     *
     * @param deviceInfo USB device information
     *
     * @return 0 - Success \n
     *         -4 - Invalid parameter \n
     *         other - error from the USB device manager \n
     */
    public int dmResetUsbDevice(DmDeviceInfo deviceInfo) {
        int retVal = DM_SUCCESS;

        switch(STATE_INIT) {
            /* Initial state */
            case STATE_INIT:
                // Check if USB device manager is initialized
                if(true != mbUsbInitialized) {
                    Log.e(TAG, "USB device manager is not initialized");
                    retVal = DM_FAILURE;
                } else {
                    // USB device manager is initialized. Check the validity of input parameter
                    if (null == deviceInfo) {
                        Log.e(TAG, "Device info is null");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }

                    // Device type for reset has to be USB type
                    if (DmDeviceInfo.DM_DEVICE_TYPE_USB != deviceInfo.deviceType) {
                        Log.e(TAG, "Invalid parameter");
                        retVal = DM_INVALID_PARAMETER;
                        break;
                    }
                    retVal = mUsbDeviceManager.usbDmResetDevice(deviceInfo);

                    if (DM_SUCCESS != retVal) {
                        Log.e(TAG, "Failed to reset USB interface for device " + deviceInfo.serialID);
                    } else {
                        Log.d(TAG, "Successfully reset USB interface for device " + deviceInfo.serialID);
                    }
                }
        }

        return retVal;
    }

    /**
     * Deinitialize the device manager.
     * Clean any internal resources used by the device manager
     *
     * @return 0 - Success
     */
    public int dmDeinit() {
        int retVal = DM_SUCCESS;

        // Cleared first, so prepare results arriving during teardown find no entry and are not
        // forwarded; disconnect status is still forwarded.
        if (null != mPrepareDevList) {
            synchronized (mPrepareDevList) {
                mPrepareDevList.clear();
            }
        }

        // Check if USB device manager is initialized and hence de-init it
        if(true == mbUsbInitialized) {
            mUsbDeviceManager.usbDmDeinit();
            mbUsbInitialized = false;
        } else {
            Log.e(TAG, "USB device manager is not initialized");
        }

        // If wireless device manager is enabled, check if it is initialized
        if (true == mbWirelessEnabled) {
            if (true == mbWirelessInitialized) {
                mWirelessDeviceManager.wirelessDmDeinit();
                mbWirelessInitialized = false;
            } else {
                Log.e(TAG, "Wireless device manager is not initialized");
            }
        }

        return retVal;
    }
}
