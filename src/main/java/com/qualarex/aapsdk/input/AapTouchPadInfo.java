/*
 * Carries touch pad dimensions, two UI-mode flags, a tap flag and a sensitivity value across a
 * Parcel as eight ints. A Parcel has no field names, so the Parcel constructor and writeToParcel
 * must keep the same field order. CREATOR rebuilds instances through that constructor.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapTouchPadInfo implements Parcelable {

    public int         touchPadWidth;
    public int         touchPadHeight;
    public int         phyTouchPadWidth;
    public int         phyTouchPadHeight;
    public boolean      navigateUi;
    public boolean      absoluteUi;
    public boolean      isTapAsSelect;
    public int         touchPadSenstivity;

    public AapTouchPadInfo(){}

    public AapTouchPadInfo(Parcel _in){
        touchPadWidth = _in.readInt();
        touchPadHeight = _in.readInt();
        phyTouchPadWidth = _in.readInt();
        phyTouchPadHeight = _in.readInt();
        // Booleans travel as ints, and only 1 reads back as true, so a sender that writes 2 gets
        // false here.
        navigateUi = _in.readInt() == 1;
        absoluteUi = _in.readInt() == 1;
        isTapAsSelect = _in.readInt() == 1;
        touchPadSenstivity = _in.readInt();
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(touchPadWidth);
        out.writeInt(touchPadHeight);
        out.writeInt(phyTouchPadWidth);
        out.writeInt(phyTouchPadHeight);
        // Written as 1 or 0 to match the == 1 test in the Parcel constructor.
        out.writeInt(navigateUi? 1: 0);
        out.writeInt(absoluteUi? 1: 0);
        out.writeInt(isTapAsSelect? 1: 0);
        out.writeInt(touchPadSenstivity);
    }

    public static final Parcelable.Creator<AapTouchPadInfo> CREATOR = new Parcelable.Creator<AapTouchPadInfo>() {
        @Override
        public AapTouchPadInfo createFromParcel(Parcel _in) {
            return new AapTouchPadInfo(_in);
        }

        @Override
        public AapTouchPadInfo[] newArray(int size) {
            return new AapTouchPadInfo[size];
        }
    };
}
