/*
 * Represents the knob input device of a CarPlay session. CarPlayInputManager creates it when the
 * config has the KNOB bit set and knob info present. sendInput forwards a key, a position and a
 * wheel movement to native code under the shared session handle. After onSessionDied the handle is
 * zero and the info is null, and sendInput throws instead.
 */
package com.qualarex.android.carplay;

public class CarPlayKnob extends CarPlayInputManager.InputDevice {
    private HIDInfo mKnobInfo = null;

    private static final String CLASS_NAME = "CarPlayKnob";
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);

    /**
     * KEY_NONE is also the default mKeyMask of HIDInfo.
     */
    public static final int KEY_NONE = 0;
    public static final int KEY_SELECT = 1;
    public static final int KEY_HOME = 2;
    public static final int KEY_BACK = 3;

    protected CarPlayKnob(long nativeHandle, HIDInfo hidInfo) {
        super(nativeHandle);
        this.mKnobInfo = hidInfo;
    }

    @Override
    protected void onSessionDied() {
        super.onSessionDied();
        this.mKnobInfo = null;
    }

    @Override
    public int getType() {
        return CarPlayInputManager.KNOB;
    }

    protected final static class HIDInfo extends CarPlayInputManager.HIDInfo {
        int mMin;
        int mMax;
        int mKeyMask;

        /**
         * Defaults to a range of -1 to 1 and no keys.
         */
        protected HIDInfo() {
            super();
            this.mCountryCode = 0;
            this.mVendorId = 0;
            this.mProductId = 0;
            this.mMin = -1;
            this.mMax = 1;
            this.mUuid = null;
            this.mKeyMask = KEY_NONE;
        }

        /**
         * super() runs first and sets mUuid to null; the uuid constructor below then replaces it.
         */
        protected HIDInfo(int countryCode,
            int vendorID,
            int productID,
            int rangeMin,
            int rangeMax,
            int keyMask) {
            this.mCountryCode = countryCode;
            this.mVendorId = vendorID;
            this.mProductId = productID;
            this.mMin = rangeMin;
            this.mMax = rangeMax;
            this.mKeyMask = keyMask;
        }

        protected HIDInfo(byte[] uuid,
            int countryCode,
            int vendorID,
            int productID,
            int rangeMin,
            int rangeMax,
            int keyMask) {
            this(countryCode, vendorID, productID, rangeMin, rangeMax, keyMask);
            this.mUuid = uuid;
        }
    }

    /** Sends knob key, position and wheel movement */
    public int sendInput(int knobKey, int x, int y, int wheelMovement)
        throws Exception {
        if (mNativeHandle != 0) {
            return jniCarPlayInputKnob(mNativeHandle,
                knobKey, x, y, wheelMovement);
        }
        // Reached only after the session has died and the handle was zeroed.
        throw new Exception();
    }

    private native int jniCarPlayInputKnob(long nativeHandle, int knobKey, int x, int y, int wheelMovement);
}
