/*
 * Stand-in for the platform USB stack's serial read (a host, not this project's code).
 */
package com.java.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's USB connection, which also reads the serial number the phone's device
 * descriptor gives (Robolectric leaves getSerial to the platform's native code).
 * Registered for all tests in robolectric.properties.
 */
@Implements(UsbDeviceConnection.class)
public class UsbSerialShadow extends ShadowUsbDeviceConnection {

    @RealObject
    UsbDeviceConnection realConnection;

    @Implementation
    protected String getSerial() {
        UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
        return device.getSerialNumber();
    }
}
