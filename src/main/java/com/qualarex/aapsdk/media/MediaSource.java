/*
 * Parcels one media source with its playlists: a MediaSourceItem, a start position and a
 * MediaPlayList array, all behind the runtime class name that AapMediaData.CREATOR dispatches on.
 * The Parcel constructor reads the name into className and then the fields in the order
 * writeToParcel uses. Each playlist is rebuilt through its own CREATOR.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

public class MediaSource extends AapMediaData implements Parcelable {

    private static String TAG = "MediaSource";
    private String className;

    public static final int AAP_MAX_NUM_PLAYLIST  = 20;
    public MediaSourceItem source;
    public int startPos;
    public MediaPlayList mediaPlayList[];

    public MediaSource(){}

    public MediaSource(Parcel src){
        className = src.readString();
        // source may be null: writeParcelable writes a null marker, and readParcelable returns
        // null for it.
        source = src.readParcelable(MediaSourceItem.class.getClassLoader());
        startPos = src.readInt();

        Parcelable parcelableArray[] =  src.readParcelableArray(MediaPlayList.class.getClassLoader());
        if (null != parcelableArray) {
            // Retypes the array to MediaPlayList[]; an element of any other type throws
            // ArrayStoreException.
            mediaPlayList = Arrays.copyOf(parcelableArray, parcelableArray.length,
                                          MediaPlayList[].class);
        } else {
            // A null array is logged and leaves mediaPlayList null.
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
        dest.writeParcelable(source, flags);
        dest.writeInt(startPos);

        Parcelable parcelableArray[] = new Parcelable[AAP_MAX_NUM_PLAYLIST];
        if (null != parcelableArray) {
            // mediaPlayList must be non-null here, because Arrays.copyOf throws
            // NullPointerException on null.
            parcelableArray = Arrays.copyOf(mediaPlayList, mediaPlayList.length, Parcelable[].class);
            dest.writeParcelableArray(parcelableArray, flags);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    public static final Creator<MediaSource> CREATOR = new Creator<MediaSource>() {
        @Override
        public MediaSource createFromParcel(Parcel source) {
            return new MediaSource(source);
        }

        @Override
        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };
}
