package com.qualarex.rui;

import com.qualarex.rui.RemoteDevice;

oneway interface IErrorCallback {
    void onError(in RemoteDevice device, int errorType, int errorReason);
}
