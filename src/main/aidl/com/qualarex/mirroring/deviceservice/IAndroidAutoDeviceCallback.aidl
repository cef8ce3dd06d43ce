package com.qualarex.mirroring.deviceservice;

import com.qualarex.mirroring.deviceservice.MirroringDevice;

oneway interface IAndroidAutoDeviceCallback {
    void onDeviceConnected(in MirroringDevice device);
    void onDeviceDisconnected(in MirroringDevice device);
}
