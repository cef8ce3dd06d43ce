/*
 * Carries one absolute int value over a Parcel, after the runtime class name. The Parcel
 * constructor reads that name into className before value, matching the order writeToParcel uses.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyAbsolute extends AapKeyValueData implements Parcelable {

    private String className;

    public int value;

    public KeyAbsolute(){}

    public KeyAbsolute(Parcel source) {
        className = source.readString();
        value = source.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Uses getClass() rather than a fixed literal, so a subclass writes its own name here.
        dest.writeString(this.getClass().getName());
        dest.writeInt(value);
    }

    public static final Creator<KeyAbsolute> CREATOR = new Creator<KeyAbsolute>() {
        @Override
        public KeyAbsolute createFromParcel(Parcel source) {
            return new KeyAbsolute(source);
        }

        @Override
        public KeyAbsolute[] newArray(int size) {
            return new KeyAbsolute[size];
        }
    };
}
