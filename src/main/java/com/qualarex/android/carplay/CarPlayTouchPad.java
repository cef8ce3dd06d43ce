package com.qualarex.android.carplay;

/**
 * Represents an carplay Touch Pad device.
 * 
 */
public class CarPlayTouchPad extends CarPlayInputManager.InputDevice {


    /**
     * Touchpad device info convenience class
     * ( adds a few TouchPad specific fields to HIDInfo )
     */
    protected static final class HIDInfo extends
            CarPlayInputManager.HIDInfo
    {
        /**
         * Minimum X position value
         */
        int mLogicalMinX;

        /**
         * Maximum X position value
         */
        int mLogicalMaxX;

        /**
         * Min Y position
         */
        int mLogicalMinY;

        /**
         * Max Y position
         */
        int mLogicalMaxY;

        /**
         * Physical height
         */
        int mHeightPhysical;

        /**
         * Physical width
         */
        int mWidthPhysical;

        /**
         * Used to determine whether the accessory supports
         * gestures.
         */
        boolean mGestureSupported;

        /**
         * The maximum number of alternatives.
         */
        int mMaxAlternatives;

        /**  
         * Empty Constructor
         */
        protected HIDInfo() {
            // Defaults are logical 0 to 32767 on both axes, physical height 150 and width 200,
            // gestures on and one alternative. Unlike the other empty constructors shown, this one
            // does not assign mUuid.
            mCountryCode = 0;
            mVendorId = 0;
            mProductId = 0;
            mLogicalMinX = 0;
            // 32767 is the largest signed 16-bit value and the top of the default logical range.
            mLogicalMaxX = 32767;
            mLogicalMinY = 0;
            mLogicalMaxY = 32767;
            mHeightPhysical = 150;
            mWidthPhysical = 200;
            mGestureSupported = true;
            mMaxAlternatives = 1;
        }

        /**
         * Constructor
         */
        protected HIDInfo( int countryCode,
                           int vendorId,
                           int productId,
                           int logicalMinX,
                           int logicalMaxX,
                           int logicalMinY,
                           int logicalMaxY,
                           int heightPhysical,
                           int widthPhysical,
                           boolean gestureSupported,
                           int maxAlternatives )
        {
            // Values are stored unchecked, so a minimum above its maximum is not rejected.
            mCountryCode = countryCode;
            mVendorId = vendorId;
            mProductId = productId;
            mLogicalMinX = logicalMinX;
            mLogicalMaxX = logicalMaxX;
            mLogicalMinY = logicalMinY;
            mLogicalMaxY = logicalMaxY;
            mHeightPhysical = heightPhysical;
            mWidthPhysical = widthPhysical;
            mGestureSupported = gestureSupported;
            mMaxAlternatives = maxAlternatives;
        }

        /**
         * Constructor
         */
        protected HIDInfo( byte[] uuid,
                           int countryCode,
                           int vendorId,
                           int productId,
                           int logicalMinX,
                           int logicalMaxX,
                           int logicalMinY,
                           int logicalMaxY,
                           int heightPhysical,
                           int widthPhysical,
                           boolean gestureSupported,
                           int maxAlternatives )
        {
            // chain-call
            this( countryCode, vendorId, productId,
                    logicalMinX, logicalMaxX, logicalMinY,
                    logicalMaxY, heightPhysical, widthPhysical,
                    gestureSupported, maxAlternatives );

            // uuid is set after chaining because this() must be the first statement. The chained
            // constructor never assigns mUuid.
            mUuid = uuid;
        }
    }


    /**
     * Touch data.
     */
    protected static final class Touch
    {
        /**
         * X Position
         */
        int mX;

        /**
         * Y Position
         */
        int mY;

        /**
         * Touch (up or down)
         */
        boolean mTouch;


        /**
         * Constructor
         */
        protected Touch( int x, int y,
                         boolean touch )
        {
            mX = x;
            mY = y;
            mTouch = touch;
        }
    }
    
    
    /**
     * A gesture character passed to the accessory.
     */
    protected static final class Gesture
    {
        /**
         * The length of the character data.
         */
        public int mCharacterLength;


        /**
         * Character data.
         */  
        public byte[] mCharacterData;


        /**
         * Quality of the character.
         */  
        public int mCharacterQuality; 
        

        /**
         * Constructor
         */
        protected Gesture( int characterLength,
                           byte[] characterData,
                           int characterQuality )
        {
            // The length is stored on its own and is never compared with characterData.length.
            mCharacterLength = characterLength;
            mCharacterData = characterData;
            mCharacterQuality = characterQuality;
        }
    }
    

    /**
     * Configuration info.
     */
    private HIDInfo mTouchPadInfo = null;


    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "CarPlayTouchPad";


    /**
     * Logging.
     */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);


    /**
     * sendInput checks the handle passed here. Once onSessionDied sets it to 0, every touch call
     * throws.
     */
    protected CarPlayTouchPad( long handle,
                               HIDInfo touchPadInfo )
    {
        super( handle );

        // Store the input device configuration info.
        mTouchPadInfo = touchPadInfo;
    }


    /**
     * After this, both sendInput overloads throw, because the handle check fails.
     */
    protected void onSessionDied()
    {
        // Null the native handle, mark as destroyed.
        mNativeHandle = 0;

        // Remove the info.
        mTouchPadInfo = null;
    }


    //
    // INPUT DATA
    //

    /**
     * Input a carplay touch event.
     * @param x    The x position
     * @param y    The y position
     * @param touch Initial touch,
     *         touch point,
     *         or touch release
     * @return int The result
     */
    public int sendInput( int x, int y, boolean touch )
            throws Exception
    {
        // Make sure accessory is still connected.
        if ( mNativeHandle != 0 )
        {
            // Construct to an array.
            Touch[] touches = new Touch[1];
            // The native call takes an array, so a single touch becomes a one-element array. x and
            // y are neither scaled nor range-checked.
            touches[0] = new Touch( x, y, touch );

            // null is passed for the gesture array, so only this one touch is sent.
            return jniCarPlayInputTouchpad( mNativeHandle, touches, null );
        }
        // Not connected.
        else throw new Exception();
    }

    
    /**
     * Input a segment of a carplay gesture to the accessory.
     * 
     * @param characterLength   The length of the character data
     * 
     * @param characterData     The character data
     * 
     * @param characterQuality  The character quality
     * 
     * @return int The result
     */
    public int sendInput( int characterLength,
                          byte[] characterData,
                          int characterQuality )
            throws Exception
    {
        // Make sure accessory is still connected.
        if ( mNativeHandle != 0 )
        {
            // Construct to an array.
            Gesture[] gestures = new Gesture[1];
            gestures[0] = new Gesture( characterLength, characterData, characterQuality );

            // null is passed for the touch array, so only this one gesture is sent.
            return jniCarPlayInputTouchpad( mNativeHandle, null, gestures );
        }
        // Not connected.
        else throw new Exception();
    }


    // JNI call to input touchpad data.
    private native int jniCarPlayInputTouchpad( long handle,
                                                Touch[] touches,
                                                Gesture[] gestures );


    /**
     * Get device type
     * @return int Device type
     */
    public int getType()
    {
        return CarPlayInputManager.TOUCHPAD;
    }

}
