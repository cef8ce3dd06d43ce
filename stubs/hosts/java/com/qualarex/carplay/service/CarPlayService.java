/*
 * Stand-in for the CarPlay container app's service (com.qualarex.carplay.service/.CarPlayService),
 * a host the Remote UI service binds; not this project's code. It keeps both registrations, lets
 * its caller play the phone (control clients and session events) and keeps what the Remote UI
 * service asked of it, so that a caller can read it back.
 */
package com.qualarex.carplay.service;

import android.os.RemoteException;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.rui.IErrorCallback;

import java.util.ArrayList;
import java.util.List;

public class CarPlayService extends ICarPlayService.Stub {

    public static final int SIRI_ACTIVE = 3;

    public IControlClientCallback controlCallback;
    public ISessionStatusCallback sessionCallback;
    public IErrorCallback errorCallback;

    public CarPlayClient sessionClient;
    public int screenMode = -1;
    public int audioMode = -1;
    public int userChoice;
    public int siriAction;
    public int launchedApp = -1;
    public String dialed;
    public boolean touchDisabled;
    public int screenFocus = -1;
    public int resumed;
    public final List<int[]> keyEvents = new ArrayList<>();

    @Override
    public synchronized void register(IControlClientCallback controlCb, ISessionStatusCallback sessionCb,
            IErrorCallback errorCb) {
        if (controlCb != null) controlCallback = controlCb;
        if (sessionCb != null) sessionCallback = sessionCb;
        if (errorCb != null) errorCallback = errorCb;
    }

    @Override
    public synchronized void unregister(IControlClientCallback controlCb, ISessionStatusCallback sessionCb,
            IErrorCallback errorCb) {
        if (controlCb != null) controlCallback = null;
        if (sessionCb != null) sessionCallback = null;
        if (errorCb != null) errorCallback = null;
    }

    /** The phone's control client appears (USB or Wi-Fi). */
    public void addClient(CarPlayClient client) throws RemoteException {
        controlCallback.onControlClientAdded(client);
    }

    public void removeClient(CarPlayClient client) throws RemoteException {
        controlCallback.onControlClientRemoved(client);
    }

    public void updateClient(CarPlayClient client) throws RemoteException {
        controlCallback.onControlClientUpdate(client);
    }

    @Override
    public void setUserChoice(int userChoice) {
        this.userChoice = userChoice;
    }

    @Override
    public int startSession(CarPlayClient client, int screenMode, int audioMode) throws RemoteException {
        sessionClient = client;
        this.screenMode = screenMode;
        this.audioMode = audioMode;
        sessionCallback.onSessionStarted(client, 1);
        return 0;
    }

    @Override
    public int resumeCarPlay() {
        resumed++;
        return 0;
    }

    @Override
    public int stopSession() throws RemoteException {
        CarPlayClient client = sessionClient;
        sessionClient = null;
        siriAction = 0;
        if (client != null)
            sessionCallback.onSessionClosed(client);
        return 0;
    }

    @Override
    public int launchSiri(int action) {
        siriAction = action;
        return 0;
    }

    @Override
    public String getPluginVersion() {
        return "CarPlayService stand-in 1.0";
    }

    @Override
    public int launchApp(int app) {
        launchedApp = app;
        return 0;
    }

    @Override
    public int dial(String phoneNumber) {
        dialed = phoneNumber;
        return 0;
    }

    @Override
    public int dispatchKeyEvent(int keyCode, int eventType) {
        keyEvents.add(new int[] {keyCode, eventType});
        return 0;
    }

    @Override
    public void disableTouchInput(boolean disable) {
        touchDisabled = disable;
    }

    @Override
    public void ScreenFocusChanged(int screenType) {
        screenFocus = screenType;
    }

    /** Siri is active from a button press (2) until the session ends. */
    @Override
    public int getSiriStatus() {
        return (sessionClient != null && siriAction == 2) ? SIRI_ACTIVE : 0;
    }
}
