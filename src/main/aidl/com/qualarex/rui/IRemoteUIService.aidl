package com.qualarex.rui;

import android.os.Bundle;
import com.qualarex.rui.RemoteDevice;
import com.qualarex.rui.IRemoteDeviceCallback;
import com.qualarex.rui.IRemoteSessionCallback;
import com.qualarex.rui.IErrorCallback;

interface IRemoteUIService {
    void register(IRemoteDeviceCallback deviceCallback, IRemoteSessionCallback sessionCallback, IErrorCallback errorCallback);
    int startRemoteSession(in RemoteDevice remoteDevice, int action);
    int stopRemoteSession(in RemoteDevice remoteDevice);
    int pauseRemoteSession(in RemoteDevice remoteDevice);
    int resumeRemoteSession(in RemoteDevice remoteDevice);
    Bundle getDeviceList();
    void unregister();
    int launchVoiceRecognition(int action, int remoteUIType);
    String getPluginVersion(int remoteUIType);
    int launchApp(int app, int remoteUIType);
    void disableTouchInput(boolean action, int remoteUIType);
    void gainScreenFocus(int screenType, int remoteUIType);
    void releaseScreenFocus(int remoteUIType);
    RemoteDevice getActiveRemoteDevice();
    void setUserPreference(int isRUI, in RemoteDevice remoteDevice);
    Bundle getStatus();
    int customAction(String action, in Bundle extras);
    int sendMediaPlayControlKey(int playControlKey);
}
