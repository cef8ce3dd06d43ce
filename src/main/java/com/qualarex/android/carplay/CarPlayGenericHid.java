/*
 * Represents one generic HID device of a CarPlay session, identified by its position in the native
 * HID array and described by a report descriptor. CarPlayInputManager creates one for each
 * configured descriptor, with that position as the index, and finds it again by UUID and
 * descriptor. sendInput passes raw report bytes to native code under the shared handle. After
 * onSessionDied the handle is zero, the index is -1 and sendInput throws.
 */
package com.qualarex.android.carplay;

public class CarPlayGenericHid extends CarPlayInputManager.InputDevice {
    // HID device index in HID array
    private int mIndex = -1;
    private HIDInfo mGenericHidInfo = null;

    private static final String CLASS_NAME = "CarPlayGenericHid";
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);

    protected CarPlayGenericHid(long nativeHandle, HIDInfo hidInfo, int index) {
        super(nativeHandle);
        mGenericHidInfo = hidInfo;
        mIndex = index;
    }

    @Override
    protected void onSessionDied() {
        super.onSessionDied();
        // getHidInfo returns null from here on, so a caller must not read its fields once the
        // session is gone.
        mGenericHidInfo = null;
        mIndex = -1;
    }

    /** 获取设备类型 
        返回 CarPlayInputManager.GENERIC*/
    @Override
    public int getType() {
        return CarPlayInputManager.GENERIC;
    }

    protected final static class HIDInfo extends CarPlayInputManager.HIDInfo {
        String mName;
        int mType;
        byte[] mDescriptor;

        protected HIDInfo(int countryCode,
            int vendorID,
            int productID,
            String name,
            int type,
            byte[] descriptor) {
            super();
            this.mCountryCode = countryCode;
            this.mVendorId = vendorID;
            this.mProductId = productID;
            this.mName = name;
            this.mType = type;
            this.mDescriptor = descriptor;
        }

        /**
         * Same as the constructor above plus a UUID; the other constructor leaves mUuid null
         * through the base constructor.
         */
        protected HIDInfo(byte[] uuid,
            int countryCode,
            int vendorID,
            int productID,
            String name,
            int type,
            byte[] descriptor) {
            this(countryCode, vendorID, productID, name, type, descriptor);//构造上述构造函数
            this.mUuid = uuid;
        }
    }

    protected HIDInfo getHidInfo() {
        return mGenericHidInfo;
    }

    /** GenericHID send input 
        report为实际数据*/
    public int sendInput(byte report[])
        throws Exception {
        if (mNativeHandle != 0) {
            return jniCarPlayInputGeneric(mNativeHandle, mIndex, report);
        }
        throw new Exception();
    }

    private native int jniCarPlayInputGeneric(long nativeHandle, int index, byte report[]);
}
