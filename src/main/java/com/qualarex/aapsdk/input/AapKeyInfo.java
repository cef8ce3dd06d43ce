/*
 * Parcels a count and an int array of key codes; writeToParcel writes numKeyCodes, then the array
 * length, then the elements, and the Parcel constructor reads them back in that order.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapKeyInfo implements Parcelable {
    public static final int AAP_MAX_NUM_KEY_CODES = 277;

    public int numKeyCodes;

    public int[] keyCodes;

    public AapKeyInfo() {}

    public AapKeyInfo(Parcel source) {
        numKeyCodes = source.readInt();
        // The array size comes from the second int, not from numKeyCodes, so both values return
        // exactly as written even when they differ.
        keyCodes = new int[source.readInt()];
        source.readIntArray(keyCodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numKeyCodes);
        // keyCodes must not be null here, because reading .length on null throws
        // NullPointerException.
        dest.writeInt(keyCodes.length);
        dest.writeIntArray(keyCodes);
    }

    public static final Creator<AapKeyInfo> CREATOR = new Creator<AapKeyInfo>() {
        @Override
        public AapKeyInfo createFromParcel(Parcel source) {
            return new AapKeyInfo(source);
        }

        @Override
        public AapKeyInfo[] newArray(int size) {
            return new AapKeyInfo[size];
        }
    };
}
