/*
 * Parcels track metadata (song, album, artist, album art, playlist, duration and rating) behind
 * the runtime class name that AapMediaPlayBackStatus.CREATOR dispatches on. The Parcel constructor
 * mirrors writeToParcel field for field. It reads the name into className and checks the art count
 * against the remaining data before allocating.
 */
package com.qualarex.aapsdk.media;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaPlaybackMetadata extends AapMediaPlayBackStatus implements Parcelable {

    private String  className;

    public String   song;
    public String   album;
    public String   artist;
    /**
     * Sent and received as its own int, separate from the array count that follows. Nothing here
     * derives it from albumArt, and the field constructor leaves it at 0.
     */
    public int      albumArtLength;
    public byte[]   albumArt ;
    public String   playlist;
    public int      duration;
    public int      rating;

    public MediaPlaybackMetadata(String song, String album, String artist, byte[] albumArt,
                                  String playlist, int duration, int rating){
        this.song = song;
        this.album = album;
        this.artist = artist;
        this.albumArt = albumArt;
        this.playlist = playlist;
        this.duration = duration;
        this.rating = rating;
    }

    public MediaPlaybackMetadata(){}

    public MediaPlaybackMetadata(Parcel _in){
        className = _in.readString();
        song = _in.readString();
        album = _in.readString();
        artist = _in.readString();
        albumArtLength = _in.readInt();
        int albumArtSize = _in.readInt();
        // For example, a negative count, or one larger than dataAvail(), throws
        // BadParcelableException before new byte[] can run.
        if (albumArtSize < 0 || albumArtSize > _in.dataAvail()) {
            throw new BadParcelableException("Invalid album art length: " + albumArtSize);
        }
        // albumArt is never null after reading; a null on the writing side arrives as a
        // zero-length array.
        albumArt = new byte[albumArtSize];
        _in.readByteArray(albumArt);
        playlist = _in.readString();
        duration = _in.readInt();
        rating = _in.readInt();
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.getClass().getName());
        out.writeString(song);
        out.writeString(album);
        out.writeString(artist);
        // Written before the array count, because the reader takes albumArtLength first and then
        // the count it uses to size the buffer.
        out.writeInt(albumArtLength);
        // writeByteArray adds its own length prefix after this count. readByteArray throws if that
        // prefix differs from the array sized by this count.
        // A null albumArt is written as an empty array.
        byte[] art = null != albumArt ? albumArt : new byte[0];
        out.writeInt(art.length);
        out.writeByteArray(art);
        out.writeString(playlist);
        out.writeInt(duration);
        out.writeInt(rating);
    }

    public static final Parcelable.Creator<MediaPlaybackMetadata> CREATOR =
            new Parcelable.Creator<MediaPlaybackMetadata>() {
        @Override
        public MediaPlaybackMetadata createFromParcel(Parcel _in) {
            return new MediaPlaybackMetadata(_in);
        }

        @Override
        public MediaPlaybackMetadata[] newArray(int size) {
            return new MediaPlaybackMetadata[size];
        }
    };
}
