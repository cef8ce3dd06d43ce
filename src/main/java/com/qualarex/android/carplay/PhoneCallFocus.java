/*
 * Requests and releases the phone-call app state on the native session through the inherited
 * AppFocus JNI call, with the speech mode fixed at none. CarPlayResourceManager builds it from the
 * session's native handle and hands it out through phoneFocus(); once the session dies the handle
 * is zeroed and both calls throw.
 */
package com.qualarex.android.carplay;

/**
 * This class manages the phone call focus on behalf
 * of the API client.
 */
public final class PhoneCallFocus extends
        CarPlayResourceManager.AppFocus
{
    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "PhoneCallFocus";


    private CarPlayLog mLog = new CarPlayLog( CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG );


    /**
     * Constructor.
     */
    protected PhoneCallFocus( long nativeHandle )
    {
        super( nativeHandle );
    }


    /**
     * Request phone focus.
     */
    public int request()
            throws Exception
    {
        // A zero handle means onSessionDied has run, so this fails with a bare Exception instead
        // of reaching native code.
        if ( mNativeHandle != 0 )
        {
            // true asks for phone-call focus; the native int result is returned unchanged.
            return jniCarPlayAppState( mNativeHandle,
                                       CarPlayResourceManager.APPSTATE_PHONECALL,
                                       true,
                                       CarPlayResourceManager.SPEECH_NONE );
        }
        else throw new Exception();
    }


    /**
     * Release phone focus.
     */
    public int release()
            throws Exception
    {
        if ( mNativeHandle != 0 )
        {
            // Same call as request() but with false, which gives the focus back.
            return jniCarPlayAppState( mNativeHandle,
                                       CarPlayResourceManager.APPSTATE_PHONECALL,
                                       false,
                                       CarPlayResourceManager.SPEECH_NONE );
        }
        else throw new Exception();
    }

}
