/*
 * Describes one radio band, namely its type code and a frequency range with a step, and parcels
 * the four ints in declaration order. AapRadioSubscriptionInfo holds these in an array and parcels
 * them as a Parcelable array.
 */
package com.qualarex.aapsdk.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AAP provides radio freq, band config details.
 *
 */
public class AapRadioConfig implements Parcelable{

    /**
     * Type codes for radioType; the field itself is not checked against them.
     */
    public static final int AAP_RADIO_TYPE_FM = 1;
    public static final int AAP_RADIO_TYPE_AM = 2;
    public int radioType;
    /**
     * startFreq, endFreq and freqGap are stored and parceled as given. No unit and no ordering
     * between them is enforced here.
     */
    public int startFreq;
    public int endFreq;
    public int freqGap;

    /**
     * parcelable implementation
     */
    public AapRadioConfig() {

    }

    public AapRadioConfig(Parcel in)
    {
        // Reads in the same order writeToParcel writes: type, start, end, gap.
        this.radioType = in.readInt();
        this.startFreq = in.readInt();
        this.endFreq = in.readInt();
        this.freqGap = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.radioType);
        dest.writeInt(this.startFreq);
        dest.writeInt(this.endFreq);
        dest.writeInt(this.freqGap);
    }

    public static final Parcelable.Creator<AapRadioConfig> CREATOR = new Parcelable.Creator<AapRadioConfig>() {
        public AapRadioConfig createFromParcel(Parcel in) {
            return new AapRadioConfig(in);
        }

        public AapRadioConfig[] newArray(int size) {
            return new AapRadioConfig[size];
        }
    };
}
