/*
 * Runs the device manager end to end. It copies the wireless configuration into /etc, turns
 * Bluetooth on, and initialises with callbacks that set flags. It sets the access point details,
 * then lets a simulated phone connect and ask for credentials before asking the manager to prepare
 * it. Next it plugs a USB phone into the shadow UsbManager, prepares and resets it, broadcasts its
 * detach and deinitialises. Steps that finish later are awaited by polling the flags the callbacks
 * set.
 */
package com.qualarex.android.devicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.qualarex.android.devicemanager.device.DmDeviceInfo;
import com.qualarex.android.devicemanager.wifi.DmWifiApInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Drives the device manager with a stand-in phone on Bluetooth and prints each result and
 * callback. Installs the wireless configuration where the code reads it while it runs.
 * Run from the README; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerExample {

    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    /**
     * Polls every 10 ms for at most 300 rounds, about three seconds. It then returns whether or
     * not the condition held, so a callback that never comes cannot hang the run.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
    }

    @Test
    public void run() throws Exception {
        // The manager reads its configuration from this fixed path while it runs. The file is
        // copied there first and deleted in the finally block, even when a step throws.
        File config = new File("/etc/wireless_device_manager.xml");
        Files.copy(new File("src/main/config/wireless_device_manager.xml").toPath(), config.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        try {
            // One-element arrays give the anonymous callbacks a flag they can set, which a plain
            // local boolean would not allow.
            final boolean[] connected = new boolean[1];
            final boolean[] prepared = new boolean[1];
            DeviceManagerInterface dm = new DeviceManagerInterface(context);
            print("dmInit", dm.dmInit(new IDmCallbacks() {
                public void onDmDeviceStatusCb(int status, DmDeviceInfo info) {
                    System.out.println("  device status " + status + ": " + info.deviceName + " " + info.serialID);
                    connected[0] = true;
                }
                public void onDmPrepareStatusCb(DmPrepResponse response, DmDeviceInfo info) {
                    System.out.println("  prepare status " + response.prepStatus + ": " + info.serialID);
                    prepared[0] = true;
                }
            }, 2, 2, new int[] {36, 40}));

            DmWifiApInfo wifi = new DmWifiApInfo();
            wifi.wifiSSID = "HeadUnit";
            wifi.wifiBSSID = "00:11:22:33:44:55";
            wifi.wifiPwd = "secret12";
            wifi.wifiApIpAddr = "192.168.43.1";
            wifi.wifiApPortNo = 30515;
            wifi.wifiSecurityMode = 5;
            wifi.wifiChannelType = 2;
            wifi.numChannels = 2;
            // numChannels matches the length of wifiChannels, which has two entries.
            wifi.wifiChannels = new int[] {36, 40};
            print("setWifiDetails", dm.setWifiDetails(wifi));

            WifiDiscoveryPhone phone = new WifiDiscoveryPhone("11:22:33:44:55:66", "PIXEL7");
            phone.connect(dm);
            // The device-status callback may arrive after connect returns, so this waits for the
            // flag it sets.
            waitFor(() -> connected[0]);
            phone.askForCredentials();
            // credentials is filled once the manager answers. The next line reads it without a
            // null check, so it fails if the wait ran out.
            waitFor(() -> phone.credentials != null);
            System.out.println("  phone got credentials: " + phone.credentials.getWifiSsid() + " / "
                    + phone.credentials.getWifiPassword() + " / " + phone.credentials.getWifiSecurityMode());
            print("dmPrepareDev (head-unit initiated)", dm.dmPrepareDev(
                    new DmDeviceInfo("Pixel", "PIXEL7", DmDeviceInfo.DM_DEVICE_TYPE_WIFI, null, null),
                    new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null)));
            waitFor(() -> prepared[0]);

            // The built device reports serial USB1 through its reader, the same serial that the
            // DmDeviceInfo calls below name.
            UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/005", 0x18D1, 0x4EE1, 0, 0, 0, "Google",
                    "Pixel", "1.0", new UsbConfiguration[0], "USB1", false, false, false, false, false)
                    .build(new IUsbSerialReader.Stub() {
                        public String getSerial(String packageName) { return "USB1"; }
                    });
            shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usb, true);
            print("dmPrepareDev (USB)", dm.dmPrepareDev(
                    new DmDeviceInfo("Pixel", "USB1", DmDeviceInfo.DM_DEVICE_TYPE_USB, null, null),
                    new DmHuStateInfo(DmHuStateInfo.DM_READY_TO_PREPARE, null)));
            print("dmResetUsbDevice", dm.dmResetUsbDevice(
                    new DmDeviceInfo("Pixel", "USB1", DmDeviceInfo.DM_DEVICE_TYPE_USB, null, null)));
            // The detach broadcast is delivered through the main looper, so idling it lets any
            // registered receiver run before dmDeinit.
            context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
            shadowOf(Looper.getMainLooper()).idle();
            print("dmDeinit", dm.dmDeinit());
        } finally {
            config.delete();
        }
    }
}
