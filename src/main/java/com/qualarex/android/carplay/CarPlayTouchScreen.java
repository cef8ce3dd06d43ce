package com.qualarex.android.carplay;

/**
 * Represents an carplay Touch Screen device.
 * 
 */
public class CarPlayTouchScreen extends CarPlayInputManager.InputDevice {


    /**
     * Configuration info.
     */
    private HIDInfo mTouchInfo = null;


    /**
     * Tag for logging.
     */
    private static final String CLASS_NAME =
            "CarPlayTouchScreen";


    /**
     * Logging.
     */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);


    /**
     * sendInput checks the handle passed here. translateX and translateY read the info stored
     * here.
     */
    protected CarPlayTouchScreen( long nativeHandle,
                                  HIDInfo touchInfo )
    {
        super( nativeHandle );

        // Store the input device configuration info.
        mTouchInfo = touchInfo;

        mLog.printDebug("created successfully" );
    }


    /**
     * After this, every sendInput throws, and translateX and translateY throw NullPointerException
     * because mTouchInfo is null.
     */
    protected void onSessionDied()
    {
        // Null the native handle, mark as destroyed.
        mNativeHandle = 0;

        // Remove the info.
        mTouchInfo = null;

        mLog.printDebug("Got session died notification" );
    }


    //
    // INPUT DATA
    //

    /**
     * Touch screen device info convenience class
     * ( adds a touchscreen specific fields to HIDInfo )
     */
    protected static final class HIDInfo extends
            CarPlayInputManager.HIDInfo
    {
        /**
         * Low Fidelity
         */
        boolean mLowFidelity;

        /**
         * Multi-Touch
         */
        boolean mMultiTouch;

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
         * Empty constructor which initializes
         * all parameters.
         */
        protected HIDInfo()
        {
            // Defaults are single touch, not low fidelity, and logical 0 to 32767 on both axes.
            mUuid = null;
            mCountryCode = 0;
            mVendorId = 0;
            mProductId = 0;
            mLowFidelity = false;
            mMultiTouch = false;
            mLogicalMinX = 0;
            mLogicalMaxX = 32767;
            mLogicalMinY = 0;
            mLogicalMaxY = 32767;
        }

        /**
         * Constructor
         */
        protected HIDInfo( int countryCode,
                           int vendorId,
                           int productId,
                           boolean lowFidelity,
                           boolean multiTouch,
                           int logicalMinX,
                           int logicalMaxX,
                           int logicalMinY,
                           int logicalMaxY )
        {
            mCountryCode = countryCode;
            mVendorId = vendorId;
            mProductId = productId;
            mLowFidelity = lowFidelity;
            mMultiTouch = multiTouch;
            mLogicalMinX = logicalMinX;
            mLogicalMaxX = logicalMaxX;
            mLogicalMinY = logicalMinY;
            mLogicalMaxY = logicalMaxY;
        }


        /**
         * Constructor
         */
        protected HIDInfo( byte[] uuid,
                           int countryCode,
                           int vendorId,
                           int productId,
                           boolean lowFidelity,
                           boolean multiTouch,
                           int logicalMinX,
                           int logicalMaxX,
                           int logicalMinY,
                           int logicalMaxY )
        {
            // Chain-call.
            this( countryCode, vendorId, productId,
                    lowFidelity, multiTouch, logicalMinX,
                    logicalMaxX, logicalMinY, logicalMaxY );

            // uuid is set after chaining because this() must be the first statement. The chained
            // constructor never assigns mUuid.
            mUuid = uuid;
        }
    }


    /**
     * Touch event definitions.
     */
    public static final boolean EVENT_TOUCHED   = true;
    public static final boolean EVENT_RELEASED  = false;
    /**
     * MOVED has the same value as TOUCHED. A move is sent as pressed at the new point, and only
     * RELEASED is false, so this flag cannot tell a first touch from a move.
     */
    public static final boolean EVENT_MOVED     = true;


    /**
     * Input a carplay touch event.
     * @param x    The x position
     * @param y    The y position
     * @param pressed Press.
     * @return int The result
     */
    public int sendInput( int x, int y, boolean pressed )
            throws Exception
    {
        // Make sure accessory is still connected.
        if ( mNativeHandle != 0 )
        {
            // Coordinates are sent unscaled. translateX and translateY map them into the logical
            // range.
            return jniCarPlayInputSingleTouch( mNativeHandle, x, y, pressed );
        }
        // Not connected.
        else throw new Exception();
    }


    // JNI call to input a carplay touch event.
    private native int jniCarPlayInputSingleTouch( long handle,
                                                   int x, int y,
                                                   boolean pressed );


    /**
     * Touch data.
     */
    public static final class Touch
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
        public Touch( int x, int y, boolean touch )
        {
            mX = x;
            mY = y;
            mTouch = touch;
        }
    }

    /**
     * Input multiple touches to the accessory.
     * @param touchData Array of touches.
     * @return int The result
     */
    public int sendInput( Touch[] touchData )
            throws Exception
    {
        // Make sure accessory is still connected.
        if ( mNativeHandle != 0 )
        {
            // The array goes to native as given. Null, empty or oversized arrays are not checked
            // here.
            return jniCarPlayInputMultiTouch( mNativeHandle, touchData );
        }
        // Not connected.
        else throw new Exception();
    }


    // JNI call to input a carplay touch event.
    private native int jniCarPlayInputMultiTouch( long handle,
                                                  Touch[] touchData );
    
    
    /**
     * Utility function to scale an x coordinate in the range
     * start..end to the logical X range of the touch screen.
     */ 
    public int translateX( int x, int startCoordinate,
                           int endCoordinate )
    {
        // The long cast keeps the product from overflowing int, e.g. a span of 70000 times 32767.
        // startCoordinate and endCoordinate must differ, or the division throws
        // ArithmeticException. Example: x=400 on 0..800 with range 0..32767 gives 13106800/800 =
        // 16383.5, truncated to 16383.
        return (int) ( (long) ( x - startCoordinate )
                * ( mTouchInfo.mLogicalMaxX - mTouchInfo.mLogicalMinX )
                / ( endCoordinate - startCoordinate ) ) + mTouchInfo.mLogicalMinX;
    }


    /**
     * Utility function to scale a y coordinate in the range
     * start..end to the logical Y range of the touch screen.
     */
    public int translateY( int y, int startCoordinate,
                           int endCoordinate )
    {
        // Same mapping for Y. Example: y=240 on 0..480 with range 0..32767 gives 7864080/480 =
        // 16383.5, truncated to 16383. Equal start and end throw ArithmeticException.
        return (int) ( (long) ( y - startCoordinate )
                * ( mTouchInfo.mLogicalMaxY - mTouchInfo.mLogicalMinY )
                / ( endCoordinate - startCoordinate ) ) + mTouchInfo.mLogicalMinY;
    }

    /**
     * Get the carplay touch device type
     * @return int Device type
     */
    public int getType()
    {
        return CarPlayInputManager.TOUCHSCREEN;
    }

}
