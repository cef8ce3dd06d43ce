/*
 * Carries the requested projection video resolution as one of three int codes and lets it cross
 * process boundaries through Android's Parcelable by writing and reading a single int.
 */
package com.qualarex.aapsdk.stream;

import android.os.Parcel;
import android.os.Parcelable;

public class AapProjectionData implements Parcelable{
    public static final int AAP_VIDEO_RESOLUTION_800x480   = 1;
    public static final int AAP_VIDEO_RESOLUTION_1280x720  = 2;
    public static final int AAP_VIDEO_RESOLUTION_1920x1080 = 3;
    /**
     * Holds one of the AAP_VIDEO_RESOLUTION_ codes. Neither constructor checks the range, so any
     * int is stored and parceled as given.
     */
    public int videoResolution;

    public AapProjectionData(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    /**
     * Leaves videoResolution at 0, which matches none of the resolution codes.
     */
    public AapProjectionData() {
    }

    /**
     * parcelable implementation
     */
    public AapProjectionData(Parcel in)
    {
        // Must read exactly what writeToParcel writes: one int.
        this.videoResolution = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoResolution);
    }

    /**
     * Parcel uses this to rebuild an AapProjectionData, including when AapVideoRes reads one as a
     * nested Parcelable.
     */
    public static final Parcelable.Creator<AapProjectionData> CREATOR = new Parcelable.Creator<AapProjectionData>() {
        public AapProjectionData createFromParcel(Parcel in) {
            return new AapProjectionData(in);
        }

        public AapProjectionData[] newArray(int size) {
            return new AapProjectionData[size];
        }
    };
}
