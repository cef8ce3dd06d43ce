package com.qualarex.iface.connectionhandler;

import com.qualarex.iface.connectionhandler.IConnectionCallback;

interface IDevice {
    int getId();
    int getState();
    int getTransport();
    int getVendorId();
    int getProductId();
    int getPortNum();
    int getBusNum();
    int getCapabilities();
    String getManufacturer();
    String getPath();
    String getDevNode();
    String getSoundCard();
    String getName();
    String getSerialNum();
    String getMacAddr();
    int initiateConnection(int options, IConnectionCallback callback);
    int closeConnection();
}
