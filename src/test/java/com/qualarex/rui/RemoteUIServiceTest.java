/*
 * Covers the service's lifetime and its client list. Boot binds each container's callbacks, and
 * destroy clears them without any thread crashing. An unregistered client hears nothing more, and
 * a new service reports zero statuses and no devices. Each test builds its own ServiceHost.
 */
package com.qualarex.rui;

import static com.qualarex.rui.ServiceHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** R1 boot/bind/destroy, R2 client registration, R8 status with no session. */
@RunWith(RobolectricTestRunner.class)
public class RemoteUIServiceTest {

    @Test
    public void bootBindsContainersAndDestroyUnregisters() throws Exception {
        ServiceHost host = new ServiceHost();
        IRemoteUIService service = host.start();
        assertNotNull(host.carPlay.controlCallback);
        assertNotNull(host.carPlay.sessionCallback);
        assertNotNull(host.carPlay.errorCallback);
        assertNotNull(host.androidAuto.deviceCallback);
        assertSame(service.asBinder(), host.controller.get().onBind(new Intent()));
        // Lets the boot's own work (the attached-phone check) finish before the teardown.
        Field usbThread = RemoteUIDeviceListener.class.getDeclaredField("mUsbHandlerThread");
        usbThread.setAccessible(true);
        shadowOf(((HandlerThread) usbThread.get(host.controller.get().mDeviceListener)).getLooper()).idle();

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on any thread during destroy is collected here instead of lost; the
        // previous handler is put back in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            host.destroy();
            assertNull(host.carPlay.controlCallback);
            assertNull(host.carPlay.sessionCallback);
            // The Android Auto callbacks clear later, so they are polled; the sleep then gives
            // late work time to throw.
            assertTrue(await(() -> host.androidAuto.deviceCallback == null && host.androidAuto.sessionCallback == null));
            Thread.sleep(200);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void unregisteredClientHearsNoMore() throws Exception {
        ServiceHost host = new ServiceHost();
        IRemoteUIService service = host.start();
        RecordingClient client = new RecordingClient();
        client.registerWith(service);

        host.androidAuto.connect(Phones.androidUsb("AA1"));
        assertTrue(await(() -> client.has("connected AA1")));

        service.unregister();
        int seen = client.events.size();
        host.androidAuto.disconnect(Phones.androidUsb("AA1"));
        // A fixed wait, since the absence of an event can't be polled for.
        Thread.sleep(300);
        assertEquals(seen, client.events.size());
    }

    @Test
    public void statusWithoutSession() throws Exception {
        IRemoteUIService service = new ServiceHost().start();
        Bundle status = service.getStatus();
        // A default of -1 tells a missing key apart from a stored 0.
        assertEquals(0, status.getInt("com.qualarex.extra.CallStatus", -1));
        assertEquals(0, status.getInt("com.qualarex.extra.MediaPlaybackStatus", -1));
        assertEquals(0, status.getInt("com.qualarex.extra.VoiceAssistanceStatus", -1));
        assertNull(service.getActiveRemoteDevice());
        assertFalse(service.getDeviceList() != null);
    }
}
