package com.qualarex.aapsdk;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.qualarex.aapsdk.action.AapActionData;
import com.qualarex.aapsdk.action.AapCategory;
import com.qualarex.aapsdk.device.AapDevice;
import com.qualarex.aapsdk.input.AapKeyValueData;
import com.qualarex.aapsdk.input.AapKeyValueType;
import com.qualarex.aapsdk.input.AapTouchPadSensitivity;
import com.qualarex.aapsdk.input.Key;
import com.qualarex.aapsdk.input.KeyAbsolute;
import com.qualarex.aapsdk.input.KeyLongPress;
import com.qualarex.aapsdk.input.KeyRelative;
import com.qualarex.aapsdk.media.AapMediaData;
import com.qualarex.aapsdk.media.AapMediaPlayBackStatus;
import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.nativeactivity.NativeActivityAction;
import com.qualarex.aapsdk.navigation.AapNavigationData;
import com.qualarex.aapsdk.phone.AapPhoneStatus;
import com.qualarex.aapsdk.phone.PhoneData;
import com.qualarex.aapsdk.stream.AapProjectionData;
import com.qualarex.aapsdk.stream.StreamState;
import com.qualarex.aapsdk.stream.StreamType;
import com.qualarex.aapsdk.vec.AapVecInfo;
import com.qualarex.aapsdk.vehicle.AapVehicleData;
import com.qualarex.aapsdk.vehicle.AcceleroMeterData;
import com.qualarex.aapsdk.vehicle.CompassData;
import com.qualarex.aapsdk.vehicle.DeadReckData;
import com.qualarex.aapsdk.vehicle.DoorData;
import com.qualarex.aapsdk.vehicle.DrivingStatusData;
import com.qualarex.aapsdk.vehicle.EnvironmentData;
import com.qualarex.aapsdk.vehicle.FuelData;
import com.qualarex.aapsdk.vehicle.GearData;
import com.qualarex.aapsdk.vehicle.GpsSateliteData;
import com.qualarex.aapsdk.vehicle.GyroData;
import com.qualarex.aapsdk.vehicle.HVACData;
import com.qualarex.aapsdk.vehicle.LightData;
import com.qualarex.aapsdk.vehicle.LocationData;
import com.qualarex.aapsdk.vehicle.NightModeData;
import com.qualarex.aapsdk.vehicle.OdometerData;
import com.qualarex.aapsdk.vehicle.ParkingBrakeData;
import com.qualarex.aapsdk.vehicle.PassengerData;
import com.qualarex.aapsdk.vehicle.RpmData;
import com.qualarex.aapsdk.vehicle.SensorErrorData;
import com.qualarex.aapsdk.vehicle.SpeedData;
import com.qualarex.aapsdk.vehicle.TirePressureData;
import com.qualarex.aapsdk.vehicle.TollCardData;
import com.java.usb.Aapusb;

/*
This is primary interface with application for controlling an AAP session.
It provides APIs for controlling an AAP session, sending different notifications,
receiving various notifications on AAP session, when sessions is running,
sending AAP input events, receiving callbacks informing stream requests, etc.
*/
public class AapIface {

  private static String  TAG  = "AAP_JAVASDK";
  // AapIface to SDK static Interface
  // State Defines
  private static final int STATE_INIT          = 0;

  // Error codes returned to the application
  public static final int AAP_SUCCESS                                    = 0;
  /**
   * Native results are handed to the caller unchanged, and callers compare them against these
   * constants. Keep the numeric values exactly as they are.
   */
  public static final int AAP_FAILURE                                    = -1;
  private static final int AAP_ERR_INVALID_HANDLE                        = 256;
  public static final int AAP_ERR_INVALID_PARAMS                         = 257;
  public static final int AAP_ERR_SYS_CALL_FAILED                        = 258;
  public static final int AAP_ERR_OUT_OF_MEM                             = 259;
  public static final int AAP_ERR_TIMEOUT                                = 260;
  public static final int AAP_ERR_SERVICE_NOT_RESPONDING                 = 261;
  public static final int AAP_ERR_INVALID_RESPONSE                       = 262;
  public static final int AAP_ERR_INVALID_SESSION                        = 264;
  public static final int AAP_ERR_IFACE_BUSY                             = 265;
  public static final int AAP_ERR_SERVICE_BUSY                           = 266;
  public static final int AAP_ERR_PRECOND_NOT_MET                        = 267;
  public static final int AAP_ERR_INVALID_REQUEST                        = 268;
  public static final int AAP_ERR_SERVICE_DIED                           = 269;
  public static final int AAP_ERR_MD_STOPPED                             = 271;
  public static final int AAP_ERR_UNSUPPORTED_VIDEO_CONFIG               = 273;
  public static final int AAP_ERR_SSL_AUTH_FAILURE                       = 274;
  public static final int AAP_ERR_FRAMING                                = 275;
  public static final int AAP_ERR_UNKNOWN                                = 276;
  public static final int AAP_ERR_RETRY                                  = 277;
  public static final int AAP_ERR_MAX_VEC_SIZE                           = 278;
  public static final int AAP_ERR_SESSION_ALREADY_STARTED                = 279;
  public static final int AAP_ERR_TRANS_READ_WRITE                       = 280;
  public static final int AAP_SERVICE_VERSION_INCOMPATIBILITY            = 281;
  public static final int AAP_ERR_AAP_HAS_STOPPED                        = 288;
  public static final int AAP_DEVICE_SWITCH_SUCCESS                      = 289;
  public static final int AAP_DEVICE_SWITCH_FAILED                       = 290;
  public static final int AAP_ERR_SSL_AUTH_FAILURE_CERT_NOT_YET_VALID    = 291;
  public static final int AAP_ERR_SSL_AUTH_FAILURE_CERT_EXPIRED          = 292;
  public static final int AAP_ERR_WIFI_LOW_SIGNAL                        = 293;
  public static final int AAP_ERR_EXCEED_MAX_NUM_DEV                     = 294;
  public static final int AAP_ERR_DEV_NOT_IN_AOA                         = 295;
  public static final int AAP_ERR_NO_TCP_CONNECTION                      = 296;

  //Surface Specific
  public static final int AAP_ERR_SURFACE_INVALID                        = 320;
  // BT Pairing method
  public static final int AAP_BT_PAIRING_OOB                             = 4;
  public static final int AAP_BT_PAIRING_NUMERIC                         = 5;
  public static final int AAP_BT_PAIRING_PASSKEY                         = 6;
  public static final int AAP_BT_PAIRING_PIN                             = 7;
  // Session ICON Type
  public static final int AAP_SESSION_ICON_TYPE_NONE                     = 0;
  public static final int AAP_SESSION_ICON_TYPE_PNG_SMALL                = 1;
  public static final int AAP_SESSION_ICON_TYPE_PNG_MEDIUM               = 2;
  public static final int AAP_SESSION_ICON_TYPE_PNG_LARGE                = 3;
  //Driver position
  public static final int AAP_DRIVER_POSITION_LEFT                       = 1;
  public static final int AAP_DRIVER_POSITION_RIGHT                      = 2;
  public static final int AAP_DRIVER_POSITION_CENTRE                     = 3;
  public static final int AAP_DRIVER_POSITION_UNKNOWN                    = 4;
  // Max devices that can be connected.
  public static final int AAP_MAX_DEVICES_CONNECTIONS                    = 15;

  /**
   * Step labels for the one-pass switch in createSession, registerRenderingSurface and
   * startSession. The check step falls through into the execute step on purpose. A break inside
   * the check step leaves the switch before the native call is made.
   */
  private static final int AAP_STATE_PARAM_CHQ           = 0x201;
  private static final int AAP_STATE_TASK_EXE            = 0x301;
  /**
   * Zero means no session.
   */
  private static final int AAP_INVALID_SESSION_ID        = 0;
  /**
   * Every session call compares this with AAP_INVALID_SESSION_ID and returns early while it still
   * holds that value.
   */
  private long mSessionID = AAP_INVALID_SESSION_ID;
  /**
   * Read only by destroySession, which hands it to aapDestroySession.
   */
  private long mSessionHandle = 0L;
  private static final String SDK_VERSION = "0.1";

  /**
   * Holds the last surface passed to registerRenderingSurface. It is kept even when native
   * registration returned an error.
   */
  private Surface mSurface;
  /**
   * Changed only by sendStreamFocusState, and only for the video stream.
   */
  private boolean isProjectionActive;

  //device specific initialization
  private AapDevice mDevice;
  /**
   * Static and written only by the first getInstance call. Later contexts never replace it.
   */
  private static Context mContext = null;
  private boolean isLogsEnabled = false;
  //
  // Loading of Native AAP SDK library
  //
  static {
      // Loads libaapsdk when this class is first initialised, before any native method below can
      // run. If the library cannot be loaded, initialising the class fails and later uses of the
      // class fail as well.
      System.loadLibrary("aapsdk");
  }

   /**
     * Method to obtain instance of AapIface
     * @param  context: Context of the current app
     * @return AapIface: returns instance of AapIface
   */
  private static AapIface mAapIface = null;
  /**
   * Returns one shared instance per process. The context is captured only on the first call, and
   * contexts passed on later calls are ignored. Aapusb.setContext still runs on every call, but
   * always with that first stored context. The static field keeps the context object reachable for
   * the whole life of the process.
   */
  public synchronized static AapIface getInstance(Context context) {
      if (mAapIface == null) {
          mAapIface = new AapIface();
          mContext = context;
          Log.d(TAG, "Context in getInstance is:" + mContext);
      }
      Aapusb.setContext(mContext);
      return mAapIface;
  }
  /**
    * Constructor for Aap Interface.
    */
  private AapIface() {
      Log.d(TAG, "Creating The AapIface");
      mSessionID = AAP_INVALID_SESSION_ID;
      mSessionHandle = AAP_INVALID_SESSION_ID;
  }

  /**
    * Method to create a session with the configurations supplied
    * @param  configFilePath : Path to the AAP config file
    * @param  callbackObject : application provided callbacks
    * @param  aapWifiInfo    : information of the wifi which will supply information to start
    * @return int : returns failure or success of this function
  */
  public int createSession(String configFilePath, final IAapCallbacks callbackObject, final AapWifiInfo aapWifiInfo) {

      // Stays null until the check step builds the wrapper. That step has no early exit and always
      // falls through, so the native call never receives null here.
      IAapCallbacks cbObj = null;
      int retValue = AAP_SUCCESS;
      int state = AAP_STATE_PARAM_CHQ;
      boolean stateIteration = true;

      do {

          switch(state) {
              case AAP_STATE_PARAM_CHQ: {

                  // Wraps the application callbacks before handing them to the native layer.
                  // The native layer receives this wrapper, not the application object. A null
                  // callbackObject is therefore accepted: each callback then only logs, or does
                  // nothing where no log line exists.
                  cbObj = new IAapCallbacks() {

                      @Override
                      public void onErrorCb(int errorCode, String errorDescription) {
                          Log.d(TAG, "Sending error callback");
                          if (null != callbackObject) {
                              callbackObject.onErrorCb(errorCode, errorDescription);
                          }
                      }

                      @Override
                      public void onSessionStatusCb(int sessionStatus, AapSessionInfo sessonInfo) {
                          Log.d(TAG, "Sending session status callback");
                          if (null != callbackObject) {
                              callbackObject.onSessionStatusCb(sessionStatus, sessonInfo);
                          }
                      }

                      @Override
                      public void onStreamRequestCb(int streamType, int streamRequest) {
                          Log.d(TAG, "Sending stream request callback");
                          if (null != callbackObject) {
                              callbackObject.onStreamRequestCb(streamType, streamRequest);
                          }
                      }

                      @Override
                      public void onProjectionStatusCb(int evenType, AapProjectionData projectionData) {
                          Log.d(TAG, "Sending projection status callback");
                          if (null != callbackObject) {
                              callbackObject.onProjectionStatusCb(evenType, projectionData);
                          }
                      }



                      @Override
                      public void onBTPairingRequestCb(String phoneMAC,int pairingMethod){
                           Log.d(TAG, "Sending BT pairing request callback");
                           if (null != callbackObject) {
                              callbackObject.onBTPairingRequestCb(phoneMAC,pairingMethod);
                          }
                      }

                      @Override
                      public void onBtAuthStatusCb(int btAuthStatus) {
                          Log.d(TAG, "Sending BT authentication status callback: " + btAuthStatus);
                          if (null != callbackObject) {
                              callbackObject.onBtAuthStatusCb(btAuthStatus);
                          }
                      }

                      @Override
                      public void onMediaStatusCb(boolean bIsMetainfo, AapMediaPlayBackStatus mediaStatusData) {
                          Log.d(TAG, "Sending media status callback");
                          if (null != callbackObject) {
                              callbackObject.onMediaStatusCb(bIsMetainfo, mediaStatusData);
                          }
                      }

                      @Override
                      public void onPhoneStatusCb(AapPhoneStatus phoneStatusData) {
                          Log.d(TAG, "Sending phone status callback");
                          if (null != callbackObject) {
                              callbackObject.onPhoneStatusCb(phoneStatusData);
                          }
                      }

                      @Override
                      public void onMediaBrowserCb(int mediaDataEvent, AapMediaData mediaData) {

                          if (null != callbackObject) {
                              callbackObject.onMediaBrowserCb(mediaDataEvent, mediaData);
                          }
                      }

                      @Override
                      public void onAudioStateCb(int audioType, int audioState) {
                          Log.d(TAG, "Sending audio state callback");
                          if (null != callbackObject) {
                              callbackObject.onAudioStateCb(audioType, audioState);
                          }
                      }

                      @Override
                      public void onNavigationStatusCb(int navigationMessageType, AapNavigationData navigationStatusData) {
                          Log.d(TAG, "Sending navigation status callback");
                          if (null != callbackObject) {
                              callbackObject.onNavigationStatusCb(navigationMessageType, navigationStatusData);
                          }
                      }

                      @Override
                      public void onNotificationCb(String notificationText) {
                          if (null != callbackObject) {
                              callbackObject.onNotificationCb(notificationText);
                          }
                      }

                      @Override
                      public void onVendorExtensionEndPointCb(byte[] data) {
                          if (null != callbackObject) {
                              callbackObject.onVendorExtensionEndPointCb(data);
                          }
                      }

                      @Override
                      public void onBugReportRequestCb(int timeStamp) {
                          if (null != callbackObject) {
                              callbackObject.onBugReportRequestCb(timeStamp);
                          }
                      }

                      @Override
                      public void onBatteryStatusCb(int batteryLevel,
                                                    int batteryTimeRemaining,
                                                    boolean isCritical) {
                          Log.d(TAG, "Sending battery status callback");
                          if (null != callbackObject) {
                              callbackObject.onBatteryStatusCb(batteryLevel,
                                                               batteryTimeRemaining,
                                                               isCritical);
                          }
                      }

                      @Override
                      public void onCarConnectedDevRequestCb() {
                          Log.d(TAG, "Sending car connected devices request callback");
                          if (null != callbackObject) {
                              callbackObject.onCarConnectedDevRequestCb();
                          }
                      }

                      @Override
                      public void onPrepareDevForSwitchReqCb(
                              AapDevice deviceToswitch) {
                          Log.d(TAG, "Sending device preparation fro switch callback");
                          if (null != callbackObject) {
                              callbackObject.onPrepareDevForSwitchReqCb(deviceToswitch);
                          }
                      }

                      @Override
                      public void onNativeAppCb() {
                          if (null != callbackObject) {
                              callbackObject.onNativeAppCb();
                          }
                      }
                  };
                  // No break here, so execution continues into AAP_STATE_TASK_EXE in the same
                  // pass.
                  state = AAP_STATE_TASK_EXE;
              }
              case AAP_STATE_TASK_EXE: {
                  Log.i(TAG, "Making Create Session Request");
                  // configFilePath and aapWifiInfo are not checked for null here. They go to the
                  // native call exactly as given.
                  retValue = aapCreateSession(configFilePath, cbObj, aapWifiInfo);
              }
              break;
             default:
                  break;
          }
          // The loop body runs exactly once. stateIteration exists only to end the do/while.
          stateIteration  = false;

      }while (stateIteration);

      return retValue;
  }

  /**
   * Method to register rendering surface with an AAP session
   * @param  surface: A valid surface object
   * @return int : returns failure or success of this function
  */
  public int registerRenderingSurface(Surface surface) {

      int retValue = AAP_SUCCESS;
      int state = AAP_STATE_PARAM_CHQ;
      boolean stateIteration;

      do {
          stateIteration = true;
          switch (state) {

              case AAP_STATE_PARAM_CHQ: {

                  // The session check comes before the surface check. With no session, the result
                  // is AAP_ERR_INVALID_SESSION even when the surface is also bad.
                  if (AAP_INVALID_SESSION_ID == mSessionID) {
                      Log.e(TAG, "No session is active currently");
                      retValue = AAP_ERR_INVALID_SESSION;
                      // This break leaves the switch, not the do/while. The loop still ends after
                      // one pass because stateIteration is cleared below.
                      break;
                  }

                  // isValid() is false once a surface has been released, so a released surface is
                  // rejected before it reaches native code.
                  if (null == surface || !surface.isValid()) {
                      Log.e(TAG, "Surface is Invalid");
                      retValue = AAP_ERR_SURFACE_INVALID;
                      break;
                  }

                  state = AAP_STATE_TASK_EXE;
              }
              case AAP_STATE_TASK_EXE: {
                  // Stored before the native call and kept even if registration fails.
                  mSurface = surface;
                  retValue = registerSurface(mSessionID, mSurface);
              }
              break;
              default:
                  break;
          }
          stateIteration = false;
      } while (stateIteration);

      return retValue;
  }

  /**
    * Method to start a created aap session
    * @param  device              : device to start the session with
    * @param  audioAutoStart      : to tell SDK to automatically manage audio focus
    * @param  videoAutoStart      : to tell SDK to automatically manage video focus
    * @param  isSessionToProbe    : if it is session to probe
    * @return int : returns failure or success of this function
  */
  public int startSession(AapDevice device, boolean audioAutoStart, boolean videoAutoStart, boolean isSessionToProbe) {

      int retVal = AAP_SUCCESS;
      int state = AAP_STATE_PARAM_CHQ;
      boolean stateIteration = true;

      do {

          // Checked before the switch, so this break exits the do/while directly. Unlike most
          // other methods, the result here is AAP_FAILURE rather than AAP_ERR_INVALID_SESSION.
          if (AAP_INVALID_SESSION_ID == mSessionID) {
              Log.e(TAG, "Attempting to start a session, that is not created yet");
              Log.e(TAG, "First create a session and then try again");
              retVal = AAP_FAILURE;
              break;
          }

          switch (state) {
              case AAP_STATE_PARAM_CHQ: {

                  // A null device gives AAP_ERR_INVALID_PARAMS. The three flags are passed through
                  // without any check.
                  if (null == device) {
                      Log.e(TAG, "Invalid device object");
                      retVal = AAP_ERR_INVALID_PARAMS;
                      break;
                  }
               	  state = AAP_STATE_TASK_EXE;
              }

              case AAP_STATE_TASK_EXE: {
                  // Remembered before aapStartSession runs and kept whatever that call returns.
                  mDevice = device;
                  retVal = aapStartSession(mSessionID, mDevice, audioAutoStart, videoAutoStart, isSessionToProbe);
              }
                  break;
              default:
                  break;
          }
          stateIteration  = false;
      } while (stateIteration);

      return retVal;
  }

  /**
   * Method to stop an already created aap session
   * sent from application to SDK
   * @return int : returns failure or success of this function
  */
  public int stopSession() {

      int retVal = AAP_SUCCESS;

      // Only the session id is checked. No other session state is tested in Java before the native
      // stop call.
      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is active, to stop it");
          retVal = AAP_ERR_INVALID_SESSION;
      } else {
          retVal = aapStopSession(mSessionID);
      }
      return retVal;
  }

  /**
    * Method to destroy a stopped session. Session need to be stopped
    * before destroying
    * @return int : returns failure or success of this function
  */
  public int destroySession() {

      int retVal = AAP_SUCCESS;

      // The Javadoc requires the session to be stopped first, but only the session id is tested
      // here. Whether stopSession ran is not checked.
      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is active, to stop it");
          retVal = AAP_ERR_INVALID_SESSION;
      } else {
          // mSessionHandle is passed exactly as stored in this object.
          retVal = aapDestroySession(mSessionID, mSessionHandle);
      }

      return retVal;
  }

  /**
    * Method for sending stream focus state
    * @param  streamType      : type for the stream focus to be sent to
    * @param  streamState     : state to be sent
    * @param  unsolicited     : flag passed on to the native SDK with the focus state
    * @return int : returns failure or success of this function
    */
    public int sendStreamFocusState(int streamType, int streamState, boolean unsolicited) {

        int retVal = AAP_SUCCESS;
        if (AAP_INVALID_SESSION_ID == mSessionID) {
            Log.e(TAG, "No session is currently active");
            retVal = AAP_ERR_INVALID_SESSION;
        } else {
            // Only the video stream with the projection or native state changes
            // isProjectionActive. Any other state leaves the flag as it was. The flag is updated
            // before the native call, so it changes even if aapsendStreamFocus returns an error.
            if (streamType == StreamType.AAP_STREAM_VIDEO) {
                if (streamState == StreamState.AAP_VIDEO_STATE_PROJECTION) {
                    isProjectionActive = true;
                } else if (streamState == StreamState.AAP_VIDEO_STATE_NATIVE) {
                    isProjectionActive = false;
                }
            }
            retVal = aapsendStreamFocus(mSessionID, streamType, streamState, unsolicited);
        }

        return retVal;
    }


  /**
   * Method to set up audio for a certain type of
   * audio stream or audio channel to be utilized
   * @param  streamType     : type of the audio stream
   * @param  isReady        : whether the audio stream is ready
   * @return int : returns failure or success of this function
  */
  public int audioSetup(int streamType, boolean isReady) {

      int retVal = AAP_SUCCESS;
      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is currently active");
          retVal = AAP_ERR_INVALID_SESSION;
      } else {
          retVal = aapAudioSetup(mSessionID, streamType, isReady);
      }
      return retVal;
  }

  /**
    * Method for sending touch input to SDK and from SDK
    * it will be sent to Architecture specific module
    * @param  x           : touch input at x location
    * @param  y           : touch input at y location
    * @param  pointerId   : ids of the pointers
    * @param  actionMask  : mask for the action
    * @param  actionIndex : index of the pointer for the action
    * @return int    : returns failure or success of this function
  */
  public int sendTouchInput(int[] x, int[] y, int[] pointerId, int actionMask, int actionIndex) {

      int retVal = AAP_SUCCESS;
      int iState = STATE_INIT;

      switch (iState) {

          case STATE_INIT: {

              if (AAP_INVALID_SESSION_ID == mSessionID) {
                  Log.e(TAG, "No session is currently active");
                  retVal = AAP_ERR_INVALID_SESSION;
                  break;
              }

              // Only null arrays are rejected. The three arrays are not compared for equal length,
              // and actionIndex is not checked against them.
              if ((null == x) || (null == y) || (null == pointerId)) {
                  Log.e(TAG, "Wrong touch input");
                  retVal = AAP_ERR_INVALID_PARAMS;
                  break;
              }

              // The source argument is fixed at 1 for every touch sent through this method.
              retVal = aapSendTouchInput(mSessionID, 1, x, y,
                                            pointerId,actionMask, actionIndex);
          }
          // The STATE_INIT case has no break and falls into default, which only breaks.
          default:
              break;
      }

      return retVal;
  }


  /**
   * Method to send key input that AAP SDK input can recognize
   * @param  keyType  : type of the key that is being sent
   * @param  keyCode  : type for the key being pressed
   * @param  event : event being sent( which can be related to all events that AAP SDK can recognize)
   * @return int : returns failure or success of this function
  */
  public int sendKeyInput(int keyType, int keyCode, AapKeyValueData event) {

      // After the session and null checks pass, this is the native key call's result. An unknown
      // key type or a mismatched event class makes no native call and reports invalid params.
      int retVal = AAP_ERR_INVALID_PARAMS;
      int iState = STATE_INIT;

      switch (iState) {
          case STATE_INIT: {

              if (AAP_INVALID_SESSION_ID == mSessionID) {
                  Log.e(TAG, "No session is currently active");
                  retVal = AAP_ERR_INVALID_SESSION;
                  break;
              }

              if (null == event) {
                  Log.e(TAG, "Key code data is null");
                  retVal = AAP_ERR_INVALID_PARAMS;
                  break;
              }

              if (isLogsEnabled) {
                  Log.i(TAG, "Input: Keycode" + keyCode);
                  Log.i(TAG, "Input: KeyType" + keyType);
              }
              // Each key type accepts only its matching event class: NORMAL takes Key, LONG_PRESS
              // KeyLongPress, RELATIVE KeyRelative and ABSOLUTE KeyAbsolute. Any other pairing
              // skips the native call.
              switch (keyType) {
                  case AapKeyValueType.AAP_KEY_VALUE_NORMAL: {

                      if ((event instanceof  Key)) {
                          Key key = (Key) event;
                          // Logged on every normal key, whether or not isLogsEnabled is set.
                          Log.d(TAG, "Sending Key input KeyCode=" + keyCode);
                          retVal = aapSendKeyNormal(mSessionID, keyCode, key.down,
                                  key.metaState);
                      }
                  }
                  break;
                  case AapKeyValueType.AAP_KEY_VALUE_LONG_PRESS: {

                      if ((event instanceof  KeyLongPress)) {
                          KeyLongPress longPress = (KeyLongPress) event;
                          retVal = aapSendKeyLongPress(mSessionID, keyCode, longPress.metaState);
                      }
                  }
                  break;
                  case AapKeyValueType.AAP_KEY_VALUE_RELATIVE: {
                      if ((event instanceof  KeyRelative)) {
                          KeyRelative keyRelative = (KeyRelative) event;
                          retVal = aapSendKeyRelative(mSessionID, keyCode, keyRelative.delta);
                      }
                  }
                  break;
                  case AapKeyValueType.AAP_KEY_VALUE_ABSOLUTE: {
                      if ((event instanceof  KeyAbsolute)) {
                          KeyAbsolute absoluteKey = (KeyAbsolute) event;
                          retVal = aapSendKeyAbsolute(mSessionID, keyCode, absoluteKey.value);
                      }
                  }
                  break;
                  default:
                      break;
              }
          }
          break;
            default:
                break;
      }

      return retVal;
  }

  /**
   * Method to send vehicle specific data
   * @param  vehicleSensorType  : sensor type, for the data being passed
   * @param  vehicleData        : type for the vehicle data
   * @return int : returns failure or success of this function
  */
  public int sendVehicleData(int vehicleSensorType, AapVehicleData vehicleData) {

      // This starting value is what the method returns for a null vehicleData. It is also returned
      // when the object is not the class the sensor type expects, because those paths never assign
      // retVal.
      int retVal = AAP_ERR_INVALID_PARAMS;
      int iState = STATE_INIT;

      switch (iState) {

          case STATE_INIT: {

              if (AAP_INVALID_SESSION_ID == mSessionID) {
                  Log.e(TAG, "No session is currently active");
                  retVal = AAP_ERR_INVALID_SESSION;
                  break;
              }

              if (null == vehicleData) {
                  Log.e(TAG, "Vehicle data is null");
                  break;
              }

              // Each sensor type accepts exactly one data class. The instanceof test keeps
              // a mismatched object away from the cast, so it never throws ClassCastException
              // here.
              switch (vehicleSensorType) {
                  case AapVehicleData.AAP_SENSOR_LOCATION: {

                      if (vehicleData instanceof  LocationData) {
                          LocationData data = (LocationData) vehicleData;
                          retVal = aapSendLocationData(mSessionID, data.timestamp, data.latitudeE7,
                              data.longitudeE7, data.hasAccuracy,
                              data.accuracyE3, data.hasAltitude,
                              data.altitudeE2, data.hasSpeed,
                              data.speed, data.hasBearing, data.bearingE6);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_COMPASS: {

                      if (vehicleData instanceof  CompassData) {
                          CompassData data = (CompassData) vehicleData;
                          retVal = aapSendCompassData(mSessionID, data.has3D,
                              data.bearingE6, data.hasPitch,
                              data.pitchE6, data.hasRoll, data.rollE6);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_SPEED: {

                      if (vehicleData instanceof  SpeedData) {
                          SpeedData data = (SpeedData) vehicleData;
                          retVal = aapSendSpeedData(mSessionID, data.speedE3, data
                              .isCarEngagedValid, data.isCarEngaged,
                              data.isCarSetSpeedValid,
                              data.carSetSpeed);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_RPM: {

                      if (vehicleData instanceof  RpmData) {
                          RpmData data = (RpmData) vehicleData;
                          retVal = aapSendRpmData(mSessionID, data.rpmE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_ODOMETER: {

                      if (vehicleData instanceof  OdometerData) {
                          OdometerData data = (OdometerData) vehicleData;
                          retVal = aapSendOdometerData(mSessionID, data.kmsE1,
                              data.isCurrTripKmsValid,
                              data.currTripKmsE1);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_FUEL: {

                      if (vehicleData instanceof  FuelData) {
                          FuelData data = (FuelData) vehicleData;
                          retVal = aapSendFuelData(mSessionID, data.hasFuelRemainingPercent,
                              data.fuelRemainingPercent, data
                                  .hasLowFuelWarning, data.lowFuelWarning,
                              data.hasRangeKm,
                              data.rangeKm);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_PARKING_BRAKE: {
                      if (vehicleData instanceof  ParkingBrakeData) {
                          ParkingBrakeData data = (ParkingBrakeData) vehicleData;
                          retVal = aapSendParkingBrakeData(mSessionID, data.parkingBreakEngaged);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_GEAR: {
                      if (vehicleData instanceof  GearData) {
                          GearData data = (GearData) vehicleData;
                          retVal = aapSendGearData(mSessionID, data.gearType);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_OBDII_DIAGNOSTIC_CODE: {
                      // The OBD-II diagnostic code sends nothing and reports success for any non-null data
                      // object.
                      retVal = AAP_SUCCESS;
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_NIGHT_MODE: {

                      if (vehicleData instanceof  NightModeData) {
                          NightModeData data = (NightModeData) vehicleData;
                          retVal = aapSendNightData(mSessionID, data.nightMode);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_ENVIRONMENT_DATA: {

                      if (vehicleData instanceof  EnvironmentData) {
                          EnvironmentData data = (EnvironmentData) vehicleData;
                          retVal = aapSendEnvironmentData(mSessionID, data.hasPressure,
                              data.pressureE3, data.hasTemp,
                              data.temperatureE3, data
                                  .isRainLevelValid, data.rainLevel);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_HVAC_DATA: {

                      if (vehicleData instanceof  HVACData) {
                          HVACData data = (HVACData) vehicleData;
                          retVal = aapSendHvacData(mSessionID, data.hasCurrentTemp,
                              data.currentTempE3, data.hasTargetTemp,
                              data.targetTempE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_DRIVING_STATUS_DATA: {

                      if (vehicleData instanceof  DrivingStatusData) {
                          DrivingStatusData data = (DrivingStatusData) vehicleData;
                          retVal = aapSendDrivingStatus(mSessionID, data.drivingStatusType);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_DEAD_RECKONING_DATA: {

                      if (vehicleData instanceof  DeadReckData) {
                          DeadReckData data = (DeadReckData) vehicleData;
                          // wheelSpeedE3 is passed as an array without a null or length check.
                          retVal = aapSendDeadReckData(mSessionID, data.hasSteeringAngle,
                              data.steeringAngleE1, data.wheelSpeedE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_PASSENGER_DATA: {

                      if (vehicleData instanceof  PassengerData) {
                          PassengerData data = (PassengerData) vehicleData;
                          retVal = aapSendPassengerData(mSessionID, data.passengerPresent);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_DOOR_DATA: {

                      if (vehicleData instanceof  DoorData) {
                          DoorData data = (DoorData) vehicleData;
                          retVal = aapSendDoorData(mSessionID, data.hasHoodOpen,
                              data.isHoodOpen, data.doorOpen, data
                                  .hasTrunkOpen, data.isTrunkOpen);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_LIGHT_DATA: {

                      if (vehicleData instanceof  LightData) {
                          LightData data = (LightData) vehicleData;
                          retVal = aapSendLightData(mSessionID, data.hasHeadLightState,
                              data.headLightState,
                              data.hasHazardLightsOn, data.ishazardLightsOn, data
                                  .hasTurnIndicatorState, data.turnIndicatorState);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_TIRE_PRESSURE_DATA: {

                      if (vehicleData instanceof  TirePressureData) {
                          TirePressureData data = (TirePressureData) vehicleData;
                          // tirePressureE2 goes to native code without a null or length check.
                          retVal = aapSendTirePressureData(mSessionID, data.tirePressureE2);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_ACCELEROMETER_DATA: {

                      if (vehicleData instanceof  AcceleroMeterData) {
                          AcceleroMeterData data = (AcceleroMeterData) vehicleData;
                          retVal = aapSendAcclerometerData(mSessionID, data.hasAccelerationX,
                              data.xAccelerationE3, data.hasAccelerationY,
                              data.yAccelerationE3, data.hasAccelerationZ,
                              data.zAccelerationE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_GYROSCOPE_DATA: {
                      if (vehicleData instanceof  GyroData) {
                          GyroData data = (GyroData) vehicleData;
                          retVal = aapSendGyroScopeData(mSessionID, data.hasRotationSpeedX,
                              data.xRotationSpeedE3, data.hasRotationSpeedY,
                              data.yRotationSpeedE3, data.hasRotationSpeedZ,
                              data.zRotationSpeedE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_GPS_SATELLITE_DATA: {
                      if (vehicleData instanceof  GpsSateliteData) {
                          GpsSateliteData data = (GpsSateliteData) vehicleData;
                          // The array fields go to native code as they are. Their lengths are not
                          // compared with numberInUse or numberInView here.
                          retVal = aapSendGpsData(mSessionID, data.numberInUse,
                              data.hasNumberInView, data.numberInView, data.PRNS,
                              data.SNRSE3, data.usedInFix, data.azimuthsE3,
                              data.elevationsE3);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_TOLL_CARD_DATA: {

                      if (vehicleData instanceof  TollCardData) {
                          TollCardData data = (TollCardData) vehicleData;
                          retVal = aapSendTollCardData(mSessionID, data.tollCardPresent);
                      }
                  }
                  break;
                  case AapVehicleData.AAP_SENSOR_ERROR_DATA: {
                      if (vehicleData instanceof  SensorErrorData) {
                          SensorErrorData data = (SensorErrorData) vehicleData;
                          retVal = aapSendSensorErrData(mSessionID, data.sensorErrorType, data
                                  .sensorType);
                      }
                  }
                  break;
                  // An unknown sensor type returns AAP_ERR_INVALID_REQUEST. This is distinct from
                  // the AAP_ERR_INVALID_PARAMS returned for null data or a class mismatch.
                  default: {
                      Log.e(TAG, "Invalid vehicle data");
                      retVal = AAP_ERR_INVALID_REQUEST;
                      break;
                  }
              }
          }
          break;
      default:
          break;
      }
      return retVal;
  }


  /**
   * Method to send action to AAP SDK. Actions related to Media, Phone are some of them
   * @param  categoryType  : type, denoting the category of action type
   * @param  actionType    : type of the action
   * @param  actionData    : data for the action
   * @return int : returns failure or success of this function
  */
  public int sendAction(int categoryType, int actionType, AapActionData actionData) {

      // As in sendVehicleData, this starting value becomes the result when actionData is null.
      int retVal = AAP_ERR_INVALID_PARAMS;
      int iState = STATE_INIT;

      switch (iState) {
          case STATE_INIT: {

              if (AAP_INVALID_SESSION_ID == mSessionID) {
                  Log.e(TAG, "No session is currently active");
                  retVal = AAP_ERR_INVALID_SESSION;
                  break;
              }

              if (null == actionData) {
                  Log.e(TAG, "Action data is null");
                  break;
              }

              switch (categoryType) {

                  case AapCategory.AAP_CATEGORY_PHONE: {
                      // There is no instanceof test here. The phone category requires a PhoneData and
                      // the media category requires a MediaPath. Any other class makes the cast throw
                      // ClassCastException to the caller.
                      PhoneData data = (PhoneData) actionData;
                      // callerId goes into the native parameter named name, and callerNumber into
                      // number.
                      retVal = aapSendPhoneAction(mSessionID, actionType, data.callerId, data.callerNumber);
                  }
                  break;
                  case AapCategory.AAP_CATEGORY_MEDIA: {

                      MediaPath mediaPathData = (MediaPath) actionData;
                      // actionType is passed in the native parameter named path.
                      retVal = aapSendMediaPath(mSessionID, actionType, mediaPathData.mediaPath);
                  }
                  break;
                  default: {
                      Log.e(TAG, "Invalid action type");
                      retVal = AAP_ERR_INVALID_REQUEST;
                      break;
                  }
              }
          }
            break;
          default:
              break;
      }
      return retVal;
  }


  /**
   * Method to notify AAPSDK that client is ready to do BT pairing after
   * Bluetooth session between AAP SDK and connected phone is established
   * @param  alreadyPaired  : flag which informs if the phone is already paired
   * @return int : returns failure or success of this function
  */
  public int btReadyToPair(boolean alreadyPaired) {

      int retVal = AAP_SUCCESS;
      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is currently active");
          retVal = AAP_ERR_INVALID_SESSION;

      } else {
          retVal = aapSendBtReadyToPair(mSessionID, alreadyPaired);
      }
      return retVal;
  }

  /**
   * Method to send bluetooth authentication string to AAP SDK
   * @param  authData  : authenticating data
   * @param  pairingMethod : BT pairing method
   * @return int : returns failure or success of this function
  */
  public int btSendAuthenticationData(String authData, int pairingMethod) {

      int retVal = AAP_SUCCESS;
      int iState = STATE_INIT;

      switch (iState) {

          case STATE_INIT: {

              if (AAP_INVALID_SESSION_ID == mSessionID) {
                  Log.e(TAG, "No session is currently active");
                  retVal = AAP_ERR_INVALID_SESSION;
                  break;
              }

              // Only a null string is rejected. An empty string reaches native code.
              if (null == authData) {
                  Log.e(TAG, "Authentication data is null");
                  retVal = AAP_ERR_INVALID_PARAMS;
                  break;
              }
              // pairingMethod is not checked against the AAP_BT_PAIRING_* constants before it is
              // sent.
              retVal = aapSendBtAuthenticationData(mSessionID, authData, pairingMethod);
          }
          // The STATE_INIT case falls into default, which only breaks.
          default:
              break;
      }
      return retVal;
  }

  /**
   * Method to get Library version
   * @param versionInfo: Object that will be updated with sdk version
   * @return int : returns failure or success of this function
  */
  public int getSDKVersion(AapVersionInfo versionInfo) {

      int retVal;

      // No session is needed here. Only the null check runs before versionInfo is handed to the
      // native call.
      if (null == versionInfo) {
          Log.e(TAG, "Version info is null");
          retVal = AAP_ERR_INVALID_PARAMS;
      } else{
          retVal = aapGetSDKVersion(versionInfo);
      }
      return retVal;
  }

  /**
   * Method to set certificate verification time to core sdk. This helps in determining at which
   * time stamp SSL certificate verification is to be done
   * @param time : timestamp to tell which time stamp should we do certificate verification
   * @return int : returns failure or success of this function
   */
  public int setCertificateVerificationTime(long time) {
      // There is no session check and no local validation. mSessionID is passed as it stands, even
      // while it still equals AAP_INVALID_SESSION_ID.
      return aapsetCertificateVerificationTime(mSessionID,time);
  }

  /**
   * Method to set attributes to aap session
   * @param  attributes             : AAPAttributes structure
   * @return int : returns failure or success of this function
  */
  public int setAttributes(AapAttributes attributes) {

      int retVal = AAP_SUCCESS;

      // Only a null attributes object is rejected. No session check is made, and the array and
      // string fields are not validated.
      if (null == attributes) {
          Log.e(TAG, "Attributes object is null");
          retVal = AAP_ERR_INVALID_PARAMS;
      } else {

          // vecInfo is always passed, with bIsValidVecInfo as a separate flag next to it. Neither
          // is checked here.
          retVal = aapSetAttributes(mSessionID, attributes.vehicleMake, attributes.vehicleModel,
                  attributes.vehicleId, attributes.modelYear, attributes.displayName,
                  attributes.HUSWBuild,attributes.HUSWVersion,
                  attributes.driverPosition, attributes.bTPairMethod, attributes.bTMacId,
                  attributes.sensors, attributes.fuelTypes, attributes.connectorTypes,
                  attributes.sessionConfig, attributes.locCharacterization, attributes.viewDistance,
                  attributes.bIsValidVecInfo, attributes.vecInfo);
      }
      return retVal;
  }

  /**
   * Method to set extended attributes to aap session
   * @param  extAttributes             : AAPExtendedAttributes structure
   * @return int : returns failure or success of this function
  */
  public int setExtendedAttributes(AapExtAttributes extAttributes) {

    int retVal=AAP_SUCCESS;
    // Only a null object is rejected. The call goes ahead without a session check.
    if (null == extAttributes) {
        Log.e(TAG, "Extended attributes object is null");
        retVal = AAP_ERR_INVALID_PARAMS;
    }
    else
    {
    retVal = aapSetExtendedAttributes(mSessionID,extAttributes);
    }
    return retVal;
  }

  /**
   * Hands aapAttributes to the native layer for the current mSessionID. Only a null object is
   * rejected; there is no session check.
   */
  public int getAttributes(AapAttributes aapAttributes) {

      int retVal = AAP_SUCCESS;
      if (null == aapAttributes) {
          Log.e(TAG, "Attributes object is null");
          retVal = AAP_ERR_INVALID_PARAMS;
      } else {

          retVal = aapGetAttributes(mSessionID, aapAttributes);
      }
      return retVal;
  }
    /**
     * Method to send VEC data to AAP SDK.
     * @param  data : is of byte array
     * @return int : returns failure or success of this function
    */
  public int sendVendorExtensionData(byte[] data) {
    int retVal = AAP_SUCCESS;
    if (AAP_INVALID_SESSION_ID == mSessionID) {
      Log.e(TAG, "No session is currently active");
      retVal = AAP_ERR_INVALID_SESSION;
    } else {
      // A null array is rejected with AAP_ERR_INVALID_PARAMS. An empty array is not rejected, and
      // it passes a length of 0.
      if (null != data) {
        Log.d(TAG, "Sending " + data.length + "bytes of data to VEC channel\n");
        // The length is sent separately but is always data.length here. For example, a 16-byte
        // array passes 16.
        retVal = aapSendVECdata(mSessionID, data, data.length);
      } else {
        retVal = AAP_ERR_INVALID_PARAMS;
        Log.d(TAG, "Data for VEC can't be null");
      }
    }
    return retVal;
  }

  /**
   * Method to send list of Supported AAP Devices to AAP SDK
   * @param  numOfDevices : Length of the device array
   * @param  devices : List of AAP Supported devices of type AAPDevice
   * @param  finalList : is final list for the devices
   * @param  unsolicited : flag passed on to the native SDK with the list
   * @return int : returns failure or success of this function
  */
  public int sendAAPSupportedDeviceList(int numOfDevices,
                                        AapDevice[] devices,
                                        boolean finalList, boolean unsolicited) {
      int retVal = AAP_SUCCESS;

      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is currently active");
          retVal = AAP_ERR_INVALID_SESSION;
      } else {
          // Only a null array is rejected. Null elements inside the array are not checked.
          if (null == devices) {
              Log.e(TAG, "Devices array object is null");
              retVal = AAP_ERR_INVALID_PARAMS;
          } else {
              // numOfDevices goes to native code on its own. It is not compared with
              // devices.length or with AAP_MAX_DEVICES_CONNECTIONS.
              retVal = aapsendAAPSupportedDeviceList(mSessionID, numOfDevices, devices, finalList,
                      unsolicited);
          }
      }
      return retVal;
  }

  /**
   * Method to send Status of previous switch request
   * @param  deviceSwitchStatus : status for the switch
   * @return int : returns failure or success of this function
  */
  public int sendReadyToSwitch(int deviceSwitchStatus) {
      int retVal = AAP_SUCCESS;
      if (AAP_INVALID_SESSION_ID == mSessionID) {
          Log.e(TAG, "No session is currently active");
          retVal = AAP_ERR_INVALID_SESSION;
      } else {
          retVal = aapsendReadyToSwitch(mSessionID,deviceSwitchStatus);
      }

      return retVal;
  }

  /**
   * Method to send current HFP call status to AAP SDK
   * @param  bIsHFPFree true if phone is not in call with any other connected phone, false if in a call
   * @return int : returns failure or success of this function
  */
  public int sendCallAvailabilityStatus(boolean bIsHFPFree) {
    int retVal = AAP_SUCCESS;
    if (AAP_INVALID_SESSION_ID == mSessionID) {
      Log.e(TAG, "No session is currently active");
      retVal = AAP_ERR_INVALID_SESSION;
    } else {
      retVal = aapSendCallAvailabilityStatus(mSessionID, bIsHFPFree);
    }
    return retVal;
  }

  /**
   * Method to update the touchpad sensitivity in AAP SDK
   * @param  touchPadSens : touchpad sensitivity data
   * @return int : returns failure or success of this function
  */
  public int updateTouchPadSensitivity(AapTouchPadSensitivity touchPadSens) {
    int retVal = AAP_SUCCESS;
    if (AAP_INVALID_SESSION_ID == mSessionID) {
      Log.e(TAG, "No session is currently active");
      retVal = AAP_ERR_INVALID_SESSION;
    } else {
      // touchPadSens is not checked for null before the native call.
      retVal = aapUpdateTouchPadSensitivity(mSessionID, touchPadSens);
    }
    return retVal;
  }

  /**
   * Not implemented; always returns AAP_SUCCESS
   * @param notificationText
   * @return int
   */
public int sendNotificationText(String notificationText) {
    return AAP_SUCCESS;
}

/**
 * Not implemented; always returns AAP_SUCCESS
 * @param nativeActivityType,data
 * @return int
 */
public int sendNativeActivityData(int nativeActivityType, NativeActivityAction data) {
    return AAP_SUCCESS;
}

/**
 * Not implemented; always returns AAP_SUCCESS
 * @param nativeActivityType,nativeAppactionAction
 * @return int
 */
public int sendNativeAppAction(int nativeActivityType,int nativeAppactionAction) {
    return AAP_SUCCESS;
}

/**
 * Not implemented; always returns AAP_SUCCESS
 * @param startIndex,mediaPath,needAlbumArt
 * @return int
 */
public int getMediaMetaInfo(int startIndex, String mediaPath, boolean needAlbumArt) {
    return AAP_SUCCESS;
}

/**
 * This API will send updated information to AAP SDK
 * @param updateInfoType,aapUpdateInfo
 * @return int : returns failure or success of this function
 */
public int
updateInfo(int updateInfoType,AapUpdateInfo aapUpdateInfo) {
    int retVal = AAP_SUCCESS;
    int iState = STATE_INIT;
    switch (iState)
    {
        case STATE_INIT:
        {
          if (AAP_INVALID_SESSION_ID == mSessionID)
            {
                Log.e(TAG, "No session is currently active");
                retVal = AAP_ERR_INVALID_SESSION;
                break;
            }
            if (null == aapUpdateInfo)
            {
                Log.e(TAG, "Update Info is null");
                retVal = AAP_ERR_INVALID_PARAMS;
                break;
            }
            switch (updateInfoType)
            {
                case AapUpdateInfo.AAP_UPDATE_TCP_SERVER:
                {
                    // The TCP server update expects an AapWifiInfo. Any other class skips the
                    // native call and returns AAP_SUCCESS, because retVal keeps its starting value.
                    if (aapUpdateInfo instanceof AapWifiInfo) {
                        AapWifiInfo data = (AapWifiInfo) aapUpdateInfo;
                        retVal = aapUpdateTCPServer(mSessionID,updateInfoType,data);
                    }
                }
                break;
                // The log text says action type, but this branch covers an unknown updateInfoType
                // and returns AAP_ERR_INVALID_REQUEST.
                default:
                {
                    Log.e(TAG, "Invalid action type");
                    retVal = AAP_ERR_INVALID_REQUEST;
                }
                break;
            }
        }
        break;
    default:
        break;
    }
    return retVal;
}

  /**
   * Passes the log preference to the native layer
   * @param  logPreference: log preference string
   * @return int returns AAP_ERR_INVALID_PARAMS in case of NULL
   *         input else the result of the native call
  */
  public int setLogPreference(String logPreference) {
      int retVal = AAP_SUCCESS;

      // Needs no session. Only a null string is rejected, and an empty one is passed on.
      if (null == logPreference) {
          Log.e(TAG, "Log preference string is null");
          retVal = AAP_ERR_INVALID_PARAMS;
      } else {
          retVal = aapSetLogPreference(logPreference);
      }
      return retVal;
  }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //-------------------------------NATIVE FUNCTIONS' DECLARATION-----------------------------------
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  //Surface specific
  private native int    registerSurface(long sessionId, Surface surface);

  //Core module
  private native int    aapCreateSession(String configFile,
                                    IAapCallbacks callbackObj,
                                    AapWifiInfo aapWifiInfo);

  /**
   * Native method names and parameter types form the JNI binding with libaapsdk. Renaming one or
   * changing its signature compiles cleanly but fails with UnsatisfiedLinkError when the method is
   * called. Every native method here takes the session id first, except aapCreateSession,
   * aapGetSDKVersion and aapSetLogPreference.
   */
  private native int    aapStartSession(long sessionId,
                                        AapDevice device,
                                        boolean audioAutoStart,
                                        boolean videoAutoStart,
                                        boolean isSessionToProbe);

  private native int    aapStopSession(long session);

  /**
   * The second argument receives mSessionHandle from destroySession.
   */
  private native int    aapDestroySession(long session, long mSessionHandle);

  /**
   * source is always 1 when called from sendTouchInput.
   */
  private native int    aapSendTouchInput(long session, int source, int[] x,
                                     int[] y, int[] pointerId, int actionMask, int actionIndex);

  private native int    aapSendKeyRelative(long session, int keyCode, int delta);

  private native int    aapSendKeyNormal(long session, int keyCode, boolean down, int meta);

  private native int    aapSendKeyLongPress(long session, int keyCode, int meta);

  private native int    aapSendKeyAbsolute(long session, int keyCode, int value);

  private native int    aapsendStreamFocus(long session, int type, int state, boolean unsolicited);

  private native int    aapSendLocationData(long session,
                                        long timestamp,
                                        long latitudeE7,
                                        long longitudeE7,
                                        boolean hasAccuracy,
                                        int accuracyE3,
                                        boolean hasAltitude,
                                        int altitudeE2,
                                        boolean hasSpeed,
                                        int speed,
                                        boolean hasBearing,
                                        int bearingE6);


  private native int    aapSendSpeedData(long session,
                                        int speedE3,
                                        boolean isCarEngagedValid,
                                        boolean isCarEngaged,
                                        boolean isCarSetSpeedValid,
                                        int carSetSpeed);

  private native int    aapSendCompassData(long session,
                                         boolean has3D,
                                         int bearingE6,
                                         boolean hasPitch,
                                         int pitchE6,
                                         boolean hasRoll,
                                         int rollE6);

  private native int    aapSendGpsData(long session,
                                       int numberinUse,
                                       boolean hasNumberinView,
                                        int numberinView,
                                        int[] prns,
                                        int[] snrsE3,
                                        boolean[] usedInFix,
                                        int[] azimuthsE3,
                                        int[] elevationsE3);

  private native int    aapSendGyroScopeData(long session,
                                         boolean hasRotationSpeedX,
                                         int rotationSpeedXE3,
                                         boolean hasRotationSpeedY,
                                         int rotationSpeedYE3,
                                         boolean hasRotationSpeedZ,
                                         int rotationSpeedZE3);


  private native int    aapSendAcclerometerData(long session,
                                            boolean hasAccelerationX,
                                            int accelerationXE3,
                                            boolean hasAccelerationY,
                                            int accelerationYE3,
                                            boolean hasAccelerationZ,
                                            int accelerationZE3);

  private native int    aapSendTirePressureData(long session,int[] tirePressureE2);


  private native int    aapSendLightData(long session,
                                         boolean hasHeadLightState,
                                         int headLightState,
                                         boolean hasHazardLightsOn,
                                         boolean isHazardLightsOn,
                                         boolean hasTurnIndicatorState,
                                         int turnIndicatorState);

  private native int    aapSendDoorData(long session,
                                        boolean hasHoodOpen,
                                        boolean isHoodOpen,
                                        boolean[] doorOpen,
                                        boolean hasTrunkOpen,
                                        boolean isTrunkOpen);

  private native int    aapSendPassengerData(long session,boolean passengerPresent);

  private native int    aapSendDeadReckData(long session,
                                      boolean hasSteeringAngle,
                                      int steeringAngleE1,
                                      int[] wheelSpeedE3);

  private native int    aapSendDrivingStatus(long session,int drivingStatusType);


  private native int    aapSendHvacData(long session,
                                        boolean hasCurrentTemp,
                                        int currentTempE3,
                                        boolean hasTargetTemp,
                                        int targetTempE3);

  private native int    aapSendEnvironmentData(long session,
                                        boolean hasPressure,
                                        int pressureE3,
                                        boolean hastemperature,
                                        int temperatureE3,
                                        boolean isRainLevelValid,
                                        int rainLevel);

  private native int    aapSendNightData(long session,boolean nightMode);

  private native int    aapSendGearData(long session,int gearType);

  private native int    aapSendParkingBrakeData(long session,
                                            boolean parkingBreakEngaged);

  /**
   * hasLowFuelWarningValue receives FuelData.lowFuelWarning, the warning value itself. Keep the
   * argument order in sendVehicleData in step with this list.
   */
  private native int    aapSendFuelData(long session,
                                        boolean hasFuelRemainingPercent,
                                        int fuelRemainingPercent,
                                        boolean hasLowFuelWarning,
                                        boolean hasLowFuelWarningValue,
                                        boolean hasRangeKm,
                                        int rangeKm);

  /**
   * isCurrTripKmsValue receives OdometerData.isCurrTripKmsValid, and currentTripKmsE1 receives
   * currTripKmsE1.
   */
  private native int    aapSendOdometerData(long session,
                                            int kmsE1,
                                            boolean isCurrTripKmsValue,
                                            int currentTripKmsE1);

  private native int    aapSendRpmData(long session,int rpmE3);

  private native int    aapSendTollCardData(long session,boolean tollCardPresent);

  private native int    aapSendSensorErrData(long session,int sensorErrorType,int sensorType);

  /**
   * path receives the actionType given to sendAction for category 2816.
   */
  private native int    aapSendMediaPath(long session,int path,String pathStr);

  /**
   * name receives PhoneData.callerId, and number receives PhoneData.callerNumber.
   */
  private native int    aapSendPhoneAction(long session,int type,String name,String number);

  private native int    aapSendBtReadyToPair(long session,boolean IsAlreadyPaired);

  private native int    aapSendBtAuthenticationData(long session, String authData, int pairingMethod);

  private native int    aapGetSDKVersion(AapVersionInfo versionInfo);

  private native int        aapsetCertificateVerificationTime(long sessionId,long time);

    private native int    aapSetAttributes(long session,String vehicleMake,String vehicleModel,
                                            String vehicleId,String modelYear,String displayName,
                                            String hUSWBuild,String hUSWVersion,int driverPosition,
                                            int[] bTPairMethod,String bTMacId,int[] sensors,
                                            int[] fuelTypes,int[] connectorTypes,
                                            int sessionConfig,
                                            int lOCCharacterization,int viewDistance,
                                            boolean isValidVecInfo, AapVecInfo vecinfo);

    private native int    aapSetExtendedAttributes(long sessionId,AapExtAttributes aapExtAttributes);

    private native int    aapGetAttributes(long session,AapAttributes aapAttributes);

    private native int    aapAudioSetup(long session,int type,boolean isReady);

    /**
     * vecDataLength is always vecData.length when called from sendVendorExtensionData.
     */
    private native int    aapSendVECdata(long session,byte[] vecData,
                                       int vecDataLength);

    private native int    aapsendAAPSupportedDeviceList(long session,
                                                        int totalNumOfdevices,
                                                        AapDevice[] aapSupportedDevices,
                                                        boolean isFinalList,
                                                        boolean unsolicited);

    private native int    aapsendReadyToSwitch(long session,int status);

    private native int    aapSendCallAvailabilityStatus(long session, boolean isHfpFree);

    private native int    aapUpdateTouchPadSensitivity(long session,
      AapTouchPadSensitivity touchPadSens);

    private native int    aapUpdateTCPServer(long session,int type,AapWifiInfo updatedAapWifiInfo);

    private native int    aapSetLogPreference(String logPreference);
}
