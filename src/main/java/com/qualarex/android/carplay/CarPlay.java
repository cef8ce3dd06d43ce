package com.qualarex.android.carplay;

import android.view.Surface;

import com.qualarex.screen.carplay.CarPlayPlatformScreenAndroid;

/**
 * A CarPlay object represents the CarPlay Server instance and provides an interface for controlling the operations that are allowed by CarPlay Server.
 * Application can use this object to create carplay session, refresh client  and to destroy carplay session 
 * and it can also be used to configue information like Touch, hid configuration etc.
 * An CarPlay object is not thread-safe. Only a single thread can access CarPlay object in an application.
 * 
 * All methods of the CarPlay object are implemented in synchronous way
 * 
 */

public class CarPlay
{
	    /*
	     * Instance variables
	     */
	    private static  CarPlay mCarPlay = null;
	    /**
	     * Zero means no native platform. The constructors set it and destroy() clears it back to
	     * zero.
	     */
	    private long mNativeHandle = 0;
	    private Object mLock = null;
    
		/**
		 * Start with none
		 */
		private static final int CARPLAY_SESSION_DESTROYED = 0x00000000;
		/**
		 * Session created
		 */
		private static final int CARPLAY_SESSION_CREATED = 0x00000001;
		/**
		 * Session Starting
		 */
		private static final int CARPLAY_SESSION_STARTING = 0x00000002;
		/**
		 *Session Started 
		 */
		private static final int CARPLAY_SESSION_STARTED = 0x00000003;
		
		/**
		 * Moves from DESTROYED to CREATED in create(), from CREATED to STARTED on
		 * CLIENT_SESSION_STARTED, back to CREATED on CLIENT_SESSION_STOPPED, and to DESTROYED in
		 * destroy().
		 */
		private int mState = CARPLAY_SESSION_DESTROYED;
		private long mActiveClientID = 0;
		
		private ConfigInfo mConfig;
	    private CarPlayInputManager mInputManager = null;
	    private CarPlayResourceManager mResourceManager = null;
	    private final static String CLASS_NAME="CarPlay";
		private CarPlayLog mLog=new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);
		// client type definitions
		public static final int CLIENTTYPE_USB = 0x01;
		public static final int CLIENTTYPE_WIFI = 0x02;
		public static final int CLIENTTYPE_USB_WIFI = 0x03;
    
	    // Indication definitions
	    public static final int CLIENT_CONNECTED = 0x01;
	    public static final int CLIENT_DISCONNECTED = 0x02;
	    public static final int CLIENT_UPDATE = 0x03;
	    public static final int CLIENT_SESSION_STARTED = 0x04;
		public static final int CLIENT_SESSION_STOPPED = 0x05;
		public static final int CLIENT_AUTOSESSION_STOPPED = 0x06;

	    // Client status indications
	    public static final int CLIENT_STATUS_CONNECTED = 0x01;
	    public static final int CLIENT_STATUS_SESSION_ACTIVE = 0x02;
	    public static final int CLIENT_STATUS_DISCONNECTED = 0x03;
	    
		// Extended features constants
	    public static final int EXTFEATURE_ENHANCEDREQUESTCARUI = 0;
	    public static final int EXTFEATURE_VOCODERINFO = 1;

		// Notification definitions
	    public static final int NOTIFY_SCREEN_STARTED = 0x01;
	    public static final int NOTIFY_SCREEN_STOPPED = 0x02;
	    public static final int NOTIFY_AUDIO_MAIN_STARTED = 0x03;
	    public static final int NOTIFY_AUDIO_ALT_STARTED = 0x04;
	    public static final int NOTIFY_AUDIO_MAIN_STOPPED = 0x05;
	    public static final int NOTIFY_AUDIO_ALT_STOPPED = 0x06;
    
	    // SIRI command type definitions	
	    public static final int SIRI_PREWARM   = 0x01;
	    public static final int SIRI_BTNDOWN   = 0x02;
	    public static final int SIRI_BTNUP     = 0x03;
    
	    public static final class OemIcon {
	    	int mOemIconHeight;
	    	int mOemIconWidth;
	    	int mOemIconPreRender;
	    	String mOemIconPath;
	    	public OemIcon (int height,int width,int isOemIconPreRender,String oemIconPath)
	    	{
	    		mOemIconHeight = height;
	    		mOemIconWidth = width;
	    		mOemIconPreRender = isOemIconPreRender;
	    		mOemIconPath = oemIconPath;
	    	}
	    }
	    
	    /**
	     * Settings handed to native init by CarPlay(ConfigInfo). The constructor fills defaults
	     * and each setter overwrites its own part. Arrays and strings are stored by reference, so
	     * changing them after the setter call also changes this object.
	     */
	    public static final class ConfigInfo {
	    	//configuration for constructor
	    	int mDeviceMask =0;
	    	String mConfigFile =null;
	    	
	    	//System related information
	    	byte [][] mBluetoothId =null;
	    	String mName =null;
	    	String mModel =null;
	    	String mFwRevision =null;
	    	String mHwRevision =null;
	    	String mManufacturer =null;
	    	String mSerial =null;
	    	String mUniqueId =null;
	    	int mExtendedFeatures =0;
	    	
	    	OemIcon[] mOemIcon;
	    	String mOemIconLabel = null;
	    	boolean mOemIconEnabled;
	    	String mOsInfo =null;
	    	boolean mRightHandMode;
	    	String mInterfaceName =null;
	    	String mSettingsIconPath =null;
	    	
	    	//Screen information
	    	ScreenResource.ScreenInfo mScreenInfo = null;
	    	int mLimitedUIElements;
	    	String[] mHidLanguages;
	    	//Input information
	    	int mInputMask;
	    	
	    	CarPlayTouchScreen.HIDInfo   mTouchInfo  = null;
	    	CarPlayKnob.HIDInfo  mKnobInfo = null;
	    	CarPlayPlayKey.HIDInfo mPlayKeyInfo = null;
	    	CarPlayTelephoneKey.HIDInfo mTelKeyInfo = null;
	    	CarPlayTouchPad.HIDInfo mTouchpadInfo = null;
	    	
	    	CarPlayGenericHid.HIDInfo []mGenericHIDInfo = null;
	    	
		    public ConfigInfo ()
		    {
		    	
		    	mDeviceMask = CarPlay.CLIENTTYPE_WIFI;
		    	mConfigFile = null;
		    	mBluetoothId = null;
		    	mName = "CarPlay";
		    	mModel = "CarPlayAccessory";
		    	mFwRevision = "1.0";
		    	mHwRevision = "1.0";
		    	mManufacturer = "CarPlayAccessory";
		    	mSerial = "0123456789";
		    	mUniqueId = null;
		    	mExtendedFeatures = 0;
		    	mOemIcon = null;
		    	mOemIconLabel = "Exit";
		    	mOemIconEnabled = true;
		    	mOsInfo = "OS";
		    	mRightHandMode = false;
		    	mInterfaceName = null;
		    	mSettingsIconPath = null;
		    	
		    	mScreenInfo = new ScreenResource.ScreenInfo(960, 540,200,150,60,0);
		    	mLimitedUIElements =0;
		    	mHidLanguages = null;
		    	
		    	// touch screen, telephone key and play key inputs
		    	mInputMask =CarPlayInputManager.BIT(CarPlayInputManager.TOUCHSCREEN) | CarPlayInputManager.BIT(CarPlayInputManager.TELKEYS) | CarPlayInputManager.BIT(CarPlayInputManager.PLAYKEYS);
		    	
				// A touchpad HIDInfo is built by default, but its bit enters mInputMask only
				// through setTouchPadInfo.
				mTouchInfo= new CarPlayTouchScreen.HIDInfo();
		    	mPlayKeyInfo = null;
		    	mTelKeyInfo = null;
		    	mKnobInfo = null;
		    	mTouchpadInfo = new CarPlayTouchPad.HIDInfo();
		    	mGenericHIDInfo = null;
		    }
	    	
			public void setSupportedDeviceTypes(int deviceMask) {
    			mDeviceMask = deviceMask;
			}
			
			public void setConfigFile(String configFile) {
    			mConfigFile = configFile;
			}
			
			public void setAccessoryInfo(byte bluetoothIds[][], String name, String model, String fwRevision,
					String hwRevision, String manufacturer, String serialNo, String uniqueId, String osInfo) {
    			mBluetoothId = bluetoothIds;
    			mName = name;
    			mModel = model;
    			mFwRevision = fwRevision;
    			mHwRevision = hwRevision;
    			mManufacturer = manufacturer;
    			mSerial = serialNo;
    			mUniqueId = uniqueId;
    			mOsInfo = osInfo;
			}
			
			public void setExtendedFeaturesInfo(int extendedFeatures) {
    			mExtendedFeatures = extendedFeatures;
			}
			
			public void setOemIconInfo(boolean oemIconEnabled,String oemIconLabel, OemIcon oemIcons[]) {
				this.mOemIcon = oemIcons;
				this.mOemIconLabel = oemIconLabel;
				this.mOemIconEnabled = oemIconEnabled;
			}
			
			public void setRightHandMode(boolean rightHandMode) {
    			mRightHandMode = rightHandMode;
			}
			
			public void setSettingsIconPath(String settingsIconPath) {
    			mSettingsIconPath = settingsIconPath;
			}
			
			public void setScreenInfo(byte uuid[],
					int heightPixel,int widthPixel,int heightPhysical,int widthPhysical,int framesPerSecond) {
    			mScreenInfo = new ScreenResource.ScreenInfo(uuid,heightPixel, widthPixel, heightPhysical, widthPhysical, framesPerSecond, 1); 
			}
			
			public void setLimitedUiInfo(int limitedUiElements) {
    			mLimitedUIElements = limitedUiElements;
			}
			public void setHidLaunguages(String[] hidLaunguages) {
    			mHidLanguages = hidLaunguages;
			}
			/**
			 * Each HID setter replaces its info and ORs its bit into mInputMask, and no setter
			 * clears a bit.
			 */
			public void setTouchScreenInfo(byte[] uuid, int countryCode,
					int vendorId, int productId, boolean lowFidelity,
					boolean multiTouch, int logicalMinX, int logicalMaxX,
					int logicalMinY, int logicalMaxY) {
				mTouchInfo = new CarPlayTouchScreen.HIDInfo(uuid, countryCode, vendorId, productId, lowFidelity,
						multiTouch, logicalMinX, logicalMaxX, logicalMinY, logicalMaxY);
    			mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.TOUCHSCREEN);
			}
			

			public void setKnobInfo(byte[] uuid, int countryCode,
					int vendorId, int productId, int min,
					int max, int keyMask) {
				mKnobInfo = new CarPlayKnob.HIDInfo(uuid, countryCode, vendorId, productId, min, max, keyMask);
    			mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.KNOB);
			}

			public void setPlayKeyInfo(byte[] uuid, int countryCode,
					int vendorId, int productId, int keyMask) {
				mPlayKeyInfo = new CarPlayPlayKey.HIDInfo(uuid, countryCode, vendorId, productId, keyMask);
    			mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.PLAYKEYS);
			}
			
			public void setTelephoneKeyInfo(byte[] uuid, int countryCode,
					int vendorId, int productId, int keyMask) {
				mTelKeyInfo = new CarPlayTelephoneKey.HIDInfo(uuid, countryCode, vendorId, productId, keyMask);
    			mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.TELKEYS);
			}
			public void setTouchPadInfo(byte[] uuid,
					int countryCode, int vendorId,
					int productId, int logicalMinX,
					int logicalMaxX, int logicalMinY,
					int logicalMaxY, int heightPhysical,
					int widthPhysical, boolean gestureSupported,
					       int maxAlternatives) {
				mTouchpadInfo = new CarPlayTouchPad.HIDInfo(uuid, countryCode, vendorId, productId, logicalMinX, logicalMaxX, logicalMinY, logicalMaxY, heightPhysical, widthPhysical, gestureSupported, maxAlternatives);
    			mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.TOUCHPAD);
			}
	       
			/**
			 * Counts the generic HIDs stored so far in mGenericHIDInfo.
			 */
			private int numOfGenericHid = 0;
			/**
			 * The array is sized from num on the first call only, and num is ignored on later
			 * calls. The first call must therefore pass the total count. A call beyond that count
			 * throws ArrayIndexOutOfBoundsException, and num of 0 makes even the first call throw.
			 */
			public void setGenericHidInfo(byte []uuid,
					int countryCode, int vendorId,
					int productId, String name,
					int type, byte descriptor[], int num) {

					CarPlayGenericHid.HIDInfo genericHid=new CarPlayGenericHid.HIDInfo(uuid, countryCode, vendorId,productId, name, type, descriptor);
					if(mGenericHIDInfo==null){
							mGenericHIDInfo = new CarPlayGenericHid.HIDInfo[num];
					}
					mGenericHIDInfo[numOfGenericHid++]=genericHid;
					
					mInputMask |= CarPlayInputManager.BIT(CarPlayInputManager.GENERIC);
			}
	    }
	    
	    /*
		 * SessionDeathRecipient is an abstract class on which the deathRecipient 
		 * method has to be overridden. 
		 * This class acts a callback when session died due to the disconnection 
		 * of the client.
		 */
		 protected abstract static class SessionDeathRecipient {
		
			 protected abstract void onSessionDied();
		};
		
		/**
		 * Native init gets null instead of a ConfigInfo, and mConfig stays null. The input and
		 * resource managers built on session start therefore receive a null config.
		 */
		public CarPlay() throws Exception{
			if (mCarPlay == null) {
				mNativeHandle = jniCarPlayPlatformInit(null);

				if (mNativeHandle != 0) {
					mState = CARPLAY_SESSION_DESTROYED;
					mLog.printError( "constructor => CurrentCarPlayState = DESTROYED");
                    mConfig = null;
					mCarPlay = this;
		    	} else {
					mLog.printError( "Failed to construct CarPlay !!!");
					throw new Exception();
		    	}
		    	
			} else {
				throw new Exception();
			}
		}
		
		/**
		 * A zero handle from native init means failure and throws. The config is kept, because it
		 * is handed to the input and resource managers when a session starts.
		 */
		public CarPlay(ConfigInfo carplayInfo) throws Exception{
		    if (mCarPlay == null) {
		    	
		    	mNativeHandle = jniCarPlayPlatformInit(carplayInfo);
				if (mNativeHandle != 0) {
					mState = CARPLAY_SESSION_DESTROYED;
					mLog.printError( "constructor => CurrentCarPlayState = DESTROYED");
					mConfig = carplayInfo;
					mCarPlay = this;
		    	} else {
					mLog.printError( "Failed to construct CarPlay !!!");
					throw new Exception();
		    	}
		    }
		    else{
		    	throw new Exception();
		    }
			
		}

		/**
		 * destroy() throws once the platform is destroyed. The exception is swallowed here so that
		 * finalization always reaches the log line.
		 */
		@Override
		protected void finalize()  { 
			try
			{
				destroy();
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				mLog.printInfo( "finalized");
			}
		}
		
		 /**
		 * create is a mandatory API to create a client session.
		 * create carplay application and attach delegates to handle callbacks.
		 * delegate class implements the CarPlayDelegate and overrides all the 
		 * callback methods of CarPlayDelegate.
		 * @param appDelegate an object of the CarPlayDelegate
		 * @param appContext user context passed back in the callbacks
		 * @return the status of create, zero - success, other values - failure.
		 * @exception throws exception, when session is already created. 
		 * 
		 */
		
		public int create(final CarPlayDelegate appDelegate, final Object appContext) throws Exception {
			// create() is allowed only from DESTROYED, so a second call without destroy() throws.
			if( mState != CARPLAY_SESSION_DESTROYED)
			{
				mLog.printError( "Can't create session, due to Invalid session state !!!");
				throw new Exception();
			}
			// This wrapper sits between native and the app delegate. It builds and tears down the
			// managers on session notifications before the app sees them. It also replaces the
			// context coming from native with appContext.
			CarPlayDelegate delegateCallback = new CarPlayDelegate() {
				@Override
				public void onClientNotification(Object context, int notification, CarPlayClient client,
					CarPlayInputManager inputManager, CarPlayResourceManager resourceManager ) {
    					if ( (notification == CLIENT_CONNECTED) || 
    					 (notification == CLIENT_DISCONNECTED) || 
    					 (notification == CLIENT_UPDATE) ||
						 (notification == CLIENT_AUTOSESSION_STOPPED) ) {
    						
    						//no session state change for these notifications
    					}
    					else if ( notification == CLIENT_SESSION_STARTED ) {
                        // Both managers must exist before the app is notified, because the app
                        // receives them in the same call.
                        mInputManager = new CarPlayInputManager(mNativeHandle, mConfig);
                        mResourceManager = new CarPlayResourceManager(mNativeHandle, mConfig);
                        mState = CARPLAY_SESSION_STARTED;
                        mLog.printError( "onClientSessionStarted => CurrentCarPlayState = STARTED");
	                }
	                else if (notification == CLIENT_SESSION_STOPPED) {
	                    // Each manager is told the session died and is then dropped. The app is
	                    // notified afterwards and gets null for both.
	                    if (mInputManager != null) {
	                        mInputManager.onSessionDied();
	                        mInputManager = null;
	                    }
	                    if (mResourceManager != null) {
	                        mResourceManager.onSessionDied();
	                        mResourceManager = null;
	                    }
	                    mState = CARPLAY_SESSION_CREATED;
	                    mActiveClientID = 0;
	                    mLog.printError( "onClientSessionStopped => CurrentCarPlayState = CREATED");
	                }
	                
	                //report the notification to the client
	                if(appDelegate != null) {
	    				// Reached after any state change above, so the app always sees the state
	    				// as it stands after this notification.
	    				appDelegate.onClientNotification(appContext, notification, client,
	    						mInputManager, mResourceManager);
	                }
	            }
	            
	            // The context from native is ignored here. appContext captured in create() is
	            // passed on instead.
	            @Override
	            public void onSetInputMode(Object context, int inputMode, CarPlayInputManager.InputDevice inputDevice) {
	    			appDelegate.onSetInputMode(appContext, inputMode, inputDevice);
	    		}
	            @Override
	            public void onDisableBluetooth(Object context, byte macAddress[]) {
	            	appDelegate.onDisableBluetooth(appContext, macAddress); 
	    		}
	            @Override
	            public int onResourceRequest(Object context, int resourceType) {
	            	return appDelegate.onResourceRequest(appContext, resourceType);
	    		}
	            @Override
	            public int onResourceRequest(Object context, int resourceType, CarPlayResourceManager.AudioType audiotype) {
	    			return appDelegate.onResourceRequest(appContext, resourceType, audiotype);
	    		}
	            
	            @Override
	            public void onResourceChange(Object context, int screen,int audio) {
			    	 appDelegate.onResourceChange(appContext, screen, audio); 
			    }
	            @Override
	            public void onAppStateChanged(Object context, int appState, int carplayEntity, int speechMode) {
	            	appDelegate.onAppStateChanged(appContext, appState, carplayEntity, speechMode);
		        }
	            @Override
	            public void onLauchNativeUI(Object context, String url) {
	            	appDelegate.onLauchNativeUI(appContext, url);
	        	}
	            @Override
	            public void onDuckAudio(Object context, int duration, int duckVolume) {
	            	appDelegate.onDuckAudio(appContext, duration, duckVolume);
	        	}
	            @Override
	            public void onUnDuckAudio(Object context, int duration) {
	            	appDelegate.onUnDuckAudio(appContext, duration);
	        	}


	        @Override
	        public void onNotification(Object context, int type, int arg1, int arg2, int arg3) {
	            appDelegate.onNotification(appContext, type, arg1, arg2, arg3);
	        }

	            @Override
	            public void onIAP2MessageReceived(Object context, byte iAP2Data[])
	    		{
	            	appDelegate.onIAP2MessageReceived(appContext, iAP2Data);
	            }
		    
			};
			// With no app delegate, native gets null and these forwarding methods, which use
			// appDelegate unchecked, are never called.
			if (appDelegate == null) {
				delegateCallback = null;
			}	
			int retStatus = jniCarPlayCreate(mNativeHandle, delegateCallback);
			// The state changes only on status 0. A failed create leaves the state at DESTROYED,
			// so create() can be retried.
			if(retStatus == 0 )
			{
				mState = CARPLAY_SESSION_CREATED;
				mLog.printError( "create => CurrentCarPlayState = CREATED");
			}
			return retStatus;
		}
		/**
		* Returns the CarPlay version
		* @return the CarPlay version string
		*/
    
		public String getVersion(){
			return jniGetVersion();
		}
    
		/**Refreshes the connected clients
		 * @return 0 on success, non-zero on failure.
		 */
		public int  refreshClients(){
			return jniCarPlayRefreshClients(mNativeHandle);
		}
    
		/**
		 * Destroys the created carplay session.
		 *  
		 * @return the destroy status
		 * @throws Exception when a session is started or the platform is already destroyed
		 */
		public int destroy() throws Exception
		{	
			// destroy() is allowed from CREATED, and from DESTROYED while the platform is held
			// (create failed or never called). A STARTED session must first receive
			// CLIENT_SESSION_STOPPED, and calling destroy() again afterwards throws.
			if( mState == CARPLAY_SESSION_CREATED
					|| (mState == CARPLAY_SESSION_DESTROYED && mNativeHandle != 0))
			{
				int retStatus = jniCarPlayDestroy(mNativeHandle);
				mState = CARPLAY_SESSION_DESTROYED;
				mLog.printError("stop => CurrentCarPlayState = CARPLAY_SESSION_DESTROYED");
				mCarPlay = null;
				// After this point the object holds no native handle, so later native calls
				// receive 0.
				mNativeHandle = 0;  
				return retStatus;
			}
			else
			{
				mLog.printError("Failed to destroy session, due to Invalid session state !!!");
				throw  new Exception();
			}	
		}
		/**
		 * Given an notification in integer, returns the 
		 * notification in String
		 *  
		 * @return String notification constant
		 */
		public static String notificationToString(int notification)
		{
		    // CLIENT_AUTOSESSION_STOPPED (6) has no case here and maps to "Invalid", like any
		    // unknown value.
		    switch(notification)
		    {
		    case CLIENT_CONNECTED:
		        return "Client connected";
		    case CLIENT_DISCONNECTED :
		        return "Client Disconnected";
		    case CLIENT_UPDATE:
		        return "Client Updated";
		    case CLIENT_SESSION_STARTED:
		        return "Client Session started";
		    case CLIENT_SESSION_STOPPED:
		        return "Client Session stopped";
		    default:
		        return "Invalid";
		    }
		}
		 
		
		/*
		 * JNI native method call
		 */
		
		private native long jniCarPlayPlatformInit(ConfigInfo info);
				
		private native int jniCarPlayCreate(long nativeHandle, CarPlayDelegate delegate);
		private native int jniCarPlayRefreshClients(long nativeHandle);
		private native String jniGetVersion(); //not require nativeHandle
		private native int jniCarPlayDestroy(long nativeHandle);

	    /**
	     * Returns a mask with the given bit set
	     * @return 1 shifted left by the given bit count
	     */
	    public static final int BIT( int bits )  {return 1<<bits;}
	    /**
	     * These are launch targets for the native UI. APP_HOME is null rather than a string.
	     */
	    public static final String APP_HOME = null;
	    public static final String APP_MUSIC = "music:";
	    public static final String APP_MAPS = "maps:";
	    public static final String APP_PHONE = "mobilephone:";
	    public static final String APP_NOWPLAYING = "nowplaying:";
	    /**
	     * Builds a tel: target, for example APP_DIAL("123") returns "tel:123". A null number
	     * throws NullPointerException from String.concat.
	     */
	    public static final String APP_DIAL(String number) {return "tel:".concat(number);}
	    
	    // Status Code
		// Return values        
        public static final int SUCCESS					= 0;
        /**
         * Zero is success and every error code is negative.
         */
        public static final int FAILURE					= -1;
        public static final int INVALID_HANDLE			= -2;
        public static final int INVALID_ARGS			= -3;
        public static final int NO_ENOUGH_MEMORY		= -4;
        public static final int UNSUPPORTED				= -5;
        public static final int DATA_EOF				= -6;
        public static final int TIMEOUT					= -7;
        public static final int CANCELLED				= -8;
        public static final int AUDIO_CREATE_FAILED		= -9;
        public static final int ALREADY_CREATED		= -100;
        public static final int ALREADY_STARTED		= -102;
        public static final int NOT_STARTED			= -103;
        public static final int ALREADY_STOPPED		= -104;
        public static final int NOT_STOPPED			= -105;
        public static final int DEVICE_INIT_FAILED					= -150;
        public static final int DEVICE_USB_MODE_FAILED				= -151;
        public static final int DEVICE_IAP2_FAILED					= -152;
        public static final int DEVICE_NETWORK_FAILED				= -153;
        public static final int DEVICE_BONJOUR_FAILED				= -154;
        public static final int PLATFORM_INIT_FAILED				= -155;
        public static final int DEVICE_NOT_CONNECTED				= -156;
        public static final int ALREADY_REGISTERRED					= -157;
        public static final int UNKNOWN_ERROR						= -158;
	    static {
	    	// Runs once when the class is initialised, before any native method can be called. If
	    	// the library is missing, UnsatisfiedLinkError is thrown and the class cannot be used.
	    	System.loadLibrary("jni_carplay");
	        System.out.println("Native library loaded successfully");
	    }
	    //native method to update carplay Surface
	    private native int jniCarPlaySetRenderingSurface(long nativeHandle, Object surface);
	    /**
	     * The platform screen is initialised with the surface before the same surface is passed to
	     * the native layer.
	     */
	    public int setRenderingSurface(Surface surface) {
			CarPlayPlatformScreenAndroid.init(surface);
	    	return jniCarPlaySetRenderingSurface(mNativeHandle, surface);
	    }
}
