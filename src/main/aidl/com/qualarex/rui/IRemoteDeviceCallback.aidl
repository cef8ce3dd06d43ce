package com.qualarex.rui;

import com.qualarex.rui.RemoteDevice;

oneway interface IRemoteDeviceCallback {
    void onDeviceConnected(in RemoteDevice device);
    void onDeviceDisconnected(in RemoteDevice device);
    void onDeviceUpdated(in RemoteDevice device);
    void onDeviceNotCapable(String btMacAddress);
}
