package com.qualarex.android.devicemanager;

import com.qualarex.android.devicemanager.device.DmDeviceInfo;

/**
 * Interface that declares the Device Manager callbacks
 */
public interface IDmCallbacks {

    /**
     * Will be Invoked by device manager when the device prepare operation completes
     *
     * @param dmPrepResponse DM Prepare response
     * @param deviceInfo Basic information about the device, for which the cllback is received for
     *
     */
    void onDmPrepareStatusCb(DmPrepResponse dmPrepResponse, DmDeviceInfo deviceInfo);

    /**
     * Will be Invoked by device manager on any device state change. eg: Device hot plug/unplug
     *
     * @param deviceStatus Device status info
     * @param deviceInfo Basic information about the device, for which the callback is received for
     *
     */
    void onDmDeviceStatusCb(int deviceStatus, DmDeviceInfo deviceInfo);
}
