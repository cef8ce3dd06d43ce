/*
 * Runs as a bound service that lets client apps find phones able to mirror their UI and start,
 * stop and steer remote sessions on them. onCreate builds a RemoteUIDeviceListener, takes the
 * RemoteUISessionHandler singleton and registers two in-process listener objects with them; those
 * listeners forward every device or session event to the client callbacks. Client callbacks sit in
 * three lists. Two of them are guarded by static one-permit semaphores. A DeathRecipient per
 * registered binder prunes them when a client process dies, and a RemoteException during delivery
 * drops the failing callback. Factory reset and teardown are posted to a worker-thread handler.
 * Session starts for Wi-Fi CARPLAY devices follow a per-MAC state map kept by the device listener.
 */
package com.qualarex.rui;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.qualarex.connectionhandler.ConnectionHandler;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * RemoteUIService is a service which exposed to client .
 * <p>
 * Advertise device to Client, Control Remote Session
 */
public class RemoteUIService extends Service {

    /**
     * Both strings are equal. TAG feeds mLog and the android.util.Log calls, and CLASS_NAME feeds
     * sLog.
     */
    private final String CLASS_NAME = "RemoteUIService_MTK_EP21_Release_R5ER2";
    private final String TAG = "RemoteUIService_MTK_EP21_Release_R5ER2";

    static final int BT_TIMEOUT = 10000;
    /**
     * Milliseconds that accessoryFactoryReset waits for the worker thread to signal before
     * returning anyway.
     */
    static final int FACTORY_RESET_TIMEOUT = 2000;
    /**
     * Return codes used by the session methods. SUCCESS + 1 also gives the single permit of each
     * semaphore below.
     */
    static final int SUCCESS = 0;
    static final int FAILURE = -1;
    /**
     * Evaluates to 30000.
     */
    static final int CONNECTION_TIMEOUT = 30 * 1000;
    static final int CONTROL_CLIENT_TIMEOUT = 14;

    /**
     * Equals platform API level 24, for comparison against Build.VERSION.SDK_INT.
     */
    public static final int ANDROID_N_SDK_INT = 24;

    public  static final  String CARPLAY_CONTAINER_PACKAGE = "com.qualarex.carplay.service";
    public  static final  String ANDROIDAUTO_CONTAINER_PACKAGE = "com.qualarex.app.androidauto";
    /**
     * Package and class pair for the component named here. It is public so other classes can build
     * an Intent from it.
     */
    public  static final  ComponentName CARPLAY_CONTAINER_COMPONENT = new ComponentName(
            CARPLAY_CONTAINER_PACKAGE, "com.qualarex.carplay.service.CarPlayService");
    public static final ComponentName ANDROIDAUTO_CONTAINER_COMPONENT = new ComponentName(
            ANDROIDAUTO_CONTAINER_PACKAGE,  "com.qualarex.app.androidauto.AndroidAutoMainService");

    public static final String BTEXTENDED_CONTAINER_PACKAGE = "com.android.bluetooth";
    /**
     * Both literals are constants, so the joined action string is itself a compile-time constant.
     */
    public static final String ACTION_CP_USB_DEVICE_DETACHED = "com.qualarex.carplay.service"
        + ".CP_DEVICE_DETACHED";
    /**
     * onCreate binds this component and finalizeService unbinds it. Both use the application
     * context.
     */
    public static final ComponentName BTEXTENDED_CONTAINER_COMPONENT = new ComponentName(
            BTEXTENDED_CONTAINER_PACKAGE, "com.android.bluetooth.btextendedservice.BtExtendedServices");

    private Logger mLog = new Logger(TAG, Logger.LOG_LEVEL_DEBUG);

    private Logger sLog = new Logger(CLASS_NAME, Logger.LOG_LEVEL_DEBUG);

    /**
     * Each semaphore starts with one permit (SUCCESS + 1 = 1), so it works as a mutex over one
     * callback list. Because it is static, all instances of the service share it. A thread that
     * already holds the permit blocks if it acquires again, since Semaphore is not reentrant. Code
     * running inside a callback loop must therefore not call back into register or unregister on
     * the same thread.
     */
    static Semaphore mSessionListenerLock = new Semaphore(SUCCESS + 1);
    /**
     * Guards mDeviceCallbackListeners. DeathRecipient.binderDied also holds it while pruning all
     * three lists.
     */
    static Semaphore mDeviceListenerLock = new Semaphore(SUCCESS + 1);

    /**
     * Set to this at the end of onCreate. accessoryFactoryResetSync casts it back to Service to
     * stop the service.
     */
    Context mContext = null;

    private ArrayList<MirroringDevice> mDevices = new ArrayList<MirroringDevice>();

    /**
     * A plain ArrayList that is not thread-safe. Every add, clear and loop goes through
     * mDeviceListenerLock. Removal during delivery uses the iterator so the loop keeps going.
     */
    private ArrayList<IRemoteDeviceCallback> mDeviceCallbackListeners = new ArrayList<IRemoteDeviceCallback>();

    /**
     * Guarded by mSessionListenerLock in the same way as the device list.
     */
    private ArrayList<IRemoteSessionCallback> mSessionCallbackListeners = new ArrayList<IRemoteSessionCallback>();

    /**
     * A copy-on-write list. Loops over it see a snapshot, and add or remove need no outside lock.
     * unregister still holds RemoteUISessionHandler.mErrorListenerLock while clearing it.
     */
    CopyOnWriteArrayList<IErrorCallback> mErrorCallbackListeners = new CopyOnWriteArrayList<IErrorCallback>();

    /**
     * A fresh listener is created in each onCreate and torn down by finalizeService.
     */
    RemoteUIDeviceListener mDeviceListener;

    /**
     * Obtained from RemoteUISessionHandler.getInstance(), so it outlives a single service
     * instance. It is init'ed in onCreate and deInit'ed in finalizeService.
     */
    RemoteUISessionHandler mSessionHandler;

    /**
     * Monitor used for wait/notify between the binder thread in accessoryFactoryReset and the
     * worker thread in accessoryFactoryResetSync.
     */
    private Object mFactoryResetLock = new Object();

    /**
     * Set by accessoryFactoryResetSync and read by finalizeService. When true, stored devices are
     * wiped before the device listener is deInit'ed.
     */
    private boolean mFactoryReset = false;

    private ConnectionHandler mConnectionHandler = null;

    /**
     * Fetched in onCreate from the application context.
     */
    private TetheringManager mTetheringManager = null;

    /**
     * mHandler below is built on this thread's looper during field initialization, before onCreate
     * runs. Every Runnable posted to mHandler runs on this one thread in the order it was posted.
     */
    private WorkerThread mHandlerThread = new WorkerThread("DeviceServiceHandlerThread");

    /**
     * Work reaches this handler only as posted Runnables. Handler runs those directly and never
     * calls handleMessage for them, so this override only sees sent Messages.
     */
    private Handler mHandler = new Handler(mHandlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mLog.printDebug("Handler processing Message ..");
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * the platform does on the main thread.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLog.printDebug("Handler processing Message ..");
        }
    };

    /**
     * Writes the message between two banner lines in the debug log. Nothing is shown on screen.
     */
    private void updateToast(final String msg) {
        mLog.printDebug("========================");
        mLog.printDebug("      " + msg);
        mLog.printDebug("========================");
    }

    /**
     * One instance is linked per registered callback binder. It keeps that binder so it can find
     * matching entries by reference when the client dies.
     */
    private class DeathRecipient implements IBinder.DeathRecipient {
        private IBinder mBinder = null;
        protected DeathRecipient(IBinder binder) {
            mBinder = binder;
        }
        /**
         * Called on a binder thread when the linked process dies. It removes, from all three
         * lists, every callback whose asBinder() is the same object (compared with ==) as the
         * stored binder. The client does not need to call unregister.
         */
        public void binderDied() {
            mLog.printDebug("Binder object died");
            try {
                mDeviceListenerLock.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDeviceCallbackListeners.removeIf(callback -> callback.asBinder() == mBinder);
            mSessionCallbackListeners.removeIf(callback -> callback.asBinder() == mBinder);
            mErrorCallbackListeners.removeIf(callback -> callback.asBinder() == mBinder);
            mDeviceListenerLock.release();
        }
        /**
         * Detaches this recipient from its binder. The flags value 0 matches the one used in
         * linkToDeath.
         */
        public void unlinkDeathRecipient() {
            mBinder.unlinkToDeath(this, 0);
        }
    }

    /**
     * The connection for the BTEXTENDED component bound in onCreate with BIND_AUTO_CREATE. The
     * callbacks only log and post to the worker thread.
     */
    private ServiceConnection mBtExtendedConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mLog.printDebug("On Connected to BtExtendedService posting to Handler..");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            mHandler.post(runnable);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mLog.printDebug("onServiceDisconnected to BtExtendedService ..");
        }
    };

    /**
     * Auto-launch path used for startRemoteSession action 1. A session is started only when no
     * remote device is active; otherwise the method returns -1, the same value as FAILURE. Unknown
     * devices get video and audio mode 1. Known CARPLAY or ANDROID_AUTO devices reuse the last
     * saved modes, with 0 when a key is missing. For example, a known CARPLAY device with nothing
     * stored starts with 0 and 0. A known device of any other type keeps 1 and 1.
     */
    int checkForSessionLaunch(final RemoteDevice device) {

        if(mSessionHandler.getActiveRemoteDevice() == null) {
            int videoMode = 1;
            int audioMode = 1;

            if(device.isKnownDevice) {
                if (device.getType() == RemoteDevice.CARPLAY) {
                    // The per-type keys keep each technology's last screen and audio mode apart,
                    // so switching phone type does not carry modes across.
                    videoMode = mDeviceListener.mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_SCREEN_MODE,
                            0);
                    audioMode = mDeviceListener.mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_AUDIO_MODE,
                            0);
                } else if (device.getType() == RemoteDevice.ANDROID_AUTO) {
                    videoMode = mDeviceListener.mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_AA_SCREEN_MODE,
                            0);
                    audioMode = mDeviceListener.mResourceSharedPref.getInt(RemoteUIIdentifiers.KEY_LAST_AA_AUDIO_MODE,
                            0);
                }
            }
            mLog.printDebug("**** Auto starting the session ****");
            mLog.printDebug("**** VideoMode = "+videoMode+" AudioMode = "+audioMode+" ****");

            return  startRemoteSession(device, videoMode, audioMode);
        } else {
            return  -1;
        }
    }

    /**
     * Runs on the worker thread, posted by accessoryFactoryReset. It flags the reset for
     * finalizeService, stops the active session if there is one, wakes the waiting binder thread,
     * then stops the service. With no active device, or no device listener, nothing is stopped and
     * ret stays SUCCESS.
     */
    int accessoryFactoryResetSync() {
        int ret = SUCCESS;
        RemoteDevice device = mSessionHandler.getActiveRemoteDevice();
        mLog.printDebug("#### accessoryFactoryResetSync : ActiveRemoteDevice : " + device);
        // Set before anything else so the flag is already in place when the finalization posted by
        // onDestroy below reads it.
        mFactoryReset = true;
        MirroringDevice mirroringDevice = (device != null && mDeviceListener != null)
                ? mDeviceListener.getMirroringDevice(device) : null;
        if (mirroringDevice != null) {

            // Wireless CarPlay session
            if (mirroringDevice.type == RemoteDevice.CARPLAY
                    && mirroringDevice.transport == RemoteDevice.TRANSPORT_TYPE_WIFI) {
                // Drops the per-MAC state entry so a later start for this phone begins from the
                // no-state branch of startRemoteSession.
                mDeviceListener.removeCarPlayState(device.btMacAddress);
                mLog.printDebug("#### accessoryFactoryResetSync : WCP session in progress");
            }

            mLog.printDebug("#### accessoryFactoryResetSync : stopMirroringSession called");
            ret = mSessionHandler.stopMirroringSession(mirroringDevice);
        }
        // Wakes the binder thread in accessoryFactoryReset. If this notify runs before that thread
        // has entered wait, nothing is waiting, and the caller returns only after
        // FACTORY_RESET_TIMEOUT instead.
        synchronized (mFactoryResetLock) {
            mLog.printError("#### accessoryFactoryResetSync : signalling");
            mFactoryResetLock.notify();
        }
        mLog.printError("#### accessoryFactoryResetSync : stopping RemoteUIService using stopSelf and onDestroy");
        ((Service)mContext).stopSelf();
        ((Service)mContext).onDestroy();

        // The result of stopMirroringSession. accessoryFactoryReset does not pass it on.
        return ret;
    }

    /**
     * Called on a binder thread from customAction. It hands the reset to the worker thread, then
     * blocks the caller for up to FACTORY_RESET_TIMEOUT (2000 ms) or until signalled. It always
     * returns SUCCESS, whatever the worker reports and whether or not the wait timed out.
     */
    int accessoryFactoryReset() {
        int ret = SUCCESS;

        mLog.printDebug("#### AccessoryFactoryReset : Posting to Handler");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mLog.printDebug("#### AccessoryFactoryReset: Processing in handler");
                accessoryFactoryResetSync();
            }
        };
        mHandler.post(runnable);
        synchronized (mFactoryResetLock) {
            mLog.printError("########## Entering mFactoryResetLock: ");
            try {
                // wait releases the monitor, so the worker thread can enter its synchronized block
                // and notify. It returns on notify, on timeout or on a spurious wakeup.
                mFactoryResetLock.wait(FACTORY_RESET_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Registered with mDeviceListener in onCreate. Each method forwards one device event to every
     * registered IRemoteDeviceCallback while holding mDeviceListenerLock's permit. Session-level
     * notices from the device listener go to the session callbacks instead.
     */
    IRemoteUIDeviceListener mDeviceListenerCallback = new IRemoteUIDeviceListener() {

        @Override
        public void onConnected(RemoteDevice device) {
            mLog.printDebug("on onConnected :" + device.name);
            mLog.printDebug("btMac :" + device.getBluetoothMac());

            //Serialized access to device callback list.
            synchronized (mDeviceListenerLock) {
                try {
                    // The permit is what keeps register, unregister and binderDied out of the list
                    // during the loop, since those only take the permit.
                    mDeviceListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mDeviceCallbackListeners != null) {
                    Iterator iterator = mDeviceCallbackListeners.iterator();
                    // Any exception other than RemoteException thrown by a callback ends the loop
                    // early. Callbacks later in the list miss this event, but the permit is still
                    // released below.
                    try {
                        while (iterator.hasNext()) {
                            IRemoteDeviceCallback deviceCallback = (IRemoteDeviceCallback) iterator.next();
                            // register never adds null, so this only guards against nulls placed
                            // in the list some other way.
                            if (deviceCallback == null) {
                                continue;
                            }
                            try {
                                deviceCallback.onDeviceConnected(device);
                            } catch (RemoteException e) {
                                // A RemoteException means the client can no longer be reached, so
                                // its callback is dropped. Iterator.remove is the only removal
                                // that does not break an ArrayList iterator mid-loop.
                                iterator.remove();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mDeviceListenerLock.release();
            }
        } //onConnected

        @Override
        public void onDisconnected(RemoteDevice device) {
            mLog.printDebug("on onDisconnected :" + device.name);

            //Serialized access to device callback list.
            synchronized (mDeviceListenerLock) {
                try {
                    mDeviceListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mDeviceCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteDeviceCallback deviceCallback = (IRemoteDeviceCallback) iterator.next();
                    if (deviceCallback == null) {
                        continue;
                    }
                    try {
                        deviceCallback.onDeviceDisconnected(device);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mDeviceListenerLock.release();
            }
        }

        // Same delivery pattern, calling onDeviceUpdated for a changed device.
        public void onUpdated(RemoteDevice device) {
            mLog.printDebug("on onUpdated :" + device.name);

            //Serialized access to device callback list.
            synchronized (mDeviceListenerLock) {
                try {
                    mDeviceListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mDeviceCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteDeviceCallback deviceCallback = (IRemoteDeviceCallback) iterator.next();
                    if (deviceCallback == null) {
                        continue;
                    }
                    try {
                        deviceCallback.onDeviceUpdated(device);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mDeviceListenerLock.release();
            }
        }

        // First resets the stored record of this phone to type 0 and session status 0, which the
        // log names UNKNOWN. It persists that record, then tells every client the phone is not
        // capable.
        public void onNotCapableUpdate(String bluetoothMac) {
            mLog.printDebug("Device not capable for RUI session :" + bluetoothMac);

            //Serialized access to device callback list.
            synchronized (mDeviceListenerLock) {
                try {
                    mDeviceListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null MAC skips the reset, but clients are still notified with null.
                if (bluetoothMac != null) {
                    MirroringDevice mDevice = mDeviceListener.getReferenceFor(bluetoothMac);
                    if (mDevice != null) {
                        //Update the type as UNKNOWN and update the list
                        mLog.printDebug("Updating Device type to UNKNOWN !!!");
                        // Both the MirroringDevice and the RemoteDevice it wraps are reset, so the
                        // copy handed to clients by getDeviceList agrees with the internal record.
                        mDevice.type = 0;
                        mDevice.mRemoteDevice.type =
                                0;
                        mDevice.sessionStatus =
                                0;
                        mDevice.mRemoteDevice.sessionStatus =
                                0;
                        // Stores the changed record back into the device listener so later lookups
                        // by MAC see the reset values.
                        mDeviceListener.storeDevice(mDevice);
                    }
                }

                Iterator iterator = mDeviceCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteDeviceCallback deviceCallback = (IRemoteDeviceCallback) iterator.next();
                    if (deviceCallback == null) {
                        continue;
                    }
                    try {
                        deviceCallback.onDeviceNotCapable(bluetoothMac);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mDeviceListenerLock.release();
            }
        } //onNotCapableUpdate

        // Action results from the device listener go to the session callbacks, under
        // mSessionListenerLock rather than the device lock, as onExtrasChanged.
        @Override
        public void onActionComplete(String action, Bundle extras) {
            mLog.printDebug("onActionComplete");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onExtrasChanged(action, extras);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mSessionListenerLock.release();
            }//synchronized
        } //onActionComplete
    };

    /**
     * Registered with the session handler in onCreate. Each method forwards one session event to
     * every IRemoteSessionCallback while holding mSessionListenerLock's permit.
     */
    IRemoteUISessionHandler mSessionHandlerCallbacks = new IRemoteUISessionHandler() {

        @Override
        public void onNativeUILaunch(int state, int remoteUIType) {
            mLog.printDebug("onNativeUILaunch");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onNativeUILaunch(state, remoteUIType);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onNativeUILaunch

        @Override
        public void onPhoneStateUpdate(int callState, int remoteUIType) {
            mLog.printDebug("onPhoneStateUpdate -- CALL STATE : " + callState);
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onPhoneStateUpdate(callState, remoteUIType);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onPhoneStateUpdate

        @Override
        public void onPlayBackUpdate(int playbackState, int remoteUIType) {
            mLog.printDebug("onPlayBackUpdate");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onPlayBackUpdate(playbackState, remoteUIType);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onPlayBackUpdate()

        @Override
        public void onScreenStarted(RemoteDevice remoteDevice) {
            mLog.printDebug("onScreenStarted");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onScreenStarted(remoteDevice);
                    } catch (RemoteException e) {
                        mLog.printDebug("onScreenStarted RemoteException : " + e.toString());
                        iterator.remove();
                    }  catch (NullPointerException e) {
                        mLog.printDebug("### onScreenStarted: Error seen with client ");
                    } catch (Exception e) {
                        mLog.printDebug("onScreenStarted Exception : " + e.toString());
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onScreenStarted

        @Override
        public void onScreenStopped(RemoteDevice remoteDevice) {
            mLog.printDebug("onScreenStopped");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onScreenStopped(remoteDevice);
                    } catch (RemoteException e) {
                        mLog.printDebug("onScreenStopped RemoteException : " + e.toString());
                        iterator.remove();
                    } catch (NullPointerException e) {
                        mLog.printDebug("### onScreenStopped: Error seen with client ");
                    } catch (Exception e) {
                        mLog.printDebug("onScreenStopped Exception : " + e.toString());
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onScreenStopped

        @Override
        public void onSessionStarted(RemoteDevice remoteDevice, int launchStatus) {
            mLog.printDebug("onSessionStarted == ");

            if (launchStatus == 0) {
                mLog.printDebug("---Started in background---");
            } else if(launchStatus == 1) {
                mLog.printDebug("---Started in foreground---");
            } else {
                mLog.printDebug("---Unknown Screen status received: " + launchStatus);
            }

            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                if (remoteDevice != null && remoteDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI && remoteDevice.getType() == RemoteDevice.CARPLAY) {
                }
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onSessionStarted(remoteDevice, launchStatus);
                    } catch (RemoteException e) {
                        iterator.remove();
                    } catch (NullPointerException e) {
                        mLog.printDebug("### onSessionStarted: Error seen with client ");
                    } catch (Exception e) {
                        mLog.printDebug("onSessionStarted Exception : " + e.toString());
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onSessionStarted

        // A null remoteDevice is logged and still forwarded to every client.
        public void onSessionClosed(RemoteDevice remoteDevice) {

            if (remoteDevice != null) {
                mLog.printDebug("onSessionClosed == name: " + remoteDevice.getName() + " type : " + remoteDevice.getType());
            } else {
                mLog.printDebug("onSessionClosed == Invalid remoteDevice ");
            }
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onSessionClosed(remoteDevice);
                    } catch (RemoteException e) {
                        mLog.printDebug("### onSessionClosed RemoteException: " + e.toString());
                        iterator.remove();
                    } catch (NullPointerException e) {
                        mLog.printDebug("### onSessionClosed: Error seen with client ");
                    } catch (Exception e) {
                        mLog.printDebug("onSessionClosed Exception : " + e.toString());
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onSessionClosed

        @Override
        public void onSessionFailed(RemoteDevice remoteDevice) {
            mLog.printDebug("onSessionFailed  : " + remoteDevice);
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onSessionFailed(remoteDevice);
                    } catch (RemoteException e) {
                        iterator.remove();
                    } catch (NullPointerException e) {
                        mLog.printDebug("### onSessionFailed: Error seen with client ");
                    } catch (Exception e) {
                        mLog.printDebug("onSessionFailed Exception : " + e.toString());
                    }
                }
                mSessionListenerLock.release();
            } //synchronized
        } //onSessionFailed

        @Override
        public void onActionComplete(String action, Bundle extras) {
            mLog.printDebug("onActionComplete");
            //Serialized access to session callback list.
            synchronized (mSessionListenerLock) {
                try {
                    mSessionListenerLock.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator iterator = mSessionCallbackListeners.iterator();
                while (iterator.hasNext()) {
                    IRemoteSessionCallback sessionCallback = (IRemoteSessionCallback) iterator.next();
                    if (sessionCallback == null) {
                        continue;
                    }
                    try {
                        sessionCallback.onExtrasChanged(action, extras);
                    } catch (RemoteException e) {
                        iterator.remove();
                    }
                }
                mSessionListenerLock.release();
            }//synchronized

        } //onActionComplete
    };

    /**
     * Resolves the RemoteDevice to its MirroringDevice and returns FAILURE when none exists.
     * Non-Wi-Fi or non-CARPLAY devices go straight to startMirroringSession. Wi-Fi CARPLAY starts
     * tethering and clears every other phone's state entry. It then branches on this phone's
     * state: with none, or READY, it starts the IAP2 handshake and returns;
     * CONTROL_CLIENT_CONNECTED and SESSION_STARTED start mirroring; any other state is rejected as
     * busy.
     */
    int startRemoteSession(final RemoteDevice remoteDevice, final int videoMode, int audioMode) {
        MirroringDevice device = mDeviceListener.getMirroringDevice(remoteDevice);
        if(device != null) {

            // Wireless CarPlay
            if ((device.type == RemoteDevice.CARPLAY) &&
                    (device.transport == RemoteDevice.TRANSPORT_TYPE_WIFI)) {
                // Tethering is started before any state check, so it is requested even when the
                // request ends up rejected as busy.
                mSessionHandler.startTethering(device.getBluetoothMac());

                // Leaves only this MAC in the state map, so only one phone is ever tracked through
                // the Wi-Fi setup.
                mDeviceListener.clearStateMachineExcept(remoteDevice.btMacAddress);
                Map<String,RemoteUIDeviceListener.CarPlayStateWrapper> mState = mDeviceListener.getCarplayState();
                RemoteUIDeviceListener.CarPlayStateWrapper mCurrentState = mState.get(remoteDevice.btMacAddress);

                // Simplifies to: state is null, or state is READY. For example, a phone never seen
                // before and a phone sitting in READY both take this branch.
                if (mCurrentState == null || (mCurrentState != null && mCurrentState.mCarPlayState == RemoteUIDeviceListener.CarPlayState.READY)) {
                    //no statemachine

                    Log.e(TAG, "Device state not found...");
                    // Returns null when the MAC is not among the bonded devices. That null is
                    // passed on unchanged.
                    BluetoothDevice btDevice = getBluetoothDeviceFromRemoteDevice(remoteDevice.btMacAddress);
                    mDeviceListener.getCPIAP2ConnectionInstance().initateCarPlayIAP2(btDevice);

                    // SUCCESS here only means the handshake was started. The mirroring session
                    // itself is not started in this call.
                    return SUCCESS;

                } else if (mCurrentState != null && mCurrentState.mCarPlayState == RemoteUIDeviceListener.CarPlayState.CONTROL_CLIENT_CONNECTED) {

                    mLog.printDebug("==========CURRENT STATE CONTROL_CLIENT_CONNECTED: " + mDeviceListener.getCarplayState());
                    int response = mSessionHandler.startMirroringSession(device, videoMode, audioMode);
                    // On failure the state entry is dropped, so the next attempt begins again from
                    // the handshake branch.
                    if (response != SUCCESS) {
                        //Remove the states from statemachine
                        mDeviceListener.removeCarPlayState(remoteDevice.btMacAddress);
                    }
                    return response;

                } else if (mCurrentState != null && mCurrentState.mCarPlayState != RemoteUIDeviceListener.CarPlayState.SESSION_STARTED) {
                    mLog.printDebug("==========CURRENT STATE SESSION_STARTED: " + mDeviceListener.getCarplayState());
                    //Reject.
                    updateToast("Busy. Try Again!");
                    return RemoteDeviceErrorEnum.ERR_TYPE_DEVICE_BUSY;
                } else {
                    // Only SESSION_STARTED reaches this branch, so a repeat start for a phone
                    // already marked started is passed to startMirroringSession again.
                    mLog.printDebug("==========CURRENT STATE ELSE: " + mDeviceListener.getCarplayState());
                    int response = mSessionHandler.startMirroringSession(device, videoMode, audioMode);
                    if (response != SUCCESS) {
                        //Remove the states from statemachine
                        mDeviceListener.removeCarPlayState(remoteDevice.btMacAddress);
                    }
                    return response;
                }

            }else {
                return mSessionHandler.startMirroringSession(device, videoMode, audioMode);
            }
        }
        mLog.printDebug("### FAILURE ###");
        return FAILURE;
    }//startRemoteSession


    /**
     * Interface exposed to clients.
     */
    private IRemoteUIService.Stub mServiceProxy = new IRemoteUIService.Stub() {
        // Each non-null callback is added to its list and then linked to death through its own
        // DeathRecipient. If linking throws because the client already died, the callback is
        // removed again. ArrayList.add keeps duplicates, so a callback registered twice gets every
        // event twice.
        @Override
        public void register(IRemoteDeviceCallback deviceCallback,
                IRemoteSessionCallback sessionCallback, IErrorCallback errorCallback) {

            Log.d(TAG, "Registering Remote Service callbacks");

            if (deviceCallback != null) {

                //Serialized access to device callback list.
                synchronized (mDeviceListenerLock) {
                    try {
                        mDeviceListenerLock.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mDeviceCallbackListeners.add(deviceCallback);
                    mDeviceListenerLock.release();
                }

                // The recipient keeps the callback's binder, so binderDied can match the entry by
                // reference later.
                final RemoteUIService.DeathRecipient deathRecipient = new RemoteUIService.DeathRecipient(deviceCallback.asBinder());
                try {
                    deviceCallback.asBinder().linkToDeath(deathRecipient, 0);
                    Log.d(TAG, "DeathRecipient registered with Remote service device callback");

                } catch (RemoteException e) {
                    e.printStackTrace();
                    synchronized (mDeviceListenerLock) {
                        try {
                            mDeviceListenerLock.acquire();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        mDeviceCallbackListeners.remove(deviceCallback);
                        mDeviceListenerLock.release();
                    }
                }
            }
            if (sessionCallback != null) {
                //Serialized access to session callback list.
                synchronized (mSessionListenerLock) {
                    try {
                        mSessionListenerLock.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mSessionCallbackListeners.add(sessionCallback);
                    mSessionListenerLock.release();
                }
                final RemoteUIService.DeathRecipient deathRecipient = new RemoteUIService.DeathRecipient(sessionCallback.asBinder());
                try {
                    sessionCallback.asBinder().linkToDeath(deathRecipient, 0);
                    Log.d(TAG, "DeathRecipient registered with Remote service session callback");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    synchronized (mSessionListenerLock) {
                        try {
                            mSessionListenerLock.acquire();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        mSessionCallbackListeners.remove(sessionCallback);
                        mSessionListenerLock.release();
                    }
                }
            }
            if (errorCallback != null) {
                // No semaphore is needed for the copy-on-write error list.
                mErrorCallbackListeners.add(errorCallback);

                final RemoteUIService.DeathRecipient deathRecipient = new RemoteUIService.DeathRecipient(errorCallback.asBinder());
                try {
                    errorCallback.asBinder().linkToDeath(deathRecipient, 0);
                    Log.d(TAG, "DeathRecipient registered with Remote service session callback");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    mErrorCallbackListeners.remove(errorCallback);
                }
            }
        }

        @Override
        public int startRemoteSession(final RemoteDevice remoteDevice, int action) {
            Log.d(TAG, "Start remote session.. " + action);

            if (null != remoteDevice) {
                if (action == 0) {
                    mDeviceListener.updateUserInitiatedFlag(remoteDevice.btMacAddress, true);
                    return RemoteUIService.this.startRemoteSession(remoteDevice, 1,
                        0);
                } else if (action == 1) {
                    return checkForSessionLaunch(remoteDevice);
                }
            }

            mLog.printDebug("### FAILURE ###");
            return FAILURE;
        }//startRemoteSession

        @Override
        public int stopRemoteSession(RemoteDevice remoteDevice) {
            Log.d(TAG, "Stop remote session.. ");
            MirroringDevice mirroringDevice = mDeviceListener.getMirroringDevice(remoteDevice);
            if (mirroringDevice == null) {
                return FAILURE;
            }

            if (mirroringDevice.type == RemoteDevice.CARPLAY &&
                    mirroringDevice.transport == RemoteDevice.TRANSPORT_TYPE_WIFI) {
                mDeviceListener.removeCarPlayState(remoteDevice.btMacAddress);
            }
            return mSessionHandler.stopMirroringSession(mirroringDevice);
        }

        @Override
        public int pauseRemoteSession(RemoteDevice remoteDevice) {
                return SUCCESS;
        }

        @Override
        public int resumeRemoteSession(RemoteDevice remoteDevice) {
            mLog.printDebug("RESUME REMOTE SESSION");
            if (mDeviceListener != null) {
                MirroringDevice mirroringDevice = mDeviceListener.getMirroringDevice(remoteDevice);
                if (mirroringDevice != null && mSessionHandler != null) {
                    return mSessionHandler.startMirroringSession(
                            mirroringDevice, 1, 0);
                }
            }
            return FAILURE;
        }

        @Override
        public Bundle getDeviceList() {
            mLog.printDebug("Get Device List");
            Bundle bundle = null;
            ArrayList<RemoteDevice> mRemoteDeviceList;
            Iterator itr;
            // The copy-on-write list lets this loop run without the device lock while the listener
            // changes the list.
            CopyOnWriteArrayList<MirroringDevice> mDeviceList = mDeviceListener.getMirroringDeviceList();
            mLog.printDebug("Device List  :" + mDeviceList.size());
            if (mDeviceList.size() > 0) {
                bundle = new Bundle();
                mRemoteDeviceList = new ArrayList<RemoteDevice>();
                itr = mDeviceList.iterator();
                while (itr.hasNext()) {
                    MirroringDevice mDevice = (MirroringDevice) itr.next();
                    mRemoteDeviceList.add(mDevice.mRemoteDevice);
                }
                bundle.putParcelableArrayList(
                        RemoteUIIdentifiers.EXTRA_GET_DEVICE_LIST, mRemoteDeviceList);
            }
            return bundle;
        }

        @Override
        public void unregister() {
            Log.d(TAG, "Unregistering Remote Service callbacks");
            try {
                mDeviceListenerLock.acquire();
                mDeviceCallbackListeners.clear();
                mDeviceListenerLock.release();
                mSessionListenerLock.acquire();
                mSessionCallbackListeners.clear();
                mSessionListenerLock.release();
                RemoteUISessionHandler.mErrorListenerLock.acquire();
                mErrorCallbackListeners.clear();
                RemoteUISessionHandler.mErrorListenerLock.release();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int launchVoiceRecognition(int action, int remoteUIType) {
            Log.d(TAG, "launch Voice Recognition ");
            // Passes straight to the session handler and returns its result unchanged.
            return mSessionHandler.launchMirroringVR(action, remoteUIType);
        }

        @Override
        public String getPluginVersion(int remoteUIType) {
            Log.d(TAG, "Get the plugin version");
            return mSessionHandler.getPluginVersion(remoteUIType);
        }

        @Override
        public int launchApp(int app, int remoteUIType) {
            Log.d(TAG, "Launch Remote app");
            return mSessionHandler.launchApp(app, remoteUIType);
        }

        @Override
        public void disableTouchInput(boolean action, int remoteUIType) {
            Log.d(TAG, "Launch Remote app");
            mSessionHandler.disableTouchInput(action, remoteUIType);
        }

        @Override
        public void gainScreenFocus(int screenType, int remoteUIType) {
            Log.d(TAG, "Gain screen focus from HMI");
            mSessionHandler.gainScreenFocus(screenType, remoteUIType);
        }

        @Override
        public void releaseScreenFocus(int remoteUIType) {
            Log.d(TAG, "Release screen focus to HMI");
            mSessionHandler.releaseScreenFocus(remoteUIType);
        }
        @Override
        public RemoteDevice getActiveRemoteDevice() {
            // Null when no session is active. sendMediaPlayControlKey relies on that.
            return mSessionHandler.getActiveRemoteDevice();
        }

        @Override
        public void setUserPreference(int isRUI, RemoteDevice remoteDevice) {
            mLog.printDebug("User Preference for remoteDevice " + remoteDevice.getName() + ":" + isRUI);
            // Stores the client's choice for this phone in the device listener.
            mDeviceListener.setUserChoiceForRemoteDevice(isRUI, remoteDevice);
        }

        @Override
        public Bundle getStatus() {
            Bundle  bundle = new Bundle();
            bundle.putInt(RemoteUIIdentifiers.EXTRA_CALL_STATUS, mSessionHandler.getCallStatus());
            bundle.putInt(RemoteUIIdentifiers.EXTRA_MEDIA_PLAYBACK_STATUS, mSessionHandler.getMediaPlaybackStatus());
            bundle.putInt(RemoteUIIdentifiers.EXTRA_VOICE_ASSISTANCE_STATUS, mSessionHandler.getVoiceAssistanceStatus());
            return bundle;
        }

        @Override
        public int customAction(String action, Bundle extras) {
            int ret = SUCCESS;
            switch (action) {
                case RemoteUIIdentifiers.DIAL:
                    {
                        // Missing extras return SUCCESS without dialing. A Bundle lacking
                        // "PhoneNumber" passes null to dial.
                        if (extras == null) {
                            mLog.printDebug("Phone number not specified");
                            return ret;
                        }
                        String phoneNumber = extras.getString("PhoneNumber");
                        mSessionHandler.dial(phoneNumber);
                    }
                    break;

                case RemoteUIIdentifiers.DELETE_REMOTE_DEVICE:
                    {
                        if (extras == null) {
                            mLog.printDebug("Remote Device UUID not specified");
                            return ret;
                        }
                        // The device to delete is looked up by the "UUID" string in extras. A
                        // missing key passes null to removeRemoteDevice.
                        String UUID = extras.getString("UUID");
                        mLog.printDebug("UUID :" + UUID);
                        mDeviceListener.removeRemoteDevice(UUID);
                    }
                    break;

                case RemoteUIIdentifiers.GET_AA_FRX_STATUS:
                    return  mSessionHandler.getFRXStatus() ? 1 : 0;

                case RemoteUIIdentifiers.FACTORY_RESET:
                    return accessoryFactoryReset();
            }

            return ret;
        }

        @Override
        public int sendMediaPlayControlKey(int playControlKey) {
            int ret = FAILURE;
            RemoteDevice remoteDevice = getActiveRemoteDevice();
            mLog.printDebug("### sendMediaPlayControlKey in RemoteUIService remtDev : " + remoteDevice);
            if (remoteDevice != null) {
                ret = mSessionHandler.sendMediaPlayControlKey(playControlKey, remoteDevice.getType());
            }
            return ret;
        }
    };

    /**
     * Scans the adapter's bonded devices and returns the first one whose address equals
     * macAddress, or null. equals is case-sensitive, and BluetoothDevice.getAddress gives
     * upper-case, colon-separated text, so macAddress must be in that form to match.
     */
    BluetoothDevice getBluetoothDeviceFromRemoteDevice(String macAddress) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bt : pairedDevices) {
            if (bt != null) {
                if (bt.getAddress() != null) {
                    if (bt.getAddress().equals(macAddress)) {
                        mLog.printDebug("getBluetoothDeviceFromRemoteDevice .. " + bt.getAddress());
                        return bt;
                    }
                }
            }
        }
        Log.e(TAG, "Not found returing null");
        return null;
    }

    /**
     * Runs on the worker thread after onDestroy. After a factory reset, stored devices are wiped
     * before the device listener is deInit'ed. That order matters, because the wipe goes through
     * the listener. The session handler is deInit'ed next, then the BTEXTENDED binding is
     * released.
     */
    private void finalizeService() {
        String name = TAG;
        if (mDeviceListener != null) {
            if (mFactoryReset) {
                mDeviceListener.deviceFactoryReset();
            }
            mDeviceListener.deInit();
        }
        if (mSessionHandler != null) {
            mSessionHandler.deInit();
        }
        // Uses the application context, the same context used for bindService. Unbinding through a
        // different context would throw IllegalArgumentException.
        this.getApplicationContext().unbindService(mBtExtendedConnection);
        mLog.printDebug("###!! FACTORY RESET: RESTARTING RemoteUIService ###");
        mLog.printDebug("###!! Good-bye " + name);
    }

    /**
     * Initialises the listener and handler first, so their callbacks are in place before the
     * binder is ever handed out. It then binds the BTEXTENDED service with BIND_AUTO_CREATE, which
     * starts that service if it is not running.
     */
    @Override
    public void onCreate() {
        mLog.printDebug("onCreated");
        mLog.printDebug("initializeService()");
        mDeviceListener = new RemoteUIDeviceListener();
        mSessionHandler = RemoteUISessionHandler.getInstance();
        // Each helper gets the service as its context before its callback object is registered.
        mDeviceListener.init(this);
        mDeviceListener.register(mDeviceListenerCallback);
        mSessionHandler.init(this);
        mSessionHandler.register(mSessionHandlerCallbacks);
        mContext = this;

        mTetheringManager = TetheringManager.getTetheringManager(this.getApplicationContext());

        mLog.printDebug("Binding with IBtExtendedService ....");
        Intent serviceIntent = new Intent().setComponent(BTEXTENDED_CONTAINER_COMPONENT);
        this.getApplicationContext().bindService(serviceIntent, mBtExtendedConnection,
                Context.BIND_AUTO_CREATE);
        super.onCreate();
    }

        @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // START_STICKY asks the system to recreate the service after its process is killed. On
            // recreation the intent may arrive as null, and it is not read here.
            mLog.printDebug("onStartCommand");
            return START_STICKY;
        }

        @Override
    public IBinder onBind(Intent intent) {
            mLog.printDebug("onBind, Returning ServiceProxy to client ...");
            return mServiceProxy;
    }

        @Override
    public void onDestroy() {
        mLog.printDebug("onDestroy");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finalizeService();
            }
        };
        mHandler.post(runnable);
        super.onDestroy();
    }

    /**
     * A MAC address is six bytes long.
     */
    private final static int MAC_ADDRESS_LEN = 6;



}//RemoteUIService
