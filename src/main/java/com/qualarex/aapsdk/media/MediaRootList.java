/*
 * Parcels a root path plus an array of MediaSourceItem entries, behind the runtime class name that
 * AapMediaData.CREATOR dispatches on. The Parcel constructor reads the name into className, then
 * the path, then the item array, mirroring the order writeToParcel uses.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

public class MediaRootList extends AapMediaData implements Parcelable {

    private static String TAG = "MediaRootList";
    private String className;

    public static final int AAP_MAX_NUM_MEDIA_SOURCES  = 10;
    public String path;
    public MediaSourceItem mediaSourceItem[];

    public MediaRootList(){ }

    public MediaRootList(Parcel _in) {
        className = _in.readString();
        path = _in.readString();
        // Passing MediaSourceItem's class loader lets the Parcel find that type's creator for each
        // element.
        Parcelable[] parcelableArray =  _in.readParcelableArray(MediaSourceItem.class.getClassLoader());

        if (null != parcelableArray) {
            // Arrays.copyOf with MediaSourceItem[].class retypes the Parcelable[]; an element of
            // any other type throws ArrayStoreException.
            mediaSourceItem = Arrays.copyOf(parcelableArray, parcelableArray.length,
                                                        MediaSourceItem[].class);
        } else {
            // A null array is only logged; mediaSourceItem stays null and construction continues.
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
        dest.writeString(path);
        Parcelable parcelableArray[] = new Parcelable[AAP_MAX_NUM_MEDIA_SOURCES];
        if (null != parcelableArray) {
            // A null mediaSourceItem is written as a null array, which the reader gets back as
            // null and logs.
            parcelableArray = null == mediaSourceItem ? null
                    : Arrays.copyOf(mediaSourceItem, mediaSourceItem.length, Parcelable[].class);
            dest.writeParcelableArray(parcelableArray, flags);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    public static final Creator<MediaRootList> CREATOR = new Creator<MediaRootList>() {
        @Override
        public MediaRootList createFromParcel(Parcel _in) {
            return new MediaRootList(_in);
        }

        @Override
        public MediaRootList[] newArray(int size) {
            return new MediaRootList[size];
        }
    };

}
