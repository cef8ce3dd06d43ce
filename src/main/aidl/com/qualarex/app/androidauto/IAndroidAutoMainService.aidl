package com.qualarex.app.androidauto;

import com.qualarex.mirroring.deviceservice.IAndroidAutoDeviceCallback;
import com.qualarex.mirroring.deviceservice.IAndroidAutoSessionCallback;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

interface IAndroidAutoMainService {
    void register(IAndroidAutoDeviceCallback deviceCb, IAndroidAutoSessionCallback sessionCb);
    void unregister(IAndroidAutoDeviceCallback deviceCb, IAndroidAutoSessionCallback sessionCb);
    int startSession(in MirroringDevice device, int screenMode, int audioMode);
    int resumeSession(in MirroringDevice device);
    int stopSession(in MirroringDevice device);
    int launchGoogleAssistant(boolean launch);
    String getPluginVersion();
    int launchApp(int app);
    void sendMediaPlayControl(int key);
    void disableTouchInput(boolean disable);
    boolean getVRStatus();
}
