/*
 * Defines three input device type codes as int constants on a Parcelable whose parcel form is
 * empty: writeToParcel writes nothing, the Parcel constructor reads nothing, and CREATOR builds a
 * new instance for each entry.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapInputDevType implements Parcelable {

    /**
     * No instance field holds one of these codes, so a parceled instance carries none of them.
     */
    public static final int AAP_INPUT_TYPE_TOUCH_SCREEN = 1;
    public static final int AAP_INPUT_TYPE_TOUCH_PAD = 2;
    public static final int AAP_INPUT_TYPE_KEY_CODES = 3;

    public AapInputDevType() {}

    public AapInputDevType(Parcel source) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<AapInputDevType> CREATOR = new Creator<AapInputDevType>() {

        @Override
        public AapInputDevType createFromParcel(Parcel source) {
            return new AapInputDevType(source);
        }

        @Override
        public AapInputDevType[] newArray(int size) {
            return new AapInputDevType[size];
        }
    };
}
