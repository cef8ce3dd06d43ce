package com.qualarex.iface.connectionhandler;

import com.qualarex.iface.connectionhandler.IDevice;

oneway interface IConnectionCallback {
    void onConnectionCompleted(IDevice device, int status);
}
