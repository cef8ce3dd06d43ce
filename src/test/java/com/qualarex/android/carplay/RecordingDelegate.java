/*
 * Implements CarPlayDelegate by recording every client notification code along with the client,
 * input manager and resource manager from the latest one. Every other callback does nothing, and
 * resource requests answer 0.
 */
package com.qualarex.android.carplay;

import java.util.ArrayList;
import java.util.List;

/** A CarPlay delegate that keeps what the stack reported. */
public class RecordingDelegate implements CarPlayDelegate {

    /**
     * Gets one entry per onClientNotification, so index 0 is the first message the stack sent.
     */
    public final List<Integer> notifications = new ArrayList<>();
    public CarPlayClient client;
    public CarPlayInputManager inputManager;
    public CarPlayResourceManager resourceManager;

    @Override
    public void onClientNotification(Object object, int msg, CarPlayClient client,
            CarPlayInputManager inputMgr, CarPlayResourceManager resourceMgr) {
        notifications.add(msg);
        // Each notification overwrites all three references, even with null, so after a session
        // stop a test sees exactly the null input manager the stack passed.
        this.client = client;
        inputManager = inputMgr;
        resourceManager = resourceMgr;
    }

    @Override public void onSetInputMode(Object o, int inputMode, CarPlayInputManager.InputDevice d) {}
    @Override public void onDisableBluetooth(Object o, byte[] macAddress) {}
    @Override public int onResourceRequest(Object o, int resource) { return 0; }
    @Override public int onResourceRequest(Object o, int resource, CarPlayResourceManager.AudioType t) { return 0; }
    @Override public void onResourceChange(Object o, int resource, int reason) {}
    @Override public void onAppStateChanged(Object o, int selector, int state, int mask) {}
    @Override public void onLauchNativeUI(Object o, String bundleID) {}
    @Override public void onDuckAudio(Object o, int audioType, int duckLevel) {}
    @Override public void onUnDuckAudio(Object o, int audioType) {}
    @Override public void onNotification(Object o, int type, int reserved, int preferred, int length) {}
    @Override public void onIAP2MessageReceived(Object o, byte[] iAPMessage) {}
}
