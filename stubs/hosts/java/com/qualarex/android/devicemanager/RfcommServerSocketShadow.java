/*
 * Stand-in for the platform Bluetooth stack's RFCOMM server socket (a host, not this project's
 * code): Robolectric's server socket, whose close also ends an accept that is waiting, as the
 * platform's does. Registered for all tests in robolectric.properties.
 */
package com.qualarex.android.devicemanager;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

import java.io.IOException;

@Implements(BluetoothServerSocket.class)
public class RfcommServerSocketShadow extends ShadowBluetoothServerSocket {

    private volatile Thread mAcceptor;

    @Implementation
    @Override
    protected BluetoothSocket accept(int timeout) throws IOException {
        mAcceptor = Thread.currentThread();
        try {
            return super.accept(timeout);
        } finally {
            mAcceptor = null;
        }
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        Thread acceptor = mAcceptor;
        if (acceptor != null)
            acceptor.interrupt();
    }
}
