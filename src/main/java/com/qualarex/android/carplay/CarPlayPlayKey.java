package com.qualarex.android.carplay;

/**
 * Represents carplay hid play key device.
 * 
 */
public class CarPlayPlayKey extends CarPlayInputManager.InputDevice {
    

    /**
     * Configuration info.
     */
    private HIDInfo mPlayKeyInfo = null;


    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "CarPlayPlayKey";


    /**
     * Logging.
     */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);


    /**
     * sendInput checks the handle passed here. Once onSessionDied sets it to 0, every sendInput
     * throws.
     */
    protected CarPlayPlayKey( long handle,
                              HIDInfo playKeyInfo )
    {
        super( handle );

        mPlayKeyInfo = playKeyInfo;
    }

    /**
     * After this, every sendInput call throws, because the handle check fails. The key info is
     * dropped along with the handle.
     */
    protected void onSessionDied()
    {
        // Null the native handle, mark as destroyed.
        mNativeHandle = 0;
        
        // Remove the info.
        mPlayKeyInfo = null;
    }

    //
    // INPUT DATA
    //

    /**
     * PlayKey device info convenience class
     * ( adds a few playKey specific fields to HIDInfo )
     */
    protected static final class HIDInfo extends
            CarPlayInputManager.HIDInfo
    {
        /**
         * Key Mask
         */
        int mKeyMask;

        /**
         * Empty Constructor
         */
        protected HIDInfo() {
            mUuid = null;
            mCountryCode = 0;
            mVendorId = 0;
            mProductId = 0;
            mKeyMask = 0;
        }

        /**
         * Constructor
         */
        protected HIDInfo( int countryCode,
                           int vendorId,
                           int productId,
                           int keyMask )
        {
            mCountryCode = countryCode;
            mVendorId = vendorId;
            mProductId = productId;
            mKeyMask = keyMask;
        }

        /**
         * Constructor
         */
        protected HIDInfo( byte[] uuid,
                           int countryCode,
                           int vendorId,
                           int productId,
                           int keyMask )
        {
            // chain-call
            this( countryCode, vendorId, productId, keyMask );

            mUuid = uuid;
        }

    }


    /**
     * Some common play key buttons
     */
    public static final int KEY_HOME      = 1;
    /**
     * Codes run 1 to 9. PLAYPAUSE has its own code, separate from PLAY and PAUSE. sendInput does
     * not range-check cmd, so any int reaches the native call.
     */
    public static final int KEY_PLAY      = 2;
    public static final int KEY_PAUSE     = 3;
    public static final int KEY_PLAYPAUSE = 4;
    public static final int KEY_NEXTTRACK = 5;
    public static final int KEY_PREVTRACK = 6;
    public static final int KEY_BACK      = 7;
    public static final int KEY_SHUFFLE   = 8;
    public static final int KEY_REPEAT    = 9;


    /**
     * Key Event call.
     * @param cmd    The key
     * @param press  Whether the key is pressed or released
     * @return int   Result of the call.
     */
    public int sendInput( int cmd,
                          boolean press )
            throws Exception
    {
        // Make sure accessory is still connected.
        if ( mNativeHandle != 0 )
        {
            // press picks down or up for the same key code. The native result is returned
            // unchanged.
            return jniCarPlayInputKeys( mNativeHandle, cmd, press );
        }
        // Not connected.
        else throw new Exception();
    }


    // JNI call to input a HID playKey event.
    private native int jniCarPlayInputKeys( long handle,
                                            int cmd,
                                            boolean press );


    /**
     * Get device type
     * @return int Device type
     */
    public int getType()
    {
        return CarPlayInputManager.PLAYKEYS;
    }

}
