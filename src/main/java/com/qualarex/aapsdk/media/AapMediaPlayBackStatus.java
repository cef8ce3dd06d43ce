package com.qualarex.aapsdk.media;

import android.os.Parcel;
import android.os.Parcelable;

public class AapMediaPlayBackStatus implements Parcelable {

    public AapMediaPlayBackStatus() {}

    public AapMediaPlayBackStatus(Parcel _in) {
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

    /**
     * Dispatches on the class name that MediaPlaybackMetadata and MediaPlaybackInfo write first.
     * Any other name gives a base instance that reads only the name.
     */
    public static final Parcelable.Creator<AapMediaPlayBackStatus> CREATOR
            = new Parcelable.Creator<AapMediaPlayBackStatus>() {
        public AapMediaPlayBackStatus createFromParcel(Parcel _in) {
            // Peek at the derived class name written first, then rewind
            int dataPos = _in.dataPosition();
            String className = _in.readString();
            // Rewound so the chosen subclass constructor can read the class name as its own first
            // field.
            _in.setDataPosition(dataPos);
            if (className.equals(MediaPlaybackMetadata.class.getName())) {
                return new MediaPlaybackMetadata(_in);
            }
            if (className.equals(MediaPlaybackInfo.class.getName())) {
                return new MediaPlaybackInfo(_in);
            }
            return new AapMediaPlayBackStatus(_in);
        }

        public AapMediaPlayBackStatus[] newArray(int size) {
            return new AapMediaPlayBackStatus[size];
        }
    };
}
