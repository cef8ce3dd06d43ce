/*
 * Parcels one playlist entry: path, name, album art bytes and an int type. The art travels as an
 * explicit count followed by writeByteArray's own prefixed array. The Parcel constructor checks
 * that count before it allocates the buffer.
 */
package com.qualarex.aapsdk.media;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaPlayList implements Parcelable {

    public String   path;
    public String   name;
    public byte[]   albumArt;
    public int      type;

    public MediaPlayList(){}

    public MediaPlayList(Parcel _in){
        path = _in.readString();
        name = _in.readString();
        int albumArtSize = _in.readInt();
        // Rejects a negative or oversized count before new byte[] runs. For example, a count of
        // 1000 with only 40 bytes left throws BadParcelableException instead of allocating.
        if (albumArtSize < 0 || albumArtSize > _in.dataAvail()) {
            throw new BadParcelableException("Invalid album art length: " + albumArtSize);
        }
        // After reading, albumArt is never null; a null on the writing side arrives as a
        // zero-length array.
        albumArt = new byte[albumArtSize];
        _in.readByteArray(albumArt);
        type = _in.readInt();
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(name);
        // The explicit length comes first so the reader can size albumArt before calling
        // readByteArray.
        // A null albumArt is written as an empty array.
        byte[] art = null != albumArt ? albumArt : new byte[0];
        out.writeInt(art.length);
        out.writeByteArray(art);
        out.writeInt(type);
    };

    public static final Parcelable.Creator<MediaPlayList> CREATOR = new Parcelable.Creator<MediaPlayList>() {
        @Override
        public MediaPlayList createFromParcel(Parcel _in) {
            return new MediaPlayList(_in);
        }

        @Override
        public MediaPlayList[] newArray(int size) {
            return new MediaPlayList[size];
        }
    };

}
