/*
 * Builds a CarPlay configuration with a touch screen, a play key and a knob, then creates the
 * wrapper with a recording delegate. The delegate keeps the client, input manager and resource
 * manager that the notification hands it. Those recorded objects then drive a session: start,
 * input on each device, screen and audio acquisition, voice focus, app launch and siriLaunch, then
 * stop and destroy. refreshClients has to run before delegate.client is used, because the later
 * steps read the client from what the delegate recorded.
 */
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

        // The override prints each notification and then calls super, so RecordingDelegate still
        // records the client and managers that the later steps read.
        RecordingDelegate delegate = new RecordingDelegate() {
            @Override
            public void onClientNotification(Object o, int msg, CarPlayClient c, CarPlayInputManager i,
                    CarPlayResourceManager r) {
                System.out.println("delegate: " + CarPlay.notificationToString(msg) + ":" + c);
                super.onClientNotification(o, msg, c, i, r);
            }
        };
        print("create", carPlay.create(delegate, null));
        print("refreshClients", carPlay.refreshClients());
        // Completion of the start arrives later through the lambda, apart from the return code
        // printed here.
        print("start", delegate.client.start(new CarPlayClient.StartInfo(),
                (cmd, status) -> System.out.println("start completed: " + status)));
        print("touch (100,200)", delegate.inputManager.getTouchScreen().sendInput(100, 200, true));
        print("play key", delegate.inputManager.getPlayKey().sendInput(CarPlayPlayKey.KEY_PLAY, true));
        print("knob turn", delegate.inputManager.getKnob().sendInput(CarPlayKnob.KEY_NONE, 0, 0, 1));
        // Screen and audio get the same transfer, priority and constraint values, and each
        // resource gets its own Change object.
        print("screen acquire", delegate.resourceManager.screenResource().acquire(new ScreenResource.Change(
                CarPlayResourceManager.TRANSFER_TAKE, CarPlayResourceManager.PRIORITY_USER,
                CarPlayResourceManager.CONSTRAINT_ANYTIME, CarPlayResourceManager.CONSTRAINT_ANYTIME)));
        print("audio acquire", delegate.resourceManager.audioResource().acquire(new AudioResource.Change(
                CarPlayResourceManager.TRANSFER_TAKE, CarPlayResourceManager.PRIORITY_USER,
                CarPlayResourceManager.CONSTRAINT_ANYTIME, CarPlayResourceManager.CONSTRAINT_ANYTIME)));
        print("voice focus", delegate.resourceManager.voiceFocus().request());
        print("launch maps", delegate.client.appLaunch(CarPlay.APP_MAPS,
                (cmd, status) -> System.out.println("launched " + cmd + ": " + status)));
        print("siri", delegate.client.siriLaunch(CarPlay.SIRI_BTNDOWN));
        print("stop", delegate.client.stop());
        print("destroy", carPlay.destroy());
    }
}
