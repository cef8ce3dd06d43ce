package com.qualarex.mirroring.deviceservice;

import com.qualarex.mirroring.deviceservice.MirroringDevice;

oneway interface IAndroidAutoSessionCallback {
    void onSessionStarted(in MirroringDevice device, int launchStatus);
    void onSessionClosed(in MirroringDevice device);
    void onSessionDisconnected(in MirroringDevice device, int reason);
    void onSessionFailed(in MirroringDevice device, int reason);
    void onPhoneStateUpdate(int callState);
    void onPlayBackUpdate(int playbackState);
    void onNativeUILaunch();
    void onScreenStarted();
    void onScreenStopped();
    void onSessionBTPairingRequest(String btMacAddress);
    void onSessionBTPairingRequestTimeout();
    void onFRX(String action);
    void onBatteryStatus(int currentBatteryLevel, int timeRemainingOnBattery);
    void onSessionBTAuthResultStatus(in MirroringDevice device, int status);
    void onLastModeChanged(int lastScreenMode, int lastAudioMode, int reason);
}
