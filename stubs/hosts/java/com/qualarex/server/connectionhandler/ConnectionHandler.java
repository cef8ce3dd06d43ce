/*
 * Stand-in for the connection handler app's service
 * (com.qualarex.server.connectionhandler/.ConnectionHandler), the host that runs iAP2 links to
 * Apple phones; not this project's code. It says which protocols a device speaks, creates the
 * devices, and completes a connection from another thread a moment later, as a remote service does.
 */
package com.qualarex.server.connectionhandler;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.qualarex.iface.connectionhandler.IConnectionCallback;
import com.qualarex.iface.connectionhandler.IConnectionHandler;
import com.qualarex.iface.connectionhandler.IDevice;

import java.util.HashSet;
import java.util.Set;

public class ConnectionHandler extends IConnectionHandler.Stub {

    static final int APPLE_VENDOR_ID = 1452;
    static final int PROTOCOL_CARPLAY = 0x1000;

    /** Serial numbers of USB phones that speak iAP but not CarPlay. */
    public final Set<String> noCarPlaySerials = new HashSet<>();
    /** Status the next connections complete with: 0 success, 1 failure. */
    public int connectionStatus = 0;
    public int connections;
    public volatile int completions;

    @Override
    public boolean supportsUsbProtocol(UsbDevice usbDevice, int protocol) {
        if (usbDevice.getVendorId() != APPLE_VENDOR_ID)
            return false;
        return protocol != PROTOCOL_CARPLAY || !noCarPlaySerials.contains(usbDevice.getSerialNumber());
    }

    @Override
    public boolean supportsBluetoothProtocol(BluetoothDevice bluetoothDevice, int protocol) {
        return true;
    }

    @Override
    public IDevice createUsbDevice(UsbDevice usbDevice, int protocol) {
        return new PhoneDevice(0, usbDevice.getProductName(), usbDevice.getSerialNumber(), null,
                usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getDeviceName());
    }

    @Override
    public IDevice createBluetoothDevice(BluetoothDevice bluetoothDevice, int protocol) {
        return new PhoneDevice(1, bluetoothDevice.getName(), null, bluetoothDevice.getAddress(), 0, 0, null);
    }

    @Override
    public IDevice createWifiDevice(ParcelFileDescriptor input, ParcelFileDescriptor output, String wifiMac,
            int protocol, String devPath) {
        return new PhoneDevice(2, null, null, wifiMac, 0, 0, devPath);
    }

    /** One phone's iAP2 link. */
    class PhoneDevice extends IDevice.Stub {
        private final int mTransport;
        private final String mName;
        private final String mSerial;
        private final String mMac;
        private final int mVendorId;
        private final int mProductId;
        private final String mDevNode;
        private int mState;

        PhoneDevice(int transport, String name, String serial, String mac, int vendorId, int productId,
                String devNode) {
            mTransport = transport;
            mName = name;
            mSerial = serial;
            mMac = mac;
            mVendorId = vendorId;
            mProductId = productId;
            mDevNode = devNode;
        }

        @Override public int getId() { return System.identityHashCode(this); }
        @Override public int getState() { return mState; }
        @Override public int getTransport() { return mTransport; }
        @Override public int getVendorId() { return mVendorId; }
        @Override public int getProductId() { return mProductId; }
        @Override public int getPortNum() { return 1; }
        @Override public int getBusNum() { return 1; }
        @Override public int getCapabilities() { return PROTOCOL_CARPLAY; }
        @Override public String getManufacturer() { return "Apple Inc."; }
        @Override public String getPath() { return mDevNode; }
        @Override public String getDevNode() { return mDevNode; }
        @Override public String getSoundCard() { return null; }
        @Override public String getName() { return mName; }
        @Override public String getSerialNum() { return mSerial; }
        @Override public String getMacAddr() { return mMac; }

        @Override
        public int initiateConnection(int options, final IConnectionCallback callback) {
            connections++;
            final int status = connectionStatus;
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                    mState = (status == 0) ? 1 : 0;
                    callback.onConnectionCompleted(this, status);
                    completions++;
                } catch (InterruptedException | RemoteException e) {
                    e.printStackTrace();
                }
            }, "ConnectionHandler stand-in").start();
            return 0;
        }

        @Override
        public int closeConnection() {
            mState = 0;
            return 0;
        }
    }
}
