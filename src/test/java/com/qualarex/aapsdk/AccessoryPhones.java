/*
 * Builds a USB phone with a single configuration and registers it with the application's
 * Robolectric USB manager, so code under test finds it when it lists devices. Only product IDs in
 * the accessory range get an interface with endpoints.
 */
package com.qualarex.aapsdk;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Phones on the head unit's USB bus, as Robolectric's USB manager lists them. */
class AccessoryPhones {

    /** Plugs in a phone; in accessory mode it has the AOA interface with its two bulk endpoints. */
    static UsbDevice plugIn(int productId, final String serial) {
        UsbInterface aoa = new UsbInterface(0, 0, "AOA", 0xFF, 0xFF, 0x00);
        aoa.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x01, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 250);
        // 0x2D00 through 0x2D05, both ends included, count as accessory mode; any other ID gets a
        // configuration with no interfaces, so no endpoints can be found on it.
        boolean inAccessoryMode = productId >= 0x2D00 && productId <= 0x2D05;
        configuration.setInterfaces(inAccessoryMode ? new Parcelable[] {aoa} : new Parcelable[0]);
        // The name ends in the last decimal digit of the product ID: 0x2D01 is 11521, which gives
        // 001, so two phones whose IDs end in the same digit get the same name.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/00" + productId % 10, 0x18D1, productId,
                0, 0, 0, "Google", "Pixel", "1.0", new UsbConfiguration[] {configuration}, serial,
                false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) { return serial; }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true argument grants permission, so the phone can be opened without a permission
        // request.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return device;
    }
}
