/*
 * Drives device discovery, listing, removal and user preference through the service's public
 * interface. Each test boots a new ServiceHost and registers a RecordingClient. It then feeds
 * phones in as USB attach broadcasts, Bluetooth bond broadcasts or container callbacks, and polls
 * with await until the client has heard the expected event. Checks read both the recorded events
 * and the list from getDeviceList, where a null list counts as empty. The wireless CarPlay tests
 * share wirelessUpToIap2, which must run before any Wi-Fi CarPlay update is sent.
 */
package com.qualarex.rui;

import static com.qualarex.rui.ServiceHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ParcelUuid;

import com.qualarex.connectionhandler.ConnectionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** R3 device discovery, list and removal; R9 user preference. */
@RunWith(RobolectricTestRunner.class)
public class RemoteUIDeviceTest {

    /**
     * The phone's Bluetooth address, which is also the UUID a CarPlay phone is listed under, as
     * the "connected " + MAC checks show.
     */
    static final String MAC = "AA:BB:CC:00:11:22";
    /**
     * The service UUID bondWithIap gives the bonded phone; notCapablePhones shows that a phone
     * bonded without it is reported as not capable.
     */
    static final ParcelUuid IAP = ParcelUuid.fromString("00000000-deca-fade-deca-deafdecacafe");

    ServiceHost host;
    IRemoteUIService service;
    RecordingClient client = new RecordingClient();

    /**
     * Runs before each test, so every test starts with a new service and a client already
     * registered.
     */
    @Before
    public void boot() throws Exception {
        host = new ServiceHost();
        service = host.start();
        client.registerWith(service);
    }

    void attach(UsbDevice device) {
        host.app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /**
     * getDeviceList returns null when nothing is listed, as deleteRemoteDevice shows; this turns
     * that into an empty list so size checks don't throw.
     */
    ArrayList<RemoteDevice> list() throws Exception {
        Bundle bundle = service.getDeviceList();
        return bundle == null ? new ArrayList<>()
                : bundle.getParcelableArrayList("com.qualarex.extra.DeviceList");
    }

    @Test
    public void wiredCarPlayConnectsUpdatesAndDetaches() throws Exception {
        attach(Phones.iPhone("CPSER1"));
        // Waits until the host's connection handler has counted the attach before the container
        // reports the phone's client.
        assertTrue(await(() -> host.connectionHandler.connections == 1));

        host.carPlay.addClient(Phones.client(1, MAC));
        assertTrue(await(() -> client.has("connected " + MAC)));
        assertEquals(1, list().size());
        assertEquals(RemoteDevice.CARPLAY, list().get(0).type);

        // The same MAC reported a second time is heard as an update to SESSION_CP_READY.
        host.carPlay.addClient(Phones.client(1, MAC));
        assertTrue(await(() -> client.has("updated " + MAC + " " + RemoteDevice.SESSION_CP_READY)));

        // The detach broadcast names the phone only by its USB serial, yet the client must hear
        // the disconnect under the MAC.
        host.app.sendBroadcast(new Intent(RemoteUIService.ACTION_CP_USB_DEVICE_DETACHED)
                .putExtra("serial", "CPSER1"));
        assertTrue(await(() -> client.has("disconnected " + MAC)));
    }

    @Test
    public void iPodOnlyPhoneGoesToTheIPodHandler() throws Exception {
        // Makes the handler package launchable and marks the serial as lacking CarPlay in the
        // host's connection handler. The attach then goes on to that package as an activity start
        // carrying the attach action and the device, and no CarPlay connection is made.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.qualarex.handler.ipoddevice");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.qualarex.handler.ipoddevice";
        info.activityInfo.name = "com.qualarex.handler.ipoddevice.Main";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        host.connectionHandler.noCarPlaySerials.add("IPOD1");

        attach(Phones.iPhone("IPOD1"));
        assertTrue(await(() -> shadowOf(host.app).peekNextStartedActivity() != null));
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(UsbManager.ACTION_USB_DEVICE_ATTACHED, started.getAction());
        assertNotNull(started.getParcelableExtra("device"));
        assertEquals(0, host.connectionHandler.connections);
    }

    @Test
    public void wiredAndroidAutoStartsContainerThenSession() throws Exception {
        UsbDevice accessory = Phones.usb(0x18D1, 0x2D01, "AA1");
        attach(accessory);
        // A one-slot array because the lambda cannot assign a local; each poll takes the next
        // started service and keeps it only if it carries AAP_DEVICE_CONNECTED, skipping any
        // others started before it.
        Intent[] started = new Intent[1];
        assertTrue(await(() -> {
            Intent next = shadowOf(host.app).getNextStartedService();
            if (next != null && "AAP_DEVICE_CONNECTED".equals(next.getAction()))
                started[0] = next;
            return started[0] != null;
        }));
        assertEquals(RemoteUIService.ANDROIDAUTO_CONTAINER_COMPONENT, started[0].getComponent());
        assertEquals(accessory, started[0].getParcelableExtra("AAPDevice"));

        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("connected AA1")));
        // The update is posted with the device itself, so the automatic start may have changed
        // its session status by the time the client reads it.
        assertTrue(await(() -> client.events.stream().anyMatch(e -> e.startsWith("updated AA1 "))));
        // A session device in the Android Auto container shows that the automatic start reached
        // it.
        assertTrue(await(() -> host.androidAuto.sessionDevice != null));
        assertEquals("AA1", list().get(0).UUID);

        host.androidAuto.disconnect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("disconnected AA1")));
    }

    @Test
    public void knownWiredAndroidAutoPhoneWithoutBluetoothMacComesBackWithNone() throws Exception {
        // A USB phone with no Bluetooth MAC must still have none when it connects again as a known
        // phone; the second connect is found by counting equal event lines, since has only tells
        // that one exists.
        host.androidAuto.connect(Phones.androidUsb("AA4"));
        assertTrue(await(() -> client.has("connected AA4")));
        assertNull(client.lastDevice.btMacAddress);
        host.androidAuto.disconnect(Phones.androidUsb("AA4"));
        assertTrue(await(() -> client.has("disconnected AA4")));

        host.androidAuto.connect(Phones.androidUsb("AA4"));
        assertTrue(await(() -> client.events.stream().filter("connected AA4"::equals).count() == 2));
        assertNull(client.lastDevice.btMacAddress);
        assertNull(list().get(0).btMacAddress);
    }

    @Test
    public void phoneNotInAccessoryModeIsAskedToSwitch() throws Exception {
        // The shadow's request log is static, so it is cleared first to hold only this test's
        // requests.
        com.java.usb.PhoneUsbConnectionShadow.accessoryRequests.clear();
        UsbDevice phone = Phones.usb(0x18D1, 0x4EE1, "AA2");
        // Registers the device with the USB manager shadow with permission granted, so the service
        // can open it.
        shadowOf((UsbManager) host.app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(phone, true);
        attach(phone);
        assertTrue(await(() -> com.java.usb.PhoneUsbConnectionShadow.accessoryRequests.contains("start")));
        // The exact order is checked: a protocol query, then strings 0 to 5, then the start
        // request.
        assertEquals(java.util.Arrays.asList("protocol", "string 0 Android", "string 1 Android Auto",
                "string 2 Android Auto", "string 3 1.0", "string 4 ", "string 5 ", "start"),
                com.java.usb.PhoneUsbConnectionShadow.accessoryRequests);
    }

    /**
     * Sets the shadow's UUIDs, bond state and bonded-device set first, then sends the
     * BONDING-to-BONDED broadcast, so whatever the service reads while handling it is already in
     * place.
     */
    void bondWithIap(String mac) {
        BluetoothDevice phone = Phones.bluetooth(mac);
        shadowOf(phone).setUuids(new ParcelUuid[] {IAP});
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(phone));
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, phone)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
    }

    void wirelessUpToIap2() throws Exception {
        // Puts an access point configuration in place, bonds the phone, waits for one completed
        // connection in the host's handler and then reports the iAP2 session; callers follow with
        // onWirelessCarPlayUpdate.
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "HeadUnit";
        ap.preSharedKey = "secret12";
        ((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(ap);
        bondWithIap(MAC);
        assertTrue(await(() -> host.connectionHandler.completions == 1));
        host.carPlay.sessionCallback.onIAP2SessionUpdate(MAC, 0, 0);
    }

    @Test
    public void wirelessCarPlayReadyWhenCapableComesFirst() throws Exception {
        wirelessUpToIap2();
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 1);
        assertTrue(await(() -> client.has("connected " + MAC)));
        assertTrue(await(() -> client.has("updated " + MAC + " " + RemoteDevice.SESSION_CP_READY)));

        host.carPlay.addClient(Phones.client(2, MAC));
        // Gives the service time to handle the Wi-Fi client, which produces no client event to
        // wait on.
        Thread.sleep(200);
        // Control client connected: a start is not refused as busy.
        assertNotEquals(-20016, service.startRemoteSession(client.lastDevice, 0));
    }

    @Test
    public void eachIap2AttemptFreesTheLockOnce() throws Exception {
        wirelessUpToIap2();
        Thread.sleep(300);
        // After one full iAP2 attempt the static lock must have exactly one permit back, and a
        // second attempt for an authenticated phone must leave it at one rather than release it
        // again.
        assertEquals(1, RemoteUIDeviceListener.mCarPlayIAP2Lock.availablePermits());
        // The phone is already authenticated: a second attempt ends at once.
        host.controller.get().mDeviceListener.getCPIAP2ConnectionInstance()
                .initateCarPlayIAP2(Phones.bluetooth(MAC));
        assertEquals(1, RemoteUIDeviceListener.mCarPlayIAP2Lock.availablePermits());
    }

    @Test
    public void connectionHandlerCallsFailOnceTheServiceIsGone() throws Exception {
        ConnectionHandler[] handler = new ConnectionHandler[1];
        // getInstance runs on its own thread while the test waits for it. Its connection is then
        // found among those the app has bound by class-name prefix, which also matches the
        // handler's nested and anonymous classes.
        new Thread(() -> handler[0] = ConnectionHandler.getInstance(host.app)).start();
        assertTrue(await(() -> handler[0] != null));
        ServiceConnection connection = shadowOf(host.app).getBoundServiceConnections().stream()
                .filter(c -> c.getClass().getName().startsWith(ConnectionHandler.class.getName()))
                .findFirst().get();
        // Once the connection is reported lost, these calls must return false and null.
        connection.onServiceDisconnected(ConnectionHandler.CONNECTION_HANDLER_CONTAINER_COMPONENT);
        assertEquals(false, handler[0].supportsProtocol(Phones.iPhone("CPSER3"), ConnectionHandler.PROTOCOL_CARPLAY));
        assertNull(handler[0].createDevice(Phones.bluetooth(MAC), ConnectionHandler.PROTOCOL_IAP2_BT_MODE));
    }

    @Test
    public void storedNameMayHoldCommas() {
        RemoteUIDeviceListener listener = host.controller.get().mDeviceListener;
        // The name holds a comma, yet field 0 must return it whole and later fields must keep
        // their places: field 3 gives "2" and field 6 the trailing MAC.
        String stored = listener.createDeviceString("Bob, iPhone", MAC, "1", "2", "1", "1", MAC);
        assertEquals("Bob, iPhone", listener.getValueFromSchema(stored, 0));
        assertEquals("2", listener.getValueFromSchema(stored, 3));
        assertEquals(MAC, listener.getValueFromSchema(stored, 6));
    }

    @Test
    public void wirelessCarPlayReadyWhenClientComesFirst() throws Exception {
        // The same outcome as the capable-first case, with the Wi-Fi client reported before the
        // capability update.
        wirelessUpToIap2();
        host.carPlay.addClient(Phones.client(2, MAC));
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 1);
        assertTrue(await(() -> client.has("updated " + MAC + " " + RemoteDevice.SESSION_CP_READY)));
        assertNotEquals(-20016, service.startRemoteSession(client.lastDevice, 0));
    }

    @Test
    public void notCapablePhones() throws Exception {
        // A phone bonded without the UUID is reported as not capable, and so is a bonded phone
        // whose wireless update carries 0.
        BluetoothDevice phone = Phones.bluetooth("AA:BB:CC:00:11:33");
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, phone)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        assertTrue(await(() -> client.has("notCapable AA:BB:CC:00:11:33")));

        wirelessUpToIap2();
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 0);
        assertTrue(await(() -> client.has("notCapable " + MAC)));
    }

    @Test
    public void unbondRemovesWirelessPhone() throws Exception {
        wirelessUpToIap2();
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 1);
        assertTrue(await(() -> client.has("connected " + MAC)));
        // Unbonding drops the phone: the client hears a list update and the list comes back empty.
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, Phones.bluetooth(MAC))
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertTrue(await(() -> client.has("extras DEVICE_LIST_UPDATE")));
        assertTrue(list().isEmpty());
    }

    @Test
    public void storedWirelessPhoneComesBackAfterRestart() throws Exception {
        wirelessUpToIap2();
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 1);
        assertTrue(await(() -> client.has("connected " + MAC)));
        // The second host must see the phone from what the first one stored, listed with the Wi-Fi
        // transport.
        host.destroy();

        IRemoteUIService restarted = new ServiceHost().start();
        ArrayList<RemoteDevice> devices =
                restarted.getDeviceList().getParcelableArrayList("com.qualarex.extra.DeviceList");
        assertEquals(MAC, devices.get(0).UUID);
        assertEquals(RemoteDevice.TRANSPORT_TYPE_WIFI, devices.get(0).transport);
    }

    @Test
    public void deleteRemoteDevice() throws Exception {
        host.androidAuto.connect(Phones.androidUsb("AA2"));
        assertTrue(await(() -> client.has("connected AA2")));
        Bundle extras = new Bundle();
        extras.putString("UUID", "AA2");
        // Deleting the only listed device leaves getDeviceList returning null rather than an empty
        // bundle.
        service.customAction("DELETE_REMOTE_DEVICE", extras);
        assertTrue(await(() -> client.has("extras DEVICE_LIST_UPDATE")));
        assertNull(service.getDeviceList());
    }

    @Test
    public void userPreference() throws Exception {
        attach(Phones.iPhone("CPSER2"));
        assertTrue(await(() -> host.connectionHandler.connections == 1));
        host.carPlay.addClient(Phones.client(1, MAC));
        assertTrue(await(() -> client.has("connected " + MAC)));
        // The preference must reach the CarPlay container and be stored on the listed phone.
        service.setUserPreference(RemoteDevice.RUI_USER_DISABLED, client.lastDevice);
        assertEquals(RemoteDevice.RUI_USER_DISABLED, host.carPlay.userChoice);
        assertEquals(RemoteDevice.RUI_USER_DISABLED, list().get(0).enabledFlag);

        host.androidAuto.connect(Phones.androidUsb("AA3"));
        assertTrue(await(() -> client.has("connected AA3")));
        RemoteDevice aa = client.lastDevice;
        // After the Android Auto phone is disabled, the list holds a single device.
        service.setUserPreference(RemoteDevice.RUI_USER_DISABLED, aa);
        assertEquals(1, list().size());

        // Choices for a phone no longer listed, or never stored, change nothing.
        service.setUserPreference(RemoteDevice.RUI_USER_ENABLED, aa);
        RemoteDevice unknown = new RemoteDevice();
        unknown.type = RemoteDevice.CARPLAY;
        unknown.UUID = "AA:BB:CC:99:99:99";
        unknown.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
        service.setUserPreference(RemoteDevice.RUI_USER_ENABLED, unknown);
        assertEquals(1, list().size());
    }
}
