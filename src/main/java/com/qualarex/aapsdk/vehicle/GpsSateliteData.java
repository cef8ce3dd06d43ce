package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class GpsSateliteData extends AapVehicleData implements Parcelable {

        /**
         * A plain count, kept apart from the lengths of the per-satellite arrays.
         */
        public int numberInUse;                 //!< Number of satellites in use
        public boolean hasNumberInView;         //!< True if numberInView is valid
        public int numberInView;                //!< Number of satellites in view (if have)
        /**
         * The five per-satellite arrays line up by index, but each length is written and read on
         * its own, so nothing forces them to be equal.
         */
        public int[] PRNS;                      //!< Satellite ID number (PRN) for each satellite
        public int[] SNRSE3;                    //!< Signal/noise ratio (× 1E3) for each satellite
        public boolean[] usedInFix;             //!< Flags for each satellite (true if used in fix)
        public int[] azimuthsE3;                //!< Azimuth for each satellite (× 1E3)
        public int[] elevationsE3;              //!< Elevation for each satellite (× 1E3)

    /**
     * Order must match writeToParcel: the three scalars, then each array after its length.
     */
    public GpsSateliteData(Parcel in) {
        this.numberInUse = in.readInt();
        this.hasNumberInView = in.readInt() == 1;
        this.numberInView = in.readInt();
        // Each array is sized from the explicit length just before it; the typed read only accepts
        // an array of the written size.
        PRNS = new int[in.readInt()];
        in.readIntArray(PRNS);
        SNRSE3 = new int[in.readInt()];
        in.readIntArray(SNRSE3);
        usedInFix = new boolean[in.readInt()];
        in.readBooleanArray(usedInFix);
        azimuthsE3 = new int[in.readInt()];
        in.readIntArray(azimuthsE3);
        elevationsE3 = new int[in.readInt()];
        in.readIntArray(elevationsE3);
    }

    public GpsSateliteData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numberInUse);
        dest.writeInt(this.hasNumberInView ? 1 : 0);
        dest.writeInt(this.numberInView);
        // All five arrays must be non-null here.
        dest.writeInt(this.PRNS.length);
        dest.writeIntArray(this.PRNS);
        dest.writeInt(this.SNRSE3.length);
        dest.writeIntArray(this.SNRSE3);
        dest.writeInt(this.usedInFix.length);
        dest.writeBooleanArray(this.usedInFix);
        dest.writeInt(this.azimuthsE3.length);
        dest.writeIntArray(this.azimuthsE3);
        dest.writeInt(this.elevationsE3.length);
        dest.writeIntArray(this.elevationsE3);
    }

    public static final Creator<GpsSateliteData> CREATOR = new Creator<GpsSateliteData>() {
        @Override
        public GpsSateliteData createFromParcel(Parcel source) {
            return new GpsSateliteData(source);
        }

        @Override
        public GpsSateliteData[] newArray(int size) {
            return new GpsSateliteData[size];
        }
    };
}
