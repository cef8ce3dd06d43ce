package com.qualarex.android.carplay;

/**
 * Represents an carplay Telephone Key device.
 * 
 */
public class CarPlayTelephoneKey extends CarPlayInputManager.InputDevice {


    /**
     * Configuration info.
     */
    private HIDInfo mTelKeyInfo = null;


    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "CarPlayTelephoneKey";


    /**
     * Logging.
     */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);


    /**
     * sendInput checks the handle passed here. Once onSessionDied sets it to 0, every sendInput
     * throws.
     */
    protected CarPlayTelephoneKey( long handle,
                                   HIDInfo telKeyInfo )
    {
        super( handle );

        // Store the input device configuration info.
        mTelKeyInfo = telKeyInfo;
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
        mTelKeyInfo = null;
    }


    //
    // INPUT DATA
    //

    /**
     * Telephone device info convenience class
     * ( adds a few TelKey specific fields to HIDInfo )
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
     * TelKey values corresponding to buttons on the CarPlay
     * accessory used to place phone calls.
     */
    public static final int KEY_HOOKSWITCH = 1;
    /**
     * HOOKSWITCH, FLASH and DROP take 1 to 3, so the digits start at 4 and all codes run 1 to 17
     * with no gaps.
     */
    public static final int KEY_FLASH      = 2;
    public static final int KEY_DROP       = 3;
    /**
     * Digit keys are offset by four: digit d is d + 4, so KEY_0 is 4 and KEY_7 is 11.
     */
    public static final int KEY_0          = 4;
    public static final int KEY_1          = 5;
    public static final int KEY_2          = 6;
    public static final int KEY_3          = 7;
    public static final int KEY_4          = 8;
    public static final int KEY_5          = 9;
    public static final int KEY_6          = 10;
    public static final int KEY_7          = 11;
    public static final int KEY_8          = 12;
    public static final int KEY_9          = 13;
    public static final int KEY_STAR       = 14;
    public static final int KEY_POUND      = 15;
    public static final int KEY_MUTE       = 16;
    public static final int KEY_DELETE     = 17;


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
            // cmd is not range-checked. press false sends the release of the same key code. The
            // native result is returned unchanged.
            return jniCarPlayInputTelKeys( mNativeHandle, cmd, press );
        }
        // Not connected.
        else throw new Exception();
    }


    // JNI call to input a HID telephone key event.
    private native int jniCarPlayInputTelKeys( long handle,
                                               int cmd,
                                               boolean press );


    /**
     * Get device type
     * @return int Device type
     */
    public int getType()
    {
        return CarPlayInputManager.TELKEYS;
    }

}
