/*
 * Wraps a single touchPadSenstivity int so it can cross a Parcel; CREATOR passes the Parcel to the
 * constructor, which reads back the one int that writeToParcel wrote.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapTouchPadSensitivity implements Parcelable {

    /**
     * Passed through unchanged, with no range checked on either side of the Parcel.
     */
    public int         touchPadSenstivity;

    public AapTouchPadSensitivity(){}

    public AapTouchPadSensitivity(Parcel _in){
        touchPadSenstivity = _in.readInt();
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(touchPadSenstivity);
    }

    public static final Parcelable.Creator<AapTouchPadSensitivity> CREATOR = new Parcelable.Creator<AapTouchPadSensitivity>() {
        @Override
        public AapTouchPadSensitivity createFromParcel(Parcel _in) {
            return new AapTouchPadSensitivity(_in);
        }

        @Override
        public AapTouchPadSensitivity[] newArray(int size) {
            return new AapTouchPadSensitivity[size];
        }
    };
}
