/*
 * Media-path action data that travels through a Parcel as two strings, its class name and then the
 * path. The Parcel constructor reads them back in the same order.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.aapsdk.action.AapActionData;

public class MediaPath extends AapActionData implements Parcelable {

    private String className;
    public String mediaPath;

    public MediaPath(){}

    public MediaPath(Parcel _in) {
        // The leading class name must be read here, so that mediaPath lines up with the second
        // string written.
        className = _in.readString();
        mediaPath = _in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
        dest.writeString(mediaPath);
    }

    public static final Creator<MediaPath> CREATOR = new Creator<MediaPath>() {
        @Override
        public MediaPath createFromParcel(Parcel _in) {
            return new MediaPath(_in);
        }

        @Override
        public MediaPath[] newArray(int size) {
            return new MediaPath[size];
        }
    };
}
