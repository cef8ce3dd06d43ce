/*
 * Carries a metaState int over a Parcel behind the runtime class name. The Parcel constructor
 * reads the name into className first, so both sides agree on a two-field layout of a string and
 * then an int.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyLongPress extends AapKeyValueData implements Parcelable {

    private String  className;
    public int      metaState;

    public KeyLongPress(){}

    public KeyLongPress(Parcel source) {
        className = source.readString();
        // Read second, after the name string; reordering either side shifts every later read.
        metaState = source.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.getClass().getName());
        dest.writeInt(metaState);
    }

    public static final Creator<KeyLongPress> CREATOR = new Creator<KeyLongPress>() {
        @Override
        public KeyLongPress createFromParcel(Parcel source) {
            return new KeyLongPress(source);
        }

        @Override
        public KeyLongPress[] newArray(int size) {
            return new KeyLongPress[size];
        }
    };

}
