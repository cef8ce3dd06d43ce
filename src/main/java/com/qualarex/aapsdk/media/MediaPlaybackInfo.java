/*
 * Parcels the current playback state: a state int, a source name, elapsed seconds and three
 * shuffle and repeat flags, all after the runtime class name. AapMediaPlayBackStatus.CREATOR
 * matches that name to pick this class, rewinds, and calls the Parcel constructor. That
 * constructor reads the name again into className.
 */
package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPlaybackInfo extends AapMediaPlayBackStatus implements Parcelable {

    /**
     * Set only by the Parcel constructor; the field constructor and the no-argument constructor
     * leave it null.
     */
    private String className;

    public int      state;
    public String   mediaSource;
    public int      playbackSeconds;
    public boolean  shuffle;
    public boolean  repeat;
    public boolean  repeatOne;

    public MediaPlaybackInfo(int state, String mediaSource, int playbackSeconds,
                             boolean shuffle, boolean repeat, boolean repeatOne){
        this.state = state;
        this.mediaSource = mediaSource;
        this.playbackSeconds = playbackSeconds;
        this.shuffle = shuffle;
        this.repeat = repeat;
        this.repeatOne = repeatOne;

    }

    public MediaPlaybackInfo(){}

    public MediaPlaybackInfo(Parcel _in){
        className = _in.readString();
        state = _in.readInt();
        mediaSource = _in.readString();
        playbackSeconds = _in.readInt();
        // Only 1 reads as true; writeToParcel emits 1 or 0 in the same order: shuffle, repeat,
        // repeatOne.
        shuffle = _in.readInt() == 1;
        repeat = _in.readInt() == 1;
        repeatOne = _in.readInt() == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay first, because the dispatching creator reads this string to choose the
        // subclass.
        out.writeString(this.getClass().getName());
        out.writeInt(state);
        out.writeString(mediaSource);
        out.writeInt(playbackSeconds);
        out.writeInt(shuffle? 1: 0);
        out.writeInt(repeat? 1: 0);
        out.writeInt(repeatOne? 1: 0);
    }


    public static final Parcelable.Creator<MediaPlaybackInfo> CREATOR = new Parcelable.Creator<MediaPlaybackInfo>() {
        @Override
        public MediaPlaybackInfo createFromParcel(Parcel _in) {
            return new MediaPlaybackInfo(_in);
        }

        @Override
        public MediaPlaybackInfo[] newArray(int size) {
            return new MediaPlaybackInfo[size];
        }
    };
}
