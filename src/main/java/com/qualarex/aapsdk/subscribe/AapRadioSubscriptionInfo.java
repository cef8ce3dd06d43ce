/*
 * Groups the configured radio bands and parcels them as a count followed by an array of
 * AapRadioConfig. writeToParcel writes numRadio and then the radioConfig array. The Parcel
 * constructor reads the count back and copies the generic Parcelable array into a typed
 * AapRadioConfig array.
 */
package com.qualarex.aapsdk.subscribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * Radio (fm or am) config details like freq, band config, frequency gap.
 *
 */
public class AapRadioSubscriptionInfo implements Parcelable{

    private static String TAG = "AapRadioSubscriptionInfo";
    /**
     * Upper bound on bands. Nothing in this class checks it against numRadio or the array length.
     */
    public static final int AAP_MAX_RADIO_ENDPOINTS = 2;       // fm and am

    /**
     * Written independently of radioConfig's length, so readers get whatever count was set here.
     */
    public int numRadio;
    public AapRadioConfig[] radioConfig;

    public AapRadioSubscriptionInfo() {

    }

    /**
     * parcelable implementation
     */
    public AapRadioSubscriptionInfo(Parcel in)
    {
        this.numRadio = in.readInt();
        // readParcelableArray returns Parcelable[], which cannot be cast to AapRadioConfig[].
        // Arrays.copyOf with the target class builds a typed array holding the same elements.
        Parcelable[] parcelableArray =
                in.readParcelableArray(AapRadioConfig.class.getClassLoader());
        if (null != parcelableArray) {
            this.radioConfig =
                    Arrays.copyOf(parcelableArray, parcelableArray.length,
                            AapRadioConfig[].class);
        } else {
            // When the array read back is null, radioConfig stays null while numRadio keeps the
            // value just read.
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numRadio);
        Parcelable[] parcelableArray = new Parcelable[this.numRadio];
        if (null != parcelableArray) {
            // The array length written comes from radioConfig.length, not numRadio. The copy
            // widens the array to Parcelable[] for writeParcelableArray, and each element's
            // writeToParcel runs with these flags.
            parcelableArray = Arrays.copyOf(this.radioConfig, this.radioConfig.length, Parcelable[].class);
            dest.writeParcelableArray(parcelableArray, flags);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    public static final Parcelable.Creator<AapRadioSubscriptionInfo> CREATOR = new Parcelable.Creator<AapRadioSubscriptionInfo>() {
        public AapRadioSubscriptionInfo createFromParcel(Parcel in) {
            return new AapRadioSubscriptionInfo(in);
        }

        public AapRadioSubscriptionInfo[] newArray(int size) {
            return new AapRadioSubscriptionInfo[size];
        }
    };
}
