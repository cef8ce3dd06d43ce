package com.qualarex.android.carplay;

/**
 * A class to represent a resource manager for a CarPlay
 * connection.
 *
 */
public class CarPlayResourceManager extends
    CarPlay.SessionDeathRecipient {
    
    
    /**
     * Handle to native CarPlayResourceManager object.
     */
    private long mNativeHandle = 0;


    /**
     * The screen resource.
     */
    private ScreenResource mScreenResource = null;


    /**
     * The audio resource.
     */
    private AudioResource mAudioResource = null;


    /**
     * The phone call focus.
     */
    private PhoneCallFocus mPhoneCallFocus = null;


    /**
     * The navigation focus.
     */
    private NavigationFocus mNavigationFocus = null;


    /**
     * The voice focus.
     */
    private VoiceFocus mVoiceFocus = null;


    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "CarPlayResourceManager";


    /**
     * Logger.
     */
    private CarPlayLog mLog = new CarPlayLog( CLASS_NAME,
            CarPlayLog.LOG_LEVEL_DEBUG);
    

    /**
     * Types of resources.
     */
    public static final int SCREEN = 1;
    public static final int AUDIO = 2;
    public static final int ALTAUDIO = 3;
    
    /**
     * TransferType
     */
    public static final int TRANSFER_NONE = 0;    // No change
    /**
     * Transfers come in pairs: UNTAKE reverses TAKE and UNBORROW reverses BORROW. 0 means no
     * change.
     */
    public static final int TRANSFER_TAKE = 1;    // Resource is taken
    public static final int TRANSFER_UNTAKE = 2;  // Resource taken is returned
    public static final int TRANSFER_BORROW = 3;  // Resource is entrusted
    public static final int TRANSFER_UNBORROW = 4;// Entrusted resource is returned
    
    /**
     * ResourceEntity
     */
    public static final int ENTITY_NONE = 0;        // The entity is undetermined (retains current state)
    /**
     * NONE (0) keeps the current state rather than clearing it, and APPSTATE_NONE below does the
     * same.
     */
    public static final int ENTITY_CONTROLLER = 1;  // The controller is in control of the resource(s)
    public static final int ENTITY_ACCESSORY = 2;   // The accessory is in control of the resource(s)
    public static final int ENTITY_WAITING_AVAILABLE = 3; // Waiting for resource to become available
    
    /**
     * AppState
     */
    public static final int APPSTATE_NONE = 0;       // The state of the app is undetermined (retains the current state)
    public static final int APPSTATE_SPEECH = 1;
    public static final int APPSTATE_PHONECALL = 2;
    public static final int APPSTATE_TURNBYTURN = 3;
    
    /**
     * SpeechMode
     */
    public static final int SPEECH_INVALID = -1;
    /**
     * Speech mode, like the tristate values, uses -1 for invalid, so 0 is a real value here.
     * Constraint and priority use 0 for invalid instead.
     */
    public static final int SPEECH_NONE = 0;
    public static final int SPEECH_SPEAKING = 1;
    public static final int SPEECH_RECOGNIZING = 2;
    
    /**
     * Constraint
     */
    public static final int CONSTRAINT_INVALID = 0;   // Invalid constraint
    public static final int CONSTRAINT_ANYTIME = 1;   // Acquire/release/borrow/unborrow anytime
    public static final int CONSTRAINT_USER = 2;      // Acquire/release/borrow/unborrow only if resource controlled by user
    public static final int CONSTRAINT_NEVER = 3;     // Do not acquire/release/borrow/unborrow
    
    /**
     * Transfer Priority
     */
    public static final int PRIORITY_INVALID = 0;
    public static final int PRIORITY_NICETOHAVE = 1;
    public static final int PRIORITY_USER = 2;
    
    /**
     * Resource Status
     */
    public static final int STATUS_BUSY = 0;
    /**
     * Busy is 0, so a zero status reads as busy, not available.
     */
    public static final int STATUS_AVAILABLE = 1;
        
    
    /**
     * tristate data
     */
    public static final int TRISTATE_INVALID = -1;
    public static final int TRISTATE_FALSE = 0;
    public static final int TRISTATE_TRUE = 1;
    
    /**
     * Audio Extended Properties
     */
    public static final int AUDIO_MAIN_NONE      = 0;
    public static final int AUDIO_MAIN_DEFAULT   = 1;
    public static final int CARPLAY_AUDIO_MAIN_DEFAULT_INPUT = 2;
    public static final int AUDIO_MAIN_ALERT     = 3;
    public static final int AUDIO_MAIN_MEDIA     = 4;
    public static final int AUDIO_MAIN_PHONE     = 5;
    public static final int AUDIO_MAIN_SIRI_SPEAKING    = 6;
    public static final int AUDIO_MAIN_SIRI_RECOGNIZING = 7;
    public static final int AUDIO_MAIN_MEASUREMENT      = 8;
    
    /**
     * The Audio format
     */    
    public static final int AUDIOFORMAT_LPCM         = 0x6C70636D; // lpcm  
    /**
     * Each format packs four ASCII characters with the first in the high byte. For example,
     * 0x61616320 is 'a','a','c',' ', which is why "aac " ends in a space.
     */
    public static final int AUDIOFORMAT_MPEG4AAC     = 0x61616320; // "aac "
    public static final int AUDIOFORMAT_MPEG4AAC_ELD = 0x61616365; // aace
    public static final int AUDIOFORMAT_OPUS         = 0x6f707573; // opus


    /**
     * All five resource and focus objects get their own copy of the same native handle. Zeroing
     * mNativeHandle here does not reach them, so onSessionDied has to notify each one.
     */
    protected CarPlayResourceManager( long nativeHandle,
                                      CarPlay.ConfigInfo config )
    {
        // Save the native handle.
        mNativeHandle = nativeHandle;

        // Create the screen resource.
        mScreenResource = new ScreenResource( nativeHandle );

        // Create the audio resource.
        mAudioResource = new AudioResource( nativeHandle );

        // Create the phone call focus.
        mPhoneCallFocus = new PhoneCallFocus( nativeHandle );

        // Create the navigation focus.
        mNavigationFocus = new NavigationFocus( nativeHandle );

        // Create the voice focus.
        mVoiceFocus = new VoiceFocus( nativeHandle );
    }


    /**
     * Get the screen resource.
     */
    public ScreenResource screenResource()
    {
        // Returns null once onSessionDied has run.
        return mScreenResource;
    }


    /**
     * Get the audio resource.
     */
    public AudioResource audioResource()
    {
        // Null after session death.
        return mAudioResource;
    }


    /**
     * Get the phone focus.
     */
    public PhoneCallFocus phoneFocus()
    {
        // Null after session death.
        return mPhoneCallFocus;
    }


    /**
     * Get the navigation focus.
     */
    public NavigationFocus navigationFocus()
    {
        // Null after session death.
        return mNavigationFocus;
    }


    /**
     * Get the voice focus.
     */
    public VoiceFocus voiceFocus()
    {
        // Null after session death.
        return mVoiceFocus;
    }


    /**
     * The handle goes to 0 first, so changeResourceStates throws from here on. Each child is
     * notified and then dropped. The null checks mean a second call skips the children entirely.
     */
    protected void onSessionDied()
    {
        // Mark native handle as destroyed.
        mNativeHandle = 0;

        // Screen Resource.
        if ( mScreenResource != null )
        {
            // Let screen resource know of the session death.
            mScreenResource.onSessionDied();
            mScreenResource = null;
        }

        // Audio Resource.
        if ( mAudioResource != null )
        {
            // Let audio resource know of the session death.
            mAudioResource.onSessionDied();
            mAudioResource = null;
        }

        if ( mPhoneCallFocus != null )
        {
            // Let phone call focus know of the session death.
            mPhoneCallFocus.onSessionDied();
            mPhoneCallFocus = null;
        }

        if ( mNavigationFocus != null )
        {
            // Let navigation focus know of the session death.
            mNavigationFocus.onSessionDied();
            mNavigationFocus = null;
        }

        if ( mVoiceFocus != null )
        {
            // Let voice focus know of the session death.
            mVoiceFocus.onSessionDied();
            mVoiceFocus = null;
        }
    }


    //
    // BEGIN SCREEN AND AUDIO RESOURCE CONTROL API
    //

    public static final class AudioType
    {
        /**
         * Native handle.
         */
        public long mNativeHandle = 0;
    
        
        /**
         * Type
         */
        public int mType;
        
        
        /**
         * AudioFormat 
         */
        public int mAudioFormat;
        
        
        /**
         * Sample rate used for audio streaming.
         */
        public int mSampleRate;


        /**
         * Sample rate used for performing the Vocoder
         * functions.
         */
        public int mVocoderSampleRate;


        /**
         * The number of channels being used for the audio
         * stream.
         */
        public int mNumChannels;


        /**
         * Constructor
         * 
         * @param nativeHandle  native handle reference
         */
        public AudioType( long nativeHandle, 
                          int type, 
                          int audioFormat,
                          int sampleRate,
                          int vocoderSampleRate,
                          int numChannels )
        {
            // Values are stored as given. None are checked against the format constants or against
            // each other.
            mNativeHandle = nativeHandle;
            mType = type;
            mAudioFormat = audioFormat;  
            mSampleRate = sampleRate;  
            mVocoderSampleRate = vocoderSampleRate;
            mNumChannels = numChannels;
        }
    }
    

    public static final class AppStateChange
    {
        /**
         * Active Phone State
         */
        int mPhoneActive;
        

        /**
         * Active Turn by Turn State
         */
        int mTurnByturnActive;

        
        /**
         * Active Speech State 
         */
        int mSpeechMode;


        public AppStateChange( int phoneActive,
                               int turnByturnActive,
                               int speechMode )
        {
            mPhoneActive = phoneActive;
            mTurnByturnActive = turnByturnActive;
            mSpeechMode = speechMode;
        }
    }
    

    /**
     * Used to allow the controller to take,
     * untake, borrow or unborrow resources,
     * or allow the accessory to do same.
     */
    public static class ResourceChange
    {
        /**
         * The type of transfer requested.
         */
        public int mTransferType;


        /**
         * The priority for the transfer.
         */
        public int mTransferPriority;


        /**
         * The constraint on being taken.
         */
        public int mTakeConstraint;


        /**
         * The constraint on being borrowed or unborrowed.
         */
        public int mBorrowOrUnborrowConstraint;


        /**
         * Simple empty constructor.
         */
        public ResourceChange() {}


        /**
         * Parametrized constructor.
         * 
         * @param transferType  The type of transfer request.
         */
        public ResourceChange( int transferType,
                               int transferPriority,
                               int takeConstraint,
                               int borrowOrUnborrowConstraint)
        {
            // The empty constructor leaves all four fields 0, which is TRANSFER_NONE,
            // PRIORITY_INVALID and CONSTRAINT_INVALID. This one stores the given values without
            // checking them.
            mTransferType = transferType;
            mTransferPriority = transferPriority;
            mTakeConstraint = takeConstraint;
            mBorrowOrUnborrowConstraint = borrowOrUnborrowConstraint;
        }
    }


    /**
     * An abstract class represeting an app focus.
     */
    public static abstract class AppFocus extends
        CarPlay.SessionDeathRecipient
    {
        /**
         * The native handle.
         */
        protected long mNativeHandle = 0;
        

        /**
         * Constructor.
         */
        protected AppFocus( long nativeHandle )
        {
            // NavigationFocus and PhoneCallFocus check this handle before each native call. A
            // value of 0 means the session has ended.
            mNativeHandle = nativeHandle;
        }


        protected void onSessionDied()
        {
            // After this, request and release in NavigationFocus and PhoneCallFocus throw instead
            // of calling native.
            mNativeHandle = 0;
        }


        /**
         * Request focus.
         */
        public abstract int request() throws Exception;


        /**
         * Release focus.
         */
        public abstract int release() throws Exception;


        // JNI call to set app focus.
        protected native int jniCarPlayAppState( long handle,
                                                 int appId,
                                                 boolean apfocus,
                                                 int setSpeechmode );
    }


    /**
     * An abstract class representing a CarPlay resource.
     */
    public abstract static class Resource extends
        CarPlay.SessionDeathRecipient
    {
        /**
         * The native handle.
         */
        protected long mNativeHandle = 0;


        /**
         * Constructor.
         * 
         * @param nativeHandle  The native handle.
         */
        protected Resource( long nativeHandle )
        {
            mNativeHandle = nativeHandle;
        }


        @Override
        protected void onSessionDied()
        {
            // 0 marks the session as ended for this resource. The object itself stays reachable
            // through any reference a caller kept.
            mNativeHandle = 0;
        }


        /**
         * Acquire a resource.
         * 
         * @param resourceChange  The requested change.
         */
        public abstract int acquire( ResourceChange resourceChange ) throws Exception;
        
        /**
         * Release a resource.
         * 
         * @param transferType  The type of transfer request.
         */
        public abstract int release( int transferType ) throws Exception;
        
        /**
         * Return the status of a resource.
         * 
         * @return The status of the resource.
         */        
        public abstract int available() throws Exception;
        
        // JNI call to get resource request.
        @SuppressWarnings("unused")
        protected native int jniCarPlayAcquireResource( long handle,
                                                        int resourceType,
                                                        int transferType,
                                                        int transferPriority,
                                                        int takeConstraint,
                                                        int borrowOrUnborrowConstraint );

        // JNI call to get resource release.
        @SuppressWarnings("unused")
        protected native int jniCarPlayReleaseResource( long handle,
                                                        int resourceType,
                                                        int transferType );
        

        // JNI call to get resource availability.
        @SuppressWarnings("unused")
        protected native int jniCarPlayAvailableResource( long handle,
                                                          int resourceType,
                                                          int transferType );
    }


    //
    // END SCREEN AND AUDIO RESOURCE CONTROL API
    //

    
    /**
     * Change resources: use this to
     * support both screen and audio resources 
     * in one place.
     */
    public int changeResourceStates( AudioResource.Change audioResourceChange,
                                     ScreenResource.Change screenResourceChange,
                                     AppStateChange appStateChange )
            throws Exception
    {
        // Only the manager's own handle is checked. The three change objects go to native as
        // given, with no null or range checks here.
        if ( mNativeHandle != 0 )
        {
            // One native call carries the audio, screen and app state changes together, and its
            // result is returned unchanged.
            return jniCarPlayTransferResource( mNativeHandle,
                                               audioResourceChange,
                                               screenResourceChange,
                                               appStateChange );
        }
        else throw new Exception();
    }


    /**
     * The JNI call for transfers through the C API.
     */
    private native int jniCarPlayTransferResource( long handle,
                                                   AudioResource.Change audioResourceChange,
                                                   ScreenResource.Change screenResourceChange,
                                                   AppStateChange appStateChange );
}
