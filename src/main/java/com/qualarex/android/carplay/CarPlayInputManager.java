/*
 * Owns the input devices of one CarPlay session and hands them out. The ConfigInfo constructor
 * creates a device object for each type whose bit is set in mInputMask and whose info is present,
 * and all of them share the session's native handle. Generic HIDs get their array position as
 * their index. onSessionDied passes the death notice to every device and drops them, so later
 * getters return null and getGenericHid finds nothing. InputDevice is the common base that holds
 * the handle each device checks before its native calls.
 */
package com.qualarex.android.carplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CarPlayInputManager extends CarPlay.SessionDeathRecipient{//CarPlay输入管理器

    protected long mNativeHandle = 0;  // handle for native input data

    private CarPlayTouchScreen mTouchScreen = null;
    private CarPlayTouchPad mTouchPad = null;
    private CarPlayKnob mKnob = null;
    private CarPlayTelephoneKey mTelKey = null;
    private CarPlayPlayKey mPlayKey = null;
    /**
     * Initial capacity only; the constructor adds one entry per configured generic HID without
     * checking MAX_GENERIC_HID.
     */
    private ArrayList<CarPlayGenericHid> mGenericHids = new ArrayList<CarPlayGenericHid>(MAX_GENERIC_HID);

    private static final String CLASS_NAME = "CarPlayInputManager";
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);

    // Max number of generic HIDs we will support.
    public static final int MAX_GENERIC_HID = 10;

    // Input Devices for CarPlay
    public static final int INVALID     = 0;        //无效设备
    public static final int TOUCHSCREEN = 1;        //触摸设备
    public static final int KNOB        = 2;        //旋钮
    public static final int PLAYKEYS    = 3;
    public static final int TELKEYS     = 4;            
    public static final int GENERIC     = 5;
    public static final int TOUCHPAD    = 6;
    // limitedUI values
    public static final int LIMITEDUI_SOFTKEYBOARD = 0;
    public static final int LIMITEDUI_SOFTPHONEKEYPAD = 1;
    public static final int LIMITEDUI_NONMUSICLISTS = 2;
    public static final int LIMITEDUI_MUSICLISTS = 3;
    public static final int LIMITEDUI_JAPANMAPS = 4;

    // modes 
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CHARACTER = 1;
    public static final int MODE_SCROLL = 2;
    public static final int MODE_SCROLLCHAR = 3;
    public static final int MODE_DIAL = 4;

    // bit
    // 即 2的inputType次方
    public static final int BIT(int inputType) {
        return 1<<inputType;
    }

    // HID Input Mode
    protected final static class HIDInputMode {//Input模式
        int   mMode;
        int   mInput;
        int   mIndex;

        public HIDInputMode(int mode, int input, int index) {
            mMode = mode;//CarPlayInputManager.MODE_XXXX
            mInput = input;
            mIndex = index;
        }
    }

    // HID Device Info
    protected static class HIDInfo {//输入信息(基类)
        byte[] mUuid = null;//UUID，Universally Unique IDentifier，通用唯一识别码
        int    mCountryCode;//国家码
        int    mVendorId;//厂商ID
        int    mProductId;//产品ID
 
        HIDInfo() {
            mUuid = null;
            mCountryCode = 0;
            mVendorId = 0;
            mProductId = 0;
        }

        HIDInfo(byte[] uuid,//作为参数读取国家码、厂商ID、产品ID
            int countryCode,
            int vendorId,
            int productId) {
            mUuid = uuid;
            mCountryCode = countryCode;
            mVendorId = vendorId;
            mProductId = productId;
        }
    }

    /**
     * Base of all input devices. It holds the session handle, which is zeroed when the session
     * dies and which subclasses test before each native call; getType returns one of the input
     * type constants above.
     */
    public static abstract class InputDevice extends CarPlay.SessionDeathRecipient {
        protected long mNativeHandle = 0;

        protected InputDevice(long nativeHandle) {
            mNativeHandle = nativeHandle;
        }

        @Override
        protected void onSessionDied() {
            mNativeHandle = 0;
        }

        public abstract int getType();
    }

    /**
     * Creates no devices: every getter returns null and the generic HID list stays empty.
     */
    protected CarPlayInputManager(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    protected CarPlayInputManager(long nativeHandle, CarPlay.ConfigInfo info) {
        super();
        this.mNativeHandle = nativeHandle;
        // A null config leaves the manager with a handle but no devices.
        if (info == null) return;

        // Construct all input objects.
        if ((info.mInputMask & BIT(TOUCHSCREEN)) != 0 && info.mTouchInfo != null) {
            mTouchScreen = new CarPlayTouchScreen(nativeHandle,
                info.mTouchInfo);
        }

        if ((info.mInputMask & BIT(KNOB)) != 0 && info.mKnobInfo != null) {
            mKnob = new CarPlayKnob(nativeHandle,
                info.mKnobInfo);
        }

        if ((info.mInputMask & BIT(TELKEYS)) != 0 && info.mTelKeyInfo != null) {
            mTelKey = new CarPlayTelephoneKey(nativeHandle,
                info.mTelKeyInfo);
        }

        if ((info.mInputMask & BIT(PLAYKEYS)) != 0 && info.mPlayKeyInfo != null) {
            mPlayKey = new CarPlayPlayKey(nativeHandle,
                info.mPlayKeyInfo);
        }

        if ((info.mInputMask & BIT(TOUCHPAD)) != 0 && info.mTouchpadInfo != null) {
            mTouchPad = new CarPlayTouchPad(nativeHandle,
                info.mTouchpadInfo);
        }

        if ((info.mInputMask & BIT(GENERIC)) != 0 && info.mGenericHIDInfo != null) {
            // Index i is the HID's position in the configured array, and
            // CarPlayGenericHid.sendInput passes it to native code to select that HID.
            for (int i = 0; i < info.mGenericHIDInfo.length; i++) {
                mGenericHids.add(new CarPlayGenericHid(nativeHandle,
                                                       info.mGenericHIDInfo[i],
                                                       i));
            }
        }
    }

    /**
     * Each device is notified before it is dropped, so a device reference a caller still holds has
     * a zero handle afterwards; the manager's own handle is cleared last.
     */
    @Override
    protected void onSessionDied() {//当Session消失，声明的各类对象失效
        // notify input objects
        if (mTouchScreen != null){
            mTouchScreen.onSessionDied();
            mTouchScreen = null;
        }

        if (mKnob != null){
            mKnob.onSessionDied();
            mKnob = null;
        }

        if (mTelKey != null){
            mTelKey.onSessionDied();
            mTelKey = null;
        }

        if (mPlayKey != null){
            mPlayKey.onSessionDied();
            mPlayKey = null;
        }

        if (mTouchPad != null){
            mTouchPad.onSessionDied();
            mTouchPad = null;
        }

        if (mGenericHids != null) {
            for (int i = 0; i < mGenericHids.size(); i++) {
                mGenericHids.get(i).onSessionDied();
            }
            mGenericHids.clear();
            // A null list makes getGenericHid return null from now on, and the null check above
            // lets a second call pass through.
            mGenericHids = null;
        }

        mNativeHandle = 0; // clear native handle;
    }

    /** 获取触摸屏设备 */
    public CarPlayTouchScreen getTouchScreen() {
        return mTouchScreen;
    } 

    /** 获取KNOB */
    public CarPlayKnob getKnob() {
        return mKnob;
    }

    /** 获取电话键盘 */
    public CarPlayTelephoneKey getTelKey() {
        return mTelKey;
    }

    /** 获取播放键盘 */
    public CarPlayPlayKey getPlayKey() {
        return mPlayKey;
    }
   
    /** 获取触摸板 */
    public CarPlayTouchPad getTouchPad() {
        return mTouchPad;
    }

    /** Access Generic HID by UUID and HID Descriptor
        @param uuid may be null
        @param descriptor is the HID report descriptor*/ 
    public CarPlayGenericHid getGenericHid(byte[] uuid, byte[] descriptor) {//获取Generic类型设备

        if (mGenericHids == null)
            return null;

        CarPlayGenericHid  genericHid = null;
        for (Iterator<CarPlayGenericHid> it = mGenericHids.iterator(); it.hasNext(); ) {//迭代程序
            genericHid = it.next();
            CarPlayGenericHid.HIDInfo hidInfo = genericHid.getHidInfo();
            // Returns the first HID whose UUID and descriptor both equal the arguments by content.
            // Arrays.equals treats two nulls as equal, so a null uuid matches only a HID
            // registered without one.
            if (Arrays.equals(hidInfo.mUuid, uuid) &&
                Arrays.equals(hidInfo.mDescriptor, descriptor)) {
                return genericHid;//返回判断后的
            }
        }

        return null;
    }

    /**
     * Throws once the session has died; otherwise returns the native result.
     */
    public int setLimitedUI(boolean isEnable)
        throws Exception {
        if (mNativeHandle != 0) {
            return jniCarPlayInputSetLimitedUI(mNativeHandle, isEnable);
        }
        throw new Exception();
    }

    private native int jniCarPlayInputSetLimitedUI(long nativeHandle, boolean isEnable);
}
