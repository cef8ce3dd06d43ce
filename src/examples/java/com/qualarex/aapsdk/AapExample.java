/*
 * Walks the Android Auto SDK through one whole session and prints every return code. It reads the
 * version, then creates a session with a proxy that logs each callback. It sets vehicle attributes
 * and reads them back, then starts a Wi-Fi session and sends touch, key, vehicle, action and
 * vendor data before stopping and destroying it. The calls keep the order the SDK needs, since
 * input and data calls are refused unless createSession and startSession came first.
 */
package com.qualarex.aapsdk;

import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.input.Key;
import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.phone.PhoneData;
import com.qualarex.aapsdk.vehicle.SpeedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Drives the Android Auto SDK over the native stack's stand-in and prints each result.
 * Run from the README; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AapExample {

    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() {
        // getInstance hands back the same object on every call, as AapIfaceTest checks with
        // assertSame.
        AapIface aap = AapIface.getInstance(RuntimeEnvironment.getApplication());
        AapVersionInfo version = new AapVersionInfo();
        // getSDKVersion fills the object it is given, so the fields are read only after it
        // returns.
        print("getSDKVersion", aap.getSDKVersion(version));
        System.out.println("  version " + version.major + "." + version.mid + "." + version.minor
                + " of " + version.year + "-" + version.month + "-" + version.date);

        // Callbacks that print what the stack reports.
        IAapCallbacks callbacks = (IAapCallbacks) Proxy.newProxyInstance(IAapCallbacks.class.getClassLoader(),
                new Class<?>[] {IAapCallbacks.class}, (proxy, method, args) -> {
                    // Every callback method the stack calls lands in this one handler, so each is
                    // printed by name with its arguments.
                    System.out.println("  callback " + method.getName() + " " + Arrays.deepToString(args));
                    return null;
                });
        // A null first argument and a freshly built Wi-Fi info are enough for the session to be
        // created here.
        print("createSession", aap.createSession(null, callbacks, new AapWifiInfo()));

        AapAttributes attributes = new AapAttributes();
        attributes.vehicleMake = "Make";
        attributes.vehicleModel = "Model";
        attributes.driverPosition = AapIface.AAP_DRIVER_POSITION_LEFT;
        print("setAttributes", aap.setAttributes(attributes));
        AapAttributes back = new AapAttributes();
        print("getAttributes", aap.getAttributes(back) + " (" + back.vehicleMake + " " + back.vehicleModel + ")");

        // startSession must come after createSession; without a created session the SDK answers
        // AAP_FAILURE, as AapIfaceTest shows.
        print("startSession", aap.startSession(new AapDevice("Pixel", "W1", AapDevice.AAP_DEVICE_TYPE_WIFI, null),
                true, true, false));
        print("sendTouchInput", aap.sendTouchInput(new int[] {100}, new int[] {200}, new int[] {0}, 0, 0));
        Key key = new Key();
        key.down = true;
        print("sendKeyInput", aap.sendKeyInput(3584, 23, key));
        SpeedData speed = new SpeedData();
        speed.speedE3 = 50000;
        print("sendVehicleData (speed)", aap.sendVehicleData(3, speed));
        MediaPath path = new MediaPath();
        path.mediaPath = "/music/a.mp3";
        print("sendAction (media path)", aap.sendAction(2816, 0xD04, path));
        PhoneData phone = new PhoneData();
        phone.callerId = "Alice";
        phone.callerNumber = "+4912345";
        print("sendAction (phone)", aap.sendAction(2817, 0xD06, phone));
        print("sendVendorExtensionData", aap.sendVendorExtensionData(new byte[] {1, 2, 3}));
        print("stopSession", aap.stopSession());
        print("destroySession", aap.destroySession());
    }
}
