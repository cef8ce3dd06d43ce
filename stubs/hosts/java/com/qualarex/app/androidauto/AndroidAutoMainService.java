/*
 * Stand-in for the Android Auto container app's service
 * (com.qualarex.app.androidauto/.AndroidAutoMainService), a host the Remote UI service binds; not
 * this project's code. It keeps both registrations, lets its caller play the phone (device and
 * session events) and keeps what the Remote UI service asked of it.
 */
package com.qualarex.app.androidauto;

import android.os.RemoteException;

import com.qualarex.mirroring.deviceservice.IAndroidAutoDeviceCallback;
import com.qualarex.mirroring.deviceservice.IAndroidAutoSessionCallback;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

public class AndroidAutoMainService extends IAndroidAutoMainService.Stub {

    public IAndroidAutoDeviceCallback deviceCallback;
    public IAndroidAutoSessionCallback sessionCallback;

    /** What startSession answers; a non-zero value refuses the start. */
    public int startResult = 0;
    public MirroringDevice sessionDevice;
    public int screenMode = -1;
    public int audioMode = -1;
    public boolean assistantOn;
    public int launchedApp = -1;
    public int mediaKey = -1;
    public boolean touchDisabled;

    @Override
    public synchronized void register(IAndroidAutoDeviceCallback deviceCb, IAndroidAutoSessionCallback sessionCb) {
        if (deviceCb != null) deviceCallback = deviceCb;
        if (sessionCb != null) sessionCallback = sessionCb;
    }

    @Override
    public synchronized void unregister(IAndroidAutoDeviceCallback deviceCb, IAndroidAutoSessionCallback sessionCb) {
        if (deviceCb != null) deviceCallback = null;
        if (sessionCb != null) sessionCallback = null;
    }

    /** The phone is up in accessory mode (USB) or over Wi-Fi. */
    public void connect(MirroringDevice device) throws RemoteException {
        deviceCallback.onDeviceConnected(device);
    }

    public void disconnect(MirroringDevice device) throws RemoteException {
        deviceCallback.onDeviceDisconnected(device);
    }

    @Override
    public int startSession(MirroringDevice device, int screenMode, int audioMode) throws RemoteException {
        this.screenMode = screenMode;
        this.audioMode = audioMode;
        if (startResult != 0)
            return startResult;
        sessionDevice = device;
        sessionCallback.onSessionStarted(device, 1);
        return 0;
    }

    @Override
    public int resumeSession(MirroringDevice device) throws RemoteException {
        sessionDevice = device;
        sessionCallback.onSessionStarted(device, 1);
        return 0;
    }

    @Override
    public int stopSession(MirroringDevice device) throws RemoteException {
        sessionDevice = null;
        assistantOn = false;
        sessionCallback.onSessionClosed(device);
        return 0;
    }

    @Override
    public int launchGoogleAssistant(boolean launch) {
        assistantOn = launch;
        return 0;
    }

    @Override
    public String getPluginVersion() {
        return "AndroidAutoMainService stand-in 1.0";
    }

    @Override
    public int launchApp(int app) {
        launchedApp = app;
        return 0;
    }

    @Override
    public void sendMediaPlayControl(int key) {
        mediaKey = key;
    }

    @Override
    public void disableTouchInput(boolean disable) {
        touchDisabled = disable;
    }

    @Override
    public boolean getVRStatus() {
        return sessionDevice != null && assistantOn;
    }
}
