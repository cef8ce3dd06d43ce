/*
 * Describes one CarPlay client device and sends session commands for it to native code through
 * mNativeHandle. Instances come from native values, from a copy, or from a Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order. mergeInfo folds a newer
 * report into an existing object, with mInfoMask saying which attributes the report carries, and
 * the isXChanged methods read the same mask. When the session dies, onSessionDied zeroes the
 * handle; start then returns FAILURE, while the other command methods still pass the zero handle
 * on. equals matches on client id or on any MAC, so hashCode is constant.
 */
package com.qualarex.android.carplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class CarPlayClient extends CarPlay.SessionDeathRecipient
    implements Serializable, Parcelable {

    // common info:
    public int mStatus;
    /**
     * Bit set of the attributes present in the latest report. Each bit position is one of the
     * attribute ids TYPE to WIFI_MAC below, turned into a mask bit by CarPlay.BIT.
     */
    protected int mInfoMask;
    public long mClientID;
    public int mType;
    /**
     * MAC addresses are kept as raw bytes; macToString and the Parcel reader both expect six-byte
     * arrays.
     */
    public byte[] mBluetoothMac;
    public byte[] mUsbMac;
    public byte[] mWifiMac;
    public String mName;

    // Device node path
    public String mDevNode = null;

    /**
     * Transport mode values for StartInfo.mTransportMode; StartInfo's no-argument constructor
     * leaves that field at 0, which equals TRANSPORTMODE_USBWIFI.
     */
    public static final int TRANSPORTMODE_USBWIFI = 0x00;
    public static final int TRANSPORTMODE_USB = 0x01;

    //iDevice 属性
    protected static final int TYPE = 1;     //类型设备属性，wire or wirelessess
    protected static final int NAME = 2;     //"名字"
    protected static final int BLUETOOTH_MAC = 3;
    protected static final int USB_MAC = 4;     //iDevice Usb MAC地址
    protected static final int WIFI_MAC = 5;    //iDevice WIFI MAC地址

    /**
     * Copies every field from other, including the native handle and device node; the MAC arrays
     * are shared with other, not cloned. A null other gives a client with id 0, type 4, no MACs
     * and a zero handle from the field initializer.
     */
    public CarPlayClient(CarPlayClient other) {
        if (other != null) {
            this.mNativeHandle = other.mNativeHandle;
            this.mInfoMask = other.mInfoMask;
            this.mClientID = other.mClientID;
            this.mType = other.mType;
            this.mBluetoothMac = other.mBluetoothMac;
            this.mUsbMac = other.mUsbMac;
            this.mWifiMac = other.mWifiMac;
            this.mName = other.mName;
            this.mStatus = other.mStatus;
            this.mDevNode = other.mDevNode;
        }
        else {
            this.mInfoMask = 0;
            this.mClientID = 0;
            this.mType = 4;
            this.mBluetoothMac = null;
            this.mUsbMac = null;
            this.mWifiMac = null;
            this.mName = null;
        }
    }

    /**
     * Used for clients reported by the native layer; mDevNode stays null here and the arrays are
     * stored as passed.
     */
    protected CarPlayClient(long nativeHandle,
        long clientID,
        int infoMask,
        int type,
        byte[] bleutoothMac,
        byte[] usbMac,
        byte[] wifiMac,
        String name,
        int status) {
        this.mNativeHandle = nativeHandle;
        this.mInfoMask = infoMask;
        this.mClientID = clientID;
        this.mType = type;
        this.mBluetoothMac = bleutoothMac;
        this.mUsbMac = usbMac;
        this.mWifiMac = wifiMac;
        this.mName = name;
        this.mStatus = status;
    }

    @Override
    protected void onSessionDied() {
        // A zero handle marks the client as detached: start checks for it and returns FAILURE
        // without calling native code.
        this.mNativeHandle = 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format; the Parcel constructor reads the same values in
        // the same order, so the two must change together.
        dest.writeLong(this.mNativeHandle);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.mInfoMask);
        dest.writeLong(this.mClientID);
        dest.writeInt(this.mType);

        // Each MAC is preceded by a 1 or 0 presence flag so that a null array survives the round
        // trip.
        if (this.mBluetoothMac != null) {
            dest.writeInt(1);
            dest.writeByteArray(this.mBluetoothMac);
        }
        else {
            dest.writeInt(0);
        }

        if (this.mUsbMac != null) {
            dest.writeInt(1);
            dest.writeByteArray(this.mUsbMac);
        }
        else {
            dest.writeInt(0);
        }

        if (this.mWifiMac != null) {
            dest.writeInt(1);
            dest.writeByteArray(this.mWifiMac);
        }
        else {
            dest.writeInt(0);
        }

        dest.writeString(this.mName);
        dest.writeString(this.mDevNode);
    }

    private CarPlayClient(Parcel in) {
        this.mNativeHandle = in.readLong();
        this.mStatus = in.readInt();
        this.mInfoMask = in.readInt();
        this.mClientID = in.readLong();
        this.mType = in.readInt();

        if (in.readInt() != 0) {
            // A present MAC is read into a newly allocated six-byte array, so only six-byte MACs
            // read back. A 0 flag leaves the field null.
            this.mBluetoothMac = new byte[6];
            in.readByteArray(this.mBluetoothMac);
        }

        if (in.readInt() != 0) {
            this.mUsbMac = new byte[6];
            in.readByteArray(this.mUsbMac);
        }

        if (in.readInt() != 0) {
            this.mWifiMac = new byte[6];
            in.readByteArray(this.mWifiMac);
        }

        this.mName = in.readString();
        this.mDevNode = in.readString();
    }

    public static final Parcelable.Creator<CarPlayClient> CREATOR= new Parcelable.Creator<CarPlayClient>() {

        public CarPlayClient createFromParcel(Parcel in) {
            return new CarPlayClient(in);
        }

        public CarPlayClient[] newArray(int size) {
            return new CarPlayClient[size];
        }
    };

    /**
     * Takes other's mask as its own, then fills in the handle and the client id only where this
     * side has zero and other does not, so a known id is never overwritten. Name and each MAC are
     * then replaced by other's value, even null, when their bit is set in the new mask; mType,
     * mStatus and mDevNode are not touched here. For example, a report whose mask has only the
     * NAME bit changes mName and keeps all three MACs.
     */
    protected void mergeInfo(CarPlayClient other) {

        if (other ==  null)
            return;

        this.mInfoMask = other.mInfoMask;
        if ((this.mNativeHandle == 0) && (other.mNativeHandle != 0)){
            this.mNativeHandle = other.mNativeHandle;
        }

        if ((this.mClientID == 0 && other.mClientID != 0)){
            this.mClientID = other.mClientID;
        }

        if ((this.mInfoMask & CarPlay.BIT(NAME)) != 0) {
            this.mName = other.mName;
        }

        if ((this.mInfoMask & CarPlay.BIT(BLUETOOTH_MAC)) != 0) {
            this.mBluetoothMac = other.mBluetoothMac;
        }

        if ((this.mInfoMask & CarPlay.BIT(USB_MAC)) != 0) {
            this.mUsbMac = other.mUsbMac;
        }

        if ((this.mInfoMask & CarPlay.BIT(WIFI_MAC)) != 0) {
            this.mWifiMac = other.mWifiMac;
        }
    }

    /**
     * These checks read only mInfoMask, so they describe the last report given to mergeInfo or the
     * constructor.
     */
    public boolean isTypeChanged() {
        return ((this.mInfoMask & CarPlay.BIT(TYPE)) != 0);
    }

    public boolean isNameChanged() {
        return ((this.mInfoMask & CarPlay.BIT(NAME)) != 0);
    }

    public boolean isBluetoothMacChanged() {
        return ((this.mInfoMask & CarPlay.BIT(BLUETOOTH_MAC)) != 0);
    }

    public boolean isUsbMacChanged() {
        return ((this.mInfoMask & CarPlay.BIT(USB_MAC)) != 0);
    }

    public boolean isWifiMacChanged() {
        return ((this.mInfoMask & CarPlay.BIT(WIFI_MAC)) != 0);
    }

    /**
     * Clients match on their id or on any of their MACs (see equals), so only a constant hash
     * agrees with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so a subclass instance never equals a CarPlayClient.
        if ((obj == null) || (obj.getClass() != CarPlayClient.class))
            return false;

        CarPlayClient another = (CarPlayClient)obj;

        // One match is enough and a mismatch does not veto. Ids 5 and 7 with the same Wi-Fi MAC
        // compare equal, and two clients with id 0 compare only by their MACs.
        if ((this.mClientID != 0) && (another.mClientID == this.mClientID))
            return true;

        // Arrays.equals compares contents; a null MAC on this side is skipped rather than matched
        // against another null.
        if ((this.mBluetoothMac != null) && (Arrays.equals(this.mBluetoothMac, another.mBluetoothMac)))
            return true;

        if ((this.mUsbMac != null) && (Arrays.equals(this.mUsbMac, another.mUsbMac)))
            return true;

        if ((this.mWifiMac != null) && (Arrays.equals(this.mWifiMac, another.mWifiMac)))
            return true;

        return false;
    }

    public static final class StartInfo//启动相关信息类
    {
        int mNightMode;
        int mLimitedUI;
        boolean mIsPhoneActive;
        boolean mIsTurnByturnActive;
        int mSpeechMode;
        int mTransportMode;

        AudioResource.Change mMainAudioChange;
        ScreenResource.Change mScreenChange;

        /**
         * Night mode and limited UI start at -1 rather than 0; mTransportMode is not set and stays
         * 0.
         */
        public StartInfo() {
            mNightMode = -1;
            mLimitedUI = -1;
            mIsPhoneActive = false;
            mIsTurnByturnActive = false;
            mSpeechMode = 0;
            mMainAudioChange = null;
            mScreenChange = null;
        }

        public StartInfo(int nightMode,//是否开启夜间模式
            int limitedUI,
            boolean isPhoneActive,
            boolean isTurnByturnActive,
            int speechMode,
            int transportMode,
            AudioResource.Change audioChange,
            ScreenResource.Change screenChange) {
            mNightMode = nightMode;
            mLimitedUI = limitedUI;
            mIsPhoneActive = isPhoneActive;
            mIsTurnByturnActive = isTurnByturnActive;
            mSpeechMode = speechMode;
            mTransportMode = transportMode;
            mMainAudioChange = audioChange;
            mScreenChange = screenChange;
        }
    }

    /**
     * Native session handle used by start and every command method below; zero means no session.
     */
    long mNativeHandle = 0;

    // methods for CarPlay

    public int start(StartInfo info, CommandCompletionCallback commandCompletionCallback)
        throws Exception{

        // A zero handle returns FAILURE without calling into native code.
        if (mNativeHandle == 0) {
            System.out.println("CarPlayClient => nativeHandle = 0 !!!");
            return CarPlay.FAILURE;
        }

        int val = jniCarPlayStart(mNativeHandle, this.mClientID, info, commandCompletionCallback);
        
        // Only ALREADY_STARTED is turned into an exception; every other result, including other
        // negatives, is returned as is.
        if (val == CarPlay.ALREADY_STARTED) {
            throw new Exception();
        }

        return val;
    }

    public int stop() {
        return jniCarPlayStop(mNativeHandle, this.mClientID);
    }

    public int appLaunch(String carplayApp, CommandCompletionCallback commandCompletionCallback) {
        return jniCarPlayAppLaunch(mNativeHandle, carplayApp, commandCompletionCallback);
    }

    public int siriLaunch(int siriAction) {
        return jniCarPlaySiriLaunch(mNativeHandle, siriAction);
    }

    public int setNightMode(boolean nightmode) {
        return jniCarPlaySetNightMode(mNativeHandle, nightmode);
    }

    public int refreshClient() {
        return jniCarPlayRefreshClient(mNativeHandle, this.mClientID);
    }

    /**
     * A null message is sent with length 0. The second overload lets the caller send only a
     * prefix, and the length is not checked against the array here.
     */
    public int sendiAP2Message(byte message[]) {
        return jniCarPlaySendIAPMessage(mNativeHandle, message, (message != null)? message.length : 0);
    }

    public int sendiAP2Message(byte message[], int length) {
        return jniCarPlaySendIAPMessage(mNativeHandle, message, length);
    }

    /**
     * Formats six upper-case hex pairs separated by colons, e.g. {0x00,0x1A,0x7D,0xDA,0x71,0x13}
     * gives 00:1A:7D:DA:71:13; %02X prints a negative byte as its unsigned value. Null or any
     * other length gives null, which toString prints as the text null.
     */
    private final static String macToString(byte[] mac) {
        if ((mac != null) && (mac.length == 6))
            return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
        else
            return null;
    }

    @Override
    public String toString() {
        // Any other type, such as the default 4, prints as Unknown.
        String strType = (mType==CarPlay.CLIENTTYPE_WIFI? "Wireless" : ((mType==CarPlay.CLIENTTYPE_USB) ? "USB" : ( (mType==CarPlay.CLIENTTYPE_USB_WIFI ) ? "USB_Wifi" : "Unknown")));
        return " Name =" + mName + ", Type = " + strType + ", BluetoothMac = "
            + macToString(mBluetoothMac)
            + ", UsbMac = " + macToString(mUsbMac)
            + ", WifiMac = " + macToString(mWifiMac);
    }

    // JNI methods;
    private native int jniCarPlayStart(long nativeHandle,
        long clientId,
        StartInfo info,
        CommandCompletionCallback callback);

    private native int jniCarPlayStop(long nativeHandle, long clientId);

    private native int jniCarPlayAppLaunch(long nativeHandle, String carplayApp, CommandCompletionCallback commandCompletionCallback);

    private native int jniCarPlaySiriLaunch(long nativeHandle, int siriAction);

    private native int jniCarPlaySetNightMode(long nativeHandle, boolean isNight);

    private native int jniCarPlayRefreshClient(long nativeHandle, long clientId);

    private native int jniCarPlaySendIAPMessage(long nativeHandle, byte message[], int length);  
}
