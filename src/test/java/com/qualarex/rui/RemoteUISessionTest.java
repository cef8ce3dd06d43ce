/*
 * Runs sessions end to end against the host's CarPlay and Android Auto containers. Phones are
 * listed through the same attach or connect path the device tests use, then started through the
 * service. Container callbacks are fired by hand to check what the client hears and what getStatus
 * reports, and controls are checked by reading what the containers recorded. Each test boots a new
 * host and client, and CarPlay session checks start from wiredCarPlay or startedCarPlay.
 */
package com.qualarex.rui;

import static com.qualarex.rui.ServiceHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.qualarex.android.carplay.CarPlayClient;

import java.util.concurrent.ForkJoinPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R4-R8, R10, R11: sessions, status relay, controls, status, factory reset and notices. */
@RunWith(RobolectricTestRunner.class)
public class RemoteUISessionTest {

    static final String MAC = "AA:BB:CC:00:11:22";

    ServiceHost host;
    IRemoteUIService service;
    RecordingClient client = new RecordingClient();
    /**
     * Transport 1, a wired control client, shared by the helpers and by the callbacks that name
     * the phone.
     */
    CarPlayClient phone = Phones.client(1, MAC);

    @Before
    public void boot() throws Exception {
        host = new ServiceHost();
        service = host.start();
        client.registerWith(service);
    }

    /** A wired CarPlay phone, listed and ready. */
    RemoteDevice wiredCarPlay() throws Exception {
        host.app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, Phones.iPhone("CPSER1")));
        assertTrue(await(() -> host.connectionHandler.connections == 1));
        host.carPlay.addClient(phone);
        assertTrue(await(() -> client.has("connected " + MAC)));
        // The device the client last heard of, which is the one to pass back to the service.
        return client.lastDevice;
    }

    RemoteDevice startedCarPlay() throws Exception {
        RemoteDevice device = wiredCarPlay();
        assertEquals(0, service.startRemoteSession(device, 0));
        // A user start returns 0 and is announced with status 1.
        assertTrue(await(() -> client.has("sessionStarted " + MAC + " 1")));
        return device;
    }

    @Test
    public void carPlayUserStartRelayAndStop() throws Exception {
        RemoteDevice device = startedCarPlay();
        // A user start, mode 0, opens CarPlay with screen mode 1 and audio mode 0.
        assertEquals(1, host.carPlay.screenMode);
        assertEquals(0, host.carPlay.audioMode);
        assertEquals(MAC, service.getActiveRemoteDevice().UUID);

        host.carPlay.sessionCallback.onScreenStarted();
        host.carPlay.sessionCallback.onPhoneStateUpdate(1);
        host.carPlay.sessionCallback.onPlayBackUpdate(3);
        host.carPlay.sessionCallback.onNativeUILaunch(2);
        // Native UI state 2 is not relayed while 1 is, and every relayed CarPlay notice carries
        // type 1.
        host.carPlay.sessionCallback.onNativeUILaunch(1);
        host.carPlay.sessionCallback.onScreenStopped();
        // The test waits only for the last notice and checks the rest at once, relying on the
        // relay keeping their order.
        assertTrue(await(() -> client.has("screenStopped")));
        assertTrue(client.has("screenStarted"));
        assertTrue(client.has("phone 1 1"));
        assertTrue(client.has("playback 3 1"));
        assertTrue(client.has("nativeUI 1 1"));
        assertFalse(client.has("nativeUI 2 1"));
        Bundle status = service.getStatus();
        assertEquals(1, status.getInt("com.qualarex.extra.CallStatus"));
        // A playback update of 3 is stored as media status 1.
        assertEquals(1, status.getInt("com.qualarex.extra.MediaPlaybackStatus"));

        assertEquals(0, service.stopRemoteSession(device));
        assertTrue(await(() -> client.has("sessionClosed " + MAC)));
        assertNull(service.getActiveRemoteDevice());
        // Stopping clears the active device and the stored call status.
        assertEquals(0, service.getStatus().getInt("com.qualarex.extra.CallStatus"));

        // A late close with no active session still reaches the client.
        host.carPlay.sessionCallback.onSessionClosed(phone);
        assertTrue(await(() -> client.events.stream().filter(e -> e.equals("sessionClosed " + MAC)).count() == 2));
    }

    @Test
    public void automaticStartUsesLastModesAndIsRefusedWhileActive() throws Exception {
        RemoteDevice device = wiredCarPlay();
        // Last modes 2 and 3 are recorded, then the same client is reported again so the phone is
        // updated as a known device.
        host.carPlay.sessionCallback.onLastModeChanged(phone, 2, 3);
        host.carPlay.addClient(phone);
        assertTrue(await(() -> client.events.stream().anyMatch(e -> e.startsWith("updated " + MAC))));
        device = client.lastDevice;
        assertTrue(device.isKnownDevice);

        // An automatic start, mode 1, uses the recorded modes in place of 1 and 0, and a second
        // start while that session is active returns -1.
        assertEquals(0, service.startRemoteSession(device, 1));
        assertTrue(await(() -> client.has("sessionStarted " + MAC + " 1")));
        assertEquals(2, host.carPlay.screenMode);
        assertEquals(3, host.carPlay.audioMode);
        assertEquals(-1, service.startRemoteSession(device, 1));
    }

    @Test
    public void resumeStartedSessionResumesInContainer() throws Exception {
        startedCarPlay();
        // Resuming the active phone calls resume in the container once.
        assertEquals(0, service.resumeRemoteSession(service.getActiveRemoteDevice()));
        assertEquals(1, host.carPlay.resumed);
    }

    @Test
    public void androidAutoErrorsAreMappedForTheClient() throws Exception {
        // Container start result 271 arrives as error type -10000 with reason -20011, and no
        // session becomes active.
        host.androidAuto.startResult = 271;
        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("error -10000 -20011")));
        assertNull(service.getActiveRemoteDevice());

        // 256 maps to -20000, which is not delivered.
        host.androidAuto.startResult = 256;
        // The start call itself still returns 0; the error is reported, or not, only through the
        // callback.
        assertEquals(0, service.startRemoteSession(client.lastDevice, 0));
        Thread.sleep(200);
        // A fixed wait, since a missing event can't be polled for.
        assertFalse(client.events.stream().anyMatch(e -> e.startsWith("error -10000 -20000")));
    }

    @Test
    public void anErrorClientWhoseCallFailsIsDroppedAndTheOthersStillHear() throws Exception {
        RecordingClient dead = new RecordingClient();
        // This client's error callback always throws, so the first error reaches it and fails.
        service.register(dead.device, dead.session, new IErrorCallback.Stub() {
            public void onError(RemoteDevice d, int type, int reason) throws RemoteException {
                throw new RemoteException("dead client");
            }
        });
        host.androidAuto.startResult = 271;
        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("error -10000 -20011")));

        // Off the test thread: without the mend the second error waits for the relay's lock forever.
        host.androidAuto.startResult = 280;
        ForkJoinPool.commonPool().submit(() -> service.startRemoteSession(client.lastDevice, 0));
        // Result 280 must still reach the live client as reason -20013 after the failing client
        // has been met.
        assertTrue(await(() -> client.has("error -10000 -20013")));
    }

    @Test
    public void androidAutoSessionControlsAndFirstRun() throws Exception {
        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("sessionStarted AA1 1")));
        // An Android Auto session started on connect uses screen mode 2.
        assertEquals(2, host.androidAuto.screenMode);

        assertEquals(0, service.launchVoiceRecognition(1, 2));
        // Voice recognition sets the voice status to 1.
        assertEquals(1, service.getStatus().getInt("com.qualarex.extra.VoiceAssistanceStatus"));
        service.sendMediaPlayControlKey(3);
        assertEquals(3, host.androidAuto.mediaKey);
        assertEquals("AndroidAutoMainService stand-in 1.0", service.getPluginVersion(2));

        // While first run is on, AA_FRX_STATUS reads 1 and launchApp is refused with -1. The
        // container never sees the launch, and the first-run notice is sent again.
        host.androidAuto.sessionCallback.onFRX("START_FRX");
        assertTrue(await(() -> client.has("extras com.qualarex.action.AAFirstRun")));
        assertEquals(1, service.customAction("AA_FRX_STATUS", null));
        client.events.clear();
        assertEquals(-1, service.launchApp(1, 2));
        assertTrue(await(() -> client.has("extras com.qualarex.action.AAFirstRun")));
        assertEquals(-1, host.androidAuto.launchedApp);

        // After STOP_FRX the status reads 0 and the launch reaches the container.
        host.androidAuto.sessionCallback.onFRX("STOP_FRX");
        assertEquals(0, service.customAction("AA_FRX_STATUS", null));
        assertEquals(0, service.launchApp(1, 2));
        assertEquals(1, host.androidAuto.launchedApp);

        assertEquals(0, service.stopRemoteSession(service.getActiveRemoteDevice()));
        assertTrue(await(() -> client.has("sessionClosed AA1")));
    }

    @Test
    public void carPlayControlsReachTheContainer() throws Exception {
        startedCarPlay();
        service.launchVoiceRecognition(2, 1);
        // Voice action 2 reaches the container as its Siri action.
        assertEquals(2, host.carPlay.siriAction);
        assertEquals(1, service.getStatus().getInt("com.qualarex.extra.VoiceAssistanceStatus"));
        service.launchApp(2, 1);
        assertEquals(2, host.carPlay.launchedApp);
        service.sendMediaPlayControlKey(1);
        service.sendMediaPlayControlKey(8);
        service.sendMediaPlayControlKey(17);
        // Media keys are translated on their way to the container: 1 gives {126, 2}, 8 gives {88,
        // 1} and 17 gives {47, 0}.
        assertArrayEquals(new int[] {126, 2}, host.carPlay.keyEvents.get(0));
        assertArrayEquals(new int[] {88, 1}, host.carPlay.keyEvents.get(1));
        assertArrayEquals(new int[] {47, 0}, host.carPlay.keyEvents.get(2));
        service.disableTouchInput(true, 1);
        assertTrue(host.carPlay.touchDisabled);
        service.gainScreenFocus(1, 1);
        assertEquals(1, host.carPlay.screenFocus);
        service.releaseScreenFocus(1);
        // Releasing focus leaves the container's focus at 2, after gaining it had set 1.
        assertEquals(2, host.carPlay.screenFocus);
        Bundle dial = new Bundle();
        dial.putString("PhoneNumber", "+4912345");
        service.customAction("DIAL", dial);
        // The number passes from the bundle's PhoneNumber key to the container unchanged.
        assertEquals("+4912345", host.carPlay.dialed);
        assertEquals("CarPlayService stand-in 1.0", service.getPluginVersion(1));
    }

    @Test
    public void wirelessStartIsBusyBetweenStatesThenStarts() throws Exception {
        android.net.wifi.WifiConfiguration ap = new android.net.wifi.WifiConfiguration();
        ap.SSID = "HeadUnit";
        ap.preSharedKey = "secret12";
        ((android.net.wifi.WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(ap);
        android.bluetooth.BluetoothDevice bt = Phones.bluetooth(MAC);
        // The phone advertises this UUID and is bonded before the broadcast, so the bond leads to
        // one completed connection.
        shadowOf(bt).setUuids(new android.os.ParcelUuid[] {
                android.os.ParcelUuid.fromString("ec884348-cd41-40a2-9727-575d50bf1fd3")});
        shadowOf(bt).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        host.app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, bt)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_BONDED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_BONDING));
        assertTrue(await(() -> host.connectionHandler.completions == 1));
        host.carPlay.sessionCallback.onIAP2SessionUpdate(MAC, 0, 0);
        host.carPlay.sessionCallback.onWirelessCarPlayUpdate(MAC, 1);
        assertTrue(await(() -> client.has("updated " + MAC + " " + RemoteDevice.SESSION_CP_READY)));
        RemoteDevice device = client.lastDevice;
        // Ready, but with no Wi-Fi control client yet, the start is refused with -20016.
        assertEquals(-20016, service.startRemoteSession(device, 0));

        CarPlayClient wifiPhone = Phones.client(2, MAC);
        host.carPlay.addClient(wifiPhone);
        Thread.sleep(200);
        // Once the Wi-Fi client is known, the start goes through and the session uses that client,
        // transport 2.
        assertEquals(0, service.startRemoteSession(device, 0));
        assertTrue(await(() -> client.has("sessionStarted " + MAC + " 1")));
        assertEquals(wifiPhone.mType, host.carPlay.sessionClient.mType);
        assertEquals(0, service.stopRemoteSession(device));
        assertTrue(await(() -> client.has("sessionClosed " + MAC)));
    }

    @Test
    public void accessoryFactoryResetStopsSessionClearsStoreAndStops() throws Exception {
        startedCarPlay();
        // Factory reset ends the container's session, stops the service itself and empties the
        // stored device preferences; the last two are polled since they finish later.
        assertEquals(0, service.customAction("ACCESSORY_FACTORY_RESET", null));
        assertNull(host.carPlay.sessionClient);
        assertTrue(await(() -> shadowOf(host.controller.get()).isStoppedBySelf()));
        assertTrue(await(() -> host.app.getSharedPreferences("com.qualarex.rui.DeviceSharedPref_ver_1",
                Context.MODE_PRIVATE).getAll().isEmpty()));
    }

    @Test
    public void noticesReachTheClientAsExtras() throws Exception {
        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("sessionStarted AA1 1")));
        host.androidAuto.sessionCallback.onSessionBTPairingRequest(MAC);
        // Five notices go out in order, each as an extras event with its own bundle.
        host.androidAuto.sessionCallback.onSessionBTPairingRequestTimeout();
        host.androidAuto.sessionCallback.onSessionBTAuthResultStatus(Phones.androidUsb("AA1"), 1);
        host.androidAuto.sessionCallback.onBatteryStatus(40, 90);
        host.carPlay.sessionCallback.onDisableBT(MAC);
        assertTrue(await(() -> client.extras.size() == 5));
        // The pairing request is the first of the five, so it sits five from the end of the event
        // list, and its bundle carries the MAC and an AAP marker.
        assertEquals("extras com.qualarex.action.AA_BT_PAIRING", client.events.get(client.events.size() - 5));
        assertEquals(MAC, client.extras.get(0).getString("com.qualarex.extra.btMac"));
        assertEquals("AAP", client.extras.get(0).getString("AAP"));
        assertTrue(client.has("extras com.qualarex.action.btPairingRequestTimeout"));
        assertEquals(1, client.extras.get(2).getInt("com.qualarex.extra.btAuthResultStatus"));
        assertEquals(40, client.extras.get(3).getInt("com.qualarex.extra.AABatteryCurrentLevel"));
        assertEquals(90, client.extras.get(3).getInt("com.qualarex.extra.AABatteryRemaining"));
        // The CarPlay disable-Bluetooth notice is the fifth bundle, marked CARPLAY.
        assertEquals("CARPLAY", client.extras.get(4).getString("CARPLAY"));
    }

    @Test
    public void transportIdentifierLetsDetachFindThePhone() throws Exception {
        wiredCarPlay();
        // The identifier "00-08:ab" is linked to the lowercase MAC, and a detach naming "0008ab",
        // the identifier without its dash and colon, must still find the phone.
        host.carPlay.sessionCallback.onTransportIdentifierUpdate("00-08:ab", MAC.toLowerCase());
        host.app.sendBroadcast(new Intent(RemoteUIService.ACTION_CP_USB_DEVICE_DETACHED)
                .putExtra("serial", "0008ab"));
        assertTrue(await(() -> client.has("disconnected " + MAC)));
    }
}
