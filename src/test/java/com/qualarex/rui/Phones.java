/*
 * Builds the phones the tests feed to the service: USB devices as the platform reports them,
 * CarPlay control clients and Android Auto devices as the containers report them, and Bluetooth
 * devices from the default adapter. Each call returns a new object, so a test can hand in the same
 * phone twice.
 */
package com.qualarex.rui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

/** Phones as the platform and the containers describe them. */
class Phones {

    static UsbDevice usb(int vendorId, int productId, final String serial) {
        // The device path ends in the serial's length, so "CPSER1" gives /dev/bus/usb/001/006, and
        // the serial reader answers with the given serial whatever package asks.
        return new UsbDevice.Builder("/dev/bus/usb/001/00" + serial.length(), vendorId, productId, 0, 0, 0,
                "Maker", "Phone", "1.0", new UsbConfiguration[0], serial, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) { return serial; }
                });
    }

    static UsbDevice iPhone(String serial) {
        return usb(1452, 4776, serial);
    }

    static byte[] macBytes(String mac) {
        byte[] bytes = new byte[6];
        String[] parts = mac.split(":");
        // Expects six colon-separated hex pairs; fewer parts throw, and a pair such as "AA" is
        // stored as the signed byte -86.
        for (int i = 0; i < 6; i++)
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        return bytes;
    }

    /** A control client as the CarPlay container reports it: transport 1 USB, 2 Wi-Fi. */
    static CarPlayClient client(int transport, String btMac) {
        CarPlayClient client = new CarPlayClient((CarPlayClient) null);
        client.mClientID = 7;
        client.mType = transport;
        client.mBluetoothMac = macBytes(btMac);
        client.mName = "iPhone";
        client.mStatus = 1;
        return client;
    }

    static MirroringDevice androidUsb(String serial) {
        MirroringDevice device = new MirroringDevice();
        device.type = MirroringDevice.ANDROID_AUTO;
        device.transport = RemoteDevice.TRANSPORT_TYPE_USB;
        device.serialId = serial;
        device.name = "Pixel";
        return device;
    }

    static BluetoothDevice bluetooth(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
