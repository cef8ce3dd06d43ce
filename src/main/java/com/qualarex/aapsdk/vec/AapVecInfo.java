/*
 * Carries a service count and an array of AapVecService entries across a Parcel, written and read
 * back (through CREATOR) in the same order. The count and the array length are stored separately,
 * and neither method checks one against the other.
 */
package com.qualarex.aapsdk.vec;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * Parcelable list of VEC service definitions.
 */
public class AapVecInfo implements Parcelable {

    private static String TAG = "AapVecInfo";
    public static final int AAP_MAX_VEC_SERVICES = 1;
    public static final int AAP_MAX_NUM_VEC_APPS = 5;

    public int numVecServices;
    public AapVecService[] vecServices;

    public AapVecInfo(){ }

    public AapVecInfo(Parcel in) {
        this.numVecServices = in.readInt();
        // Uses AapVecService's class loader so each element is rebuilt through that class's
        // CREATOR; if null comes back, vecServices stays null and only an error is logged.
        Parcelable[] ret = in.readParcelableArray(AapVecService.class.getClassLoader());
        if (null != ret) {
            this.vecServices = Arrays.copyOf(ret, ret.length, AapVecService[].class);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numVecServices);

        Parcelable []parcelableArray = new Parcelable[this.numVecServices];
        if (null != parcelableArray) {
            // The array written has vecServices.length entries, not numVecServices entries, and
            // vecServices must be non-null here.
            parcelableArray = Arrays.copyOf(this.vecServices, this.vecServices.length,
                    Parcelable[].class);
            dest.writeParcelableArray(parcelableArray, flags);
        } else {
            Log.e(TAG, "Failed to allocate memory for parcelableArray");
        }
    }

    public static final Creator<AapVecInfo> CREATOR = new Creator<AapVecInfo>() {
        @Override
        public AapVecInfo createFromParcel(Parcel source) {
            return new AapVecInfo(source);
        }

        @Override
        public AapVecInfo[] newArray(int size) {
            return new AapVecInfo[size];
        }
    };
}
