package com.qualarex.carplay.service;

import com.qualarex.android.carplay.CarPlayClient;

oneway interface IControlClientCallback {
    void onControlClientAdded(in CarPlayClient client);
    void onControlClientRemoved(in CarPlayClient client);
    void onControlClientUpdate(in CarPlayClient client);
}
