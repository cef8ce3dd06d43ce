/*
 * Keeps one process-wide wrapper around the platform tethering service and starts or stops Wi-Fi
 * tethering through it. The platform's start callback is turned into a simpler started/failed
 * callback. The service is looked up once, with the context of the first caller.
 */
package com.qualarex.rui;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Starts and stops Wi-Fi tethering (the head unit's access point for wireless sessions)
 * through the platform's tethering service.
 */
class TetheringManager {

    interface TetheringCallback {
        void onTetheringStarted();

        void onTetheringFailed();
    }

    private static TetheringManager sInstance = null;

    private Logger mLog = new Logger("TetheringManager", Logger.LOG_LEVEL_DEBUG);
    private android.net.TetheringManager mTethering;

    private TetheringManager(Context context) {
        mTethering = (android.net.TetheringManager) context.getSystemService(Context.TETHERING_SERVICE);
    }

    /**
     * Later calls get the first instance, whatever context they pass.
     */
    static synchronized TetheringManager getTetheringManager(Context context) {
        if (sInstance == null)
            sInstance = new TetheringManager(context);
        return sInstance;
    }

    void startTethering(final TetheringCallback callback, Handler handler) {
        if (mTethering == null) {
            mLog.printError("No tethering service");
            // With no service, failure is reported at once on the calling thread, and no handler
            // is used.
            callback.onTetheringFailed();
            return;
        }
        // With a handler, callbacks are posted to its thread. Without one they run on whichever
        // thread the platform calls the executor from.
        Executor executor = (handler != null) ? handler::post : Runnable::run;
        mTethering.startTethering(new android.net.TetheringManager.TetheringRequest.Builder(
                android.net.TetheringManager.TETHERING_WIFI).build(), executor,
                new android.net.TetheringManager.StartTetheringCallback() {
                    @Override
                    public void onTetheringStarted() {
                        callback.onTetheringStarted();
                    }

                    @Override
                    public void onTetheringFailed(int error) {
                        // The error code is only logged; the caller's callback learns only that
                        // tethering failed.
                        mLog.printError("Tethering failed: " + error);
                        callback.onTetheringFailed();
                    }
                });
    }

    void stopTethering() {
        if (mTethering != null)
            mTethering.stopTethering(android.net.TetheringManager.TETHERING_WIFI);
    }
}
