package com.qualarex.iface.connectionhandler;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.ParcelFileDescriptor;
import com.qualarex.iface.connectionhandler.IDevice;

interface IConnectionHandler {
    boolean supportsUsbProtocol(in UsbDevice usbDevice, int protocol);
    boolean supportsBluetoothProtocol(in BluetoothDevice bluetoothDevice, int protocol);
    IDevice createUsbDevice(in UsbDevice usbDevice, int protocol);
    IDevice createBluetoothDevice(in BluetoothDevice bluetoothDevice, int protocol);
    IDevice createWifiDevice(in ParcelFileDescriptor input, in ParcelFileDescriptor output, String wifiMac, int protocol, String devPath);
}
