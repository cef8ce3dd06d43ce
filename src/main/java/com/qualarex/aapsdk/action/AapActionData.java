/*
 * Parcelable base for action payloads, tagged in the parcel by a leading class-name string.
 */
package com.qualarex.aapsdk.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.phone.PhoneData;

/**
 * Base type for actions. It carries no fields besides its class name, and its creator builds the
 * subclass named in the parcel.
 */
public class AapActionData implements Parcelable {

    public AapActionData() {
    }

    /**
     * Consumes the class name that createFromParcel left in place after rewinding. Any subclass
     * constructor must read it first too, or every later field is read out of line.
     */
    public AapActionData(Parcel in) {
        in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
    }

    public static final Parcelable.Creator<AapActionData> CREATOR = new Creator<AapActionData>() {
        @Override
        public AapActionData createFromParcel(Parcel source) {
            // Peeks at the class name and rewinds, so the chosen constructor starts at the tag. A
            // parcel written by MediaPath starts with com.qualarex.aapsdk.media.MediaPath and
            // yields a MediaPath. Any unmatched name falls back to a plain AapActionData.
            int marker = source.dataPosition();
            String className = source.readString();
            source.setDataPosition(marker);
            if (className.equals(MediaPath.class.getName()))
                return new MediaPath(source);
            else if (className.equals(PhoneData.class.getName()))
                return new PhoneData(source);
            else
                return new AapActionData(source);
        }

        @Override
        public AapActionData[] newArray(int size) {
            return new AapActionData[size];
        }
    };
}
