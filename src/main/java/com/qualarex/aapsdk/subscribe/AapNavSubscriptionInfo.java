/*
 * Holds navigation subscription settings as five ints and moves them across processes through
 * Parcelable. The Parcel constructor and writeToParcel handle the fields in the same fixed order,
 * clusterType first and navMinIntervalMs last, and CREATOR ties the two together for Parcel. No
 * field is validated, so any int value round-trips unchanged.
 */
package com.qualarex.aapsdk.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Navigation subscription details: cluster type, nav icon size and colour
 * depth, and minimum update interval.
 *
 */
public class AapNavSubscriptionInfo implements Parcelable{

    /**
     * Candidate values for clusterType, numbered 1 and 2. The default constructor leaves
     * clusterType at 0, which is neither.
     */
    public static final int AAP_NAV_INSTRUMENT_TYPE_IMAGE      = 1;
    public static final int AAP_NAV_INSTRUMENT_TYPE_ENUM       = 2;
    public int              clusterType;
    public int              navIconWidth;
    public int              navIconHeight;
    public int              navIconColorDepth;
    public int              navMinIntervalMs;

    /**
     * parcelable implementation
     */
    public AapNavSubscriptionInfo() {
    }

    /**
     * Reading in any other order than writeToParcel would silently shift values into the wrong
     * fields, since all five are plain ints.
     */
    public AapNavSubscriptionInfo(Parcel in)
    {
        this.clusterType = in.readInt();
        this.navIconWidth = in.readInt();
        this.navIconHeight = in.readInt();
        this.navIconColorDepth = in.readInt();
        this.navMinIntervalMs = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clusterType);
        dest.writeInt(this.navIconWidth);
        dest.writeInt(this.navIconHeight);
        dest.writeInt(this.navIconColorDepth);
        dest.writeInt(this.navMinIntervalMs);
    }

    /**
     * Parcel looks up this static field by name to rebuild instances, and newArray backs typed
     * array reads.
     */
    public static final Parcelable.Creator<AapNavSubscriptionInfo> CREATOR = new Parcelable.Creator<AapNavSubscriptionInfo>() {
        public AapNavSubscriptionInfo createFromParcel(Parcel in) {
            return new AapNavSubscriptionInfo(in);
        }

        public AapNavSubscriptionInfo[] newArray(int size) {
            return new AapNavSubscriptionInfo[size];
        }
    };
}
