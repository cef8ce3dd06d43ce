/*
 * Requests and releases the phone-call app state on the native session through the inherited
 * AppFocus JNI call, with the speech mode fixed at none. CarPlayResourceManager builds it from the
 * session's native handle and hands it out through navigationFocus(); once the session dies the
 * handle is zeroed and both calls throw.
 */
package com.qualarex.android.carplay;

/**
 * This class manages the navigation focus on behalf
 * of the API client.
 */
public final class NavigationFocus extends
        CarPlayResourceManager.AppFocus
{
    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "NavigationFocus";


    private CarPlayLog mLog = new CarPlayLog( CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG );


    /**
     * Constructor.
     */
    protected NavigationFocus( long nativeHandle )
    {
        super( nativeHandle );
    }


    /**
     * Request navigation focus.
     */
    public int request()
            throws Exception
    {
        // A zero handle means onSessionDied has run, so this fails with a bare Exception instead
        // of reaching native code.
        if ( mNativeHandle != 0 )
        {
            // true asks for turn-by-turn focus; the native int result is returned unchanged.
            return jniCarPlayAppState( mNativeHandle,
                                       CarPlayResourceManager.APPSTATE_TURNBYTURN,
                                       true,
                                       CarPlayResourceManager.SPEECH_NONE );
        }
        else throw new Exception();
    }


    /**
     * Release navigation focus.
     */
    public int release()
            throws Exception
    {
        if ( mNativeHandle != 0 )
        {
            // Same call as request() but with false, which gives the focus back.
            return jniCarPlayAppState( mNativeHandle,
                                       CarPlayResourceManager.APPSTATE_TURNBYTURN,
                                       false,
                                       CarPlayResourceManager.SPEECH_NONE );
        }
        else throw new Exception();
    }

}
