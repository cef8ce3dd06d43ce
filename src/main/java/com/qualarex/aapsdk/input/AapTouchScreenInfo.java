/*
 * Parcels a touch screen description: a type code, two flags and a device path string.
 * writeToParcel and the Parcel constructor both use the order int, flag, string, flag, and CREATOR
 * relies on that order.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapTouchScreenInfo implements Parcelable {

    /**
     * Int codes for touchScreenType; the Parcel carries that field as a raw int, and neither side
     * checks it against these codes.
     */
    public static final int AAP_TOUCH_SCREEN_TYPE_CAPACITIVE = 0x10;
    public static final int AAP_TOUCH_SCREEN_TYPE_RESISTIVE = 0x11;

    public int           touchScreenType;
    public boolean        bIsTouchScreenSecondary;
    public String        devicePath;
    public boolean        bInternal;

    public AapTouchScreenInfo(){}

    public AapTouchScreenInfo(Parcel _in){
        touchScreenType = _in.readInt();
        bIsTouchScreenSecondary =_in.readInt() ==1;
        // writeString accepts null, so a null devicePath reads back as null.
        devicePath = _in.readString();
        bInternal = _in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(touchScreenType);
        out.writeInt(bIsTouchScreenSecondary? 1: 0);
        out.writeString(devicePath);
        out.writeInt(bInternal? 1: 0);
    }

    public static final Parcelable.Creator<AapTouchScreenInfo> CREATOR = new Parcelable.Creator<AapTouchScreenInfo>() {
        @Override
        public AapTouchScreenInfo createFromParcel(Parcel _in) {
            return new AapTouchScreenInfo(_in);
        }

        @Override
        public AapTouchScreenInfo[] newArray(int size) {
            return new AapTouchScreenInfo[size];
        }
    };
}
