/*
 * Stand-in for a phone at the other end of a USB connection (a host, not this project's code),
 * over Robolectric's USB connection: it gives the serial number of its device descriptor (which
 * Robolectric leaves to the platform's native code) and answers the Android accessory protocol's
 * requests as an Android phone does, keeping them so that a caller can read what arrived, and
 * keeps which phones had their connection reset (Robolectric leaves the reset to native code).
 * Registered for all tests in robolectric.properties.
 */
package com.java.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(UsbDeviceConnection.class)
public class PhoneUsbConnectionShadow extends ShadowUsbDeviceConnection {

    private static final int ACCESSORY_GET_PROTOCOL = 51;
    private static final int ACCESSORY_SEND_STRING = 52;
    private static final int ACCESSORY_START = 53;
    private static final int ACCESSORY_PROTOCOL_VERSION = 2;

    /** The accessory requests phones received: "protocol", "string N value", "start". */
    public static final List<String> accessoryRequests = new CopyOnWriteArrayList<>();

    /** The serial numbers of the phones whose connection was reset, in order. */
    public static final List<String> resetSerials = new CopyOnWriteArrayList<>();

    @RealObject
    UsbDeviceConnection realConnection;

    @Implementation
    protected String getSerial() {
        UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
        return device.getSerialNumber();
    }

    @Implementation
    protected boolean resetDevice() {
        resetSerials.add(getSerial());
        return true;
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer,
            int length, int timeout) {
        switch (request) {
            case ACCESSORY_GET_PROTOCOL:
                accessoryRequests.add("protocol");
                buffer[0] = ACCESSORY_PROTOCOL_VERSION;
                buffer[1] = 0;
                return 2;
            case ACCESSORY_SEND_STRING:
                accessoryRequests.add("string " + index + " " + new String(buffer, 0, length - 1));
                return length;
            case ACCESSORY_START:
                accessoryRequests.add("start");
                return 0;
            default:
                return super.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        }
    }
}
