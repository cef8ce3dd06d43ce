package com.qualarex.android.carplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the CarPlay wrapper over the native stack's stand-in and prints each result.
 * Run from the README; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlayExample {

    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        CarPlay.ConfigInfo info = new CarPlay.ConfigInfo();
        info.setSupportedDeviceTypes(CarPlay.CLIENTTYPE_USB);
        info.setTouchScreenInfo(null, 0, 1, 2, false, true, 0, 800, 0, 480);
        info.setPlayKeyInfo(null, 0, 1, 3, 0x1ff);
        info.setKnobInfo(null, 0, 1, 4, -10, 10, 0xf);
        CarPlay carPlay = new CarPlay(info);
        print("version", carPlay.getVersion());

        final CarPlayClient[] client = new CarPlayClient[1];
        final CarPlayInputManager[] input = new CarPlayInputManager[1];
        final CarPlayResourceManager[] resources = new CarPlayResourceManager[1];
        CarPlayDelegate delegate = new SilentDelegate() {
            @Override
            public void onClientNotification(Object o, int msg, CarPlayClient c, CarPlayInputManager i,
                    CarPlayResourceManager r) {
                System.out.println("delegate: " + CarPlay.notificationToString(msg) + ":" + c);
                client[0] = c;
                input[0] = i;
                resources[0] = r;
            }
        };
        print("create", carPlay.create(delegate, null));
        print("refreshClients", carPlay.refreshClients());
        print("start", client[0].start(new CarPlayClient.StartInfo(),
                (cmd, status) -> System.out.println("start completed: " + status)));
        print("touch (100,200)", input[0].getTouchScreen().sendInput(100, 200, true));
        print("play key", input[0].getPlayKey().sendInput(CarPlayPlayKey.KEY_PLAY, true));
        print("knob turn", input[0].getKnob().sendInput(CarPlayKnob.KEY_NONE, 0, 0, 1));
        print("screen acquire", resources[0].screenResource().acquire(new ScreenResource.Change(
                CarPlayResourceManager.TRANSFER_TAKE, CarPlayResourceManager.PRIORITY_USER,
                CarPlayResourceManager.CONSTRAINT_ANYTIME, CarPlayResourceManager.CONSTRAINT_ANYTIME)));
        print("audio acquire", resources[0].audioResource().acquire(new AudioResource.Change(
                CarPlayResourceManager.TRANSFER_TAKE, CarPlayResourceManager.PRIORITY_USER,
                CarPlayResourceManager.CONSTRAINT_ANYTIME, CarPlayResourceManager.CONSTRAINT_ANYTIME)));
        print("voice focus", resources[0].voiceFocus().request());
        print("launch maps", client[0].appLaunch(CarPlay.APP_MAPS,
                (cmd, status) -> System.out.println("launched " + cmd + ": " + status)));
        print("siri", client[0].siriLaunch(CarPlay.SIRI_BTNDOWN));
        print("stop", client[0].stop());
        print("destroy", carPlay.destroy());
    }

    /** The delegate calls the example does not print. */
    abstract static class SilentDelegate implements CarPlayDelegate {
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
}
