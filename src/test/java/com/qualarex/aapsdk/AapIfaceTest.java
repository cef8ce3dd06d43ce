/*
 * Exercises AapIface and checks the return code of each call. The tests cover lifecycle order,
 * argument checks, USB accessory-mode detection, stored attributes, streams, input, vehicle data,
 * Bluetooth, actions, vendor data and device lists. AapIface is a process-wide singleton, so every
 * test shares one instance. started() brings it to a running Wi-Fi session, and the @After method
 * tears any session down, so each test begins without one.
 */
package com.qualarex.aapsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.java.usb.Aapusb;
import com.qualarex.aapsdk.action.AapActionData;
import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.device.AapUSBDevice;
import com.qualarex.aapsdk.input.AapTouchPadSensitivity;
import com.qualarex.aapsdk.input.Key;
import com.qualarex.aapsdk.input.KeyRelative;
import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.phone.PhoneData;
import com.qualarex.aapsdk.stream.StreamState;
import com.qualarex.aapsdk.stream.StreamType;
import com.qualarex.aapsdk.vehicle.RpmData;
import com.qualarex.aapsdk.vehicle.SpeedData;
import com.qualarex.aapsdk.vehicle.TirePressureData;
import com.qualarex.audiorecorder.AapAudioRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1-A10: the Android Auto SDK over the native stack's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AapIfaceTest {

    /**
     * Every test that starts a session uses this one Wi-Fi phone description.
     */
    static final AapDevice WIFI_PHONE = new AapDevice("Pixel", "W1", AapDevice.AAP_DEVICE_TYPE_WIFI, null);

    /**
     * getInstance returns the same object each time, so a session left by one test would reach the
     * next without destroy().
     */
    AapIface aap = AapIface.getInstance(RuntimeEnvironment.getApplication());
    RecordingCallbacks callbacks = new RecordingCallbacks();

    @After
    public void destroy() {
        // Return codes are ignored here because a test may have stopped, destroyed or never
        // created the session; the calls only make sure no session outlives the test.
        aap.stopSession();
        aap.destroySession();
    }

    /**
     * Creates and then starts the session, both required to succeed, before any input or data
     * call.
     */
    void started() {
        assertEquals(AapIface.AAP_SUCCESS, aap.createSession(null, callbacks, new AapWifiInfo()));
        assertEquals(AapIface.AAP_SUCCESS, aap.startSession(WIFI_PHONE, true, true, false));
    }

    @Test
    public void instanceVersionAndLogPreference() {
        assertSame(aap, AapIface.getInstance(RuntimeEnvironment.getApplication()));
        AapVersionInfo version = new AapVersionInfo();
        assertEquals(AapIface.AAP_SUCCESS, aap.getSDKVersion(version));
        assertEquals(1, version.major);
        assertEquals(2026, version.year);
        assertEquals(1, version.galMajorLen);
        assertEquals('1', version.galMajor[0]);
        // A null output object is refused rather than written to.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.getSDKVersion(null));
        assertEquals(AapIface.AAP_SUCCESS, aap.setLogPreference("debug"));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.setLogPreference(null));
    }

    @Test
    public void callsWithoutSession() {
        // Starting without a created session gives the generic AAP_FAILURE. The other calls here
        // report AAP_ERR_INVALID_SESSION instead.
        assertEquals(AapIface.AAP_FAILURE, aap.startSession(WIFI_PHONE, true, true, false));
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.stopSession());
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.sendTouchInput(new int[1], new int[1], new int[1], 0, 0));
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.sendVehicleData(4, new RpmData()));
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.sendVendorExtensionData(new byte[1]));
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.btReadyToPair(false));
    }

    @Test
    public void wifiSessionLifecycle() {
        assertEquals(AapIface.AAP_SUCCESS, aap.createSession(null, callbacks, new AapWifiInfo()));
        // A null device is refused, and the session can still be started on the next line.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.startSession(null, true, true, false));
        assertEquals(AapIface.AAP_SUCCESS, aap.startSession(WIFI_PHONE, true, true, false));
        // A second start on a running session is refused with its own error code.
        assertEquals(AapIface.AAP_ERR_SESSION_ALREADY_STARTED, aap.startSession(WIFI_PHONE, true, true, false));
        assertEquals(AapIface.AAP_SUCCESS, aap.stopSession());
        assertEquals(AapIface.AAP_SUCCESS, aap.destroySession());
        // The callbacks must record exactly these three states, in this order, for one start and
        // stop.
        assertEquals(java.util.Arrays.asList(AapSessionStatus.AAP_SESSION_STATE_CONNECTING,
                AapSessionStatus.AAP_SESSION_STATE_CONNECTED, AapSessionStatus.AAP_SESSION_STATE_DISCONNECTED),
                callbacks.states);
        // After destroy there is no session left, so a second destroy is an invalid-session error.
        assertEquals(AapIface.AAP_ERR_INVALID_SESSION, aap.destroySession());
    }

    @Test
    public void usbSessionNeedsThePhoneInAccessoryMode() {
        // The phone plugged in with product 0x2D01 counts as being in accessory mode and the one
        // with 0x4EE1 does not. That decides the two startSession results below.
        AccessoryPhones.plugIn(0x2D01, "AOA1");
        AccessoryPhones.plugIn(0x4EE1, "MTP1");
        // A USB session is created with no Wi-Fi info.
        assertEquals(AapIface.AAP_SUCCESS, aap.createSession(null, callbacks, null));
        AapDevice notInAoa = new AapDevice("Pixel", "MTP1", AapDevice.AAP_DEVICE_TYPE_USB, new AapUSBDevice(0x18D1, 0x4EE1));
        assertEquals(AapIface.AAP_ERR_DEV_NOT_IN_AOA, aap.startSession(notInAoa, true, true, false));
        AapDevice inAoa = new AapDevice("Pixel", "AOA1", AapDevice.AAP_DEVICE_TYPE_USB, new AapUSBDevice(0x18D1, 0x2D01));
        assertEquals(AapIface.AAP_SUCCESS, aap.startSession(inAoa, true, true, false));
        // Only the last reported state is checked, since earlier states may come before it.
        assertEquals(AapSessionStatus.AAP_SESSION_STATE_CONNECTED, (int) callbacks.states.get(callbacks.states.size() - 1));
    }

    @Test
    public void aapusbFindsAccessoryAndBulkEndpoints() {
        AccessoryPhones.plugIn(0x2D00, "AOA2");
        Aapusb.setContext(RuntimeEnvironment.getApplication());
        Aapusb usb = new Aapusb();
        // usbInit succeeds before any accessory has been configured.
        assertEquals(0, usb.usbInit());
        assertTrue(usb.usbCheckAoaModeWithSerialID("AOA2"));
        assertEquals(false, usb.usbCheckAoaModeWithSerialID("NONE"));
        // A write before usbConfigureAoaDevice fails with -1. After it, the same write returns the
        // byte count, 4.
        assertEquals(-1, usb.usbBulkTransferWrite(new byte[4], 4, 10));
        assertEquals(0, usb.usbConfigureAoaDevice("AOA2"));
        assertEquals(4, usb.usbBulkTransferWrite(new byte[4], 4, 10));
        assertEquals(0, usb.usbReleaseInterface());
        // A serial that is not attached, or a phone not in accessory mode, is not configured.
        AccessoryPhones.plugIn(0x4EE1, "MTP2");
        assertEquals(-1, usb.usbConfigureAoaDevice("NONE"));
        assertEquals(-1, usb.usbConfigureAoaDevice("MTP2"));
        // A fresh Aapusb after usbInit also refuses an unknown serial, so that result does not
        // depend on the first object having a configured device.
        Aapusb other = new Aapusb();
        other.usbInit();
        assertEquals(-1, other.usbConfigureAoaDevice("NONE"));
    }

    @Test
    public void attributesSetAreGivenBack() {
        AapAttributes attributes = new AapAttributes();
        attributes.vehicleMake = "Make";
        attributes.vehicleModel = "Model";
        attributes.modelYear = "2026";
        attributes.driverPosition = AapIface.AAP_DRIVER_POSITION_LEFT;
        // numSensors is never set here; the read-back gives 2, the length of sensors.
        attributes.sensors = new int[] {1, 3};
        attributes.viewDistance = 300;
        assertEquals(AapIface.AAP_SUCCESS, aap.setAttributes(attributes));
        AapAttributes back = new AapAttributes();
        assertEquals(AapIface.AAP_SUCCESS, aap.getAttributes(back));
        assertEquals("Make", back.vehicleMake);
        assertEquals("2026", back.modelYear);
        assertEquals(2, back.numSensors);
        assertArrayEquals(new int[] {1, 3}, back.sensors);
        assertEquals(300, back.viewDistance);
        // Only the driver position changes, so the refusal comes from 9 being outside the accepted
        // positions.
        attributes.driverPosition = 9;
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.setAttributes(attributes));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.setAttributes(null));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.setExtendedAttributes(null));
    }

    @Test
    public void videoAndAudioStreams() {
        started();
        // A null surface gets its own error code, not AAP_ERR_INVALID_PARAMS.
        assertEquals(AapIface.AAP_ERR_SURFACE_INVALID, aap.registerRenderingSurface(null));
        assertEquals(AapIface.AAP_SUCCESS, aap.sendStreamFocusState(StreamType.AAP_STREAM_VIDEO,
                StreamState.AAP_VIDEO_STATE_PROJECTION, false));
        // The microphone stream accepts true and then false on the same session.
        assertEquals(AapIface.AAP_SUCCESS, aap.audioSetup(StreamType.AAP_AUDIO_STREAM_MICROPHONE, true));
        assertEquals(AapIface.AAP_SUCCESS, aap.audioSetup(StreamType.AAP_AUDIO_STREAM_MICROPHONE, false));
    }

    @Test
    public void audioRecorderRecordsFromTheMicrophone() {
        AapAudioRecorder recorder = new AapAudioRecorder();
        // Reading before audioRecorderInit fails with -1, while the same 640-byte read after it
        // returns 0.
        assertEquals(-1, recorder.audioRecorderReadData(new byte[640], 640));
        assertTrue(recorder.audioRecorderInit(16000) >= 0);
        assertEquals(0, recorder.audioRecorderReadData(new byte[640], 640));
        assertEquals(0, recorder.audioRecorderUninit());
        // A second uninit fails, so uninit cannot be repeated without a new init.
        assertEquals(-1, recorder.audioRecorderUninit());
    }

    @Test
    public void touchKeysAndTouchPad() {
        started();
        assertEquals(AapIface.AAP_SUCCESS, aap.sendTouchInput(new int[] {10}, new int[] {20}, new int[] {0}, 0, 0));
        // The three arrays must be non-null and of equal length; one array of 2 against two arrays
        // of 1 is refused.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendTouchInput(null, new int[1], new int[1], 0, 0));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendTouchInput(new int[2], new int[1], new int[1], 0, 0));
        Key key = new Key();
        key.down = true;
        assertEquals(AapIface.AAP_SUCCESS, aap.sendKeyInput(3584, 23, key));
        // A key of another class than its type takes is not sent.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendKeyInput(3584, 23, new KeyRelative()));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendKeyInput(3584, 23, null));
        // A default-built sensitivity object is accepted, and only null is refused.
        assertEquals(AapIface.AAP_SUCCESS, aap.updateTouchPadSensitivity(new AapTouchPadSensitivity()));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.updateTouchPadSensitivity(null));
    }

    @Test
    public void keysAnswerWhatTheNativeStackAnswers() {
        started();
        KeyRelative knob = new KeyRelative();
        knob.delta = 1;
        assertEquals(AapIface.AAP_SUCCESS, aap.sendKeyInput(3586, 65536, knob));
        assertEquals(AapIface.AAP_SUCCESS, aap.stopSession());
        // After stopSession the session still exists, so the key gets AAP_ERR_PRECOND_NOT_MET, not
        // the invalid-session code seen with no session at all.
        assertEquals(AapIface.AAP_ERR_PRECOND_NOT_MET, aap.sendKeyInput(3586, 65536, knob));
    }

    @Test
    public void vehicleData() {
        started();
        SpeedData speed = new SpeedData();
        speed.speedE3 = 50000;
        assertEquals(AapIface.AAP_SUCCESS, aap.sendVehicleData(3, speed));
        // Type 3 takes SpeedData. Giving it RpmData is a parameter error, while an unknown type
        // such as 99 is an invalid request.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendVehicleData(3, new RpmData()));
        assertEquals(AapIface.AAP_ERR_INVALID_REQUEST, aap.sendVehicleData(99, speed));
        // A TirePressureData left at its defaults is refused for type 18.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendVehicleData(18, new TirePressureData()));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendVehicleData(4, null));
    }

    @Test
    public void bluetoothPairingAndCallAvailability() {
        started();
        assertEquals(AapIface.AAP_SUCCESS, aap.btReadyToPair(false));
        assertEquals(AapIface.AAP_SUCCESS, aap.btSendAuthenticationData("123456", AapIface.AAP_BT_PAIRING_NUMERIC));
        // A null authentication string is refused, here with the PIN method.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.btSendAuthenticationData(null, AapIface.AAP_BT_PAIRING_PIN));
        assertEquals(AapIface.AAP_SUCCESS, aap.sendCallAvailabilityStatus(true));
    }

    @Test
    public void mediaAndPhoneActions() {
        started();
        MediaPath path = new MediaPath();
        path.mediaPath = "/music/a.mp3";
        assertEquals(AapIface.AAP_SUCCESS, aap.sendAction(2816, 0xD04, path));
        PhoneData phone = new PhoneData();
        phone.callerId = "Alice";
        phone.callerNumber = "+4912345";
        assertEquals(AapIface.AAP_SUCCESS, aap.sendAction(2817, 0xD06, phone));
        // A PhoneData with no caller fields set is refused, so the content is checked and not only
        // the class.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendAction(2817, 0xD06, new PhoneData()));
        // Action 2818 is rejected as an invalid request rather than as a parameter error.
        assertEquals(AapIface.AAP_ERR_INVALID_REQUEST, aap.sendAction(2818, 0xD06, new AapActionData()));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendAction(2816, 0xD04, null));
    }

    @Test
    public void vendorExtensionData() {
        started();
        assertEquals(AapIface.AAP_SUCCESS, aap.sendVendorExtensionData(new byte[] {1, 2, 3}));
        // The callbacks receive the same bytes that were sent.
        assertArrayEquals(new byte[] {1, 2, 3}, callbacks.vendorData);
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendVendorExtensionData(null));
    }

    @Test
    public void deviceListAndSwitch() {
        started();
        assertEquals(AapIface.AAP_SUCCESS, aap.sendAAPSupportedDeviceList(1, new AapDevice[] {WIFI_PHONE}, true, false));
        // The count must equal the array length; a count of 2 with a one-element array is refused.
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendAAPSupportedDeviceList(2, new AapDevice[] {WIFI_PHONE}, true, false));
        assertEquals(AapIface.AAP_ERR_INVALID_PARAMS, aap.sendAAPSupportedDeviceList(1, null, true, false));
        assertEquals(AapIface.AAP_SUCCESS, aap.sendReadyToSwitch(AapIface.AAP_DEVICE_SWITCH_SUCCESS));
    }
}
