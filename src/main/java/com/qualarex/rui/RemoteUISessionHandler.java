/*
 * Connects the host service to the CarPlay and Android-Auto container services and relays session
 * state between them. init binds both services, and each ServiceConnection registers a callback
 * stub once its binder arrives. Most stub callbacks arrive on binder threads and are packed into
 * Messages for SessionStatusHandler, whose single looper thread updates MirroringDevice and
 * RemoteDevice status under the device listener's mMirroringDeviceList monitor, writes last-mode
 * preferences and tells the host through sessionEventDispatcher. Host requests such as start,
 * stop, keys, apps and voice go the other way, straight to the service that matches the remote UI
 * type. mActiveRemoteDevice, the static call and playback flags and mFRXInProgress form the state
 * both directions share, and mContext is cast to RemoteUIService throughout, so init must receive
 * that service.
 */
package com.qualarex.rui;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.app.androidauto.AndroidAutoIdentifiers;
import com.qualarex.app.androidauto.IAndroidAutoMainService;
import com.qualarex.carplay.service.ICarPlayService;
import com.qualarex.carplay.service.ISessionStatusCallback;
import com.qualarex.connectionhandler.ConnectionCallback;
import com.qualarex.connectionhandler.ConnectionHandler;
import com.qualarex.connectionhandler.Device;
import com.qualarex.mirroring.deviceservice.CarPlayDevice;
import com.qualarex.mirroring.deviceservice.IAndroidAutoSessionCallback;
import com.qualarex.mirroring.deviceservice.MirroringDevice;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

/**
 *
 * This class handles services for this library.
 *
 */
class RemoteUISessionHandler {
	/**
	 * Tag handed to the Logger created below.
	 */
	private static final String CLASS_NAME = "RemoteUISessionHandler";

	/**
	 * Event codes for sessionEventDispatcher and the device listener's deviceEventDispatcher. They
	 * are separate from the message codes used inside SessionStatusHandler.
	 */
	public static final int SESSION_STARTED = 0;
	public static final int SESSION_FAILED = 1;
	public static final int SESSION_CLOSED = 2;
	public static final int SCREEN_STARTED = 3;
	public static final int SCREEN_STOPPED = 4;

	/**
	 * Coarse playback flag returned by getMediaPlaybackStatus. CarPlay updates set it to 0 or 1,
	 * AA updates can only raise it to 1, and closing either session resets it to 0. It is static,
	 * so it belongs to the class rather than the instance.
	 */
	private static int mPlaybackState=0;
	/**
	 * Call state returned by getCallStatus. CarPlay stores the raw state it receives. AA only sets
	 * it to 1 for a non-zero state, so an AA update of 0 leaves an earlier 1 in place until a
	 * session close resets it.
	 */
	private static int mCallState=0;

	public static final int STATE_INVALID = 0;

	/**
	 * Field initializers run in declaration order, so both worker threads exist before the two
	 * Handlers below are built from their loopers. mHandler runs the first-run runnables and
	 * mCleanUpHandler runs cleanUpActiveCPDevice.
	 */
	private WorkerThread mHandlerThread = new WorkerThread("RemoteUISessionHandler");
	private WorkerThread mCleanupUpHandlerThread = new WorkerThread("CleanupUpHandlerThread");

	private IAndroidAutoMainService mAndroidAutoService = null;
	private ICarPlayService mCarPlayService = null;
	/**
	 * Device of the current session. Only sessionEventDispatcher sets it, on SESSION_STARTED, and
	 * it clears it on SESSION_FAILED or SESSION_CLOSED. Screen events, the error fallback, voice
	 * status and AA pairing all read it.
	 */
	private RemoteDevice mActiveRemoteDevice = null;
	/**
	 * Remote device of the most recent CarPlay start or resume request. onSessionFailed names no
	 * device, so a queued CarPlay failure is reported against this one. It keeps its value until
	 * the next request.
	 */
	private RemoteDevice mCarPlaySessionFailedRemoteDevice = null;

	Context mContext = null;
	/**
	 * Host listener set by register and cleared by deregister. Most notify paths check it for null
	 * before calling it.
	 */
	IRemoteUISessionHandler mSessionCallbacks = null;
	/**
	 * Fetched when a Wi-Fi CarPlay session starts, using the application context.
	 */
	private ConnectionHandler mConnectionHandler = null;
    /**
     * Single-permit semaphore shared by every instance. mErrorCallback holds both its monitor and
     * its permit while it walks the error listener list, so only one error dispatch runs at a
     * time.
     */
    static Semaphore mErrorListenerLock = new Semaphore(1);

	/**
	 * Wi-Fi iAP2 connection that mWifiConnectionCallbacks records on success. A CarPlay session
	 * close or the loss of the CarPlay service closes it and sets this back to null.
	 */
	private Device mActiveCarPlayWifiDevice = null;
	// Logger for this class.
	private Logger mLog = new Logger(CLASS_NAME, Logger.LOG_LEVEL_DEBUG);
    /**
     * init sets this before it binds the services. The stubs are only registered after a bind
     * completes, so the handler already exists when the first callback uses it.
     */
    private SessionStatusHandler mSessionStatusHandler;
    private static final int CLIENTTYPE_USB=1;
    /**
     * Set by stopMirroringSession after stopSession succeeds, and cleared by every valid CarPlay
     * session start and close. onSessionClosed only uses it to pick a log line.
     */
    private static boolean mCarPlayStopCalled = false;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private RemoteUISessionHandler() {
	};

	private static RemoteUISessionHandler remoteUISessionHandler = null;

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards. The
	 * field initializers run during that first call, including the two worker threads and their
	 * handlers.
	 */
	public static RemoteUISessionHandler getInstance() {
		if (remoteUISessionHandler == null) {
			remoteUISessionHandler = new RemoteUISessionHandler();
		}

		return remoteUISessionHandler;
	}

	/**
	 * True between an AA START_FRX and STOP_FRX, and also cleared when AA disconnects or closes.
	 * While it is true, launchApp and AA media keys re-send the first-run action to the host
	 * instead of reaching the service.
	 */
	public boolean mFRXInProgress = false;

	/*
	 * Handler Thread. To process Incoming messages.
	 */
	private Handler mHandler = new Handler(mHandlerThread.getLooper()) {
		// Only logs. Runnables passed to post() run their own run() on this looper without going
		// through handleMessage.
		public void handleMessage(Message msg) {
			mLog.printDebug("Handler processing Message ..");
		}
	};

	/**
	 * Runs cleanUpActiveCPDevice on its own worker thread rather than on the thread that delivers
	 * onServiceDisconnected. Its handleMessage only logs as well.
	 */
	private Handler mCleanUpHandler = new Handler(mCleanupUpHandlerThread.getLooper()) {
        public void handleMessage(Message msg) {
            mLog.printDebug("Handler processing Message ..");
        }
    };

	/**
	 * Ends a CarPlay session locally after its service has gone away. It acts only when the active
	 * device is CarPlay and has a Bluetooth MAC. For a Wi-Fi device it first removes the device
	 * listener's CarPlay state. It then closes any recorded Wi-Fi connection, resets both status
	 * fields under the list monitor and dispatches SESSION_CLOSED, which clears
	 * mActiveRemoteDevice. If the listener no longer knows the MAC, nothing is reset or reported.
	 */
	void cleanUpActiveCPDevice() {
	    mLog.printDebug("## CleanUp Active RemoteDevice");
	    if(mActiveRemoteDevice != null) {
	        mLog.printDebug("## Got Active RemoteDevice");
	        if(mActiveRemoteDevice.getType()== RemoteDevice.CARPLAY) {
	            mLog.printDebug("## Found Active CP device NAME [ "+mActiveRemoteDevice.getName()+" ] ADDRESS [ "+mActiveRemoteDevice.getBluetoothMac()+" ]");
	            if(mActiveRemoteDevice.getBluetoothMac() != null) {
	                if(mActiveRemoteDevice.getTransport() == RemoteDevice.TRANSPORT_TYPE_WIFI) {
                        // Update State Machine
        	            mLog.printDebug("Updating State Machine");
                        ((RemoteUIService)mContext).mDeviceListener.removeCarPlayState(mActiveRemoteDevice.getBluetoothMac());
                        // Pauses 20 ms between removing the state and the lookup below. An
                        // interrupt is printed and then ignored.
                        try {
                             Thread.sleep(20);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
	                }
        	        // Looked up by Bluetooth MAC, whereas the session-close path looks the device
        	        // up by CarPlay client.
        	        MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(mActiveRemoteDevice.getBluetoothMac());
        	        if(mirroringDevice !=null) {
        	            if(mActiveCarPlayWifiDevice != null) {
                        	    mActiveCarPlayWifiDevice.closeConnection();
                	            mActiveCarPlayWifiDevice = null;
        	            }
        	            mLog.printDebug("## Found Mirroring device");
        	            // The status fields change under the device list's monitor, the same lock
        	            // the other session handlers take.
        	            synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
                    	    mirroringDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
        	                mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
                    	    sessionEventDispatcher(SESSION_CLOSED, mirroringDevice.mRemoteDevice);
        	            }
        	        }
	            }
            }
        }
	}

	/**
	 * Service Connection for CarPlay Container Service.
	 */
	private ServiceConnection mCarPlayConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder, then registers the status stub and the error stub. A registration
			// failure is only logged, which leaves mCarPlayService set while no events arrive.
			mCarPlayService = ICarPlayService.Stub.asInterface(service);
			mLog.printDebug("on CarPlay Service Connected "+mCarPlayService);
			try {
				mCarPlayService.register(null, mCarPlaySessionStatusCallbacks, mErrorCallback);
			} catch (Exception e) {
				mLog.printError(e.toString());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			//Log Trace
			mLog.printDebug("on CarPlay Service Disconnected "+mCarPlayService);
			// The cleanup is posted, and mCarPlayService is set to null straight away. Requests
			// made after this see no service even before the cleanup runs, and the cleanup itself
			// never touches mCarPlayService.
			Runnable runnable = new Runnable() {
		            public void run() {
		        	    cleanUpActiveCPDevice();
            	        }
			};
			mCleanUpHandler.post(runnable);
			mCarPlayService = null;
		}
	};

	/**
	 *	Service Connection for Android-Auto Container Service.
	 */
	private ServiceConnection mAndroidAutoConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Same pattern as CarPlay: wrap the binder and register the AA session stub. Errors
			// here are logged at debug level.
			mAndroidAutoService = IAndroidAutoMainService.Stub.asInterface(service);
			mLog.printDebug("on Android-Auto Service Connected. "+mAndroidAutoService);
			try {
				mAndroidAutoService.register(null, mAndroidAutoSessionCallbacks);
			} catch (Exception e) {
				mLog.printDebug(e.toString());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mLog.printDebug("on Android-Auto Service Disconnected.");
			// Unlike CarPlay, losing the AA service only drops the reference. No session close is
			// reported to the host here.
			mAndroidAutoService = null;
		}
	};

	/**
	 * 	Processes CarPlay and Android-Auto session status messages.
	 */
	private class SessionStatusHandler extends Handler {
		/**
		 * Message codes 0 to 9 carry CarPlay events and 11 to 19 carry AA events, so one switch
		 * can tell the two sources apart. They are distinct from the public event codes above.
		 */
		private static final int CARPLAY_SESSION_STARTED = 0;
		private static final int CARPLAY_SESSION_CLOSED = 1;
		private static final int CARPLAY_SESSION_FAILED = 2;
		private static final int CARPLAY_SCREEN_STARTED = 3;
		private static final int CARPLAY_SCREEN_STOPPED = 4;
		private static final int CARPLAY_PHONE_STATE_UPDATE = 5;
		private static final int CARPLAY_PLAYBACK_UPDATE = 6;
		private static final int CARPLAY_NATIVE_UI_LAUNCH = 7;
		private static final int CARPLAY_DISABLE_IAP2_OVER_BT = 8;
		private static final int CARPLAY_LAST_MODE_CHANGED = 9;

		private static final int AA_SESSION_STARTED = 11;
		private static final int AA_SESSION_CLOSED = 12;
		private static final int AA_SESSION_FAILED = 13;
		private static final int AA_SCREEN_STARTED = 14;
		private static final int AA_SCREEN_STOPPED = 15;
		private static final int AA_PHONE_STATE_UPDATE = 16;
		private static final int AA_PLAYBACK_UPDATE = 17;
		private static final int AA_NATIVE_UI_LAUNCH = 18;
		private static final int AA_LAST_MODE_CHANGED = 19;

		/**
		 * Built by init on a HandlerThread created for it, so every status message runs on that
		 * one thread.
		 */
		SessionStatusHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Handles status messages one at a time in arrival order, so starts, closes and failures
		 * from both protocols never interleave. msg.obj carries a CarPlayClient, MirroringDevice
		 * or BluetoothDevice, and arg1 and arg2 carry the ints packed by the stubs.
		 */
		public void handleMessage(Message msg) {
			int carplayLaunchStatus = 0;
			int carplayLastScreenMode = 0;
			int carplayLastAudioMode = 0;
			int androidautoLaunchStatus = 0;
			int callState = 0;
			int playBackState = 0;
			MirroringDevice device = null;
        		CarPlayClient activeClient=null;

			switch (msg.what) {
			case CARPLAY_SESSION_STARTED:
				activeClient = (CarPlayClient) msg.obj;
				carplayLaunchStatus = msg.arg1;
				carplaySesionStarted(activeClient ,carplayLaunchStatus);
				break;

			case CARPLAY_SESSION_CLOSED:
                CarPlayClient client = (CarPlayClient)msg.obj;
                carplaySessionClosed(client);
				break;

			case CARPLAY_SESSION_FAILED:
				// The failure message carries no client, so the device from the last start request
				// stands in. If no request has been made yet, the failure is dropped.
				if(mCarPlaySessionFailedRemoteDevice != null)
				{
					mCarPlaySessionFailedRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
					//delete the state if it is entered , as the session failed.
					((RemoteUIService)mContext).mDeviceListener.removeCarPlayState(mCarPlaySessionFailedRemoteDevice.btMacAddress);
					sessionEventDispatcher(SESSION_FAILED, mCarPlaySessionFailedRemoteDevice);
				}
				break;

			case CARPLAY_SCREEN_STARTED:
				// Screen events use the active session device. sessionEventDispatcher drops them
				// when no session is active.
				sessionEventDispatcher(SCREEN_STARTED, mActiveRemoteDevice);
				break;

			case CARPLAY_SCREEN_STOPPED:
				sessionEventDispatcher(SCREEN_STOPPED, mActiveRemoteDevice);
				break;

			case CARPLAY_PHONE_STATE_UPDATE:
				callState = msg.arg1;
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onPhoneStateUpdate(callState, RemoteDevice.CARPLAY);
				break;

			case CARPLAY_PLAYBACK_UPDATE:
				playBackState = msg.arg1;
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onPlayBackUpdate(playBackState, RemoteDevice.CARPLAY);
				break;

			case CARPLAY_NATIVE_UI_LAUNCH:
				// NATIVE_SWITCH_BACK never gets this far, because the stub filters it out.
				int state = msg.arg1;
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onNativeUILaunch(state, RemoteDevice.CARPLAY);
				break;

        case CARPLAY_DISABLE_IAP2_OVER_BT:
				BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
				DisableIAP2overBT(bluetoothDevice);
				break;

      case CARPLAY_LAST_MODE_CHANGED:
        // arg1 holds the screen mode and arg2 the audio mode, and both are stored as given.
        carplayLastScreenMode = msg.arg1;
        carplayLastAudioMode = msg.arg2;
        activeClient=(CarPlayClient) msg.obj;
        carplayLastModeChanged(activeClient, carplayLastScreenMode, carplayLastAudioMode);
        break;

			case AA_SESSION_STARTED:
				device = (MirroringDevice) msg.obj;
				androidautoLaunchStatus = msg.arg1;
				androidAutoSessionStarted(device, androidautoLaunchStatus);
				break;

			case AA_SESSION_CLOSED:
				device = (MirroringDevice) msg.obj;
				androidAutoSessionClosed(device);
				break;

			case AA_SESSION_FAILED:
				device = (MirroringDevice) msg.obj;
				androidAutoSessionFailed(device);
				break;

			case AA_SCREEN_STARTED:
				mLog.printDebug("AA LAST MODE CHANGED");
				mLog.printDebug("UPDATING THE LAST MODES");
				final SharedPreferences.Editor editScreenStart = ((RemoteUIService)mContext).mDeviceListener.mResourceSharedPref.edit();
				// The AA last screen mode is stored as RUI when projection starts and as HMI when it
				// stops. commit() writes synchronously on the status handler thread before
				// listeners are notified.
				editScreenStart.putInt(RemoteUIIdentifiers.KEY_LAST_AA_SCREEN_MODE, RemoteSessionIdentifiers.LAST_MODE_RUI);
				editScreenStart.commit();
				sessionEventDispatcher(SCREEN_STARTED, mActiveRemoteDevice);
				break;

			case AA_SCREEN_STOPPED:
				mLog.printDebug("AA LAST MODE CHANGED");
				mLog.printDebug("UPDATING THE LAST MODES");
				final SharedPreferences.Editor editScreenStop = ((RemoteUIService)mContext).mDeviceListener.mResourceSharedPref.edit();
				// Mirrors the start case but stores HMI. The preference is committed before
				// listeners hear of the stop.
				editScreenStop.putInt(RemoteUIIdentifiers.KEY_LAST_AA_SCREEN_MODE, RemoteSessionIdentifiers.LAST_MODE_HMI);
				editScreenStop.commit();
				sessionEventDispatcher(SCREEN_STOPPED, mActiveRemoteDevice);
				break;

			case AA_PHONE_STATE_UPDATE:
				callState = msg.arg1;
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onPhoneStateUpdate(callState, RemoteDevice.ANDROID_AUTO);
				break;

			case AA_PLAYBACK_UPDATE:
				playBackState = msg.arg1;
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onPlayBackUpdate(playBackState, RemoteDevice.ANDROID_AUTO);
				break;

			case AA_NATIVE_UI_LAUNCH:
				if(mSessionCallbacks!=null)
					mSessionCallbacks.onNativeUILaunch(0, RemoteDevice.ANDROID_AUTO);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * CarPlay Container Service callback method. Sets listener for mirroring A/V.
	 */
	private final ISessionStatusCallback.Stub mCarPlaySessionStatusCallbacks = new ISessionStatusCallback.Stub() {
		// Runs on a binder thread. It rejects a null client or a client without a Bluetooth MAC,
		// clears any pending stop flag and hands the client and launch status to the status
		// thread.
		@Override
        public void onSessionStarted(CarPlayClient client, int launchStatus) {
			mLog.printDebug("onCarPlaySessionStarted"+client);
			if(client == null) {
				mLog.printDebug("INVALID CLIENT");
				return;
			}
			if(client.mBluetoothMac == null) {
				mLog.printDebug("INVALID WIRELESS CLIENT");
				return;
			}
			// A new session clears any stop request left over from the previous one.
			mCarPlayStopCalled = false;
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_SESSION_STARTED;
			msg.obj = client;
			msg.arg1 = launchStatus;
			msg.sendToTarget();
		}

		@Override
		public void onSessionClosed(CarPlayClient client) {
		    mLog.printDebug("onCarPlaySessionClosed"+client);
		    if(client == null) {
				mLog.printDebug("INVALID CLIENT");
				return;
		    }
		    if(client.mBluetoothMac == null) {
				mLog.printDebug("INVALID WIRELESS CLIENT");
				return;
		    }
		    mLog.printDebug("client.mStatus"+client.mStatus);
		    // A status of -1 on a non-USB client is logged as link loss. Whether a
		    // stop was requested only changes the log line; the flag is cleared either way.
		    if(client.mStatus == -1 && client.mType != RemoteDevice.TRANSPORT_TYPE_USB) {
		        mLog.printDebug("Session Close due to link loss mCarPlayStopCalled : "+mCarPlayStopCalled);
		        if( ! mCarPlayStopCalled) {
		            mLog.printDebug("SessionClosed to link loss Trying to AutoConnect : " );
                }
                else {
                    mLog.printDebug("SessionClosed : Not AutoConnecting");
                }
            }
            // Cleared on every valid close, so the next link loss starts from false.
            mCarPlayStopCalled = false;
            Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_SESSION_CLOSED;
			msg.obj = client;
			msg.sendToTarget();
		}

		// Carries no device or reason, so the status thread falls back to
		// mCarPlaySessionFailedRemoteDevice.
		@Override
		public void onSessionFailed() {
			mLog.printDebug("onSessionFailed");
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_SESSION_FAILED;
			msg.sendToTarget();
		}

		@Override
		public void onScreenStarted() {
			mLog.printDebug("onScreenStarted");
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_SCREEN_STARTED;
			msg.sendToTarget();
		}

		@Override
		public void onScreenStopped() {
			mLog.printDebug("onScreenStopped");
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_SCREEN_STOPPED;
			msg.sendToTarget();
		}

		@Override
		public void onPhoneStateUpdate(int callState) {
			mLog.printDebug("onPhoneStateUpdate :"+callState);
			// The raw CarPlay call state is stored, unlike the AA path, which only stores 1.
			mCallState = callState;
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_PHONE_STATE_UPDATE;
			msg.arg1 = callState;
			msg.sendToTarget();
		}

		@Override
		public void onPlayBackUpdate(int playbackState) {
			mLog.printDebug("onPlayBackUpdate :"+playbackState);
			// A stopped CarPlay playback is stored as 0 and any other state as 1. The raw value is
			// still forwarded to the session callback.
			if(playbackState != RemoteSessionIdentifiers.CP_PLAYBACK_STOPPED)
				mPlaybackState = 1;
			else
				mPlaybackState = 0;
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_PLAYBACK_UPDATE;
			msg.arg1 = playbackState;
			msg.sendToTarget();
		}

		@Override
		public void onNativeUILaunch(int state) {
			mLog.printDebug("on CP Native UI launch "+state);
			// A switch back is dropped here and never reaches the session callback; every other
			// state is forwarded.
			if(state == RemoteSessionIdentifiers.NATIVE_SWITCH_BACK) {
			    mLog.printDebug("Dropping NATIVE_SWITCH_BACK");
			    return;
            }
			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.CARPLAY_NATIVE_UI_LAUNCH;
			msg.arg1 = state;
			msg.sendToTarget();
		}

        // Queued so that DisableIAP2overBT runs on the status thread, where it closes the
        // Bluetooth link under both the list lock and the BT lock.
        @Override
        public void onDisableIAP2overBT(BluetoothDevice bluetoothDevice){
		mLog.printDebug("==> onDisableIAP2overBT");
		Message msg = mSessionStatusHandler.obtainMessage();
		msg.what = SessionStatusHandler.CARPLAY_DISABLE_IAP2_OVER_BT;
		msg.obj=bluetoothDevice;
		msg.sendToTarget();
        }

			// Asks the host to disable Bluetooth for btMac through ACTION_BT_MAC_ADDRESS. CARPLAY
			// marks the source and AAP is null, the reverse of the AA pairing request. Nothing is
			// sent when btMac or the host listener is null.
			@Override
        public void onDisableBT(String btMac) {
            mLog.printDebug("==> onDisableBT");
			if(btMac != null && mSessionCallbacks != null) {
				//Inform platform to disable BT. Pass BT MAC which needs to be disabled.
				final String action = RemoteUIIdentifiers.ACTION_BT_MAC_ADDRESS;
				final Bundle bundle = new Bundle();
				bundle.putString(RemoteUIIdentifiers.EXTRA_BT_MAC_ADDRESS, btMac);
				bundle.putString("CARPLAY","CARPLAY");
				bundle.putString("AAP",null);
				mSessionCallbacks.onActionComplete(action, bundle);
			}
        }

        // Any non-zero update is reported through mErrorCallback as ERR_START_SESSION with reason
        // -156, which onError maps to ERR_TYPE_IAP2_FAILED. The device is found by MAC, and a null
        // device falls back to the active device inside onError. The device listener receives the
        // update in every case. All of this runs on the binder thread, not the status thread.
        @Override
        public void onIAP2SessionUpdate(String deviceMac, int type, int update) {
            mLog.printDebug("============================");
            mLog.printDebug("onIAP2SessionUpdate ");
            mLog.printDebug("Device : "  + deviceMac);
            mLog.printDebug("Status : "  + update);
            mLog.printDebug("============================");
            if ( (update != 0) && (null != mErrorCallback)) {
                try {
                    //Notifiy the user about IAp2 session failure
                    MirroringDevice device = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(deviceMac);
                    if (device != null && device.mRemoteDevice != null) {
                        mErrorCallback.onError(device.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, -156);
                    } else {
                        mErrorCallback.onError(null, RemoteDeviceErrorEnum.ERR_START_SESSION, -156);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            ((RemoteUIService)mContext).mDeviceListener.onIAP2SessionUpdate(deviceMac,type,update);
        }

        // Passed straight to the device listener on the binder thread.
        @Override
        public void onWirelessCarPlayUpdate(String deviceMac, int update) {
            mLog.printDebug("============================");
            mLog.printDebug("onWirelessCarPlayUpdate");
            mLog.printDebug("Device : "  + deviceMac);
            mLog.printDebug("Update : "  + update);
            mLog.printDebug("============================");
            //notify the platform
            ((RemoteUIService)mContext).mDeviceListener.onWirelessCarPlayUpdate(deviceMac,update);
        }
	// Queued so the preference write runs on the status thread after any session messages already
	// waiting there.
	@Override
	public void onLastModeChanged(CarPlayClient client, int lastScreenMode, int lastAudioMode) {
		Message msg = mSessionStatusHandler.obtainMessage();
		msg.what = SessionStatusHandler.CARPLAY_LAST_MODE_CHANGED;
		msg.obj = client;
		msg.arg1 = lastScreenMode;
		msg.arg2 = lastAudioMode;
		msg.sendToTarget();
	}

	// Removes every non-hex character from the serial, so "12:AB-cd" becomes "12ABcd", and
	// upper-cases the MAC before both go to the device listener. Both arguments are dereferenced,
	// so they must be non-null.
	@Override
	public void onTransportIdentifierUpdate(String serialId, String btMac) {
	    mLog.printDebug("===========================");
	    mLog.printDebug("onTransportIdentifierUpdate");
	    mLog.printDebug("USB-Serial ID  : "+ serialId);
	    mLog.printDebug("BT-Mac Address : "+ btMac);
	    mLog.printDebug("===========================");
	    serialId = serialId.replaceAll("[^a-fA-F0-9]", "");
	    mLog.printDebug("Updated USB-Serial ID  : "+ serialId);
            ((RemoteUIService)mContext).mDeviceListener.onTransportIdentifierUpdate(serialId,btMac.toUpperCase());
	}

	// The action and bundle go to the host unchanged, and only when a listener is registered.
	@Override
	public void onExtrasChanged(String action,Bundle bundle) {
		mLog.printDebug("onExtrasChanged action :"+action);
		if(mSessionCallbacks != null)
            		mSessionCallbacks.onActionComplete(action, bundle);
	}
        };

        /**
         * Runs on the status thread. For a Wi-Fi client it first sets the CarPlay state to
         * SESSION_STARTED under the client's Bluetooth MAC and opens an iAP2 Wi-Fi connection,
         * whose result arrives later in mWifiConnectionCallbacks. Then, under the list lock, it
         * marks the listed device as started, records it as active and tells the host with the
         * launch status. If the device listener does not know the client, no start is reported and
         * the active device stays unchanged.
         */
        private void carplaySesionStarted(CarPlayClient client,int launchStatus) {
			if(client == null) {
				mLog.printDebug("INVALID CLIENT");
				return;
			}
			if(client.mBluetoothMac == null) {
				mLog.printDebug("INVALID WIRELESS CLIENT");
				return;
			}


				CarPlayClient localClient = client;
				mLog.printDebug("carplaySesionStarted : client : "+client.toString());
				if(localClient != null) {
				    if(localClient.mType == RemoteDevice.TRANSPORT_TYPE_WIFI) {
                        //State Machine
                        mLog.printDebug("Updating State Machine");
                        String wifiMac = ((RemoteUIService)mContext).mDeviceListener.getBTMac(localClient);
                        mLog.printDebug("BTMac of carplayclient:"+wifiMac);
                        ((RemoteUIService)mContext).mDeviceListener.updateCarPlayState(wifiMac, RemoteUIDeviceListener.CarPlayState.SESSION_STARTED, null);
                        ((RemoteUIService)mContext).mDeviceListener.printDeviceList();
                        mConnectionHandler = ConnectionHandler.getInstance(mContext.getApplicationContext());
                        // createDevice may return null. In that case no connection is attempted
                        // and no Wi-Fi device is recorded.
                        Device device =  mConnectionHandler.createDevice(null, null, wifiMac, ConnectionHandler.PROTOCOL_IAP2_WIFI_MODE, localClient.mDevNode);
                        if (device != null) {
                            device.initiateConnection(ConnectionHandler.PROTOCOL_IAP2_WIFI_MODE, mWifiConnectionCallbacks);
                        }
                    }

					synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
					((RemoteUIService)mContext).mDeviceListener.printDeviceList();
					MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(localClient);
					if(mirroringDevice != null) {
						mirroringDevice.sessionStatus = RemoteDevice.SESSION_STARTED;
						mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_STARTED;
						mLog.printDebug("SESSION STARTED");
						((RemoteUIService)mContext).mDeviceListener.printDeviceList();
						// sessionEventDispatcher sets mActiveRemoteDevice before the host's
						// onSessionStarted runs, so the host already sees the new device through
						// getActiveRemoteDevice.
						sessionEventDispatcher(SESSION_STARTED, mirroringDevice.mRemoteDevice);
						if(mSessionCallbacks != null)
							mSessionCallbacks.onSessionStarted(mirroringDevice.mRemoteDevice,launchStatus);
					}
					}
					mLog.printDebug("### Exit: carplaysession started ###");
				}
		}

        /**
         * Runs on the status thread. It resets the call and playback flags and removes the Wi-Fi
         * CarPlay state. When the client is listed, it closes any Wi-Fi connection, resets both
         * status fields and reports the close twice: deviceEventDispatcher receives the listed
         * RemoteDevice, and the host receives a rebuilt copy through sessionEventDispatcher, which
         * clears mActiveRemoteDevice.
         */
        private void carplaySessionClosed(CarPlayClient client) {
			mLog.printDebug("CARPLAY SESSION CLOSED"+client);
			if(client == null) {
				mLog.printDebug("INVALID CLIENT");
				return;
			}
			if(client.mBluetoothMac == null) {
				mLog.printDebug("INVALID WIRELESS CLIENT");
				return;
			}

			mCallState = 0;
			mPlaybackState = 0;

			// The MAC is taken from the client before the state removal, which is keyed by it.
			String btAddress = ((RemoteUIService)mContext).mDeviceListener.getBTMac(client);

			//State Machine
			if(client.mType == RemoteDevice.TRANSPORT_TYPE_WIFI) {
                mLog.printDebug("Updating State Machine");
                ((RemoteUIService)mContext).mDeviceListener.removeCarPlayState(btAddress);
            }

			MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(client);
			if(mirroringDevice !=null) {
			    if(mActiveCarPlayWifiDevice != null) {
				    mActiveCarPlayWifiDevice.closeConnection();
				    mActiveCarPlayWifiDevice = null;
				}
				synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
					mirroringDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
					mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
				}

				//Log trace
				mLog.printDebug("RUI STATUS SETTING TOSESSION_NOT_STARTED");
				
				if(mContext != null) {
                    ((RemoteUIService)mContext).mDeviceListener.deviceEventDispatcher(SESSION_CLOSED,mirroringDevice.mRemoteDevice);
                }

				RemoteDevice remoteDeviceDuplicate = new RemoteDevice();
				remoteDeviceDuplicate.sessionStatus = RemoteDevice.SESSION_NOT_STARTED ;
				// Reads mActiveRemoteDevice before sessionEventDispatcher clears it; with none
				// recorded (start never found it, or it was closed already) the listed device
				// stands in. The close event carries a new RemoteDevice with type 1 and the
				// client's name, rather than the list's instance.
				RemoteDevice activeDevice = (mActiveRemoteDevice != null) ? mActiveRemoteDevice
						: mirroringDevice.mRemoteDevice;
				remoteDeviceDuplicate.UUID = activeDevice.getUUID();
				remoteDeviceDuplicate.btMacAddress = activeDevice.getBluetoothMac();
				remoteDeviceDuplicate.transport = activeDevice.getTransport();
				remoteDeviceDuplicate.type = 1;
				remoteDeviceDuplicate.name = client.mName;
				sessionEventDispatcher(SESSION_CLOSED, remoteDeviceDuplicate);
			}
			else {
				// For a client that is not listed, the copy is built from the active device, or
				// from an empty RemoteDevice if there is none, so the host still receives a close
				// event.
				RemoteDevice remoteDeviceNew = new RemoteDevice();
				remoteDeviceNew.sessionStatus = RemoteDevice.SESSION_NOT_STARTED ;
				RemoteDevice activeDevice = (mActiveRemoteDevice != null) ? mActiveRemoteDevice
						: new RemoteDevice();
				remoteDeviceNew.UUID = activeDevice.getUUID();
				remoteDeviceNew.btMacAddress = activeDevice.getBluetoothMac();
				remoteDeviceNew.transport = activeDevice.getTransport();
				remoteDeviceNew.type = 1;
				remoteDeviceNew.name = client.mName;
				sessionEventDispatcher(SESSION_CLOSED, remoteDeviceNew);
			}

			mLog.printDebug("### Exit: carplaysession closed ###");
        }

        /**
         * Finds the listed device for the Bluetooth device and closes its Bluetooth connection
         * while holding the list monitor and then mBTDeviceLock's monitor and permit. Code
         * elsewhere that takes both locks needs the same order to avoid a deadlock. If the device
         * is not listed, it returns without closing anything.
         */
        private void DisableIAP2overBT(BluetoothDevice bluetoothDevice){
        	mLog.printDebug("DISABLE CP BT");
        	synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
                MirroringDevice device =((RemoteUIService)mContext).mDeviceListener.getReferenceFor(bluetoothDevice);
                if(device == null) {
                	mLog.printDebug("NO MIRROING DEVICE FOUND FOR "+bluetoothDevice.getAddress());
                	return;
                }
                CarPlayDevice carplayDevice = (CarPlayDevice) device.reference;
                ((RemoteUIService)mContext).mDeviceListener.printDeviceList();
                synchronized (RemoteUIDeviceListener.mBTDeviceLock) {
                    try {
                        RemoteUIDeviceListener.mBTDeviceLock.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
	    	        ((RemoteUIService)mContext).mDeviceListener.closeBTConnection(bluetoothDevice.getAddress());
                    RemoteUIDeviceListener.mBTDeviceLock.release();
	        	}
            }
        }

        /**
         * Stores both CarPlay modes exactly as received. commit() writes synchronously on the
         * status thread.
         */
        private void carplayLastModeChanged(CarPlayClient client, int lastScreenMode, int lastAudioMode) {
        	mLog.printDebug("CARPLAY LAST MODES CHANGED");
        	mLog.printDebug("----UPDATING THE LAST MODES--");
        	final SharedPreferences.Editor editLastMode = ((RemoteUIService)mContext).mDeviceListener.mResourceSharedPref.edit();
        		editLastMode.putInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_SCREEN_MODE, lastScreenMode);
        		editLastMode.putInt(RemoteUIIdentifiers.KEY_LAST_CARPLAY_AUDIO_MODE, lastAudioMode);
        		editLastMode.commit();

		}


	/**
	 * Android-Auto Container Service callback method.
	 */
	private IAndroidAutoSessionCallback.Stub mAndroidAutoSessionCallbacks = new IAndroidAutoSessionCallback.Stub() {

		// Unlike the CarPlay stub, AA callbacks pass the device on without any checks. The lookup
		// against the device list happens later on the status thread.
		@Override
		public void onSessionStarted(MirroringDevice dev, int launchStatus) {
			mLog.printDebug("on Android-Auto Session Started.");

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_SESSION_STARTED;
			msg.obj = dev;
			msg.arg1 = launchStatus;
			msg.sendToTarget();
		}

		@Override
		public void onSessionClosed(MirroringDevice dev) {
			mLog.printDebug("on Android-Auto Session closed.");

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_SESSION_CLOSED;
			msg.obj = dev;
			msg.sendToTarget();
		}

		// Runs directly on the binder thread without queuing. For the three reasons below it marks
		// the listed RemoteDevice SESSION_UNAVAILABLE. It then reports any non-zero reason for a
		// listed device as ERR_START_SESSION and clears the first-run flag. No close event is sent
		// here; close events come only through onSessionClosed.
		@Override
		public void onSessionDisconnected(MirroringDevice dev, int reason) {
			 mLog.printDebug("###  Android-Auto onSessionDisconnected: "+reason);
			 MirroringDevice mirroringDevice = null;
			 synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
				mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(dev);
				 // A user exit, a stopped phone or a framing error makes the remote device
				 // unavailable. androidAutoSessionClosed keeps that status instead of resetting it,
				 // so listeners can still tell this apart from a normal close.
				 if(reason == AndroidAutoIdentifiers.AAP_BYEBYE_REASON_USER_INITIATED_EXIT
				    || reason == AndroidAutoIdentifiers.AAP_ERR_MD_STOPPED ||
				    reason == AndroidAutoIdentifiers.AAP_ERR_FRAMING) {
				   if( mirroringDevice != null && mirroringDevice.mRemoteDevice != null) {
					  // Mark the session as disconnected
					  mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_UNAVAILABLE;
				   }
				 }
			 }

			 if(null != mErrorCallback) {
				 if(mirroringDevice != null) {
					 if(reason != 0) {
						  try {
							mErrorCallback.onError(mirroringDevice.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, reason);
						  } catch (RemoteException e) {
							e.printStackTrace();
						  }
				     }
				 }
			 }

			if(mFRXInProgress) {
				mLog.printDebug("### Resetting FRX flag in case of onSessionDisconnected");
				mFRXInProgress = false;
			}

		}

		// The reason goes through mErrorCallback synchronously before AA_SESSION_FAILED is queued,
		// so error listeners hear of the failure before the host's failure event.
		@Override
		public void onSessionFailed(MirroringDevice dev, int reason) {
			mLog.printDebug("on Android-Auto Session failed.");

			if(null != mErrorCallback) {
				try {
					mErrorCallback.onError(dev.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, reason);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_SESSION_FAILED;
			msg.obj = dev;
			msg.sendToTarget();
		}

		@Override
		public void onPhoneStateUpdate(int callState) {
			mLog.printDebug("on Android-Auto Phone status update :"+callState);
			// AA only raises the flag. A zero update leaves an earlier 1 in place until the
			// session closes.
			if(callState != 0)
			mCallState = 1;

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_PHONE_STATE_UPDATE;
			msg.arg1 = callState;
			msg.sendToTarget();
		}

		@Override
		public void onPlayBackUpdate(int playbackState) {
			mLog.printDebug("on Android-Auto Playback status update :"+playbackState);
			// Same rule for playback: a non-zero state sets 1, and zero leaves the flag unchanged.
			if(playbackState != 0)
			mPlaybackState = 1;

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_PLAYBACK_UPDATE;
			msg.arg1 = playbackState;
			msg.sendToTarget();
		}

		@Override
		public void onNativeUILaunch() {
			mLog.printDebug("on Android-Auto Native UI Launched");

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_NATIVE_UI_LAUNCH;
			msg.sendToTarget();
		}

		@Override
		public void onScreenStarted() {
			mLog.printDebug("on Android-Auto projection screen starts");

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_SCREEN_STARTED;
			msg.sendToTarget();
		}

		@Override
		public void onScreenStopped() {
			mLog.printDebug("on Android-Auto projection screen stops");

			Message msg = mSessionStatusHandler.obtainMessage();
			msg.what = SessionStatusHandler.AA_SCREEN_STOPPED;
			msg.sendToTarget();
		}

			// Asks the host to pair with btMacAddress through ACTION_BT_MAC_ADDRESS, with AAP set
			// and CARPLAY null. Before that, it writes the MAC onto the active device and stores
			// that device in the device list, so later lookups by MAC can find it. Without a host
			// listener nothing happens, including the MAC update.
			@Override
	    public void onSessionBTPairingRequest(String btMacAddress) {
			mLog.printDebug("on Android-Auto BT Pairing Request" + btMacAddress);

			if(mSessionCallbacks != null) {
				//Platform needs to pair with the BTMac received here.
				final String action = RemoteUIIdentifiers.ACTION_BT_MAC_ADDRESS;
				final Bundle bundle = new Bundle();
				bundle.putString(RemoteUIIdentifiers.EXTRA_BT_MAC_ADDRESS, btMacAddress);
				bundle.putString("CARPLAY",null);
				bundle.putString("AAP","AAP");

				if(mActiveRemoteDevice != null) {
				    mActiveRemoteDevice.btMacAddress = btMacAddress;

				    //store aa device into device list
				    ((RemoteUIService)mContext).mDeviceListener.updateAADevice(mActiveRemoteDevice);
				}

				mSessionCallbacks.onActionComplete(action, bundle);
			}
		}

		// The bundle is empty, because the action alone signals the timeout.
		@Override
		public void onSessionBTPairingRequestTimeout() {
			mLog.printDebug("on Android-Auto BT Pairing Request Timeout");
			if(mSessionCallbacks != null) {
				final String action = RemoteUIIdentifiers.ACTION_BT_PAIRING_REQUEST_TIMEOUT;
				final Bundle bundle = new Bundle();
				mSessionCallbacks.onActionComplete(action, bundle);
			}
		}

		// START_FRX sets the flag and sends first-run 1, and STOP_FRX clears it and sends 0. Any
		// other action still sends ACTION_AA_FIRST_RUN, but with an empty bundle and the flag
		// unchanged. The flag only changes when a host listener is registered, and action must be
		// non-null.
		@Override
		public void onFRX(String action) {
			mLog.printDebug("on Android-Auto FRX Cb, Action: "+action);
			if(null != mSessionCallbacks) {
				final Bundle bundle = new Bundle();
				if(action.equals(RemoteUIIdentifiers.START_FRX)) {
					mFRXInProgress = true;
					bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_FIRST_RUN, 1);
				}
				else if(action.equals(RemoteUIIdentifiers.STOP_FRX)) {
					mFRXInProgress = false;
					bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_FIRST_RUN, 0);
				}

				mSessionCallbacks.onActionComplete(RemoteUIIdentifiers.ACTION_AA_FIRST_RUN, bundle);
			}
		}

		// Forwards the battery level and remaining time to the host as separate extras.
		@Override
		public void onBatteryStatus(int currentBatteryLevel, int timeRemainingOnBattery) {
			mLog.printDebug("on Android-Auto BatteryStatus Cb, currentBatteryLevel:" +
							currentBatteryLevel + " timeRemainingOnBattery:" + timeRemainingOnBattery);
			if(null != mSessionCallbacks) {
				final Bundle bundle = new Bundle();
				bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_BATTERY_CURRENT_LEVEL, currentBatteryLevel);
				bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_BATTERY_REMAINING, timeRemainingOnBattery);
				mSessionCallbacks.onActionComplete(RemoteUIIdentifiers.ACTION_AA_BATTERY_STATUS, bundle);
			}
		}

		// Forwards the pairing status to the host under ACTION_BT_AUTH_RESULT_STATUS.
		@Override
		public void onSessionBTAuthResultStatus(MirroringDevice dev, int status) {
			mLog.printDebug("on Android-Auto Bt pairing error, status:" + status);
			if(null != mSessionCallbacks) {
				final String action = RemoteUIIdentifiers.ACTION_BT_AUTH_RESULT_STATUS;
				final Bundle bundle = new Bundle();
				bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_AUTH_RESULT_STATUS,status);
				mSessionCallbacks.onActionComplete(action, bundle);
			}
		}

		// Unlike the CarPlay version, this writes the preferences directly on the binder thread
		// instead of queuing them.
		@Override
		public void onLastModeChanged(int lastScreenMode, int lastAudioMode , int reason) {
            androidautoLastModeChanged(lastScreenMode, lastAudioMode , reason);
		}
    };

	/**
	 * The order differs from CarPlay. The device listener receives UPDATED and the host's
	 * onSessionStarted runs before sessionEventDispatcher records the active device, so during
	 * onSessionStarted mActiveRemoteDevice still holds its previous value.
	 */
	private void androidAutoSessionStarted(MirroringDevice device, int launchStatus) {
		synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
			MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(device);
			if(mirroringDevice != null) {
				mirroringDevice.sessionStatus = RemoteDevice.SESSION_STARTED;
				mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_STARTED;
				mLog.printDebug("Setting SESSION_STARTED");
				if(mContext != null)
					((RemoteUIService)mContext).mDeviceListener.deviceEventDispatcher(RemoteUIDeviceListener.UPDATED,mirroringDevice.mRemoteDevice);
				if(mSessionCallbacks != null)
					mSessionCallbacks.onSessionStarted(mirroringDevice.mRemoteDevice,launchStatus);

				sessionEventDispatcher(SESSION_STARTED, mirroringDevice.mRemoteDevice);
			}
		}
	}

	/**
	 * Resets the call and playback flags. Under the list lock, it keeps a SESSION_UNAVAILABLE
	 * status set by onSessionDisconnected and otherwise marks the RemoteDevice not started, while
	 * the MirroringDevice status is reset every time. An unlisted device falls back to the active
	 * device, and with neither no close is sent. The first-run flag is cleared in every case.
	 */
	private void androidAutoSessionClosed(MirroringDevice device) {
		mCallState = 0;
		mPlaybackState = 0;
		synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
			MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(device);
			if(mirroringDevice !=null) {
				if(mirroringDevice.mRemoteDevice != null && mirroringDevice.mRemoteDevice.sessionStatus != RemoteDevice.SESSION_UNAVAILABLE) {
					mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
				}
				mirroringDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
				mLog.printDebug("Setting SESSION_NOT_STARTED");
				if(mContext != null)
					((RemoteUIService)mContext).mDeviceListener.deviceEventDispatcher(SESSION_CLOSED,mirroringDevice.mRemoteDevice);
				sessionEventDispatcher(SESSION_CLOSED, mirroringDevice.mRemoteDevice);
			}
			else {
				if(mActiveRemoteDevice !=null) {
					mLog.printDebug("AA DEVICE IS ALREADY CLOSED OR DELETED");
					if(mActiveRemoteDevice.sessionStatus != RemoteDevice.SESSION_UNAVAILABLE)
						mActiveRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
					sessionEventDispatcher(SESSION_CLOSED, mActiveRemoteDevice);
				}
			}
			if(mFRXInProgress) {
				mLog.printDebug("### Resetting FRX flag in case of androidAutoSessionClosed");
				mFRXInProgress = false;
			}
		}
	}

	/**
	 * Unlike a close, a failure overwrites any SESSION_UNAVAILABLE status. The host receives
	 * SESSION_FAILED, which clears the active device, and then the device listener receives
	 * SESSION_CLOSED. An unlisted device is only logged.
	 */
	private void androidAutoSessionFailed(MirroringDevice device) {
		synchronized (((RemoteUIService)mContext).mDeviceListener.mMirroringDeviceList) {
			MirroringDevice mirroringDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(device);
			if(mirroringDevice != null) {
				mirroringDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;
				mirroringDevice.mRemoteDevice.sessionStatus = RemoteDevice.SESSION_NOT_STARTED;

				sessionEventDispatcher(SESSION_FAILED, mirroringDevice.mRemoteDevice);
				if(mContext != null)
					((RemoteUIService)mContext).mDeviceListener.deviceEventDispatcher(SESSION_CLOSED,mirroringDevice.mRemoteDevice);
			}
			else {
				mLog.printDebug("Mirroring device not found in the mirroring device list");
			}
		}
	}

	/**
	 * The audio mode is always stored, but the screen mode only when reason is 0. With reason 1,
	 * the screen mode written at the last AA screen start or stop stays in place.
	 */
	private void androidautoLastModeChanged(int lastScreenMode, int lastAudioMode, int reason) {
        	mLog.printDebug("AA LAST MODE CHANGED, Reason:"+reason);
        	mLog.printDebug("UPDATING THE LAST MODES");
        	final SharedPreferences.Editor editLastMode = ((RemoteUIService)mContext).mDeviceListener.mResourceSharedPref.edit();
		editLastMode.putInt(RemoteUIIdentifiers.KEY_LAST_AA_AUDIO_MODE, lastAudioMode);
		if(0 == reason)
			editLastMode.putInt(RemoteUIIdentifiers.KEY_LAST_AA_SCREEN_MODE, lastScreenMode);
		editLastMode.commit();
	}

	/**
	 * Receives errors from the CarPlay service and from this class, maps the raw reason to a
	 * generic code and passes it to every error listener registered with the service.
	 */
	IErrorCallback.Stub mErrorCallback = new IErrorCallback.Stub() {
		@Override
		public void onError(RemoteDevice device, int errorType, int errorReason) {
			mLog.printDebug("IErrorCallback : onError : errorType="+ errorType+" errorReason="+ errorReason);
			// Map container error codes to generic error codes
			int errCode = -1;
			// Reasons from -20000 to -20015 pass through unchanged, -150 to -156 become
			// ERR_TYPE_IAP2_FAILED, the other listed codes map as shown, and every other value is
			// ERR_TYPE_UNKNOWN. For example, -20007 stays -20007, 265 becomes ERR_TYPE_RETRY and
			// -10 becomes ERR_TYPE_UNKNOWN.
			switch (errorReason) {
			case -20015:
			case -20014:
			case -20013:
			case -20012:
			case -20011:
			case -20010:
			case -20009:
			case -20008:
			case -20007:
			case -20006:
			case -20005:
			case -20004:
			case -20003:
			case -20002:
			case -20001:
			case -20000:
				errCode = errorReason;
				break;
			case -156:
			case -155:
			case -154:
			case -153:
			case -152:
			case -151:
			case -150:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_IAP2_FAILED;
				break;
			case -105:
			case -104:
			case -103:
			case -102:
			case -100:
			case -8:
			case -7:
			case -6:
			case -5:
			case -3:
			case -2:
			case -1:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_UNKNOWN;
				break;
			case -9:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_AUDIO_CREATE_FAILED;
				break;
			case -4:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_MEMEORY_FAIL;
				break;
			case 1:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_USER_INITIATED_EXIT;
				break;
			case 2:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_DEVICE_SWITCH;
				break;
			case 3:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_UNSUPPORTED_DEV;
				break;
			case 4:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_NOT_CURRENTLY_SUPPORTED;
				break;
			case 5:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_SUPPORTED_DEV;
				break;
			case 256:
			case 257:
			case 258:
			case 262:
			case 264:
			case 267:
			case 273:
			case 276:
			case 320:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_UNKNOWN;
				break;
			case 259:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_MEMEORY_FAIL;
				break;
			case 260:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_TIMEOUT;
				break;
			case 265:
			case 277:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_RETRY;
				break;
			case 271:
			case 275:
			case 288:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_DEVICE_NOT_RESPONDING;
				break;
			case 279:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_DEVICE_ALREADY_ACTIVE;
				break;
			case 280:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_IO;
				break;
			case 290:
			case 295:
			case 296:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_DEVICE_NOT_SUPPORTED;
				break;
			case 291:
			case 292:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_AUTH_FAILURE;
				break;
			default:
				errCode = RemoteDeviceErrorEnum.ERR_TYPE_UNKNOWN;
				break;
			}
			mLog.printDebug("IErrorCallback : onError Generic: errorType=" + errorType+" errorReason="+ errCode);
			//Generic Error
			synchronized (mErrorListenerLock) {
			    // Holding the monitor and the permit together keeps two error dispatches from
			    // walking the listener list at the same time. An interrupt while acquiring is
			    // printed, and dispatch goes on.
			    try {
			        mErrorListenerLock.acquire();
			    } catch (InterruptedException e) {
				e.printStackTrace();
			    }
                Iterator<IErrorCallback> itr = ((RemoteUIService)mContext).mErrorCallbackListeners.iterator();
                // Codes that map to ERR_TYPE_UNKNOWN are logged but never passed to listeners.
                if(errCode != RemoteDeviceErrorEnum.ERR_TYPE_UNKNOWN) {
                    while(itr.hasNext()) {
                        IErrorCallback listener = itr.next();
                        if(listener != null) {
                            try {
                                // A null device falls back to the active session device, which may
                                // itself be null.
                                if(device != null) {
                                    listener.onError(device, errorType , errCode);
                                }
                                else {
                                    listener.onError(getActiveRemoteDevice(), errorType , errCode);
                                }
                            } catch(RemoteException e) {
					                      // A listener whose call throws RemoteException is
					                      // removed from the list, so later errors skip it.
					                      // A NullPointerException only logs and keeps the
					                      // listener.
					                      ((RemoteUIService)mContext).mErrorCallbackListeners.remove(listener);
                                mLog.printDebug("RemoteException in error callback");
                            } catch(NullPointerException e) {
                                mLog.printDebug("NullPointerException in error callback");
                            }
                        }
                    }
                }
			    mErrorListenerLock.release();
            }
		}
	};

	/**
	 * Methods called by Remote UI Service to Handle Session.
	 *
	 */
	int init(Context context) {
		// context must be the RemoteUIService. It is stored before the status thread starts and
		// before the binds, because every callback casts it.
		mContext = context;

		// init starts a new HandlerThread each time, and deInit quits its looper.
		HandlerThread handlerThread = new HandlerThread("SessionStatusHandler");
		handlerThread.start();
		mSessionStatusHandler = new SessionStatusHandler(handlerThread.getLooper());
		// Open Connection with CarPlay Cotainer Service.
		mLog.printDebug("Binding with CarPlayService ....");
		Intent intent = new Intent().setComponent(RemoteUIService.CARPLAY_CONTAINER_COMPONENT);
		// Binding is asynchronous, so both service fields stay null until their onServiceConnected
		// runs on the main thread.
		mContext.bindService(intent, mCarPlayConnection, Context.BIND_AUTO_CREATE);

		//Open Connectino with Android-Auto Container Service
		mLog.printDebug("Binding with AndroidAuto Service");
		Intent aapIntent = new Intent().setComponent(RemoteUIService.ANDROIDAUTO_CONTAINER_COMPONENT);
		mContext.bindService(aapIntent, mAndroidAutoConnection, Context.BIND_AUTO_CREATE);
		return 0;
	}

	/**
	 * Replaces any earlier listener. A null callback is rejected with -1 and leaves the old
	 * listener in place.
	 */
	int register(IRemoteUISessionHandler callback) {
		if (callback != null) {
			mLog.printDebug("Registerd with Remote Session Listener");
			mSessionCallbacks = callback;
			return 0;
		}
		return -1;
	}

	public boolean getFRXStatus() {
		return mFRXInProgress;
	}

	/**
	 * Request to start Mirroring Session.
	 */
	public int startMirroringSession(MirroringDevice mirroringDevice,int screenMode,int audioMode){
		// A null device returns -1. Types other than CarPlay and AA also end in -1.
		mLog.printDebug("start mirroring session.. ");
		if(mirroringDevice == null) {
			mLog.printDebug("INVALID STATE");
			return -1;
		}
		// CarPlay with a client starts a session unless this device's status is already
		// SESSION_STARTED, in which case it resumes. Without a client it can only resume a session
		// that has started, and otherwise returns -1. With no CarPlayDevice it returns
		// ERR_TYPE_RETRY.
		if(mirroringDevice.type == RemoteDevice.CARPLAY) {
			mLog.printDebug(".. CarPlay!!");
			MirroringDevice mDevice = ((RemoteUIService)mContext).mDeviceListener.getReferenceFor(mirroringDevice);
			if (mDevice.reference == null) {
				return -1;
			}
			CarPlayDevice carPlayDevice = (CarPlayDevice)mDevice.reference;

			if(carPlayDevice != null && carPlayDevice.mCarPlayClient != null) {
				try {
                	if(mirroringDevice.sessionStatus != RemoteDevice.SESSION_STARTED) {
						mCarPlayService.startSession(carPlayDevice.mCarPlayClient,screenMode,audioMode);
					}
					else {
					    mLog.printDebug("carplayclient resume session");
						mCarPlayService.resumeCarPlay();
					}
                	// Recorded after the call, so a later onSessionFailed, which names no device,
                	// is reported against this device.
                	mCarPlaySessionFailedRemoteDevice = mirroringDevice.mRemoteDevice;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
        	}
        	else if( carPlayDevice != null &&  carPlayDevice.mCarPlayClient == null) {
				mLog.printDebug("carplayclient is null..resuming");
				try {
        	    	if(mirroringDevice.sessionStatus == RemoteDevice.SESSION_STARTED) {
    			        mLog.printDebug("Session Started status");
        	            mCarPlayService.resumeCarPlay();
        	            return 0;
        	        }
        	        else {
    			        mLog.printDebug("Session Not started..");
    			        return -1;
        	        }
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
			}
			else {
        	    mLog.printDebug("INAVLID STATE ");
        	    return RemoteDeviceErrorEnum.ERR_TYPE_RETRY;
        	}
		}
		else if(mirroringDevice.type == RemoteDevice.ANDROID_AUTO) {
			mLog.printDebug(".. Android-Auto!!");
			try {
				if(mirroringDevice.sessionStatus != RemoteDevice.SESSION_STARTED) {
					mLog.printDebug("Android-Auto Start Session.");
					int response = mAndroidAutoService.startSession(mirroringDevice,screenMode,audioMode);
					// A non-zero AA result is reported through mErrorCallback with error type
					// ERR_START_SESSION for start and ERR_RESUME_SCREEN for resume, and the method
					// still returns 0.
					if(response != 0) {
						mErrorCallback.onError(mirroringDevice.mRemoteDevice, RemoteDeviceErrorEnum.ERR_START_SESSION, response);
					}
				}
				else {
					mLog.printDebug("Android-Auto Resume Session.");
					int response = mAndroidAutoService.resumeSession(mirroringDevice);
					if(response != 0) {
						mErrorCallback.onError(mirroringDevice.mRemoteDevice, RemoteDeviceErrorEnum.ERR_RESUME_SCREEN, response);
					}
				}
                                return 0;
			} catch (Exception e) {
				mLog.printDebug(e.toString());
				return -1;
			}

		}
		return -1;
	}

	/**
	 * Request to stop Mirroring Session.
	 */
	public int stopMirroringSession(MirroringDevice mirroringDevice){
		// CarPlay stops the session, then sets mCarPlayStopCalled and stops tethering when a
		// manager exists, returning 0. AA returns the service's response after reporting any
		// non-zero one as ERR_STOP_SESSION. Any thrown exception gives -1.
		if(mirroringDevice.type == RemoteDevice.CARPLAY){
			try {
				mLog.printDebug("STOPING CARPLAY SESSION");
				mCarPlayService.stopSession();
				mCarPlayStopCalled = true;
				if(((RemoteUIService)mContext).mDeviceListener.mTetheringManager != null) {
					mLog.printDebug("STOP TETHERING");
					((RemoteUIService)mContext).mDeviceListener.mTetheringManager.stopTethering();
				}
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		else if( mirroringDevice.type == RemoteDevice.ANDROID_AUTO) {
			try {
				int response = mAndroidAutoService.stopSession(mirroringDevice);
				if(response != 0) {
					mErrorCallback.onError(mirroringDevice.mRemoteDevice, RemoteDeviceErrorEnum.ERR_STOP_SESSION, response);
				}
				return response;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Returns -1 when the type is neither CarPlay nor AA, when the service call throws, or when
	 * the AA action is neither of the two assistant actions.
	 */
	public int launchMirroringVR(int action, int remoteUIType) {
		int retVal = -1;
		if (remoteUIType == RemoteDevice.ANDROID_AUTO) {
			try {
				// For AA, the launch action starts the assistant and the close action stops it. Any
				// other action returns -1 without a call. CarPlay passes the action to launchSiri
				// unchanged.
				if(action == RemoteSessionIdentifiers.AA_LAUNCH_GOOGLE_ASSISTANT) {
					retVal = mAndroidAutoService.launchGoogleAssistant(true);
				}
				else if(action == RemoteSessionIdentifiers.AA_CLOSE_GOOGLE_ASSISTANT) {
					retVal = mAndroidAutoService.launchGoogleAssistant(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (remoteUIType == RemoteDevice.CARPLAY) {
			try {
				retVal = mCarPlayService.launchSiri(action);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	/**
	 * Returns an empty string for other types or when the service call throws.
	 */
	public String getPluginVersion(int remoteUIType)
	{
		String pluginVersion = "";
		if (remoteUIType == RemoteDevice.ANDROID_AUTO) {
			try{
				pluginVersion = mAndroidAutoService.getPluginVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (remoteUIType == RemoteDevice.CARPLAY) {
			try{
				pluginVersion = mCarPlayService.getPluginVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pluginVersion;
	}

	/**
	 * While AA first-run is in progress, no app is launched. The first-run action is re-sent to
	 * the host on mHandler's thread, and -1 is returned at once. CarPlay returns the service's
	 * result, or -1 if it throws.
	 */
	public int launchApp(int app, int remoteUIType){
		if(remoteUIType == RemoteDevice.ANDROID_AUTO){
			try {
				int response = -1;
				if(mFRXInProgress) {
					Runnable runnable = new Runnable() {
						public void run() {
							mLog.printDebug("### Trigerring startFRX callback in launchApp API ");
							final Bundle bundle = new Bundle();
							bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_FIRST_RUN, 1);
							mSessionCallbacks.onActionComplete(RemoteUIIdentifiers.ACTION_AA_FIRST_RUN, bundle);
					  }
					};

					mHandler.post(runnable);
				}
				else {
					response = mAndroidAutoService.launchApp(app);
				}
                                return response;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		else if(remoteUIType == RemoteDevice.CARPLAY) {
			try {
				return mCarPlayService.launchApp(app);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Null whenever no session is active.
	 */
	public RemoteDevice getActiveRemoteDevice() {
		return mActiveRemoteDevice;
	}

	/**
	 * Dialing goes only through CarPlay, and nothing is returned to the caller. A missing service
	 * is only logged.
	 */
	public void dial(String phoneNumber) {
		int retVal = -1;

		if (mCarPlayService != null) {
			try {
				retVal = mCarPlayService.dial(phoneNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			mLog.printDebug("mCarPlayService is null");
		}
	}

	/**
	 * Returns 0 whatever the key, type or outcome. During AA first-run, the key is replaced by a
	 * re-sent first-run action.
	 */
	public int sendMediaPlayControlKey(int playControlKey, int remoteUIType) {
		mLog.printDebug("##sendMediaPlayControlKey "+playControlKey);
		if(remoteUIType == RemoteDevice.ANDROID_AUTO) {
			mLog.printDebug("sendMediaPlayControlKey : AA");
			if(mFRXInProgress) {
				Runnable runnable = new Runnable() {
					public void run() {
						mLog.printDebug("### Trigerring startFRX callback in sendMediaPlayControlKey API ");
						final Bundle bundle = new Bundle();
						bundle.putInt(RemoteUIIdentifiers.EXTRA_AA_FIRST_RUN, 1);
						mSessionCallbacks.onActionComplete(RemoteUIIdentifiers.ACTION_AA_FIRST_RUN, bundle);
				  }
				};
				mHandler.post(runnable);
			}
			else {
				// Android-Auto
				switch(playControlKey) {
					// AA accepts these keys and their pressed forms only; every other key is silently
					// ignored.
					case RemoteUIMediaPlayControls.MEDIA_KEY_PLAY:
					case RemoteUIMediaPlayControls.MEDIA_KEY_PAUSE:
					case RemoteUIMediaPlayControls.MEDIA_KEY_NEXT:
					case RemoteUIMediaPlayControls.MEDIA_KEY_PREVIOUS:
					case RemoteUIMediaPlayControls.MEDIA_KEY_PLAY_PRESSED:
					case RemoteUIMediaPlayControls.MEDIA_KEY_PAUSE_PRESSED:
					case RemoteUIMediaPlayControls.MEDIA_KEY_NEXT_PRESSED:
					case RemoteUIMediaPlayControls.MEDIA_KEY_PREVIOUS_PRESSED:
					case RemoteUIMediaPlayControls.MEDIA_KEY_SHUFFLE:
					case RemoteUIMediaPlayControls.MEDIA_KEY_REPEAT:
					case RemoteUIMediaPlayControls.MEDIA_KEY_SHUFFLE_PRESSED:
					case RemoteUIMediaPlayControls.MEDIA_KEY_REPEAT_PRESSED:
					try{
						mAndroidAutoService.sendMediaPlayControl(playControlKey);
					} catch (Exception e) {
							e.printStackTrace();
					}
					break;

					default:
					break;
				}
			}
		}
		else if(remoteUIType == RemoteDevice.CARPLAY) {
			// Each CarPlay key maps to an Android key code plus a second argument: plain keys send
			// 2, _PRESSED forms send 1 and _RELEASED forms send 0. Shuffle and repeat use
			// KEYCODE_S and KEYCODE_R. For example, MEDIA_KEY_NEXT_PRESSED sends
			// (KEYCODE_MEDIA_NEXT, 1), and an unlisted key sends nothing.
			mLog.printDebug("sendMediaPlayControlKey : CP");
			// CarPlay: key code and key event type
			switch(playControlKey) {
				case RemoteUIMediaPlayControls.MEDIA_KEY_PLAY:
				try{
                                     mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PAUSE:
				try{
                                     mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_NEXT:
				try{
                                     mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PREVIOUS:
				try{
                                        mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PLAY_PRESSED:
				 try{
                                     mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PAUSE_PRESSED:
				 try{
                                     mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_NEXT_PRESSED:
				 try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PREVIOUS_PRESSED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PLAY_RELEASED:
				try{
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PAUSE_RELEASED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_NEXT_RELEASED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_PREVIOUS_RELEASED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_SHUFFLE:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_S, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_REPEAT:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_R, 2);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_SHUFFLE_PRESSED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_S, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_REPEAT_PRESSED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_R, 1);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_SHUFFLE_RELEASED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_S, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				case RemoteUIMediaPlayControls.MEDIA_KEY_REPEAT_RELEASED:
				try {
                                    mCarPlayService.dispatchKeyEvent(KeyEvent.KEYCODE_R, 0);
                                } catch (Exception e) {
                                     e.printStackTrace();
                                }
				break;

				default:
				break;
			}
		}
		return 0;
	}

	/**
	 * Passes the flag to the service for the given type. Other types do nothing, and errors are
	 * only printed.
	 */
	public void disableTouchInput(boolean action, int remoteUIType) {
		//AA
		if(remoteUIType == RemoteDevice.ANDROID_AUTO) {
			try {
				mAndroidAutoService.disableTouchInput(action);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//CP
		else if(remoteUIType == RemoteDevice.CARPLAY) {
			try {
				mCarPlayService.disableTouchInput(action);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only CarPlay handles focus, so requests for AA are ignored.
	 */
	public void gainScreenFocus(int screenType, int remoteUIType) {
		//CP
		if(remoteUIType == RemoteDevice.CARPLAY) {
			try {
				mCarPlayService.ScreenFocusChanged(screenType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the fixed screen type 2 through the same CarPlay call that gainScreenFocus uses.
	 */
	public void releaseScreenFocus(int remoteUIType) {
		//CP
		if(remoteUIType == RemoteDevice.CARPLAY) {
			try {
				int screenType = 2;
				mCarPlayService.ScreenFocusChanged(screenType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

		int getCallStatus() {
		mLog.printDebug("getCallStatus --"+mCallState);
		return mCallState;
	}

	int getMediaPlaybackStatus() {
		mLog.printDebug("getMediaPlaybackStatus --"+mPlaybackState);
		return mPlaybackState;
	}

	/**
	 * Returns 1 when CarPlay's Siri status equals 3 or AA reports VR on, and 0 otherwise. No
	 * active device, another device type or any exception also gives 0.
	 */
	int getVoiceAssistanceStatus() {
		mLog.printDebug("getVoiceAssistanceStatus");
		RemoteDevice device = getActiveRemoteDevice();
		if(device == null) {
			return 0;
		}
		if(device.getType() == RemoteDevice.CARPLAY) {
			try {
				mLog.printDebug("CARPLAY device");
				if(3 ==  mCarPlayService.getSiriStatus()) {
					mLog.printDebug("Siri ON");
					return 1;
				}
				mLog.printDebug("Siri OFF");
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		else if(device.getType() == RemoteDevice.ANDROID_AUTO) {
			mLog.printDebug("AA device");
			try {
				if(mAndroidAutoService.getVRStatus()) {
					mLog.printDebug("VR ON");
					return 1;
				}
				mLog.printDebug("VR OFF");
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		return 0;
	}

	void deregister() {
		if (mSessionCallbacks != null) {
			mLog.printDebug("De-Registerd Remote Device Listener Successfully!");
			mSessionCallbacks = null;
		}
	}

	/**
	 * Services UnBinding
	 */
	void deInit() {
		// Unregisters both stubs, unbinds both services and drops the context. If the CarPlay
		// unregister throws, the AA unregister is skipped, and the exception is only logged.
		mLog.printDebug("De-Initialising Remote Session Handler.");
		try {
			mCarPlayService.unregister(null, mCarPlaySessionStatusCallbacks, mErrorCallback);
			mAndroidAutoService.unregister(null, mAndroidAutoSessionCallbacks);
		} catch (Exception e) {
			mLog.printError(e.toString());
		}

		mContext.unbindService(mCarPlayConnection);
		mContext.unbindService(mAndroidAutoConnection);
		mContext = null;
		// init starts a new status thread each time
		mSessionStatusHandler.getLooper().quitSafely();
	}

	/**
	 * Keeps mActiveRemoteDevice up to date. SESSION_STARTED sets it without calling the host.
	 * SESSION_FAILED and SESSION_CLOSED clear it before telling the host. Screen events reach the
	 * host only for a non-null device. Any other code is logged.
	 */
	void sessionEventDispatcher(int sessionEvent,RemoteDevice device) {
		switch (sessionEvent) {
		case SESSION_STARTED:
			mLog.printDebug("SESSION_STARTED");
			mActiveRemoteDevice = device;
			break;

		case SESSION_FAILED:
			mLog.printDebug("SESSION_FAILED");
			mActiveRemoteDevice = null;
			if (mSessionCallbacks != null) {
				mSessionCallbacks.onSessionFailed(device);
			}
			break;

		case SESSION_CLOSED:
			mLog.printDebug("SESSION_CLOSED");
			mActiveRemoteDevice = null;
			if (mSessionCallbacks != null) {
				mSessionCallbacks.onSessionClosed(device);
				mActiveRemoteDevice = null;
			}
			break;

		case SCREEN_STARTED:
			if(device == null) {
				mLog.printDebug("GOT NULL DEVICE. TO DEBUG!!!");
				return;
			}
			mLog.printDebug("SCREEN_STARTED");
			if (mSessionCallbacks != null) {
				mSessionCallbacks.onScreenStarted(device);
			}
			break;

		case SCREEN_STOPPED:
			if(device == null) {
				mLog.printDebug("GOT NULL DEVICE. TO DEBUG!!!");
				return;
			}
			mLog.printDebug("SCREEN_STOPPED");
			if (mSessionCallbacks != null) {
				mSessionCallbacks.onScreenStopped(device);
			}
			break;

		default:
			mLog.printDebug("Undown Event.");
			break;
		}
	}

	ConnectionCallback mWifiConnectionCallbacks = new ConnectionCallback() {
		@Override
		public void onConnectionCompleted(Device deviceRef, int status) {
			// A failure status means the Wi-Fi connection failed. Any other status records the device, so
			// a later session close or service loss can close it.
			if (status == ConnectionHandler.CONNECTION_FAILURE) {
				mLog.printDebug("Wifi Device Connection failed");
			} else {
				mActiveCarPlayWifiDevice = deviceRef;
				mLog.printDebug("Wifi Session UP " +deviceRef.toString());
			}
        }
	};

	/**
	 * Reads the hotspot state by reflection through WifiManager's declared isWifiApEnabled method.
	 * A missing method or a failed call leaves the state as false. Tethering is requested only
	 * when the hotspot is off. If starting fails, the CarPlay state for btMac is removed.
	 */
	void startTethering(final String btMac)
	{
		Method[] wmMethods;
		boolean isWifiApenabled =false;
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		if(wifiManager != null)
		{
			wmMethods = wifiManager.getClass().getDeclaredMethods();
			for(Method methodName : wmMethods){
				if(methodName.getName().equals("isWifiApEnabled")) {
					try {
						isWifiApenabled =(Boolean)methodName.invoke(wifiManager);
					}
					catch(Exception e){ mLog.printError("exception"+e.toString());}
				}
			}
		}
		mLog.printError("isWifiApenabled="+isWifiApenabled);
		if(isWifiApenabled == false)
		{
			((RemoteUIService)mContext).mDeviceListener.mTetheringManager.startTethering(new TetheringManager.TetheringCallback() {
				 public void onTetheringStarted() {
					mLog.printDebug("Tethering started !!!");
				}
				public void onTetheringFailed() {
					((RemoteUIService)mContext).mDeviceListener.removeCarPlayState(btMac);
					mLog.printDebug("Tethering start Failed !!!");
				}
			                           }, null);

		}

	}

}
