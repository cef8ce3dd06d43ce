/*
 * Key press state carried through a Parcel. The class name is written first, then down as 0 or 1,
 * then metaState, and the Parcel constructor reads them back in that same order.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class Key extends AapKeyValueData implements Parcelable {

    private String  className;
    public boolean  down;
    public int      metaState;

    public Key(){}

    public Key(Parcel source) {
        className = source.readString();
        // Any nonzero int reads back as pressed.
        down = source.readInt() != 0;
        metaState = source.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The runtime class name is written here, not the stored className field.
        dest.writeString(this.getClass().getName());
        dest.writeInt(down ? 1 : 0);
        dest.writeInt(metaState);
    }

    public static final Creator<Key> CREATOR = new Creator<Key>() {
        @Override
        public Key createFromParcel(Parcel source) {
            return new Key(source);
        }

        @Override
        public Key[] newArray(int size) {
            return new Key[size];
        }
    };

}
