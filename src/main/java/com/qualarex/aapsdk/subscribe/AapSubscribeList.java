/*
 * Defines the subscription category codes and implements Parcelable with no fields, so its own
 * writeToParcel writes nothing and an instance reads back empty.
 */
package com.qualarex.aapsdk.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

public class AapSubscribeList implements Parcelable{

    /**
     * Codes run from 3072 (3 << 10) to 3077. Setting both bits 10 and 11 keeps them apart from the
     * stream request, state and type codes, which set bit 11 but not bit 10.
     */
    public final static int   AAP_SUBSCRIBE_MEDIA_PLAYBACK      = 3<<10;      // 0b110000000000;
    public final static int   AAP_SUBSCRIBE_PHONE               = 3<<10 | 1;  // 0b110000000001;
    public final static int   AAP_SUBSCRIBE_NAVIGATION          = 3<<10 | 2;  // 0b110000000010;
    public final static int   AAP_SUBSCRIBE_MEDIA_BROWSING      = 3<<10 | 3;  // 0b110000000011;
    public final static int   AAP_SUBSCRIBE_NOTIFICATION        = 3<<10 | 4;  // 0b110000000100;
    public final static int   AAP_SUBSCRIBE_RADIO               = 3<<10 | 5;  // 0b110000000101;

    /**
     * parcelable implementation
     */
    public AapSubscribeList() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing. If fields are added, both must change in
     * step.
     */
    public AapSubscribeList(Parcel in)
    {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The constants work without any instance; CREATOR matters only when an AapSubscribeList goes
     * through a Parcel.
     */
    public static final Parcelable.Creator<AapSubscribeList> CREATOR = new Parcelable.Creator<AapSubscribeList>() {
        public AapSubscribeList createFromParcel(Parcel in) {
            return new AapSubscribeList(in);
        }

        public AapSubscribeList[] newArray(int size) {
            return new AapSubscribeList[size];
        }
    };
}
