/*
 * Declares one callback per kind of event: errors, session, stream and projection status,
 * Bluetooth pairing and authentication, media, phone, navigation, notifications, vendor messages,
 * bug-report requests, battery level and device switching. An implementer must supply every
 * method, because none has a default body.
 */
package com.qualarex.aapsdk;

import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.media.AapMediaData;
import com.qualarex.aapsdk.media.AapMediaPlayBackStatus;
import com.qualarex.aapsdk.navigation.AapNavigationData;
import com.qualarex.aapsdk.phone.AapPhoneStatus;
import com.qualarex.aapsdk.stream.AapProjectionData;

public interface IAapCallbacks {
    void onErrorCb(int error, String errorMessage);
    void onSessionStatusCb(int status, AapSessionInfo sessionInfo);
    void onStreamRequestCb(int streamType, int streamRequest);
    void onProjectionStatusCb(int status, AapProjectionData data);

    void onBTPairingRequestCb(String phoneMAC, int pairingMethod);
    void onBtAuthStatusCb(int status);

    void onMediaStatusCb(boolean bIsMetainfo, AapMediaPlayBackStatus playBackStatus);
    void onPhoneStatusCb(AapPhoneStatus phoneStatus);

    void onMediaBrowserCb(int status, AapMediaData mediaData);
    void onAudioStateCb(int stream, int status);

    void onNavigationStatusCb(int navigationMessageType, AapNavigationData naviData);

    void onNotificationCb(String vendorSpecificNotification);
    /**
     * The vendor message arrives as raw bytes, with no parsing at this level.
     */
    void onVendorExtensionEndPointCb(byte[] message);
    void onBugReportRequestCb(int status);
    void onBatteryStatusCb(int batteryLevel, int batteryTimeRemaining, boolean isCritical);

    void onCarConnectedDevRequestCb();
    void onPrepareDevForSwitchReqCb(AapDevice device);

    void onNativeAppCb();
}
