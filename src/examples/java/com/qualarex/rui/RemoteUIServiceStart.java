/*
 * Starts RemoteUIService through ServiceHost and registers device, session and error callbacks
 * that print each event. It then prints whether both containers registered with the service, the
 * device list and every status entry. Finally it unregisters the client and destroys the host.
 */
package com.qualarex.rui;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Boots RemoteUIService under Robolectric with the container stand-ins, binds it as an HMI client
 * and prints what it reports. Run from the README; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteUIServiceStart {

    @Test
    public void start() throws Exception {
        ServiceHost host = new ServiceHost();
        // start both creates the service and returns its bound interface, which every later call
        // goes through.
        IRemoteUIService service = host.start();
        System.out.println("RemoteUIService created and bound: " + service);

        service.register(new IRemoteDeviceCallback.Stub() {
            public void onDeviceConnected(RemoteDevice d) { System.out.println("device connected: " + d.name); }
            public void onDeviceDisconnected(RemoteDevice d) { System.out.println("device disconnected: " + d.name); }
            public void onDeviceUpdated(RemoteDevice d) { System.out.println("device updated: " + d.name); }
            public void onDeviceNotCapable(String mac) { System.out.println("device not capable: " + mac); }
        }, new IRemoteSessionCallback.Stub() {
            public void onSessionStarted(RemoteDevice d, int launchStatus) { System.out.println("session started: " + d.name); }
            public void onSessionClosed(RemoteDevice d) { System.out.println("session closed: " + d.name); }
            public void onSessionFailed(RemoteDevice d) { System.out.println("session failed"); }
            public void onScreenStarted(RemoteDevice d) { System.out.println("screen started"); }
            public void onScreenStopped(RemoteDevice d) { System.out.println("screen stopped"); }
            public void onPhoneStateUpdate(int state, int type) { System.out.println("phone state " + state); }
            public void onPlayBackUpdate(int state, int type) { System.out.println("playback " + state); }
            public void onNativeUILaunch(int state, int type) { System.out.println("native UI " + state); }
            public void onExtrasChanged(String action, Bundle extras) { System.out.println("extras: " + action); }
        }, new IErrorCallback.Stub() {
            public void onError(RemoteDevice d, int type, int reason) { System.out.println("error " + type + "/" + reason); }
        });
        System.out.println("client registered");
        // A container counts as registered when the service has set its callback on the host's
        // container object.
        System.out.println("CarPlay container registered: " + (host.carPlay.controlCallback != null));
        System.out.println("Android Auto container registered: " + (host.androidAuto.deviceCallback != null));
        System.out.println("getDeviceList(): " + service.getDeviceList());
        Bundle status = service.getStatus();
        // Every status value is read with getInt, so an entry of any other type prints as 0.
        for (String key : status.keySet())
            System.out.println("getStatus() " + key + " = " + status.getInt(key));
        // The client is unregistered first, so the service has no client left when the host tears
        // it down.
        service.unregister();
        host.destroy();
        System.out.println("RemoteUIService destroyed");
    }
}
