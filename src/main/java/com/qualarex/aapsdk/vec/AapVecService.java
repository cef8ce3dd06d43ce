/*
 * Parcels one service as its name, an app count and an array of app names, read back in the same
 * order as written.
 */
package com.qualarex.aapsdk.vec;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable VEC service definition.
 */
public class AapVecService implements Parcelable {

    public String   serviceName;
    public int      numApps;
    public String[] appsName;

    public AapVecService(){ }

    // Construct from parcel data
    public AapVecService(Parcel in) {
        this.serviceName = in.readString();
        this.numApps = in.readInt();
        // The extra length written before the array sizes it here; readStringArray then reads the
        // length that writeStringArray stored and requires the two to match.
        appsName = new String[in.readInt()];
        in.readStringArray(appsName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
        // numApps travels as its own int and is not tied to appsName.length.
        dest.writeInt(this.numApps);
        dest.writeInt(appsName.length);
        dest.writeStringArray(appsName);
    }

    public static final Creator<AapVecService> CREATOR = new Creator<AapVecService>() {
        @Override
        public AapVecService createFromParcel(Parcel source) {
            return new AapVecService(source);
        }

        @Override
        public AapVecService[] newArray(int size) {
            return new AapVecService[size];
        }
    };

}
