package com.qualarex.carplay.service;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import com.qualarex.android.carplay.CarPlayClient;

oneway interface ISessionStatusCallback {
    void onSessionStarted(in CarPlayClient client, int launchStatus);
    void onSessionClosed(in CarPlayClient client);
    void onSessionFailed();
    void onScreenStarted();
    void onScreenStopped();
    void onPhoneStateUpdate(int callState);
    void onPlayBackUpdate(int playbackState);
    void onNativeUILaunch(int state);
    void onDisableIAP2overBT(in BluetoothDevice device);
    void onDisableBT(String btMac);
    void onIAP2SessionUpdate(String deviceMac, int type, int update);
    void onWirelessCarPlayUpdate(String deviceMac, int update);
    void onLastModeChanged(in CarPlayClient client, int lastScreenMode, int lastAudioMode);
    void onTransportIdentifierUpdate(String serialId, String btMac);
    void onExtrasChanged(String action, in Bundle extras);
}
