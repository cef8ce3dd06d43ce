/*
 * Parcels one song with its album art and duration, behind the runtime class name that
 * AapMediaData.CREATOR dispatches on. The MediaSong is nested through writeParcelable. The art
 * uses an explicit count that is checked against the remaining data before the buffer is
 * allocated.
 */
package com.qualarex.aapsdk.media;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaSongInfo extends AapMediaData implements Parcelable {

    private String className;
    public MediaSong song;
    public byte[]   albumArt;
    public int      duration;

    public MediaSongInfo(){}

    public MediaSongInfo(Parcel _in) {
        className = _in.readString();
        // readParcelable uses MediaSong's class loader to find its CREATOR; a null song written by
        // writeParcelable reads back as null.
        song = _in.readParcelable(MediaSong.class.getClassLoader());
        int albumArtSize = _in.readInt();
        // A negative count, or one larger than dataAvail(), throws BadParcelableException before
        // any allocation.
        if (albumArtSize < 0 || albumArtSize > _in.dataAvail()) {
            throw new BadParcelableException("Invalid album art length: " + albumArtSize);
        }
        albumArt = new byte[albumArtSize];
        _in.readByteArray(albumArt);
        duration = _in.readInt();
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
        dest.writeParcelable(song, flags);
        // This explicit count comes before writeByteArray's own prefix. readByteArray throws if
        // the two disagree.
        // A null albumArt is written as an empty array.
        byte[] art = null != albumArt ? albumArt : new byte[0];
        dest.writeInt(art.length);
        dest.writeByteArray(art);
        dest.writeInt(duration);
    }

    public static final Creator<MediaSongInfo> CREATOR = new Creator<MediaSongInfo>() {
        @Override
        public MediaSongInfo createFromParcel(Parcel _in) {
            return new MediaSongInfo(_in);
        }

        @Override
        public MediaSongInfo[] newArray(int size) {
            return new MediaSongInfo[size];
        }
    };
}
