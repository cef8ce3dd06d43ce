package com.qualarex.rui;

import android.os.Bundle;
import com.qualarex.rui.RemoteDevice;

oneway interface IRemoteSessionCallback {
    void onSessionStarted(in RemoteDevice device, int launchStatus);
    void onSessionClosed(in RemoteDevice device);
    void onSessionFailed(in RemoteDevice device);
    void onScreenStarted(in RemoteDevice device);
    void onScreenStopped(in RemoteDevice device);
    void onPhoneStateUpdate(int callState, int remoteUIType);
    void onPlayBackUpdate(int playbackState, int remoteUIType);
    void onNativeUILaunch(int state, int remoteUIType);
    void onExtrasChanged(String action, in Bundle extras);
}
