/*
 * Parcels a page of songs: the owning playlist, the total and start values, and a MediaSong array,
 * all behind the runtime class name that AapMediaData.CREATOR dispatches on. The Parcel
 * constructor reads the name into className and then each field in the order writeToParcel uses.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

public class MediaSongList extends AapMediaData implements Parcelable {

    private static String TAG = "MediaSongList";
    private String className;

    public static final int AAP_MAX_NUM_SONG_LIST  = 500;
    public MediaPlayList playList;
    /**
     * total and start are passed through unchanged; neither side checks them against
     * mediaSong.length.
     */
    public int total;
    public int start;
    public MediaSong mediaSong[];

    public MediaSongList(){ }

    public MediaSongList(Parcel _in) {
        className = _in.readString();
        playList = _in.readParcelable(MediaPlayList.class.getClassLoader());
        total = _in.readInt();
        start = _in.readInt();

        Parcelable[] parcelableArray =  _in.readParcelableArray(MediaSong.class.getClassLoader());
        if (null != parcelableArray) {
            // Retyping to MediaSong[] throws ArrayStoreException if an element of any other type
            // arrives.
            mediaSong = Arrays.copyOf(parcelableArray, parcelableArray.length, MediaSong[].class);
        } else {
            // A null array only produces a log line, and mediaSong stays null.
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
        dest.writeParcelable(playList, flags);
        dest.writeInt(total);
        dest.writeInt(start);

        Parcelable parcelableArray[] = new Parcelable[AAP_MAX_NUM_SONG_LIST];
        if (null != parcelableArray) {
            // mediaSong must be non-null here, because Arrays.copyOf throws NullPointerException
            // on a null source.
            parcelableArray = Arrays.copyOf(mediaSong, mediaSong.length, Parcelable[].class);
            dest.writeParcelableArray(parcelableArray, flags);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    public static final Creator<MediaSongList> CREATOR = new Creator<MediaSongList>() {
        @Override
        public MediaSongList createFromParcel(Parcel _in) {
            return new MediaSongList(_in);
        }

        @Override
        public MediaSongList[] newArray(int size) {
            return new MediaSongList[size];
        }
    };
}
