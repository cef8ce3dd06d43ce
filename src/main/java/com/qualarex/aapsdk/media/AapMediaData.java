/*
 * Base type for media browser payloads, each parceled with its runtime class name written first.
 * CREATOR peeks at that name, rewinds, and hands the Parcel to MediaRootList, MediaSongInfo,
 * MediaSongList or MediaSource. Each of those constructors reads the name again into className. A
 * name that matches none of them falls back to a base instance that only consumes the name.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

public class AapMediaData implements Parcelable {

    public static final int AAP_MEDIA_DATA_INVALID_EVENT            = 0x0000;
    public static final int AAP_MEDIA_BROWSER_SOURCE_LIST_EVENT     = 0x0300;
    public static final int AAP_MEDIA_BROWSER_MEDIA_LIST_EVENT      = 0x0301;
    public static final int AAP_MEDIA_BROWSER_TRACK_LIST_EVENT      = 0x0302;
    public static final int AAP_MEDIA_BROWSER_SONG_INFO_EVENT       = 0x0303;

    public AapMediaData() {}

    public AapMediaData(Parcel _in) {
        _in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.getClass().getName());
    }

    public static final Creator<AapMediaData> CREATOR = new Creator<AapMediaData>() {
        @Override
        public AapMediaData createFromParcel(Parcel _in) {

            // Peek at the derived class name written first, then rewind
            int dataPos = _in.dataPosition();
            String className = _in.readString();
            // The rewind matters because each subclass constructor starts by reading the name
            // itself; without it, every later field would be read one string too far.
            _in.setDataPosition(dataPos);
            // For example, a MediaSource written by its writeToParcel begins with
            // MediaSource.class.getName(), so this chain returns a MediaSource.
            if (className.equals(MediaRootList.class.getName())) {
                return new MediaRootList(_in);
            }
            if (className.equals(MediaSongInfo.class.getName())) {
                return new MediaSongInfo(_in);
            }
            if (className.equals(MediaSongList.class.getName())) {
                return new MediaSongList(_in);
            }
            if (className.equals(MediaSource.class.getName())) {
                return new MediaSource(_in);
            }

            // The base constructor reads only the class name.
            return new AapMediaData(_in);
        }

        @Override
        public AapMediaData[] newArray(int size) {
            return new AapMediaData[size];
        }
    };
}
