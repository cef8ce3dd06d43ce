/*
 * Calling start again on one of these throws, since the constructor already started it.
 */
package com.qualarex.rui;

import android.os.HandlerThread;

/**
 * A HandlerThread that is started as soon as it is made, so its looper can be taken at once.
 */
class WorkerThread extends HandlerThread {

    WorkerThread(String name) {
        super(name);
        start();
    }
}
