/*
 * Parcels one song's path, name, artist and album as four strings; CREATOR calls the Parcel
 * constructor, which reads them in the order writeToParcel writes them. There is no class-name
 * prefix, and MediaSongInfo and MediaSongList nest it with writeParcelable and
 * writeParcelableArray.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSong implements Parcelable {

    public String   path;
    public String   name;
    public String   artistName;
    public String   albumName;

    public MediaSong(){}

    public MediaSong(Parcel _in){
        // Any of the four strings may be null, because writeString and readString carry null
        // through.
        path = _in.readString();
        name = _in.readString();
        artistName = _in.readString();
        albumName = _in.readString();
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(name);
        out.writeString(artistName);
        out.writeString(albumName);
    };

    public static final Parcelable.Creator<MediaSong> CREATOR = new Parcelable.Creator<MediaSong>() {
        @Override
        public MediaSong createFromParcel(Parcel _in) {
            return new MediaSong(_in);
        }

        @Override
        public MediaSong[] newArray(int size) {
            return new MediaSong[size];
        }
    };
}
