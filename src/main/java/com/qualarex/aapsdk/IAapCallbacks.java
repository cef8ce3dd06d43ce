package com.qualarex.aapsdk;

import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.media.AapMediaData;
import com.qualarex.aapsdk.media.AapMediaPlayBackStatus;
import com.qualarex.aapsdk.navigation.AapNavigationData;
import com.qualarex.aapsdk.phone.AapPhoneStatus;
import com.qualarex.aapsdk.stream.AapProjectionData;

/**
 * Event callbacks from the SDK. Status and type arguments are plain ints, so their meaning comes
 * from the matching constant classes.
 */
public interface IAapCallbacks {
    void onErrorCb(int error, String errorMessage);
    void onSessionStatusCb(int status, AapSessionInfo sessionInfo);
    /**
     * streamConfig_idx is an index into a stream's configurations, not a config value.
     */
    void onStreamRequestCb(int streamType, int streamConfig_idx);
    void onProjectionStatusCb(int status, AapProjectionData data);

    void onBTPairingRequestCb(String btServerMac, int btServerChannel);
    void onBtAuthStatusCb(int status);

    void onMediaStatusCb(boolean status, AapMediaPlayBackStatus playBackStatus);
    void onPhoneStatusCb(AapPhoneStatus phoneStatus);

    void onMediaBrowserCb(int status, AapMediaData mediaData);
    void onAudioStateCb(int stream, int status);

    void onNavigationStatusCb(int noOfDrivers, AapNavigationData naviData);

    void onNotificationCb(String vendorSpecificNotification);
    void onVendorExtensionEndPointCb(byte[] message);
    void onBugReportRequestCb(int status);
    void onBatteryStatusCb(int status, int maxBatteryLevel, boolean chargingStatus);

    void onCarConnectedDevRequestCb();
    void onPrepareDevForSwitchReqCb(AapDevice device);

    void onNativeAppCb();
}
