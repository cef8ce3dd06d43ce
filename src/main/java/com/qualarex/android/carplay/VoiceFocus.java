package com.qualarex.android.carplay;

/**
 * Every operation here maps onto the same native app-state call, and only the active flag and
 * speech mode differ. Each method throws when the native handle is zero.
 */
public final class VoiceFocus extends CarPlayResourceManager.AppFocus {

    /*
     * Member Variable Declarations.
     */

    /** Name of class for logging */
    private static final String CLASS_NAME = "VoiceFocus";

    /** Log object */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);

    /*
     * Method Declarations.
     */

    /**
     * Constructs a voice focus.
     *
     * @param nativeHandle the native handle
     */
    protected VoiceFocus(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Take focus using the default mode.
     *
     * @throws Exception if the native handle is not set
     * @return the native result code
     */
    public int request() throws Exception {
        if (mNativeHandle != 0) {
            // Without an argument, focus is taken with speech mode 1.
            return jniCarPlayAppState(mNativeHandle, 1, true, 1);
        } else {
            throw new Exception();
        }
    }

    /**
     * Take focus with the given mode.
     *
     * @param initialSpeechMode the initial speech mode
     * @throws Exception if the native handle is not set
     * @return the native result code
     */
    public int request(int initialSpeechMode) throws Exception {
        if (mNativeHandle != 0) {
            return jniCarPlayAppState(mNativeHandle, 1, true, initialSpeechMode);
        } else {
            throw new Exception();
        }
    }

    /**
     * Change the speech mode.
     *
     * @param speechMode the speech mode to switch to
     * @return the native result code
     * @throws Exception if the native handle is not set
     */
    public int changeMode(int speechMode) throws Exception {
        if (mNativeHandle != 0) {
            // This makes the same native call as request(int), so switching modes and requesting
            // with a mode look the same to the native side.
            return jniCarPlayAppState(mNativeHandle, 1, true, speechMode);
        } else {
            throw new Exception();
        }
    }

    /**
     * Release focus.
     *
     * @return the native result code
     * @throws Exception if the native handle is not set
     */
    public int release() throws Exception {
        if (mNativeHandle != 0) {
            // Release sends the inactive flag with mode 0.
            return jniCarPlayAppState(mNativeHandle, 1, false, 0);
        } else {
            throw new Exception();
        }
    }

}
