/*
 * Records every callback the service makes as one readable line, so tests can poll for an exact
 * event such as "connected AA1" or "updated <MAC> <status>". registerWith hands the three stubs to
 * the service together. Every stub goes through add, which also keeps the last device that any
 * callback carried.
 */
package com.qualarex.rui;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An HMI client that records what the service reports, one line an event. */
class RecordingClient {

    /**
     * Copy-on-write lists let the test thread read and stream these while callbacks append from
     * other threads.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<Bundle> extras = new CopyOnWriteArrayList<>();
    volatile RemoteDevice lastDevice;

    private void add(String event, RemoteDevice device) {
        // Callbacks that carry no device pass null and leave lastDevice as it was.
        if (device != null)
            lastDevice = device;
        events.add(event);
    }

    boolean has(String event) {
        return events.contains(event);
    }

    final IRemoteDeviceCallback.Stub device = new IRemoteDeviceCallback.Stub() {
        public void onDeviceConnected(RemoteDevice d) { add("connected " + d.UUID, d); }
        public void onDeviceDisconnected(RemoteDevice d) { add("disconnected " + d.UUID, d); }
        public void onDeviceUpdated(RemoteDevice d) { add("updated " + d.UUID + " " + d.sessionStatus, d); }
        public void onDeviceNotCapable(String mac) { add("notCapable " + mac, null); }
    };

    final IRemoteSessionCallback.Stub session = new IRemoteSessionCallback.Stub() {
        public void onSessionStarted(RemoteDevice d, int status) { add("sessionStarted " + d.UUID + " " + status, d); }
        public void onSessionClosed(RemoteDevice d) { add("sessionClosed " + d.UUID, d); }
        public void onSessionFailed(RemoteDevice d) { add("sessionFailed", d); }
        public void onScreenStarted(RemoteDevice d) { add("screenStarted", d); }
        public void onScreenStopped(RemoteDevice d) { add("screenStopped", d); }
        public void onPhoneStateUpdate(int state, int type) { add("phone " + state + " " + type, null); }
        public void onPlayBackUpdate(int state, int type) { add("playback " + state + " " + type, null); }
        public void onNativeUILaunch(int state, int type) { add("nativeUI " + state + " " + type, null); }
        // The bundle is stored before its event line, so a test that has already seen the event
        // can read the bundle at the matching index.
        public void onExtrasChanged(String action, Bundle b) { extras.add(b); add("extras " + action, null); }
    };

    final IErrorCallback.Stub error = new IErrorCallback.Stub() {
        public void onError(RemoteDevice d, int type, int reason) { add("error " + type + " " + reason, d); }
    };

    void registerWith(IRemoteUIService service) throws Exception {
        service.register(device, session, error);
    }
}
