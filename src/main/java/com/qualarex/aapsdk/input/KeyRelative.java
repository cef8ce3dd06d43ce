/*
 * Carries a signed delta over a Parcel after the runtime class name, which the Parcel constructor
 * reads into className before the delta.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyRelative extends AapKeyValueData implements Parcelable {

    private String className;

    /**
     * A plain int with no bounds; negative values survive the round trip because writeInt and
     * readInt keep the sign.
     */
    public int delta;

    public KeyRelative(){}

    public KeyRelative(Parcel source) {
        className = source.readString();
        delta = source.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.getClass().getName());
        dest.writeInt(delta);
    }

    public static final Creator<KeyRelative> CREATOR = new Creator<KeyRelative>() {
        @Override
        public KeyRelative createFromParcel(Parcel source) {
            return new KeyRelative(source);
        }

        @Override
        public KeyRelative[] newArray(int size) {
            return new KeyRelative[size];
        }
    };

}
