/*
 * Implements IAapCallbacks for tests, keeping every session status code in arrival order and the
 * latest vendor extension message, and ignoring all other callbacks. Tests drive the stack and
 * then read states and vendorData to see what it reported.
 */
package com.qualarex.aapsdk;

import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.media.AapMediaData;
import com.qualarex.aapsdk.media.AapMediaPlayBackStatus;
import com.qualarex.aapsdk.navigation.AapNavigationData;
import com.qualarex.aapsdk.phone.AapPhoneStatus;
import com.qualarex.aapsdk.stream.AapProjectionData;

import java.util.ArrayList;
import java.util.List;

/** Session callbacks that keep the session states and vendor data the stack reported. */
class RecordingCallbacks implements IAapCallbacks {

    /**
     * Gets one entry per onSessionStatusCb call, repeats included, so a test can check the full
     * order; the info argument is dropped.
     */
    final List<Integer> states = new ArrayList<>();
    /**
     * Holds only the last message: each onVendorExtensionEndPointCb replaces it, and it stays null
     * until the first call.
     */
    byte[] vendorData;

    @Override public void onSessionStatusCb(int status, AapSessionInfo info) { states.add(status); }
    @Override public void onVendorExtensionEndPointCb(byte[] message) { vendorData = message; }
    /**
     * Errors are swallowed, so a test notices an error only as a missing or wrong session state.
     */
    @Override public void onErrorCb(int error, String errorMessage) {}
    @Override public void onStreamRequestCb(int streamType, int streamRequest) {}
    @Override public void onProjectionStatusCb(int status, AapProjectionData data) {}
    @Override public void onBTPairingRequestCb(String phoneMAC, int pairingMethod) {}
    @Override public void onBtAuthStatusCb(int status) {}
    @Override public void onMediaStatusCb(boolean bIsMetainfo, AapMediaPlayBackStatus playBackStatus) {}
    @Override public void onPhoneStatusCb(AapPhoneStatus phoneStatus) {}
    @Override public void onMediaBrowserCb(int status, AapMediaData mediaData) {}
    @Override public void onAudioStateCb(int stream, int status) {}
    @Override public void onNavigationStatusCb(int navigationMessageType, AapNavigationData data) {}
    @Override public void onNotificationCb(String notification) {}
    @Override public void onBugReportRequestCb(int timeStamp) {}
    @Override public void onBatteryStatusCb(int batteryLevel, int batteryTimeRemaining, boolean isCritical) {}
    @Override public void onCarConnectedDevRequestCb() {}
    @Override public void onPrepareDevForSwitchReqCb(AapDevice device) {}
    @Override public void onNativeAppCb() {}
}
