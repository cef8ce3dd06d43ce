/*
 * Exercises the CarPlay wrapper: a platform is built from a ConfigInfo and created with a
 * RecordingDelegate, then asked to refresh clients, and the client it reports is started, used and
 * stopped. The delegate is the only route to the client, input manager and resource manager, so
 * tests read them from it after the matching notification. Most results are int codes compared
 * with CarPlay constants, while some refusals come out as exceptions. platform() builds a fresh
 * platform before each test and release() stops any client and destroys the platform, so tests
 * share no native state.
 */
package com.qualarex.android.carplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** C1-C5: the CarPlay wrapper over the native stack's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarPlayTest {

    CarPlay carPlay;
    RecordingDelegate delegate = new RecordingDelegate();

    /**
     * Only USB clients, a touch screen and play keys are configured here; inputDevices relies on
     * the touch pad, knob and telephone keys not being present as devices.
     */
    static CarPlay.ConfigInfo config() {
        CarPlay.ConfigInfo info = new CarPlay.ConfigInfo();
        info.setSupportedDeviceTypes(CarPlay.CLIENTTYPE_USB);
        info.setTouchScreenInfo(null, 0, 1, 2, false, true, 0, 800, 0, 480);
        info.setPlayKeyInfo(null, 0, 1, 3, 0x1ff);
        return info;
    }

    @Before
    public void platform() throws Exception {
        carPlay = new CarPlay(config());
    }

    /** One platform at a time: the session is stopped and the platform destroyed for the next test. */
    @After
    public void release() throws Exception {
        if (delegate.client != null) {
            delegate.client.stop();
        }
        // destroy throws when the test has already destroyed the platform, as platformLifecycle
        // shows, so the exception is ignored to keep teardown from failing.
        try {
            carPlay.destroy();
        } catch (Exception destroyedByTheTest) {
        }
    }

    /** Created, client reported and session started. */
    CarPlayClient started() throws Exception {
        // The order is required: create registers the delegate, refreshClients makes the stack
        // report the client through it, and only then is delegate.client available to start.
        assertEquals(CarPlay.SUCCESS, carPlay.create(delegate, null));
        assertEquals(CarPlay.SUCCESS, carPlay.refreshClients());
        CarPlayClient client = delegate.client;
        assertEquals(CarPlay.SUCCESS, client.start(new CarPlayClient.StartInfo(), null));
        return client;
    }

    @Test
    public void platformLifecycle() throws Exception {
        assertEquals("CarPlay stand-in 1.0", carPlay.getVersion());
        assertEquals(CarPlay.SUCCESS, carPlay.create(delegate, null));
        // A second create on a live platform and a second destroy both throw instead of returning
        // a code.
        assertThrows(Exception.class, () -> carPlay.create(delegate, null));
        assertEquals(CarPlay.SUCCESS, carPlay.destroy());
        assertThrows(Exception.class, carPlay::destroy);
        // After destroy the handle is 0, so the stack refuses the platform.
        assertEquals(CarPlay.INVALID_HANDLE, carPlay.refreshClients());
    }

    @Test
    public void clientsSharingAMacAreOneInAHashSet() {
        // equals and hashCode must depend on the MAC contents: the second client differs in its
        // second argument and uses a cloned array, yet the set still holds only one.
        byte[] mac = {2, 0x1c, (byte) 0xb3, 0, 0, 1};
        Set<CarPlayClient> clients = new HashSet<>();
        clients.add(new CarPlayClient(1, 1, 0, CarPlay.CLIENTTYPE_USB, mac, null, null, "iPhone", 1));
        clients.add(new CarPlayClient(1, 2, 0, CarPlay.CLIENTTYPE_USB, mac.clone(), null, null, "iPhone", 1));
        assertEquals(1, clients.size());
    }

    @Test
    public void clientDiscoveryAndSession() throws Exception {
        List<Object> completed = new ArrayList<>();
        assertEquals(CarPlay.SUCCESS, carPlay.create(delegate, null));
        assertEquals(CarPlay.SUCCESS, carPlay.refreshClients());
        // Notification 0 is CLIENT_CONNECTED and carries no input manager yet; the managers arrive
        // only with CLIENT_SESSION_STARTED at index 1.
        assertEquals(CarPlay.CLIENT_CONNECTED, (int) delegate.notifications.get(0));
        CarPlayClient client = delegate.client;
        assertEquals(CarPlay.CLIENTTYPE_USB, client.mType);
        assertEquals(6, client.mBluetoothMac.length);
        assertNull(delegate.inputManager);

        assertEquals(CarPlay.SUCCESS, client.start(new CarPlayClient.StartInfo(), (cmd, status) -> completed.add(status)));
        assertEquals(CarPlay.CLIENT_SESSION_STARTED, (int) delegate.notifications.get(1));
        assertNotNull(delegate.inputManager);
        assertNotNull(delegate.resourceManager);
        // The completion callback has already run once by the time start returns.
        assertEquals(1, completed.size());
        // A second start is refused with ALREADY_STARTED, which the wrapper throws.
        assertThrows(Exception.class, () -> client.start(new CarPlayClient.StartInfo(), null));

        CarPlayInputManager input = delegate.inputManager;
        CarPlayResourceManager resources = delegate.resourceManager;
        assertEquals(CarPlay.SUCCESS, client.stop());
        assertEquals(CarPlay.CLIENT_SESSION_STOPPED, (int) delegate.notifications.get(2));
        // Stopping nulls the delegate's input manager, and the managers kept from before also lose
        // their touch screen and screen resource; a second stop returns NOT_STARTED instead of
        // throwing.
        assertNull(delegate.inputManager);
        assertNull(input.getTouchScreen());
        assertNull(resources.screenResource());
        assertEquals(CarPlay.NOT_STARTED, client.stop());
        assertEquals(CarPlay.SUCCESS, carPlay.destroy());
    }

    @Test
    public void zeroHandleClientIsRefused() throws Exception {
        // A client built from null has handle 0: start returns -1 on it while stop returns
        // INVALID_HANDLE.
        CarPlayClient client = new CarPlayClient((CarPlayClient) null);
        assertEquals(-1, client.start(new CarPlayClient.StartInfo(), null));
        assertEquals(CarPlay.INVALID_HANDLE, client.stop());
    }

    @Test
    public void appsSiriNightModeMessagesAndSurface() throws Exception {
        CarPlayClient client = started();

        List<Object> launched = new ArrayList<>();
        assertEquals(CarPlay.SUCCESS, client.appLaunch(CarPlay.APP_DIAL("123"), (cmd, status) -> launched.add(cmd)));
        // The completion receives the launched command, so APP_DIAL("123") shows up as the string
        // tel:123.
        assertEquals("tel:123", launched.get(0));
        assertEquals(CarPlay.SUCCESS, client.siriLaunch(CarPlay.SIRI_PREWARM));
        // An unsupported Siri value gives INVALID_ARGS as a return code, not an exception.
        assertEquals(CarPlay.INVALID_ARGS, client.siriLaunch(7));
        assertEquals(CarPlay.SUCCESS, client.setNightMode(true));
        assertEquals(CarPlay.SUCCESS, client.sendiAP2Message(new byte[] {0x40, 0x40}));
        // A length of 3 over a 2-byte array is refused, and so is a null message.
        assertEquals(CarPlay.INVALID_ARGS, client.sendiAP2Message(new byte[2], 3));
        assertEquals(CarPlay.INVALID_ARGS, client.sendiAP2Message(null));
        assertEquals(CarPlay.SUCCESS, carPlay.setRenderingSurface(new Surface(new SurfaceTexture(1))));
        assertEquals(CarPlay.INVALID_ARGS, carPlay.setRenderingSurface(null));
        client.stop();
        // After stop, calls on the client return NOT_STARTED, whereas the input objects throw, as
        // inputDevices shows.
        assertEquals(CarPlay.NOT_STARTED, client.siriLaunch(CarPlay.SIRI_BTNDOWN));
    }

    @Test
    public void inputDevices() throws Exception {
        started();
        CarPlayInputManager input = delegate.inputManager;
        // Only devices whose mask bit and info are both set exist: the default touch pad info
        // has no mask bit, the telephone keys' mask bit has no info.
        assertNotNull(input.getTouchScreen());
        assertNotNull(input.getPlayKey());
        assertNull(input.getTouchPad());
        assertNull(input.getKnob());
        assertNull(input.getTelKey());

        CarPlayTouchScreen touch = input.getTouchScreen();
        assertEquals(CarPlay.SUCCESS, touch.sendInput(100, 200, true));
        // Negative coordinates are refused, and the multi-touch form needs at least one Touch.
        assertEquals(CarPlay.INVALID_ARGS, touch.sendInput(-1, 200, true));
        assertEquals(CarPlay.SUCCESS, touch.sendInput(new CarPlayTouchScreen.Touch[] {
                new CarPlayTouchScreen.Touch(1, 2, true), new CarPlayTouchScreen.Touch(3, 4, true)}));
        assertEquals(CarPlay.INVALID_ARGS, touch.sendInput(new CarPlayTouchScreen.Touch[0]));
        assertEquals(CarPlay.SUCCESS, input.getPlayKey().sendInput(CarPlayPlayKey.KEY_PLAY, true));
        assertEquals(CarPlay.INVALID_ARGS, input.getPlayKey().sendInput(42, true));
        assertEquals(CarPlay.SUCCESS, input.setLimitedUI(true));

        delegate.client.stop();
        // After stop, the touch screen and input manager taken earlier throw instead of returning
        // a code.
        assertThrows(Exception.class, () -> touch.sendInput(1, 1, true));
        assertThrows(Exception.class, () -> input.setLimitedUI(false));
    }

    @Test
    public void knobTelephoneAndGenericHidWhenConfigured() throws Exception {
        CarPlay.ConfigInfo info = config();
        info.setKnobInfo(null, 0, 1, 4, -10, 10, 0xf);
        info.setTelephoneKeyInfo(null, 0, 1, 5, 0x1ffff);
        byte[] descriptor = {0x05, 0x01};
        info.setGenericHidInfo(null, 0, 1, 6, "hid", 0, descriptor, 1);
        info.setTouchPadInfo(null, 0, 1, 7, 0, 100, 0, 100, 50, 80, false, 1);
        // The config goes in through the constructor, so the default platform is destroyed and
        // replaced before starting; release() then destroys only the new one.
        carPlay.destroy();
        carPlay = new CarPlay(info);
        started();
        CarPlayInputManager input = delegate.inputManager;
        assertEquals(CarPlay.SUCCESS, input.getTouchPad().sendInput(5, 5, true));
        assertEquals(CarPlay.SUCCESS, input.getKnob().sendInput(CarPlayKnob.KEY_SELECT, 0, 0, 1));
        // Knob key 9 and telephone key 18 are outside the accepted keys and are refused with
        // INVALID_ARGS.
        assertEquals(CarPlay.INVALID_ARGS, input.getKnob().sendInput(9, 0, 0, 1));
        assertEquals(CarPlay.SUCCESS, input.getTelKey().sendInput(CarPlayTelephoneKey.KEY_5, true));
        assertEquals(CarPlay.INVALID_ARGS, input.getTelKey().sendInput(18, true));
        // The generic HID is looked up by the same descriptor bytes that were configured.
        CarPlayGenericHid hid = input.getGenericHid(null, descriptor);
        assertEquals(CarPlay.SUCCESS, hid.sendInput(new byte[] {1}));
        assertEquals(CarPlay.INVALID_ARGS, hid.sendInput(null));
    }

    @Test
    public void touchPadGesturesReachTheNativeStack() throws Exception {
        CarPlay.ConfigInfo info = config();
        // These touch pad settings match the previous test's except for the true boolean; with it,
        // the gesture form of sendInput accepts 2 and refuses 3.
        info.setTouchPadInfo(null, 0, 1, 7, 0, 100, 0, 100, 50, 80, true, 1);
        carPlay.destroy();
        carPlay = new CarPlay(info);
        started();
        CarPlayTouchPad pad = delegate.inputManager.getTouchPad();
        assertEquals(CarPlay.SUCCESS, pad.sendInput(2, new byte[] {1, 2}, 90));
        assertEquals(CarPlay.INVALID_ARGS, pad.sendInput(3, new byte[] {1, 2}, 90));
    }

    @Test
    public void resourcesAndFocus() throws Exception {
        started();
        CarPlayResourceManager resources = delegate.resourceManager;
        ScreenResource screen = resources.screenResource();
        // acquire needs a Change object, and null is refused with a code rather than an exception.
        assertEquals(CarPlay.INVALID_ARGS, screen.acquire(null));
        assertEquals(CarPlay.SUCCESS, screen.acquire(new ScreenResource.Change(CarPlayResourceManager.TRANSFER_TAKE,
                CarPlayResourceManager.PRIORITY_USER, CarPlayResourceManager.CONSTRAINT_ANYTIME,
                CarPlayResourceManager.CONSTRAINT_ANYTIME)));
        assertEquals(CarPlayResourceManager.STATUS_AVAILABLE, screen.available());
        assertEquals(CarPlay.SUCCESS, screen.release(CarPlayResourceManager.TRANSFER_UNTAKE));
        assertEquals(CarPlayResourceManager.STATUS_BUSY, screen.available());

        AudioResource audio = resources.audioResource();
        assertEquals(CarPlay.INVALID_ARGS, audio.acquire(new AudioResource.Change(9, 0, 0, 0)));
        assertEquals(CarPlay.SUCCESS, audio.acquire(new AudioResource.Change(CarPlayResourceManager.TRANSFER_BORROW,
                CarPlayResourceManager.PRIORITY_NICETOHAVE, CarPlayResourceManager.CONSTRAINT_USER,
                CarPlayResourceManager.CONSTRAINT_USER)));
        assertEquals(CarPlayResourceManager.STATUS_AVAILABLE, audio.available());

        assertEquals(CarPlay.SUCCESS, resources.voiceFocus().request());
        assertEquals(CarPlay.INVALID_ARGS, resources.voiceFocus().changeMode(5));
        assertEquals(CarPlay.SUCCESS, resources.phoneFocus().request());
        assertEquals(CarPlay.SUCCESS, resources.navigationFocus().release());
        // A null audio change is accepted when the screen and app state changes are given; all
        // three null gives INVALID_ARGS.
        assertEquals(CarPlay.SUCCESS, resources.changeResourceStates(null, new ScreenResource.Change(),
                new CarPlayResourceManager.AppStateChange(1, 0, 0)));
        assertEquals(CarPlay.INVALID_ARGS, resources.changeResourceStates(null, null, null));
    }
}
