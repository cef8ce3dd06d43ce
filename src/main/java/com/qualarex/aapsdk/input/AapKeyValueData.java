/*
 * Parcels a family of key value types through one CREATOR: writeToParcel writes the runtime class
 * name first, and createFromParcel reads that name, rewinds, and passes the parcel to the
 * constructor of the matching type, so every parcel read this way must begin with that name.
 */
package com.qualarex.aapsdk.input;

import android.os.Parcel;
import android.os.Parcelable;

public class AapKeyValueData implements Parcelable {

    public AapKeyValueData() {}

    public AapKeyValueData(Parcel source) {
        // Skips past the class name so later reads start at the right position; the name itself is
        // not needed, because CREATOR has already picked the type.
        source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getClass() returns the runtime type, so a Key instance that runs this method writes
        // Key's name, not this class's.
        dest.writeString(this.getClass().getName());
    }

    public static final Creator<AapKeyValueData> CREATOR = new Creator<AapKeyValueData>() {

        @Override
        public AapKeyValueData createFromParcel(Parcel source) {
            int initialDataPosition = source.dataPosition();
            String derivedClassName = source.readString();
            // Rewinding lets the chosen constructor start at the name, which is where this class's
            // own constructor expects to begin.
            source.setDataPosition(initialDataPosition);

            if (derivedClassName.equals(Key.class.getName())) {
                return new Key(source);
            } else if (derivedClassName.equals(KeyLongPress.class.getName())) {
                return new KeyLongPress(source);
            } else if (derivedClassName.equals(KeyAbsolute.class.getName())) {
                return new KeyAbsolute(source);
            } else if (derivedClassName.equals(KeyRelative.class.getName())) {
                return new KeyRelative(source);
            }
            // Any other name falls back to the base type, which reads only the name.
            return new AapKeyValueData(source);
        }

        @Override
        public AapKeyValueData[] newArray(int size) {
            return new AapKeyValueData[size];
        }
    };
}
