/*
 * Drives DeviceManagerInterface through its public calls and its two callbacks, which append text
 * events and reported device infos to lists that tests poll with await. The wireless side exists
 * only when the config file is installed before dmInit, and setWifiDetails must succeed before a
 * wireless prepare can start. A WifiDiscoveryPhone connects over Robolectric Bluetooth, trades
 * Wi-Fi discovery messages with the manager and exposes what it received. USB phones are added to
 * Robolectric's USB manager and removed with a detach broadcast. Each test starts and ends with no
 * config file and no initialized manager left behind.
 */
package com.qualarex.android.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.projection.proto.WifiDiscoveryProtos.MessageStatus;
import com.java.usb.PhoneUsbConnectionShadow;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiSecurityMode;
import com.qualarex.android.devicemanager.device.DmDevPrepareStatus;
import com.qualarex.android.devicemanager.device.DmDevStatusType;
import com.qualarex.android.devicemanager.device.DmDeviceData;
import com.qualarex.android.devicemanager.device.DmDeviceInfo;
import com.qualarex.android.devicemanager.device.DmUsbMdInfo;
import com.qualarex.android.devicemanager.wifi.DmWifiApInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** D1-D6: the device manager with a stand-in phone on Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    static final File CONFIG = new File("/etc/wireless_device_manager.xml");
    static final String MAC = "11:22:33:44:55:66";
    /**
     * Two channels, matching numChannels in wifi() and the count passed to dmInit.
     */
    static final int[] CHANNELS = {36, 40};

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are copy-on-write lists because the callbacks can add entries while the test thread
     * polls them through await.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<DmDeviceInfo> devices = new CopyOnWriteArrayList<>();
    DeviceManagerInterface dm;

    final IDmCallbacks callbacks = new IDmCallbacks() {
        // Each status callback stores the info and a line of the form "status <code> <serialID>";
        // tests match these exact strings.
        public void onDmDeviceStatusCb(int status, DmDeviceInfo info) {
            devices.add(info);
            events.add("status " + status + " " + info.serialID);
        }
        public void onDmPrepareStatusCb(DmPrepResponse response, DmDeviceInfo info) {
            events.add("prepare " + response.prepStatus + " " + info.serialID);
        }
    };

    /**
     * Polls every 10 ms up to 300 times, about 3 seconds, then checks once more so a condition met
     * at the last moment still counts; it returns false instead of throwing and leaves the
     * assertion to the caller.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        return condition.getAsBoolean();
    }

    /**
     * A valid Wi-Fi setup that setWifiDetails accepts; wifiChannels refers to the shared CHANNELS
     * array rather than a copy.
     */
    static DmWifiApInfo wifi() {
        DmWifiApInfo info = new DmWifiApInfo();
        info.wifiSSID = "HeadUnit";
        info.wifiBSSID = "00:11:22:33:44:55";
        info.wifiPwd = "secret12";
        info.wifiApIpAddr = "192.168.43.1";
        info.wifiApPortNo = 30515;
        info.wifiSecurityMode = 5;
        info.wifiChannelType = 2;
        info.numChannels = 2;
        info.wifiChannels = CHANNELS;
        return info;
    }

    /** Installs the config file that enables the wireless side. */
    static void enableWireless() throws Exception {
        // Replaces any earlier copy; the file has to be in place before a DeviceManagerInterface
        // is built and initialized for the wireless side to be enabled.
        Files.copy(new File("src/main/config/wireless_device_manager.xml").toPath(), CONFIG.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    DeviceManagerInterface wireless() throws Exception {
        assertEquals(DeviceManagerInterface.DM_SUCCESS, wirelessWithoutWifiDetails().setWifiDetails(wifi()));
        return dm;
    }

    DeviceManagerInterface wirelessWithoutWifiDetails() throws Exception {
        enableWireless();
        // Bluetooth is turned on before the manager is built, so the phone can connect over it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        dm = new DeviceManagerInterface(context);
        // With 3 in place of the 2, a channel count of 0, or null callbacks, this call gives
        // DM_INVALID_PARAMETER instead.
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmInit(callbacks, 2, CHANNELS.length, CHANNELS));
        return dm;
    }

    WifiDiscoveryPhone connectedPhone(String serial) throws Exception {
        return connectedPhone(serial, wireless());
    }

    WifiDiscoveryPhone connectedPhone(String serial, DeviceManagerInterface headUnit) throws Exception {
        WifiDiscoveryPhone phone = new WifiDiscoveryPhone(MAC, serial);
        phone.connect(headUnit);
        // A phone with no serial is reported under its Bluetooth MAC, so the expected event uses
        // MAC when serial is null.
        String expected = "status " + DmDevStatusType.DM_DEVICE_CONNECTED + " " + (serial != null ? serial : MAC);
        assertTrue(await(() -> events.contains(expected)));
        return phone;
    }

    static DmDeviceInfo wifiDevice(String serial) {
        // A wireless device info carries the MAC and no device data; prepare goes by the serial,
        // so an unconnected serial such as OTHER gets -1.
        return new DmDeviceInfo("Pixel", serial, DmDeviceInfo.DM_DEVICE_TYPE_WIFI, null, MAC);
    }

    @Before
    public void noConfig() {
        // Removes any config file left behind, so each test is USB-only unless it calls
        // enableWireless.
        CONFIG.delete();
    }

    @After
    public void deinit() {
        // dmDeinit runs before the file is removed; tests that deinit by themselves set dm to null
        // to avoid a second call.
        if (dm != null)
            dm.dmDeinit();
        CONFIG.delete();
    }

    @Test
    public void wirelessOnlyWhenTheConfigFileEnablesIt() throws Exception {
        dm = new DeviceManagerInterface(context);
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmInit(callbacks, 0, 0, null));
        // Without the config the manager still initializes, but it refuses Wi-Fi details with
        // DM_FAILURE rather than DM_INVALID_PARAMETER.
        assertEquals(DeviceManagerInterface.DM_FAILURE, dm.setWifiDetails(wifi()));

        enableWireless();
        DeviceManagerInterface wireless = new DeviceManagerInterface(context);
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, wireless.dmInit(callbacks, 2, 0, CHANNELS));
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, wireless.dmInit(callbacks, 3, 2, CHANNELS));
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, wireless.dmInit(null, 2, 2, CHANNELS));
    }

    @Test
    public void wirelessPrepareFailsWhenItsInitFailed() throws Exception {
        enableWireless();
        dm = new DeviceManagerInterface(context);
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.dmInit(callbacks, 3, 2, CHANNELS));
        DmHuStateInfo ready = new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null);
        assertEquals(DeviceManagerInterface.DM_FAILURE, dm.dmPrepareDev(wifiDevice("W1"), ready));
        // After a failed init, prepare refuses wireless devices, and the repeat shows the first
        // attempt does not clear that failure.
        assertEquals(DeviceManagerInterface.DM_FAILURE, dm.dmPrepareDev(wifiDevice("W1"), ready));
    }

    @Test
    public void handshakeReportsThePhoneAndAnswersCredentials() throws Exception {
        WifiDiscoveryPhone phone = connectedPhone("PIXEL7");
        assertEquals(DmDeviceInfo.DM_DEVICE_TYPE_WIFI, devices.get(0).deviceType);
        phone.askForCredentials();
        assertTrue(await(() -> phone.credentials != null));
        assertEquals("HeadUnit", phone.credentials.getWifiSsid());
        assertEquals("00:11:22:33:44:55", phone.credentials.getWifiBssid());
        assertEquals("secret12", phone.credentials.getWifiPassword());
        // The manager turns the numeric security mode of wifi() into the protocol's WPA2_PERSONAL
        // in its credentials reply.
        assertEquals(WifiSecurityMode.WPA2_PERSONAL, phone.credentials.getWifiSecurityMode());
    }

    @Test
    public void phoneWithoutSerialIsKnownByItsBluetoothAddress() throws Exception {
        connectedPhone(null);
    }

    @Test
    public void setWifiDetailsRefusesEachInvalidField() throws Exception {
        wireless();
        // Each check takes a fresh valid copy from wifi() and breaks a single field, so
        // setWifiDetails must reject every field on its own.
        DmWifiApInfo info;
        (info = wifi()).wifiSSID = "";
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiBSSID = null;
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiPwd = "";
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiApPortNo = 0;
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiSecurityMode = 10;
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiChannelType = 3;
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).numChannels = 0;
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        (info = wifi()).wifiChannels = new int[] {36, 0};
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        // Addresses that are all zeros, have three parts, exceed 255, are not numeric, end in a
        // dot or are empty are all refused; the address is the assertion message so a failure
        // names it.
        for (String ip : new String[] {"0.0.0.0", "192.168.1", "192.168.1.256", "a.b.c.d", "1.2.3.4.", ""}) {
            (info = wifi()).wifiApIpAddr = ip;
            assertEquals(ip, DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(info));
        }
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.setWifiDetails(null));
    }

    @Test
    public void headUnitInitiatedPrepare() throws Exception {
        WifiDiscoveryPhone phone = connectedPhone("PIXEL7");
        DmHuStateInfo ready = new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null);
        // A prepare from the head unit sends the phone a start request carrying the configured IP
        // and port, and the phone's success reply becomes DM_DEVICE_PREPARED.
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(wifiDevice("PIXEL7"), ready));
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARED + " PIXEL7")));
        assertEquals("192.168.43.1", phone.startRequest.getIpAddress());
        assertEquals(30515, phone.startRequest.getPort());

        // connectStatus sets the status of the phone's next reply; an incorrect-credentials status
        // maps to DM_WIFI_INVALID_CREDENTIALS.
        phone.connectStatus = MessageStatus.STATUS_WIFI_INCORRECT_CREDENTIALS;
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(wifiDevice("PIXEL7"), ready));
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_WIFI_INVALID_CREDENTIALS + " PIXEL7")));
        // OTHER was never connected, so prepare returns -1 at once instead of reporting through
        // the callback.
        assertEquals(-1, dm.dmPrepareDev(wifiDevice("OTHER"), ready));

        // A connect status with no status set is an empty message.
        phone.connectStatus = null;
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(wifiDevice("PIXEL7"), ready));
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED + " PIXEL7")));
    }

    @Test
    public void wifiDetailsNotYetSet() throws Exception {
        WifiDiscoveryPhone phone = connectedPhone("PIXEL7", wirelessWithoutWifiDetails());
        phone.askForCredentials();
        DmHuStateInfo ready = new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null);
        // Before setWifiDetails a wireless prepare returns DM_FAILURE; once details are set, the
        // same connection serves credentials and prepares without reconnecting.
        assertEquals(DeviceManagerInterface.DM_FAILURE, dm.dmPrepareDev(wifiDevice("PIXEL7"), ready));

        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.setWifiDetails(wifi()));
        phone.askForCredentials();
        assertTrue(await(() -> phone.credentials != null));
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(wifiDevice("PIXEL7"), ready));
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARED + " PIXEL7")));
    }

    @Test
    public void phoneInitiatedPrepare() throws Exception {
        WifiDiscoveryPhone phone = connectedPhone("PIXEL7");
        phone.askToStart();
        // A start request from the phone is reported as DM_WIFI_START_REQ_FROM_MD; the head unit
        // answers with dmPrepareDev, which sends the phone a success response with the IP and then
        // reports DM_DEVICE_PREPARED.
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_WIFI_START_REQ_FROM_MD + " PIXEL7")));
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(wifiDevice("PIXEL7"),
                new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null)));
        assertTrue(await(() -> phone.startResponse != null));
        assertEquals(MessageStatus.STATUS_SUCCESS, phone.startResponse.getStatus());
        assertEquals("192.168.43.1", phone.startResponse.getIpAddress());
        assertTrue(await(() -> events.contains("prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARED + " PIXEL7")));
    }

    DeviceManagerInterface usbOnly() {
        dm = new DeviceManagerInterface(context);
        // With no config file, zero channels and a null array are accepted, giving a USB-only
        // manager.
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmInit(callbacks, 0, 0, null));
        return dm;
    }

    UsbDevice attachUsbPhone(String serial) {
        // The phone has no configurations and product ID 0x4EE1, which later comes back in the
        // detach report's devData; the true argument grants permission.
        UsbDevice phone = new UsbDevice.Builder("/dev/bus/usb/001/005", 0x18D1, 0x4EE1, 0, 0, 0, "Google", "Pixel",
                "1.0", new UsbConfiguration[0], serial, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) { return serial; }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(phone, true);
        return phone;
    }

    static DmDeviceInfo usbDevice(String serial) {
        return new DmDeviceInfo("Pixel", serial, DmDeviceInfo.DM_DEVICE_TYPE_USB, null, null);
    }

    @Test
    public void usbPrepareReportsWhetherThePhoneIsAttached() {
        usbOnly();
        attachUsbPhone("USB1");
        DmHuStateInfo ready = new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null);
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(usbDevice("USB1"), ready));
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(usbDevice("USB1"), ready));
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmPrepareDev(usbDevice("USB2"), ready));
        // The list is checked without await, so USB prepare reports before dmPrepareDev returns:
        // the attached USB1 prepares every time and the absent USB2 fails.
        assertEquals(List.of("prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARED + " USB1",
                "prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARED + " USB1",
                "prepare " + DmDevPrepareStatus.DM_DEVICE_PREPARE_FAILED + " USB2"), events);
        // While projecting, a prepare for the device named in the state gives DM_ERR_SAME_DEVICE,
        // and DM_PROJECTING_ALREADY without a serial is invalid.
        assertEquals(DeviceManagerInterface.DM_ERR_SAME_DEVICE,
                dm.dmPrepareDev(usbDevice("USB2"), new DmHuStateInfo(DmHuStateInfo.DM_PROJECTING_ALREADY, "USB2")));
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER,
                dm.dmPrepareDev(usbDevice("USB2"), new DmHuStateInfo(DmHuStateInfo.DM_PROJECTING_ALREADY, null)));
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.dmPrepareDev(null, ready));
    }

    @Test
    public void usbDetachAndReset() {
        usbOnly();
        UsbDevice phone = attachUsbPhone("USB1");
        // resetSerials is static, so it is cleared before counting; only the attached USB1 is
        // reset, and an unknown serial still returns DM_SUCCESS.
        PhoneUsbConnectionShadow.resetSerials.clear();
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmResetUsbDevice(usbDevice("USB1")));
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmResetUsbDevice(usbDevice("UNKNOWN")));
        assertEquals(List.of("USB1"), PhoneUsbConnectionShadow.resetSerials);
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.dmResetUsbDevice(wifiDevice("W1")));
        assertEquals(DeviceManagerInterface.DM_INVALID_PARAMETER, dm.dmResetUsbDevice(null));

        // The detach broadcast is delivered on the main looper, so it is idled before checking;
        // the manager reports DM_DEVICE_DISCONNECTED with the serial and the product ID.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, phone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("status " + DmDevStatusType.DM_DEVICE_DISCONNECTED + " USB1", events.get(0));
        assertEquals(0x4EE1, devices.get(0).devData.productID);
    }

    @Test
    public void usbDeviceIdsTravelInAParcel() {
        Parcel parcel = Parcel.obtain();
        // Written as the subclass and read through the DmDeviceData CREATOR, so both must lay out
        // the three IDs the same way.
        new DmUsbMdInfo(0x18D1, 0x2D00, 5).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DmDeviceData back = DmDeviceData.CREATOR.createFromParcel(parcel);
        assertEquals(0x18D1, back.vendorID);
        assertEquals(0x2D00, back.productID);
        assertEquals(5, back.deviceID);
    }

    @Test
    public void deinitReleasesTheDetachReceiver() {
        // dmDeinit succeeds on a manager that was never initialized, and a second dmDeinit on the
        // same manager succeeds too.
        assertEquals(DeviceManagerInterface.DM_SUCCESS, new DeviceManagerInterface(context).dmDeinit());
        UsbDevice phone = attachUsbPhone("USB1");
        assertEquals(DeviceManagerInterface.DM_SUCCESS, usbOnly().dmDeinit());
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmDeinit());
        // dm is nulled so deinit() makes no third call; after deinit the detach broadcast must
        // reach no receiver, which leaves events empty.
        dm = null;
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, phone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events);
    }

    @Test
    public void deinitClosesTheConnections() throws Exception {
        WifiDiscoveryPhone phone = connectedPhone("PIXEL7");
        assertEquals(DeviceManagerInterface.DM_SUCCESS, dm.dmDeinit());
        dm = null;
        // The closing is seen on the phone's side, so the test waits for closed.
        assertTrue(await(() -> phone.closed));
    }
}
