/*
 * Callback interface the CarPlay layer calls to report client events and to ask the head unit for
 * decisions. Every method takes an untyped Object as its first argument. Most callbacks only
 * notify and return nothing. The two onResourceRequest overloads return an int, and one of them
 * also names the audio type. onIAP2MessageReceived delivers raw iAP2 bytes, the reverse path of
 * CarPlayClient.sendiAP2Message.
 */
package com.qualarex.android.carplay;

public interface CarPlayDelegate {
    // common callback
    public abstract void onClientNotification(
        Object object,
        int msg,
        CarPlayClient client,
        CarPlayInputManager inputMgr,
        CarPlayResourceManager resourceMgr);

    public abstract void onSetInputMode(
        Object object,
        int inputMode,
        CarPlayInputManager.InputDevice inputDevice);

    public abstract void onDisableBluetooth(
        Object object,
        byte[] macAddress);

    public abstract int onResourceRequest(
        Object object,
        int resource);
    
    public abstract int onResourceRequest(
        Object object,
        int resource,
        CarPlayResourceManager.AudioType audioType);

    public abstract void onResourceChange(
        Object object,
        int resource,
        int reason);
    
    public abstract void onAppStateChanged(
        Object object,
        int selector,
        int state,
        int mask);

    public abstract void onLauchNativeUI(
        Object object,
        String bundleID);

    public abstract void onDuckAudio(
        Object object,
        int audioType,
        int duckLevel);

    public abstract void onUnDuckAudio(
        Object object,
        int audioType);

    /**
     * The three masks and the bundle id length arrive as plain ints; no bundle id text is passed
     * here.
     */
    public abstract void onNotification(
        Object object,
        int notificationType,
        int iOSAppNotificationReservedMask,
        int iOSAppNotificationPrefferedMask,
        int appBundleIDLength);

    public abstract void onIAP2MessageReceived(
        Object object,
        byte[] iAPMessage);
}
